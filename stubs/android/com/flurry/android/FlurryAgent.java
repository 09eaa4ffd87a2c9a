// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent). No Flurry server can be had here:
// the agent is built and events are logged, and they go nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    /**
     * Drops the event, whereas Flurry's agent records and uploads it.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static class Builder {
        public void build(Context context, String apiKey) {
        }
    }
}
