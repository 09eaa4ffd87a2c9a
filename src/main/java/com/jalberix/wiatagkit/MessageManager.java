/*
 * Exposes the kit as static calls that forward to MessageManager2, whose static fields hold the
 * one context reference, unique id, log level, listeners and duplicate resolver shared by every
 * caller. initWithHost hands the connection settings to MessageManager2.configure; the chat,
 * command and remote methods persist flags in private SharedPreferences and push them through
 * sendRemoteSettings or setRemote; the send methods pass messages straight through.
 * handleFcmMessage unwraps push payloads into commands. Methods that call
 * MessageManager2.contextRef.get() need that reference already holding a live context.
 */
package com.jalberix.wiatagkit;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.PreferenceHelper;
import unnamed.MessageManager2;

public final class MessageManager {

    // #### Configuration methods ####

    public static void initWithHost(Context context, String serverName, int port, String uniqueId, String hashPass, MessageSenderListener messageSenderListener) {
        MessageManager2.configure(context, serverName, port, uniqueId, hashPass);
        MessageManager2.sendPacket(null, messageSenderListener);
    }

    public static void initWithHost(Context context, String serverName, int port, String uniqueId, String hashPass) {
        MessageManager2.configure(context, serverName, port, uniqueId, hashPass);
    }

    public static void setLogLevel(LogLevel level) {
        MessageManager2.logLevel = level;
    }

    public static void registerMessageListener(MessageListener listener) {
        MessageManager2.messageListener = listener;
    }

    public static void unregisterMessageListener() {
        MessageManager2.messageListener = null;
    }

    public static void registerDebugListener(DebugListener listener) {
        MessageManager2.debugListener = listener;
    }

    public static void unregisterDebugListener() {
        MessageManager2.debugListener = null;
    }

    public static void registerDuplicateResolver(DuplicateResolver duplicateResolver) {
        MessageManager2.duplicateResolver = duplicateResolver;
    }

    public static void registerFcmToken(Context context, String fcmToken) {
        if (context != null) {
            // contextRef is filled from the application context only while still null, so an
            // existing reference is never replaced here; being weak, it does not keep the context
            // alive.
            if (MessageManager2.contextRef == null) {
                MessageManager2.contextRef = new WeakReference<>(context.getApplicationContext());
            }
            SharedPreferences.Editor editor = MessageManager2.contextRef.get()
                    .getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).edit();
            editor.putString("p_1985", fcmToken);
            // commit writes synchronously, so the token is stored before sendRemoteSettings runs
            // without a listener.
            editor.commit();
            MessageManager2.sendRemoteSettings(null);
        }
    }

    public static void setRemote(String fcmToken, boolean isCommandsEnabled, boolean isChatEnable, MessageSenderListener listener) {
        String uniqueId = MessageManager2.uniqueId;
        // A null or empty unique id stores nothing and fails through listener, which therefore
        // must be non-null in that case.
        if (uniqueId != null && !uniqueId.isEmpty()) {
            PreferenceHelper.setCommandsEnabled(MessageManager2.contextRef.get(), isCommandsEnabled);
            PreferenceHelper.setChatEnabled(MessageManager2.contextRef.get(), isChatEnable);
            SharedPreferences.Editor editor = MessageManager2.contextRef.get()
                    .getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).edit();
            editor.putString("p_1985", fcmToken);
            editor.commit();
            // Flags and token are persisted first, then sent together through
            // MessageManager2.setRemote.
            MessageManager2.setRemote(isCommandsEnabled, isChatEnable, fcmToken, listener);
        } else {
            listener.onFailure(MessageSenderListener.INVALID_UNIQUE_ID);
        }
    }

    public static void useChat(boolean isChatEnable, MessageSenderListener listener) {
        // contextRef and its referent are used without null checks, so a context must already be
        // held there; the no-listener overloads below behave alike but report to nobody.
        PreferenceHelper.setChatEnabled(MessageManager2.contextRef.get(), isChatEnable);
        MessageManager2.sendRemoteSettings(listener);
    }

    public static void useCommands(boolean isCommandsEnabled, MessageSenderListener listener) {
        PreferenceHelper.setCommandsEnabled(MessageManager2.contextRef.get(), isCommandsEnabled);
        MessageManager2.sendRemoteSettings(listener);
    }

    public static void useChat(boolean isChatEnable) {
        PreferenceHelper.setChatEnabled(MessageManager2.contextRef.get(), isChatEnable);
        MessageManager2.sendRemoteSettings(null);
    }

    public static void useCommands(boolean isCommandsEnabled) {
        PreferenceHelper.setCommandsEnabled(MessageManager2.contextRef.get(), isCommandsEnabled);
        MessageManager2.sendRemoteSettings(null);
    }

    /**
     * Expects a msg entry holding JSON text whose p member is an object, such as {"p":{...}}; only
     * that inner object reaches handleCommand, and any other shape is logged as wrong.
     */
    public static void handleFcmMessage(Map<String, String> data) {
        try {
            if (data.containsKey("msg")) {
                String msg = data.get("msg");
                if (msg != null) {
                    JSONObject object = new JSONObject(msg);
                    if (object.has("p")) {
                        JSONObject payload = object.getJSONObject("p");
                        MessageManager2.logDebug("New fcm message received", payload.toString());
                        MessageManager2.handleCommand(payload);
                        return;
                    }
                }
            }
            MessageManager2.logDebug("Wrong fcm message received", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // #### Data sending methods ####

    public static void checkUpdates(MessageSenderListener listener) {
        MessageManager2.sendPacket(null, listener);
    }

    public static void checkHost(String serverName, int port, String uniqueId, String hashPass, MessageSenderListener listener) {
        // Passes the host and credentials given here straight to connectAndSend, with a null
        // payload and MessageManager2.defaultCallback.
        MessageManager2.connectAndSend(serverName, port, uniqueId, hashPass, null, listener, MessageManager2.defaultCallback);
    }

    public static void getCfg(MessageSenderListener listener) {
        MessageManager2.sendPing(listener);
    }

    public static void sendMessage(Message message, MessageSenderListener listener) {
        MessageManager2.sendMessage(message, listener);
    }

    public static void sendMessages(List<Message> messages, MessageSenderListener listener) {
        MessageManager2.sendBatch(messages, listener);
    }

    /**
     * This overload targets the given host and credentials through sendBatchTo; the one above goes
     * through sendBatch.
     */
    public static void sendMessages(String serverName, int port, String uniqueId, String hashPass, List<Message> messages,MessageSenderListener listener) {
        MessageManager2.sendBatchTo(serverName, port, uniqueId, hashPass, messages, listener);
    }

    public static void sendLogs(String uniqueId, MessageSenderListener listener) {
        MessageManager2.sendLogFile(uniqueId, listener);
    }
}
