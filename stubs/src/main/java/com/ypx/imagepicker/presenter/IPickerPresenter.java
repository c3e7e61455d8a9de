// Stand-in for ImagePicker's (com.ypx.imagepicker) presenter of its screens; this stand-in draws none.
package com.ypx.imagepicker.presenter;

public interface IPickerPresenter {
}
