/*
 * Presenter for the order detail screen. Each action shows the loading dialog, calls
 * OrderDetailModel, and answers through a Reply whose base methods hide the dialog again.
 * Overrides call super.onSuccess before touching the view, so the dialog is gone first; a failure
 * only hides the dialog. The constructor registers this presenter with the view, so the view has
 * it as soon as the presenter exists.
 */
package com.solrovio.zjzzz.module.orderdetail;

import com.solrovio.zjzzz.bean.login.ResultBean;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.bean.pay.PrePayInfoBean;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;

public class OrderDetailPresenter implements OrderDetailContract.Presenter {

    private final OrderDetailContract.View view;
    private final OrderDetailModel model = new OrderDetailModel();

    public OrderDetailPresenter(OrderDetailContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * The server looks the order up by its number alone.
     */
    @Override
    public void loadOrder(int userId, String orderId) {
        view.showLoading();
        model.loadOrder(orderId, new Reply() {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                Order order = (Order) response.getData();
                // A reply with no data is kept apart from a failure: null data calls onDataEmpty,
                // while a failure only hides the dialog.
                if (order == null) {
                    view.onDataEmpty();
                } else {
                    view.showOrder(order);
                }
            }
        });
    }

    @Override
    public void requestPrePay(String orderNumber, String payType) {
        view.showLoading();
        model.prePay(orderNumber, payType, new Reply() {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                // The cast requires the prepay reply's data to be a PrePayInfoBean; null data is
                // passed on as null.
                view.showPrePayInfo((PrePayInfoBean) response.getData());
            }
        });
    }

    /**
     * Asks the server whether the order is paid; if so, reloads it for the pay-success panel.
     */
    @Override
    public void pollPayResult(int userId, final String orderNumber, int payType) {
        view.showLoading();
        model.queryOrderStatus(orderNumber, new Reply() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The status reply's content is not read. A second request fetches the order by
                // number. The outer onSuccess does not call super, so the loading dialog stays up
                // across both requests and is hidden when the inner reply arrives or either
                // request fails.
                model.loadOrder(orderNumber, new Reply() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        super.onSuccess(response);
                        view.showPaySuccess((Order) response.getData());
                    }
                });
            }
        });
    }

    @Override
    public void confirmReceipt(String orderNumber) {
        view.showLoading();
        model.confirmReceipt(orderNumber, new Reply() {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                view.onActionResult((ResultBean) response.getData());
            }
        });
    }

    /**
     * Hides the loading dialog on either outcome; the model has already shown a failure's message.
     */
    private class Reply implements OrderDetailModel.Callback {
        @Override
        public void onSuccess(ApiResponse response) {
            view.hideLoading();
        }

        @Override
        public void onFailure() {
            view.hideLoading();
        }
    }
}
