/*
 * One-argument callback; TakeGalleryOrCamera delivers its selected image through one.
 */
package com.galmetra.ctlib.common.util;

public interface Action1<T> {
    void call(T t);
}
