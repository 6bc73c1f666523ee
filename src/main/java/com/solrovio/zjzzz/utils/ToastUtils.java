/*
 * Shows toasts through the application context, so callers need no Activity. showResultToast uses
 * LENGTH_LONG when failed is true and LENGTH_SHORT otherwise.
 */
package com.solrovio.zjzzz.utils;

import android.widget.Toast;

import com.solrovio.zjzzz.App;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A failure stays up longer than a success.
     */
    public static void showResultToast(String message, boolean failed) {
        Toast.makeText(App.getContext(), message, failed ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
