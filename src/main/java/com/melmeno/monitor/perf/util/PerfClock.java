package com.melmeno.monitor.perf.util;

/**
 * The clock page timings are taken from: wall-clock milliseconds, so the recorded times can be sent as
 * timestamps and their differences are durations.
 */
public class PerfClock {

    public static long now() {
        return System.currentTimeMillis();
    }
}
