package com.sigmob.volley;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sigmob SDK's request log: when MarkerLog.a is on, each request collects named
 * markers with their thread and time, and writes them to the log (tag "Volley") when it finishes.
 */
public class VolleyLog {

    public static class MarkerLog {

        /**
         * Whether requests keep marker logs; off unless the SDK's debugging turns it on.
         */
        public static boolean a = Log.isLoggable("Volley", Log.VERBOSE);

        private final List<String> markers = new ArrayList<>();
        private final List<Long> times = new ArrayList<>();
        private boolean finished;

        public synchronized void add(String name, long threadId) {
            if (finished) {
                throw new IllegalStateException("Marker added to finished log");
            }
            markers.add("[" + threadId + "] " + name);
            times.add(SystemClock.elapsedRealtime());
        }

        public synchronized void finish(String header) {
            finished = true;
            if (times.isEmpty()) {
                return;
            }
            long first = times.get(0);
            Log.d("Volley", "(" + (times.get(times.size() - 1) - first) + " ms) " + header);
            for (int i = 0; i < markers.size(); i++) {
                Log.d("Volley", "(+" + (times.get(i) - first) + ") " + markers.get(i));
            }
        }
    }
}
