/*
 * Builds request IDs by joining a random 8-character prefix chosen once at class load, the current
 * time in milliseconds, a cycling sequence number and a fresh 5-character random suffix.
 */
package network.monitor;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求ID生成策略 <p>
 *
 */
public abstract class RequestIdGenerator {

    private static AtomicInteger sequence = new AtomicInteger(1000);

    private static String randomPrefix = randomString(8);

    /**
     * The compare-and-set loop retries whenever another thread changed the counter in between.
     * Values run 1001 to 9001, then wrap: 9001 leads to 1000, then 1001 follows, so the sequence
     * is always four digits.
     */
    private static int nextSequence() {
        int old;
        int next;
        do {
            old = sequence.get();
            if (old > 9000) {
                next = 1000;
            } else {
                next = old + 1;
            }
        } while (!sequence.compareAndSet(old, next));
        return next;
    }

    public static String generateId() {
        return buildId(randomPrefix, System.currentTimeMillis(), nextSequence());
    }

    private static String randomString(int len) {
        final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String buildId(String prefix, long time, int sequence) {
        StringBuilder sb = new StringBuilder(32);
        sb.append(prefix).append(time).append(sequence).append(randomString(5));
        return sb.toString();
    }
}
