// Stand-in for Firebase Analytics' internal event sink (FirebaseAnalytics.a): keeps every event,
// name and params, in memory for a run to read.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class EventLog {
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    /** logEvent: e(origin, name, params, ...) as FirebaseAnalytics.logEvent(name, params) calls it. */
    public synchronized void e(String origin, String name, Bundle params, boolean a, boolean b, Long timestamp) {
        events.add(new Pair<>(name, params));
    }
}
