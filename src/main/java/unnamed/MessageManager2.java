/*
 * Keeps one configured unit (server, login, password) in static fields and preferences. Every send
 * path (single message, batch, ping, compressed log, session) builds a Packet and opens a new
 * TcpConnection for it. connectAndSend first sends a login packet from the credentials and sends
 * the real packet only after a successful login reply, then maps the final reply to a result byte
 * that notifyResult delivers on the main looper. handleIncoming turns server or push JSON into an
 * IncomingEvent, drops repeated ids, and dispatches by type to the MessageListener on the main
 * thread. configure must run first: the send paths read the static credentials, and login and
 * reconnect dereference contextRef.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalberix.wiatagkit.ChatMessage;
import com.jalberix.wiatagkit.DebugListener;
import com.jalberix.wiatagkit.DuplicateResolver;
import com.jalberix.wiatagkit.LogLevel;
import com.jalberix.wiatagkit.Message;
import com.jalberix.wiatagkit.MessageListener;
import com.jalberix.wiatagkit.MessageSenderListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.Deflater;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageManager2 {

    /**
     * Only logMessage writes to this logger, and only when logLevel allows it.
     */
    public static Logger logger = LoggerFactory.getLogger("MessageManager");
    /**
     * Set by configure to the application context; reconnect, login and configure call get() on it
     * without a null check, so none of them may run before configure.
     */
    public static WeakReference<Context> contextRef = null;
    public static MessageListener messageListener;
    public static DebugListener debugListener;
    /**
     * When set, handleIncoming silently drops events whose id it reports as a duplicate; events
     * with no id are never checked.
     */
    public static DuplicateResolver duplicateResolver = null;
    /**
     * With the default level, logMessage returns at once, so nothing is logged until the level is
     * changed.
     */
    public static LogLevel logLevel = LogLevel.LOG_LEVEL_DISABLED;
    /**
     * These credentials are written only by configure; sendPacket uses host, port, login and
     * password for every send to the configured server.
     */
    public static String host;
    public static int port;
    public static String login;
    public static String password;
    public static String uniqueId;

    /**
     * Empty options passed to every connect aimed at the configured server; sendBatchTo passes
     * null instead.
     */
    public static ConnectOptions defaultCallback = new ConnectOptions() {
    };

    /**
     * Mutable holder filled key by key in handleIncoming; type stays 0 when the JSON has neither
     * "f" nor "tm", and no switch case handles 0, so such packets reach no callback.
     */
    public static final class IncomingEvent {
        public int type = 0;
        public String id;
        public String text;
        public int numValue = 0;
    }

    public static void configure(Context context, String aHost, int aPort, String aLogin, String aPassword) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        Context applicationContext = contextRef.get();
        SharedPreferences preferences = applicationContext.getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE);
        // The close-session step for the old unit runs only when a token string is stored under
        // this key.
        String tokenPrefValue = preferences.getString("p_1985", "");
        if (!tokenPrefValue.isEmpty()) {
            String prevLogin = PreferenceHelper.getPrefStringValue(contextRef.get(), "p_1989", "");
            String prevPassw = PreferenceHelper.getPrefStringValue(contextRef.get(), "p_1990", "");
            // A null password is normalised to "" before comparing, so a stored "" and a null
            // argument count as unchanged.
            String passw = aPassword == null ? "" : aPassword;
            // Credentials changed: send the previous unit a session packet without tokens
            if (!prevLogin.isEmpty() && (!prevLogin.equals(aLogin) || !prevPassw.equals(passw))) {
                if (!prevLogin.isEmpty()) {
                    // TokenHolder, built from the previous login, is the listener for this one-off
                    // session sent with both requests false and placeholder ids.
                    final Packet closeSessionPacket = new Packet.SessionPacketBuilder(prevLogin, prevPassw)
                            .requestGps(false, contextRef.get().getPackageName(), "no_id", "no_id")
                            .requestGprs(false, contextRef.get().getPackageName(), "no_id", "no_id")
                            .build();
                    final TokenHolder closeSessionListener = new TokenHolder(prevLogin);
                    final Connection connection = new TcpConnection();
                    // An earlier configure in this process leaves host set, so the old unit is
                    // reached on the old server; on the first call host is null and the new
                    // address is used.
                    connection.connect(host != null ? host : aHost, host != null ? port : aPort,
                            new ConnectCallback(connection, closeSessionPacket, closeSessionListener),
                            defaultCallback);
                }
            }
        }
        // The fields are overwritten only after the close-session connect was started, which is
        // why that connect could still read the previous host and port.
        host = aHost;
        port = aPort;
        login = aLogin;
        uniqueId = aLogin;
        password = aPassword == null ? "" : aPassword;
        // These stored values are what the next configure compares against to detect changed
        // credentials.
        PreferenceHelper.setPrefStringValue(context, "p_1989", aLogin);
        PreferenceHelper.setPrefStringValue(context, "p_1990", aPassword);
        SessionFlags.initialized = true;
        Long lastDayRestTs = contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).getLong("p_1988", 0L);
        Calendar lastDayReset = Calendar.getInstance();
        lastDayReset.setTimeInMillis(lastDayRestTs);
        // On first run the stored value is 0, so lastDayReset lands in 1970, sameDay is false, the
        // value written here is rewritten below, and DailyResetTask receives 0.
        if (lastDayRestTs == 0L) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).edit();
            editor.putLong("p_1988", System.currentTimeMillis());
            editor.commit();
        }
        Calendar now = Calendar.getInstance();
        if (now == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // On the first call of a new day, store the date and start the daily task
        boolean sameDay = lastDayReset.get(Calendar.ERA) == now.get(Calendar.ERA) && lastDayReset.get(Calendar.YEAR) == now.get(Calendar.YEAR) && lastDayReset.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        if (!sameDay) {
            SharedPreferences.Editor editor2 = contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).edit();
            editor2.putLong("p_1988", System.currentTimeMillis());
            editor2.commit();
            // The task gets the previous reset timestamp and runs on its own thread, so configure
            // returns without waiting for it.
            Thread resetDayThread = new Thread(new DailyResetTask(lastDayRestTs));
            resetDayThread.start();
        }
    }

    /**
     * Replays the session from stored preferences; note p_1986 is read as the gprs flag and p_1987
     * as the gps flag, and login takes gps first. With no login configured nothing happens and the
     * listener is never called.
     */
    public static void reconnect(MessageSenderListener listener) {
        if (login != null && !login.isEmpty()) {
            boolean gprsPref = contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).getBoolean("p_1986", false);
            boolean gpsPref = contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).getBoolean("p_1987", false);
            String tokenId = contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key", Context.MODE_PRIVATE).getString("p_1985", "");
            login(gpsPref, gprsPref, tokenId, listener);
        }
    }

    /**
     * Sends the session again with the stored token and channel flags; without a configured unit
     * the listener gets INVALID_UNIQUE_ID.
     */
    public static void sendRemoteSettings(MessageSenderListener listener) {
        if (login == null || login.isEmpty()) {
            notifyResult(listener, (byte) 5);
            return;
        }
        reconnect(listener);
    }

    /**
     * The commands flag is the session's gps request and the chat flag its gprs request.
     */
    public static void setRemote(boolean isCommandsEnabled, boolean isChatEnable, String fcmToken, MessageSenderListener listener) {
        login(isCommandsEnabled, isChatEnable, fcmToken, listener);
    }

    /**
     * Same checks as sendBatch but sent to an explicit server with explicit credentials instead of
     * the configured ones.
     */
    public static void sendBatchTo(String hostBTo, int portBTo, final String bLogin, final String bPassword, List<Message> messages, MessageSenderListener senderListener) {
        // A null list or more than 255 messages fails with code 9; an empty list passes and yields
        // a batch with no messages.
        if (messages == null || messages.size() > 255) {
            notifyResult(senderListener, (byte) 9);
            return;
        }
        ArrayList<byte[]> lst = new ArrayList<>();
        int sum = 0;
        for (Message msg : messages) {
            byte[] buffer = msg.build();
            sum += buffer.length;
            // The running total of built sizes is checked after each message; once it reaches
            // 10485760 the whole batch fails with code 8 and nothing is sent. Example: two
            // messages of 6000000 bytes give 12000000 on the second and fail.
            if (sum >= 10485760) {
                if (buffer.length >= 10485760) {
                    notifyResult(senderListener, (byte) 8);
                    return;
                } else {
                    notifyResult(senderListener, (byte) 8);
                    return;
                }
            }
            lst.add(buffer);
        }
        Packet batchPacket = new Packet.BatchPacketBuilder().setMessages(lst).build();
        connectAndSend(hostBTo, portBTo, bLogin, bPassword, batchPacket, senderListener, null);
    }

    /**
     * Sends to the configured server through sendPacket, after the same count and size checks as
     * sendBatchTo.
     */
    public static void sendBatch(List<Message> messages, MessageSenderListener senderListener) {
        if (messages == null || messages.size() > 255) {
            notifyResult(senderListener, (byte) 9);
            return;
        }
        ArrayList<byte[]> lst = new ArrayList<>();
        int sum = 0;
        for (Message msg : messages) {
            byte[] buffer = msg.build();
            sum += buffer.length;
            if (sum >= 10485760) {
                if (buffer.length >= 10485760) {
                    notifyResult(senderListener, (byte) 8);
                    return;
                } else {
                    notifyResult(senderListener, (byte) 8);
                    return;
                }
            }
            lst.add(buffer);
        }
        Packet packet = new Packet.BatchPacketBuilder().setMessages(lst).build();
        sendPacket(packet, senderListener);
    }

    public static void sendMessage(Message message, MessageSenderListener senderListener) {
        if (message == null) {
            notifyResult(senderListener, (byte) 9);
            return;
        }
        // The packet is filled in by hand: header type 2 with the built message length, and the
        // same bytes as payload.
        Packet.MessagePacketBuilder builder = new Packet.MessagePacketBuilder();
        byte[] data = message.build();
        builder.messageBytes = data;
        builder.header = builder.createHeader((byte) 2, data.length);
        builder.payload = data;
        Packet packet = new Packet(builder);
        sendPacket(packet, senderListener);
    }

    public static void sendPing(MessageSenderListener senderListener) {
        // A status packet of type 9 whose payload is the single byte 1.
        Packet.PacketBuilder builder = new Packet.StatusPacket();
        builder.header = builder.createHeader((byte) 9, 1);
        builder.payload = new byte[]{1};
        Packet packet = new Packet(builder);
        sendPacket(packet, senderListener);
    }

    /**
     * Reads the whole file into memory; any failure (missing file, read error, oversize) ends with
     * code 10 and nothing sent.
     */
    public static void sendLogFile(String path, MessageSenderListener listener) {
        try {
            File f = new File(path);
            RandomAccessFile r = new RandomAccessFile(f, "r");
            byte[] data;
            try {
                long longLength = r.length();
                int intLength = (int) r.length();
                // A length that does not fit an int changes on the cast, e.g. 3000000000 becomes
                // negative, so the mismatch rejects files of 2 GB and more.
                if (intLength != longLength) {
                    throw new IOException("File size >= 2 GB");
                }
                data = new byte[intLength];
                r.readFully(data);
            } finally {
                // The file is closed even when reading fails, before the outer catch reports the
                // error.
                r.close();
            }
            sendCompressedLog(data, listener);
        } catch (Exception ex) {
            notifyResult(listener, (byte) 10);
        }
    }

    /**
     * The log is deflated at level 9 and carried as the single parameter mobile.log.zip of a new
     * Message, then sent the same way as sendMessage.
     */
    public static void sendCompressedLog(byte[] data, MessageSenderListener listener) {
        Message msg = new Message();
        try {
            Deflater deflater = new Deflater();
            deflater.setLevel(9);
            deflater.setInput(data);
            deflater.finish();

            // Sized to the input as a starting capacity; the stream grows if the compressed data
            // is larger.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
            byte[] buf = new byte[1024];
            // finish() was called, so deflate is drained in 1024-byte chunks until finished()
            // reports the end of the stream.
            while (!deflater.finished()) {
                int count = deflater.deflate(buf);
                bos.write(buf, 0, count);
            }
            bos.close();
            byte[] compressedData = bos.toByteArray();

            msg.addParam("mobile.log.zip", compressedData);
        } catch (Exception ex) {
            notifyResult(listener, (byte) 10);
            return;
        }
        Packet.MessagePacketBuilder builder = new Packet.MessagePacketBuilder();
        byte[] msgData = msg.build();
        builder.messageBytes = msgData;
        builder.header = builder.createHeader((byte) 2, msgData.length);
        builder.payload = msgData;
        Packet packet = new Packet(builder);
        sendPacket(packet, listener);
    }

    /**
     * Synchronization covers only building the packet and starting the connect; replies arrive
     * later through the listener callbacks.
     */
    public static synchronized void connectAndSend(String hostTo, int portTo, final String loginTo, final String passwordTo, final Packet connectedPacket, final MessageSenderListener listener, ConnectOptions connectCallback) {
        if (loginTo != null && !loginTo.isEmpty()) {
            Packet.ConnectPacketBuilder connectB = new Packet.ConnectPacketBuilder();
            connectB.login = loginTo;
            connectB.password = passwordTo;
            Packet pack = null;
            try {
                byte[] defineLoginBytes = loginTo.getBytes("UTF-8");
                byte[] passwordLoginBytes = connectB.password.getBytes("UTF-8");
                // Payload is login bytes, a zero byte, password bytes, a zero byte; login "ab"
                // with password "c" gives 5 bytes.
                ByteBuffer byteBuffer = ByteBuffer.allocate(defineLoginBytes.length + passwordLoginBytes.length + 2);
                byteBuffer.put(defineLoginBytes).put((byte) 0).put(passwordLoginBytes).put((byte) 0);
                // The header type is 7 when extended, else 1; the reply check in onPacketReceived
                // accepts both types.
                connectB.header = connectB.createHeader(connectB.extended ? (byte) 7 : (byte) 1, byteBuffer.capacity());
                connectB.payload = byteBuffer.array();
                pack = new Packet(connectB);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            final Connection connection = new TcpConnection();
            final Packet finalPack = pack;
            connection.connect(hostTo, portTo, new ConnectionListener() {
                @Override
                public void onConnected() {
                    connection.sendPacket(finalPack);
                }

                @Override
                public void onFailedToConnect() {
                    connection.disconnect();
                    notifyResult(listener, (byte) 3);
                }

                @Override
                public void onFailedToSend() {
                    connection.disconnect();
                    notifyResult(listener, (byte) 4);
                }

                @Override
                public void onDisconnected() {
                }

                @Override
                public void onPacketReceived(Packet packet) {
                    // A successful login reply with a follow-up packet triggers sending it and
                    // waiting for another reply; the next reply, of any type, falls through to the
                    // result mapping. With no follow-up packet the login reply itself is mapped.
                    if ((packet.type == 1 || packet.type == 7) && connectedPacket != null && packet.getResult().equals(Packet.ResultCode.Success)) {
                        connection.sendPacket(connectedPacket);
                        return;
                    }
                    // Mapping: Success to 0, ErrorNoSuchUnit to 5, ErrorIncorrectPassword to 6,
                    // every other code to 4; the connection is closed after any mapped reply.
                    Packet.ResultCode code = packet.getResult();
                    if (code.equals(Packet.ResultCode.Success)) {
                        notifyResult(listener, (byte) 0);
                    } else if (code == Packet.ResultCode.ErrorNoSuchUnit) {
                        notifyResult(listener, (byte) 5);
                    } else {
                        if (code == Packet.ResultCode.ErrorIncorrectPassword) {
                            notifyResult(listener, (byte) 6);
                        } else {
                            notifyResult(listener, (byte) 4);
                        }
                    }
                    connection.disconnect();
                }
            }, connectCallback);
            return;
        }
        // A null or empty login fails with code 5 without opening a connection.
        notifyResult(listener, (byte) 5);
    }

    public static synchronized void sendPacket(Packet packet, MessageSenderListener listener) {
        // Null and empty login both fall through to code 5.
        if (login != null) {
            if (!login.isEmpty()) {
                connectAndSend(host, port, login, password, packet, listener, defaultCallback);
                return;
            }
        }
        notifyResult(listener, (byte) 5);
    }

    /**
     * The result is logged first; callbacks are always posted to the main looper, whatever thread
     * called. A null listener only gets the log line.
     */
    public static void notifyResult(final MessageSenderListener listener, final byte result) {
        if (result != 0) {
            logMessage("Sending error", String.valueOf((int) result));
        } else {
            logMessage("Sending success", "");
        }
        // Zero calls onSuccess, and any other byte is passed unchanged to onFailure.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (result != 0) {
                        listener.onFailure(result);
                    } else {
                        listener.onSuccess();
                    }
                }
            }
        });
    }

    public static void login(boolean doRequestGPS, boolean doRequestGPRS, String deviceToken, MessageSenderListener listener) {
        // An empty token is sent as no_token, so the server always sees a non-empty token field.
        if (deviceToken.isEmpty()) {
            deviceToken = "no_token";
        }
        // The session uses the configured credentials and app package name; the gps and gprs flags
        // are passed straight through from the caller.
        Packet.SessionPacketBuilder builder = new Packet.SessionPacketBuilder(login, password)
                .requestGps(doRequestGPS, contextRef.get().getPackageName(), deviceToken, "no_id")
                .requestGprs(doRequestGPRS, contextRef.get().getPackageName(), deviceToken, "no_id");
        Packet packet = builder.build();
        Connection connection = new TcpConnection();
        // The session packet and listener go to ConnectCallback rather than through
        // connectAndSend.
        connection.connect(host, port,
                new ConnectCallback(connection, packet, listener), defaultCallback);
    }

    public static void handleIncoming(JSONObject packet) {
        Log.e("---", packet.toString());
        if (debugListener != null) {
            // The debug listener sees every raw packet before duplicate filtering.
            debugListener.onReceived(packet.toString());
        }

        IncomingEvent event = new IncomingEvent();
        // A "tm" packet becomes type -1 with the whole JSON as text and id "tm" plus its value;
        // keys read later override these, e.g. an "f" key replaces the type.
        if (packet.has("tm")) {
            event.type = -1;
            event.text = packet.toString();
            event.id = "tm" + packet.optString("tm");
        }
        if (packet.has("f")) {
            event.type = packet.optInt("f", 0);
        }
        if (packet.has("s")) {
            event.text = packet.optString("s");
        }
        if (packet.has("id")) {
            event.id = packet.optString("id");
        }
        // A numeric "t" goes to numValue, which case 10 uses; any other "t" replaces the text
        // taken from "s".
        if (packet.has("t")) {
            Object obj = packet.opt("t");
            if (obj instanceof Number) {
                event.numValue = packet.optInt("t");
            } else {
                event.text = obj.toString();
            }
        }
        // Packets with x/y or from/to keep their whole JSON as text, because cases 2 and 21 parse
        // it again.
        if ((packet.has("x") && packet.has("y")) || (packet.has("from") && packet.has("to"))) {
            event.text = packet.toString();
        }

        if (duplicateResolver != null) {
            if (event.id != null) {
                if (duplicateResolver.isDuplicate(event.id)) {
                    return;
                }
            }
        }

        // Without a listener the event is dropped after duplicate filtering; the posted runnable
        // reads messageListener again on the main thread.
        if (messageListener == null) {
            return;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Types with no case, including 0, 3 and 15 to 20, are ignored.
                switch (event.type) {
                    case 1: {
                        messageListener.onChatMessageReceived(event.id, new ChatMessage(event.text));
                        break;
                    }
                    case 2: {
                        try {
                            JSONObject properties = new JSONObject(event.text);
                            // Without both x and y no callback is made; parse errors are printed
                            // and swallowed.
                            if (properties.has("x") && properties.has("y")) {
                                double latitude = properties.optDouble("x");
                                double longitude = properties.optDouble("y");
                                String alert = "";
                                String title = "";
                                // Title and text each default to "" when missing.
                                if (properties.has("title") || properties.has("text")) {
                                    alert = properties.optString("text", "");
                                    title = properties.optString("title", "");
                                }
                                messageListener.onChatMessageReceived(event.id, new ChatMessage(alert, title, latitude, longitude));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 4: {
                        // Case 4 starts the service with null, while case 10 passes numValue taken
                        // from "t".
                        messageListener.onStartServiceCommand(event.id, null);
                        break;
                    }
                    case 5:
                    // Types 5 and 11 both stop the service.
                    case 11: {
                        messageListener.onStopServiceCommand(event.id);
                        break;
                    }
                    case 6: {
                        messageListener.getPosition(event.id);
                        break;
                    }
                    case 7: {
                        messageListener.getPhoto(event.id);
                        break;
                    }
                    case 8: {
                        messageListener.remoteConfigReceive(event.id, event.text);
                        break;
                    }
                    case 9: {
                        messageListener.getPhotoCam(event.id);
                        break;
                    }
                    case 10: {
                        messageListener.onStartServiceCommand(event.id, event.numValue);
                        break;
                    }
                    case 12: {
                        messageListener.torch(event.id, true);
                        break;
                    }
                    case 13: {
                        messageListener.torch(event.id, false);
                        break;
                    }
                    case 14: {
                        messageListener.remoteConfigRequest(event.id);
                        break;
                    }
                    case 21: {
                        try {
                            JSONObject properties = new JSONObject(event.text);
                            // Without both range keys, or when the text is not valid JSON,
                            // logRequest is called without a range.
                            if (properties.has("from") && properties.has("to")) {
                                long from = properties.optLong("from");
                                long to = properties.optLong("to");
                                messageListener.logRequest(event.id, from, to);
                            } else {
                                messageListener.logRequest(event.id);
                            }
                        } catch (Exception e) {
                            messageListener.logRequest(event.id);
                            e.printStackTrace();
                        }
                        break;
                    }
                    case -1: {
                        // Reached only for "tm" packets that carried no "f" key.
                        messageListener.remoteConfigFromConfiguratorReceive(event.text);
                        break;
                    }
                }
            }
        });
    }

    /**
     * A command that came by push: handled as one the server sent over TCP.
     */
    public static void handleCommand(JSONObject command) {
        handleIncoming(command);
    }

    public static void logDebug(String message, String var) {
        logMessage(message, var);
    }

    /**
     * INFO logs only the message, VERBOSE appends var after a space, and any other level logs
     * nothing.
     */
    public static void logMessage(String message, String var) {
        if (logLevel == LogLevel.LOG_LEVEL_DISABLED) {
            return;
        }
        if (logLevel == LogLevel.LOG_LEVEL_INFO) {
            logger.info(message);
        }
        if (logLevel == LogLevel.LOG_LEVEL_VERBOSE) {
            logger.info(message + " " + var);
        }
    }
}
