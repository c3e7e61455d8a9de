// Stand-in for ImagePicker's pick errors.
package com.ypx.imagepicker.bean;

public enum PickerError {
    CANCEL, MEDIA_NOT_FOUND;

    public int getCode() {
        return ordinal();
    }
}
