/*
 * Sole dispatcher value, passed to CTCoroutineScopeNew.execute, which does not read it.
 */
package com.galmetra.ctlib.common.executor;

public enum Dispatcher {
    IO
}
