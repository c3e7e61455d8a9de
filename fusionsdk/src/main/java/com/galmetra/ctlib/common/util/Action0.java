/*
 * No-argument callback; OSSUploadManager runs one as onDone after its result callback.
 */
package com.galmetra.ctlib.common.util;

public interface Action0 {
    void call();
}
