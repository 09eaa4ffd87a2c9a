// Stand-in for Google Play services' ActivityRecognitionClient (com.google.android.gms.location).
// No sensor is read: the detected activities are what a caller (a test) sets with
// setActivityRecognitionResult. Each registered PendingIntent is sent that result at once and then
// again at its detection interval, on the main thread, as the real service sends its updates.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityRecognitionClient {

    private static final Map<PendingIntent, Ticker> registrations = new LinkedHashMap<>();
    private static ActivityRecognitionResult currentResult;
    private static Context appContext;

    public ActivityRecognitionClient(Context context) {
        synchronized (registrations) {
            appContext = context.getApplicationContext();
        }
    }

    /** Sets what is detected from now on and sends it to every registered PendingIntent. */
    public static void setActivityRecognitionResult(ActivityRecognitionResult result) {
        synchronized (registrations) {
            currentResult = result;
            for (PendingIntent pendingIntent : new ArrayList<>(registrations.keySet())) {
                send(pendingIntent);
            }
        }
    }

    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        synchronized (registrations) {
            unregister(callbackIntent);
            Ticker ticker = new Ticker(callbackIntent, detectionIntervalMillis);
            registrations.put(callbackIntent, ticker);
            ticker.handler.postDelayed(ticker, detectionIntervalMillis);
        }
        return done();
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        synchronized (registrations) {
            unregister(callbackIntent);
        }
        return done();
    }

    private static void unregister(PendingIntent callbackIntent) {
        Ticker ticker = registrations.remove(callbackIntent);
        if (ticker != null) {
            ticker.handler.removeCallbacks(ticker);
        }
    }

    private static void send(PendingIntent pendingIntent) {
        if (currentResult == null) {
            return;
        }
        Intent fillIn = new Intent().putExtra(ActivityRecognitionResult.EXTRA_RESULT, currentResult);
        try {
            pendingIntent.send(appContext, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            unregister(pendingIntent);
        }
    }

    /**
     * Returns a task that has already succeeded, whereas the real client's tasks complete later,
     * once the service answers, and can fail.
     */
    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Sends the current result to one PendingIntent at each detection interval. */
    private static final class Ticker implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final PendingIntent pendingIntent;
        final long intervalMillis;

        Ticker(PendingIntent pendingIntent, long intervalMillis) {
            this.pendingIntent = pendingIntent;
            this.intervalMillis = intervalMillis;
        }

        @Override
        public void run() {
            synchronized (registrations) {
                if (registrations.get(pendingIntent) == this) {
                    send(pendingIntent);
                    handler.postDelayed(this, intervalMillis);
                }
            }
        }
    }
}
