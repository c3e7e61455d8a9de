// Stand-in for ImagePicker's mime types (image/ + name in lower case).
package com.ypx.imagepicker.bean;

public enum MimeType {
    JPEG, PNG, BMP, WEBP
}
