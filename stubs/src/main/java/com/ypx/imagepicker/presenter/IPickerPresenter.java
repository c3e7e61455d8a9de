// Stand-in for ImagePicker's screen presenter; this stand-in has no screens.
package com.ypx.imagepicker.presenter;

public interface IPickerPresenter {
}
