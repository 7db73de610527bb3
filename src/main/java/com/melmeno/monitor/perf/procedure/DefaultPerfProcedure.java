/*
 * Turns a finished page procedure into one JSON record and appends its text to the storage created
 * over SenderLiteDb for this procedure. The attributes and times maps are inherited from
 * PerfProcedure and are filled through putAttribute and putTime before stop runs. Each is copied
 * into its own nested object next to the app key.
 */
package com.melmeno.monitor.perf.procedure;

import android.content.Context;

import com.melmeno.monitor.perf.db.SenderLiteDb;
import com.melmeno.monitor.perf.db.SenderStorage;
import com.melmeno.monitor.perf.util.PerfLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A page's procedure whose record, on stop, is buffered in SenderLiteDb (one JSON line: the app key,
 * the attributes and the times) until it is sent.
 */
public class DefaultPerfProcedure extends PerfProcedure {
    /**
     * Built in the constructor, so each procedure has its own SenderLiteDb handle.
     */
    private final SenderStorage storage;
    private final String appKey;

    public DefaultPerfProcedure(Context context, String appKey) {
        this.storage = new SenderLiteDb(context);
        this.appKey = appKey;
    }

    @Override
    public void stop() {
        try {
            JSONObject record = new JSONObject();
            record.put("appKey", appKey);
            JSONObject attrs = new JSONObject();
            for (Map.Entry<String, Object> e : attributes.entrySet()) {
                // Per org.json, putting a null value removes the key, so a null attribute is left
                // out of the record.
                attrs.put(e.getKey(), e.getValue());
            }
            record.put("attributes", attrs);
            JSONObject stages = new JSONObject();
            for (Map.Entry<String, Long> e : times.entrySet()) {
                stages.put(e.getKey(), e.getValue());
            }
            record.put("times", stages);
            // Runs only if every put succeeded, so a record is stored whole or not at all.
            storage.append2(record.toString());
        } catch (JSONException e) {
            // The record is dropped and only this log line remains; nothing is retried.
            PerfLogger.error("EmasMonitorPerf", "record not stored: " + e.getMessage());
        }
    }
}
