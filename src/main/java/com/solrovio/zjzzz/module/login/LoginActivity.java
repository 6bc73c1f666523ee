/*
 * Collects a mobile number and checks only that it is non-empty after trimming. It hands the
 * number to LoginModel, which stores the session before the success callback closes this page.
 */
package com.solrovio.zjzzz.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.solrovio.zjzzz.R;
import com.solrovio.zjzzz.utils.ToastUtils;

/**
 * Logs in with a mobile number, then returns to the page that opened it.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText mobileView = (EditText) findViewById(R.id.login_mobile);
        findViewById(R.id.login_submit).setOnClickListener(v -> {
            String mobile = mobileView.getText().toString().trim();
            // A blank or all-space entry stops here with a prompt and sends no request.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast("请输入手机号");
                return;
            }
            new LoginModel().loginByMobile(mobile, new LoginModel.LoginCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onError() {
                    // A rejected reply and a network failure both arrive here, so the toast cannot
                    // tell them apart.
                    ToastUtils.showResultToast("登录失败", true);
                }
            });
        });
    }
}
