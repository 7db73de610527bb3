package com.melmeno.monitor.perf.db;

import java.util.List;

/**
 * Where finished performance records wait to be sent, one text line each.
 */
public interface SenderStorage {

    void clear();

    List<String> readAll();

    void append2(String data);
}
