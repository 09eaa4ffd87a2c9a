/*
 * Reports the outcome of closing a previous unit's push session only as log lines, keyed by that
 * unit's login.
 */
package unnamed;

import com.jalberix.wiatagkit.MessageSenderListener;

/**
 * Listener of the session packet that closes the push session of a previous unit: it holds that
 * unit's login and logs the outcome.
 */
public class TokenHolder extends MessageSenderListener {

    public final String login;

    public TokenHolder(String login) {
        this.login = login;
    }

    @Override
    public void onSuccess() {
        MessageManager2.logMessage("Session closed", login);
    }

    @Override
    public void onFailure(byte reason) {
        // reason is a ConnectCallback code, for example 5 for no such unit.
        MessageManager2.logMessage("Failed to close session", login + " " + reason);
    }
}
