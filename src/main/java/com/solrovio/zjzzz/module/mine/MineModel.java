/*
 * Fetches the service message and the share info through ApiClient and reports each result through
 * a ModelCallback. Both methods make the request on the io scheduler and deliver the result on the
 * Android main thread, so callbacks can update views directly.
 */
package com.solrovio.zjzzz.module.mine;

import com.solrovio.zjzzz.bean.customserver.ServerMessageBean;
import com.solrovio.zjzzz.bean.share.ShareAppBean;
import com.solrovio.zjzzz.retrofit.ApiClient;
import com.solrovio.zjzzz.retrofit.callback.ApiCallback;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;
import com.solrovio.zjzzz.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineModel {

    /**
     * onSuccess receives the whole ApiResponse, and the caller must cast getData to the bean it
     * expects; onError carries no detail.
     */
    interface ModelCallback {
        void onSuccess(ApiResponse data);

        void  onError();
    }

    public void loadServiceMessage(final ModelCallback callback) {
        ApiClient.getInstance().getServerMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ServerMessageBean>() {
                    @Override
                    public void onResult(ApiResponse<ServerMessageBean> serverMessageBeanApiResponse) {
                        // A reply that arrives but reports isSucess false takes the same onError
                        // path as a network failure.
                        if (serverMessageBeanApiResponse.isSucess()) {
                            callback.onSuccess(serverMessageBeanApiResponse);
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // The NetException is dropped, so callers learn only that the request
                        // failed.
                        callback.onError();
                    }
                });
    }

    /**
     * Same flow as loadServiceMessage, but the response data is a ShareAppBean.
     */
    public void loadShareInfo(final ModelCallback callback) {
        ApiClient.getInstance().getShareApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ShareAppBean>() {
                    @Override
                    public void onResult(ApiResponse<ShareAppBean> shareApiResponse) {
                        if (shareApiResponse.isSucess()) {
                            callback.onSuccess(shareApiResponse);
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onError();
                    }
                });
    }
}
