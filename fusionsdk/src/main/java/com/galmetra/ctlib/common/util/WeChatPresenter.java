/*
 * Implements IPickerPresenter without adding any members of its own.
 */
package com.galmetra.ctlib.common.util;

import com.ypx.imagepicker.presenter.IPickerPresenter;

public class WeChatPresenter implements IPickerPresenter {
}
