/*
 * Runs guest and mobile login through one shared request method. The request runs on the IO
 * scheduler and the reply is handled on the main thread. A successful reply updates
 * Constants.TOKEN and the stored session before the caller is told. The two logins differ only in
 * the endpoint called and the isUser flag, which sets the stored login flag and decides whether a
 * user profile is saved.
 */
package com.solrovio.zjzzz.module.login;

import com.solrovio.zjzzz.bean.login.LoginBean;
import com.solrovio.zjzzz.config.Constants;
import com.solrovio.zjzzz.retrofit.ApiClient;
import com.solrovio.zjzzz.retrofit.callback.ApiCallback;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;
import com.solrovio.zjzzz.retrofit.exception.NetException;
import com.solrovio.zjzzz.utils.LoadDataPostJsonObject;
import com.solrovio.zjzzz.utils.SessionManager;
import com.solrovio.zjzzz.utils.UserManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel {

    public interface LoginCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Guest login: stores a token, the login flag stays false.
     */
    public void login(LoginCallback callback) {
        request(ApiClient.getInstance().guestLogin(), false, callback);
    }

    /**
     * Stores the token, the login flag and the user's nickname and avatar.
     */
    public void loginByMobile(String mobile, LoginCallback callback) {
        // Builds the JSON body through LoadDataPostJsonObject from the single key "mobile" and the
        // entered number.
        request(ApiClient.getInstance().mobileLogin(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile"), mobile)), true, callback);
    }

    private void request(Observable<ApiResponse<LoginBean>> observable, final boolean isUser, final LoginCallback callback) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoginBean>() {
                    @Override
                    public void onResult(ApiResponse<LoginBean> response) {
                        // A non-zero code is reported as onError and leaves the stored session
                        // untouched.
                        if (!response.isSucess()) {
                            callback.onError();
                            return;
                        }
                        LoginBean bean = response.getData();
                        // The in-memory token is set first, so any request made from onSuccess
                        // already carries it in its header. SessionManager keeps the token for the
                        // next start, when App copies it back.
                        Constants.TOKEN = bean.getToken();
                        SessionManager.getInstance().setToken(bean.getToken());
                        SessionManager.getInstance().setLogin(isUser);
                        if (isUser) {
                            UserManager.getInstance().setUser(bean.getNickname(), bean.getAvatar());
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onError();
                    }
                });
    }
}
