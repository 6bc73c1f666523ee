/*
 * Alert with one or two buttons, built entirely in the constructor.
 */
package com.solrovio.zjzzz.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with 确定, and 取消 when cancelable; each button tells the listener.
 */
public class CommonDialog extends AlertDialog {

    public interface DialogListener {
        void confirm();

        void cancel();
    }

    public CommonDialog(Context context, String message, boolean cancelable, final DialogListener listener) {
        super(context);
        setMessage(message);
        // The listener is only called when a button is pressed, so a null listener fails at the
        // press rather than at construction.
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> listener.confirm());
        // When cancelable is false only 确定 exists, so cancel is never called.
        if (cancelable) {
            setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> listener.cancel());
        }
    }
}
