// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging). No
// token server can be had here: the token is the value last set with setToken, which also hands it
// to the app's messaging service as a new token.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the token and starts each service of the app that takes messaging events with it, as a
     * new token.
     */
    public static void setToken(Context context, String newToken) {
        synchronized (INSTANCE) {
            token = newToken;
        }
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        for (ResolveInfo info : services) {
            context.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setClassName(info.serviceInfo.packageName, info.serviceInfo.name)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, newToken));
        }
    }

    /** Fails while no token has been set. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        synchronized (INSTANCE) {
            if (token != null) {
                source.setResult(token);
            } else {
                source.setException(new java.io.IOException("No token has been set"));
            }
        }
        return source.getTask();
    }
}
