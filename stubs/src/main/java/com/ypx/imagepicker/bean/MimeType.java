// Stand-in for ImagePicker's (com.ypx.imagepicker) mime types.
package com.ypx.imagepicker.bean;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), BMP("image/bmp"), WEBP("image/webp");

    public final String type;

    MimeType(String type) {
        this.type = type;
    }
}
