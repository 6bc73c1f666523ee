/*
 * Pairs the mine page's view and presenter interfaces: the view shows loading, messages and share
 * content, and the presenter requests the service message and share info.
 */
package com.solrovio.zjzzz.module.mine;

import com.solrovio.zjzzz.base.BasePresenter;
import com.solrovio.zjzzz.base.BaseView;
import com.solrovio.zjzzz.bean.share.ShareAppBean;

public class MineContract {

    interface MineView extends BaseView<MinePresenter> {
        void showLoading();
        void hideLoading();
        void showShare(ShareAppBean data);
        void showMessage(String message);
    }

    interface MinePresenter extends BasePresenter {
        void requestServiceMessage();
        void requestShareInfo();
    }
}
