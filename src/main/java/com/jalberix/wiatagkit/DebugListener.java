/*
 * Base for debug output; the default onReceived ignores the text.
 */
package com.jalberix.wiatagkit;

public abstract class DebugListener {
    public void onReceived(String message) {

    }
}
