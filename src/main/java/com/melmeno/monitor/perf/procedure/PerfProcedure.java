package com.melmeno.monitor.perf.procedure;

import com.melmeno.monitor.perf.util.PerfClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page's load, from pageStart to pageEnd: its attributes and named times. The start time is the
 * "procedureStartTime" put at pageStart, or the creation time before that.
 */
public abstract class PerfProcedure {
    protected final Map<String, Object> attributes = new LinkedHashMap<>();
    protected final Map<String, Long> times = new LinkedHashMap<>();
    private final long createTime = PerfClock.now();
    private boolean active;
    private boolean updated;

    public long getStartTime() {
        Long start = times.get("procedureStartTime");
        return start != null ? start : createTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void putAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void putTime(String key, long time) {
        times.put(key, time);
    }

    /** Ends the procedure and hands its record on. */
    public abstract void stop();
}
