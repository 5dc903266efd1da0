/*
 * Stand-in for Firebase Performance's Trace (a hosted service, not served here): it keeps its
 * attributes and logs its duration when stopped; nothing is sent.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startedAt;

    public Trace(String name) {
        this.name = name;
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        Log.i("FirebasePerformance", "trace " + name + " " + attributes + " took "
                + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
