package com.solrovio.zjzzz.module.orderdetail;

import com.solrovio.zjzzz.bean.login.ResultBean;
import com.solrovio.zjzzz.retrofit.ApiClient;
import com.solrovio.zjzzz.retrofit.callback.ApiCallback;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;
import com.solrovio.zjzzz.retrofit.exception.NetException;
import com.solrovio.zjzzz.utils.LoadDataPostJsonObject;
import com.solrovio.zjzzz.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

public class OrderDetailModel {
    /**
     * Posts a JSON object with the single key "orderNumber".
     */
    public void queryOrderStatus(String orderNumber, final Callback callback) {
        ApiClient.getInstance().queryOrderStatus(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("orderNumber"), orderNumber))

                .g(rx.f.c.Ru())
                .d(AndroidSchedulers.mainThread())
                .d(new ApiCallback<ResultBean>() {
                    @Override
                    public void onResponse(ApiResponse<ResultBean> apiResponse) {
                        // Either onSuccess or onFailure is called for each response. A failed
                        // response also shows the server's message.
                        if (apiResponse.isSucess()) {
                            callback.onSuccess(apiResponse);
                        } else {
                            callback.onFailure();
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // A network error shows its message, then reports failure, with no
                        // response passed on.
                        ToastUtils.showToast(e.getMessage());
                        callback.onFailure();
                    }
                });
    }

    public interface Callback {
        void onSuccess(ApiResponse response);

        void onFailure();
    }
}
