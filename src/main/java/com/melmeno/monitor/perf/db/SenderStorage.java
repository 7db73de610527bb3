package com.melmeno.monitor.perf.db;

import java.util.List;

/**
 * Where the performance reports wait until they are sent: appended one by one, read all at once,
 * then cleared.
 */
public interface SenderStorage {

    void clear();

    List<String> readAll();

    void append2(String data);
}
