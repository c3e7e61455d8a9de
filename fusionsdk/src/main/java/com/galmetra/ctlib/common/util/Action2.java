/*
 * Two-argument callback with a separate type parameter for each argument.
 */
package com.galmetra.ctlib.common.util;

public interface Action2<A, B> {
    void call(A a, B b);
}
