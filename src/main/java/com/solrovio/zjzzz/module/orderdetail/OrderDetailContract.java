/*
 * Pairs the order-detail screen with its presenter: the presenter loads, pays for, polls and
 * confirms orders, and reports back through the View methods for data, pre-pay info, results and
 * loading state.
 */
package com.solrovio.zjzzz.module.orderdetail;

import android.support.annotation.Nullable;

import com.solrovio.zjzzz.base.BasePresenter;
import com.solrovio.zjzzz.base.BaseView;
import com.solrovio.zjzzz.bean.login.ResultBean;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.bean.pay.PrePayInfoBean;

public class OrderDetailContract {
    interface View extends BaseView<Presenter> {
        void onDataEmpty();

        void showOrder(Order order);

        void showPrePayInfo(PrePayInfoBean prePayInfoBean);

        void showPaySuccess(Order order);

        void onActionResult(ResultBean result);

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
        void loadOrder(@Nullable int userId, @Nullable String orderId);

        void requestPrePay(String orderNumber, String payType);

        /**
         * Checks the payment outcome once the payment app has returned.
         */
        void pollPayResult(int userId, String orderNumber, int payType);

        void confirmReceipt(String orderNumber);
    }
}
