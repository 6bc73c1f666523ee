/*
 * Presenter that joins MineView to MineModel. Each request shows the loading dialog, calls the
 * model, and hides the dialog in both the success and the error callback before passing usable
 * data to the view. Building an instance registers it with the view through attachPresenter, so
 * constructing it wires it up.
 */
package com.solrovio.zjzzz.module.mine;

import android.text.TextUtils;

import com.solrovio.zjzzz.bean.customserver.ServerMessageBean;
import com.solrovio.zjzzz.bean.share.ShareAppBean;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;

public class MinePresenterImpl implements MineContract.MinePresenter {

    private MineModel model;
    private MineContract.MineView view;

    public MinePresenterImpl(MineContract.MineView view) {
        this.view = view;
        this.model = new MineModel();
        view.attachPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requestServiceMessage() {
        view.showLoading();
        model.loadServiceMessage(new MineModel.ModelCallback() {
            @Override
            public void onSuccess(final ApiResponse data) {
                view.hideLoading();
                // The cast holds because loadServiceMessage passes only ServerMessageBean
                // responses; a null bean or an empty message shows nothing.
                ServerMessageBean message = (ServerMessageBean) data.getData();
                if (message != null && !TextUtils.isEmpty(message.getMsg())) {
                    view.showMessage(message.getMsg());
                }
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void requestShareInfo() {
        view.showLoading();
        model.loadShareInfo(new MineModel.ModelCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                view.hideLoading();
                // A null bean skips sharing, and the loading dialog is already hidden in either
                // case.
                ShareAppBean bean = (ShareAppBean)data.getData();
                if (bean != null) {
                    view.showShare(bean);
                }
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }
}
