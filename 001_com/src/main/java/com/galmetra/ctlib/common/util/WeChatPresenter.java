package com.galmetra.ctlib.common.util;

import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * ImagePicker 的微信样式 presenter（选择器界面由 ImagePicker 提供）
 */
public class WeChatPresenter implements IPickerPresenter {
}
