/*
 * Shared executor: every task goes to one cached thread pool whatever dispatcher is passed, so
 * tasks never run on the caller's thread.
 */
package com.galmetra.ctlib.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CTCoroutineScopeNew {
    public static final CTCoroutineScopeNew instance = new CTCoroutineScopeNew();
    private final ExecutorService io = Executors.newCachedThreadPool();

    public void execute(Dispatcher dispatcher, Runnable runnable) {
        io.execute(runnable);
    }
}
