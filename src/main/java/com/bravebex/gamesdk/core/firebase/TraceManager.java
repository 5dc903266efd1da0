/*
 * Tracks Firebase Performance traces by name so that a trace can be started in one place and
 * stopped in another. startTrace creates, tags and starts at most one trace per name, stopTrace
 * removes one and stops it after adding final attributes, and stopAllTraces drains the map. Starts
 * and the bulk stop lock the shared map itself.
 */
package com.bravebex.gamesdk.core.firebase;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceManager {

    /**
     * Holds only started traces, so a name's presence means its trace is running.
     */
    public static final ConcurrentHashMap<String, Trace> traces = new ConcurrentHashMap<>();

    public static boolean isTraceRunning(String traceName) {
        return traces.containsKey(traceName);
    }

    public static void startTrace(String traceName, Map<String, String> attributes) {
        // Lock-free early exit; the check is repeated under the lock because two callers can both
        // pass this one.
        if (traces.containsKey(traceName)) {
            return;
        }
        synchronized (traces) {
            if (!traces.containsKey(traceName)) {
                try {
                    Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
                    // A null map counts as no attributes, and null values become an empty string
                    // before putAttribute.
                    if (attributes == null) {
                        attributes = Collections.emptyMap();
                    }

                    for (Map.Entry<String, String> entry : attributes.entrySet()) {
                        String value = entry.getValue();
                        if (value == null) {
                            value = "";
                        }
                        trace.putAttribute(entry.getKey(), value);
                    }
                    trace.start();
                    // Stored only after start succeeds, so a failure leaves no entry and a later
                    // call can retry.
                    traces.put(traceName, trace);
                } catch (Exception e) {
                    Log.e("TraceManager", "Failed to start trace: " + traceName, e);
                }
            }
        }
    }

    public static void stopAllTraces() {
        // Snapshot the values before clearing so the stop loop runs over a fixed list. The lock
        // that startTrace holds keeps a new trace from landing between the two.
        List<Trace> list;
        synchronized (traces) {
            list = new ArrayList<>(traces.values());
            traces.clear();
        }
        for (Trace trace : list) {
            trace.stop();
        }
    }

    public static void stopTrace(String traceName, Map<String, String> attributes) {
        // remove fetches and unregisters atomically without a lock, so two concurrent stops cannot
        // stop the same trace twice.
        Trace trace = traces.remove(traceName);
        if (trace != null) {
            if (attributes == null) {
                attributes = Collections.emptyMap();
            }

            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                trace.putAttribute(entry.getKey(), value);
            }

            trace.stop();
        } else {
            System.out.println("Trace " + traceName + " not found.");
        }
    }
}
