/*
 * Stores text records as lines of a single file in the app cache directory. append2 adds one
 * record per line, readAll returns every line back as a list, and clear deletes the file. Writes
 * stop once the file reaches 4 MiB, and read or write errors are swallowed rather than passed to
 * the caller.
 */
package com.melmeno.monitor.perf.db;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写数据库，轻量级数据库
 * 1. 轻量级，数据迁移能力低，不推荐数据结构大改动
 * 2. 支持大容量数据，并非无限，默认最大容量4M
 * 3. 每行内容纯文本，自行增删字段即可
 */
public class SenderLiteDb implements SenderStorage {
    private final static String DB_FILE_NAME = "emas_rn_apm_db.db";
    /**
     * 4 MiB, that is 4,194,304 bytes.
     */
    private static final long MAX_SIZE_BYTES = 1024 * 1024 * 4;
    private final File file;

    public SenderLiteDb(Context context) {
        file = new File(context.getCacheDir() + "/" + DB_FILE_NAME);
    }

    /**
     * Called before every read and write so the path always names a regular file; a directory left
     * at that path is deleted and replaced.
     */
    private void ensureFile() throws Exception {
        if (!file.exists()) {
            file.createNewFile();
        } else if (file.isDirectory()) {
            file.delete();
            file.createNewFile();
        }
    }

    @Override
    public void clear() {
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public List<String> readAll() {
        List<String> result = null;
        try {
            ensureFile();
            if (file.length() > 0) {
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    result = new ArrayList<>();
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        result.add(line);
                        line = bufferedReader.readLine();
                    }
                } finally {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @Override
    public void append2(String data) {
        try {
            ensureFile();
            // 限制缓存大小
            if (file.length() < MAX_SIZE_BYTES) {
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(file, true);
                    // The trailing newline is the record separator; data that itself contains a
                    // newline comes back from readAll as several entries.
                    fileWriter.append(data).append("\n");
                } finally {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
