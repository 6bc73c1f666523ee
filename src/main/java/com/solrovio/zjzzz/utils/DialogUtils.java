/*
 * Each helper builds a new CommonDialog, shows it at once and passes the listener through
 * unchanged. The logout and receipt prompts use fixed text and pass true as the third argument,
 * while showMessageDialog takes the caller's text and passes false.
 */
package com.solrovio.zjzzz.utils;

import android.content.Context;

import com.solrovio.zjzzz.dialog.CommonDialog;

public class DialogUtils {

    public static void showLogoutDialog(Context context, CommonDialog.DialogListener listener) {
        new CommonDialog(context, "确定要注销吗？", true, listener).show();
    }

    public static void showMessageDialog(Context context, String message, CommonDialog.DialogListener listener) {
        new CommonDialog(context, message, false, listener).show();
    }

    public static void showConfirmDialog(Context context, CommonDialog.DialogListener listener) {
        new CommonDialog(context, "确认已收到货物？", true, listener).show();
    }
}
