/*
 * Two-button payment choice for one order. Each button reports the order's number, not its id,
 * together with its pay type constant.
 */
package com.solrovio.zjzzz.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.solrovio.zjzzz.bean.order.Order;

/**
 * Asks how to pay the order: 微信支付 (1) or 支付宝 (2).
 */
public class PayTypeDialog extends AlertDialog {
    public static final int WECHAT = 1;
    public static final int ALIPAY = 2;

    public interface PayTypeListener {
        void onPayTypeSelected(String orderId, int payType);
    }

    public PayTypeDialog(Context context, final Order order, final PayTypeListener listener) {
        super(context);
        setTitle("选择支付方式");
        // The amount string is shown as the backend sent it, e.g. "12.00" appears as ¥12.00.
        setMessage("¥" + order.getAmount());
        setButton(BUTTON_POSITIVE, "微信支付", (dialog, which) -> listener.onPayTypeSelected(order.getOrderNumber(), WECHAT));
        // Only the two buttons call the listener, so closing the dialog any other way reports
        // nothing.
        setButton(BUTTON_NEGATIVE, "支付宝", (dialog, which) -> listener.onPayTypeSelected(order.getOrderNumber(), ALIPAY));
    }
}
