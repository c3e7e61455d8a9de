/*
 * Progress dialog whose message can be changed through one extra setter.
 */
package com.galmetra.ctlib.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
    }

    public void setProgressInfo(String info) {
        setMessage(info);
    }
}
