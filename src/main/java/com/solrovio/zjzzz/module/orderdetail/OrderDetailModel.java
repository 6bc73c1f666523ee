/*
 * Wraps the order endpoints of ApiClient. Each public method puts its arguments into a JSON body
 * under fixed keys and passes the resulting observable to request, which runs it off the main
 * thread and reports back on it through Callback.
 */
package com.solrovio.zjzzz.module.orderdetail;

import com.solrovio.zjzzz.retrofit.ApiClient;
import com.solrovio.zjzzz.retrofit.callback.ApiCallback;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;
import com.solrovio.zjzzz.retrofit.exception.NetException;
import com.solrovio.zjzzz.utils.LoadDataPostJsonObject;
import com.solrovio.zjzzz.utils.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailModel {
    public void queryOrderStatus(String orderNumber, final Callback callback) {
        request(ApiClient.getInstance().queryOrderStatus(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("orderNumber"), orderNumber)), callback);
    }

    public void loadOrder(String orderNumber, Callback callback) {
        request(ApiClient.getInstance().getOrderDetail(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("orderNumber"), orderNumber)), callback);
    }

    public void prePay(String orderNumber, String payType, Callback callback) {
        request(ApiClient.getInstance().prePay(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("orderNumber", "payType"), orderNumber, payType)), callback);
    }

    public void confirmReceipt(String orderNumber, Callback callback) {
        request(ApiClient.getInstance().confirmReceipt(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("orderNumber"), orderNumber)), callback);
    }

    /**
     * Keys and values are matched by position, so the five keys must stay in the same order as the
     * arguments that follow.
     */
    public void printOrder(String idnumber, String printCount, String name, String mobile, String address, Callback callback) {
        request(ApiClient.getInstance().printOrder(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("idnumber", "printCount", "name", "mobile", "address"),
                        idnumber, printCount, name, mobile, address)), callback);
    }

    /**
     * Runs the call on the io scheduler and delivers the result on the main thread, so Callback
     * methods may touch views. A reply flagged unsuccessful calls onFailure, then toasts the
     * server message; a network error toasts first, then calls onFailure. The type parameter T is
     * dropped in Callback, so the receiver must know what data to expect.
     */
    private <T> void request(Observable<ApiResponse<T>> observable, final Callback callback) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<T>() {
                    @Override
                    public void onResult(ApiResponse<T> apiResponse) {
                        if (apiResponse.isSucess()) {
                            callback.onSuccess(apiResponse);
                        } else {
                            callback.onFailure();
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        ToastUtils.showToast(e.getMessage());
                        callback.onFailure();
                    }
                });
    }

    /**
     * Called on the main thread; onFailure carries no detail because the message has already been
     * shown as a toast.
     */
    public interface Callback {
        void onSuccess(ApiResponse response);

        void onFailure();
    }
}
