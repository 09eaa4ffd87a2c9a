// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent). No Flurry server can be had here:
// once the agent is built, events are recorded in memory, where a test can read them with
// getLoggedEvents.
package com.flurry.android;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static final List<Pair<String, Map<String, String>>> events = new ArrayList<>();
    private static String apiKey;

    private FlurryAgent() {
    }

    /** Events logged before the agent is built are dropped. */
    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        if (apiKey != null) {
            events.add(new Pair<>(eventId, Collections.unmodifiableMap(new HashMap<>(parameters))));
        }
    }

    /** The events logged so far, oldest first: id and parameters. */
    public static synchronized List<Pair<String, Map<String, String>>> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The API key the agent was built with, or null before it is built. */
    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static class Builder {
        public void build(Context context, String apiKey) {
            synchronized (FlurryAgent.class) {
                FlurryAgent.apiKey = apiKey;
            }
        }
    }
}
