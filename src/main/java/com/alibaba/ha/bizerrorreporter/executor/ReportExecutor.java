/*
 * Runs submitted tasks on a shared pool of three threads that is built on first use, giving each
 * thread the configured priority and a numbered name. The pool and the thread counter are static,
 * so every ReportExecutor instance shares them.
 */
package com.alibaba.ha.bizerrorreporter.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportExecutor {
    public static int threadPriority = Thread.MIN_PRIORITY;
    public final static AtomicInteger threadCounter = new AtomicInteger();
    public static ScheduledExecutorService executor;

    public synchronized void execute(Runnable task) {
        try {
            // The factory captures threadPriority once, when the pool is built here, so it must be
            // set before the first execute call; later changes have no effect.
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(3, new PriorityThreadFactory(threadPriority));
            }
            executor.submit(task);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {

        private int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Numbers are shared across factories and start at zero: CrashReporterAdapter:0,
            // CrashReporterAdapter:1, and so on.
            int counter = threadCounter.getAndIncrement();
            Thread thread = new Thread(r, "CrashReporterAdapter:" + counter);
            thread.setPriority(priority);
            return thread;
        }
    }
}
