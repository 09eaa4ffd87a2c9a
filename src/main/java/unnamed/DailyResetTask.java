/*
 * Resends the unit's remote settings through MessageManager2.sendRemoteSettings when a previous
 * reset is recorded, a context is still reachable and either channel flag is on; otherwise it only
 * logs.
 */
package unnamed;

import android.content.Context;

/**
 * Runs on the first configure of a new day: while a remote channel (commands or chat) is enabled,
 * it sends the unit's session again so that the server's record of it does not go stale. The very
 * first configure has no earlier session, so it sends nothing.
 */
public class DailyResetTask implements Runnable {

    /**
     * Time of the previous reset in milliseconds; zero marks that none was ever recorded.
     */
    private final long previousResetMillis;

    public DailyResetTask(long previousResetMillis) {
        this.previousResetMillis = previousResetMillis;
    }

    @Override
    public void run() {
        MessageManager2.logMessage("Daily reset", "previous reset at " + previousResetMillis);
        if (previousResetMillis == 0L) {
            // The first configure ever: no earlier session to renew, and the app is logging in.
            return;
        }
        // contextRef may be unset or its context already collected; the flags cannot be read then,
        // so the renewal is skipped.
        Context context = MessageManager2.contextRef == null ? null : MessageManager2.contextRef.get();
        if (context == null) {
            return;
        }
        if (PreferenceHelper.isCommandsEnabled(context) || PreferenceHelper.isChatEnabled(context)) {
            MessageManager2.sendRemoteSettings(null);
        }
    }
}
