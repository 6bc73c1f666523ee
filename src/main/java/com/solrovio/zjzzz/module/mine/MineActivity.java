/*
 * Fragment for the "mine" page that sits in a drawer. It inflates the page, sends every row's taps
 * to one click handler, and shows the nickname and avatar according to whether the session is
 * logged in. Taps start other activities, open a logout dialog, close the drawer, or ask the
 * presenter to fetch a feedback message or share info. The presenter is created in refreshUserInfo
 * and hands itself back through attachPresenter; it then calls showLoading, hideLoading,
 * showMessage and showShare on this view. Analytics page tracking opens in onResume and closes in
 * onPause.
 */
package com.solrovio.zjzzz.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrovio.zjzzz.R;
import com.solrovio.zjzzz.dialog.CommonDialog;
import com.solrovio.zjzzz.dialog.LoadingDialog;
import com.solrovio.zjzzz.bean.share.ShareAppBean;
import com.solrovio.zjzzz.bean.share.ShareContent;
import com.solrovio.zjzzz.config.Constants;
import com.solrovio.zjzzz.module.share.ShareHelper;
import com.solrovio.zjzzz.module.about.AboutActivity;
import com.solrovio.zjzzz.module.help.HelpActivity;
import com.solrovio.zjzzz.module.login.LoginActivity;
import com.solrovio.zjzzz.module.login.LoginModel;
import com.solrovio.zjzzz.module.orderlist.OrderListActivity;
import com.solrovio.zjzzz.utils.DialogUtils;
import com.solrovio.zjzzz.utils.SessionManager;
import com.solrovio.zjzzz.utils.UserManager;
import com.solrovio.zjzzz.utils.fresco.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class MineActivity extends Fragment implements View.OnClickListener, MineContract.MineView {


    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so both calls must keep
     * using this same value for the pair to match.
     */
    private static final String TAG = "我的";
    /**
     * 意见反馈
     */
    private LinearLayout feedbackLayout;

    /**
     * 订单列表
     */
    private LinearLayout orderLayout;

    /**
     * 关于
     */
    private LinearLayout aboutLayout;

    /**
     * 注销
     */
    private LinearLayout logoutLayout;

    /**
     * 分享App
     */
    private LinearLayout shareLayout;

    /**
     * 帮助
     */
    private LinearLayout helpLayout;

    /**
     * 侧滑的图层
     */
    private LinearLayout mainLayout;

    /**
     * 头像
     */
    private SimpleDraweeView userAvatar;

    /**
     * 昵称
     */
    private TextView nicknameView;

    private Context mContext;
    /**
     * Set only through attachPresenter and setPresenter, which the MinePresenterImpl constructor
     * calls; the feedback and share rows in onClick need it to be non-null.
     */
    private MineContract.MinePresenter presenter;
    private LoadingDialog loadingDialog;

    private ShareHelper shareHelper;

    /**
     * Supplied by the host through setDrawerLayout, and must be set before the main layout is
     * tapped, because onClick calls closeDrawer on it without a null check.
     */
    public DrawerLayout drawerLayout;

    @Override
    public void attachPresenter(Object o) {
        setPresenter((MineContract.MinePresenter) o);
    }

    /**
     * The local findViewById reads from this root, so it must be assigned before initViews runs.
     */
    protected View rootView = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_mine, container, false);
        ButterKnife.bind(this, rootView);  //绑定注解
        mContext = getActivity();
        // init must come after rootView is assigned, because initViews looks up its views through
        // it.
        init();
        return rootView;
    }


    /**
     * 初始化
     */
    private void init() {
        // Views are looked up first because refreshUserInfo writes to nicknameView and userAvatar.
        initViews();
        refreshUserInfo();

    }

    /**
     * Searches the inflated root, so it returns views only after onCreateView has set rootView.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 查找View
     */
    private void initViews() {
        // The dialog is built here, so the null checks in showLoading and hideLoading make them do
        // nothing before the view exists.
        loadingDialog = new LoadingDialog(getActivity());
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        orderLayout = (LinearLayout) findViewById(R.id.mine_order_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.mine_feedback_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.mine_about_layout);
        logoutLayout = (LinearLayout) findViewById(R.id.mine_logout_layout);
        shareLayout = (LinearLayout) findViewById(R.id.mine_share_layout);
        userAvatar = (SimpleDraweeView) findViewById(R.id.mine_user_head);
        nicknameView = (TextView) findViewById(R.id.mine_nickname);
        helpLayout = (LinearLayout) findViewById(R.id.mine_help_layout);

        orderLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // The new presenter is not stored here: its constructor calls attachPresenter(this), which
        // sets the field. This method also runs on every resume and after a successful re-login,
        // and each call replaces both the presenter and shareHelper.
        new MinePresenterImpl(this);
        shareHelper = new ShareHelper(getActivity());
        // When logged in, shows the stored nickname with the logged-in placeholder; otherwise
        // shows a fixed label and a different default image, still loading whatever avatar
        // UserManager holds.
        if (SessionManager.getInstance().isLogin()) {
            nicknameView.setText(UserManager.getInstance().getNickname());
            ImageLoader.getInstance().loadImage(userAvatar, UserManager.getInstance()
                    .getAvatar(), R.mipmap.default_avatar_login);
        } else {
            nicknameView.setText("未登录");
            ImageLoader.getInstance().loadImage(userAvatar, UserManager.getInstance()
                    .getAvatar(), R.mipmap.default_avatar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so the logout row matches the current login state after
        // returning from other screens.
        if (SessionManager.getInstance().isLogin()) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
        refreshUserInfo();
        MobclickAgent.onPageStart(MineActivity.TAG);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_order_layout:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.mine_feedback_layout:
                // Opens no screen; the presenter fetches a server message and, if it is non-empty,
                // shows it in a dialog through showMessage.
                presenter.requestServiceMessage();
                break;
            case R.id.mine_about_layout:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.mine_logout_layout:
                DialogUtils.showLogoutDialog(getActivity(), new CommonDialog.DialogListener() {
                    @Override
                    public void confirm() {
                        // Both copies of the token are cleared, the login flag is dropped and user
                        // data is wiped before the row is hidden, so the calls below no longer see
                        // the old session.
                        Constants.TOKEN = "";
                        SessionManager.getInstance().setToken("");
                        SessionManager.getInstance().setLogin(false);
                        UserManager.getInstance().clearAll();
                        logoutLayout.setVisibility(View.GONE);
                        // Only on a successful login is the header redrawn, through
                        // refreshUserInfo, which also recreates the presenter and share helper.
                        new LoginModel().login(new LoginModel.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                refreshUserInfo();
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.mine_share_layout:
                presenter.requestShareInfo();
                break;
            case R.id.mine_user_head:
                // Opens the login screen only when logged out; when logged in, a tap on the avatar
                // has no effect.
                if (!SessionManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_main:
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.mine_help_layout:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MineActivity.TAG);
        MobclickAgent.onPause(getActivity());
    }

    public void setPresenter(MineContract.MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The isShowing checks mean repeated calls from the presenter neither stack dialogs nor
        // dismiss one that is already closed.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // Both listener methods are empty, so neither button triggers any follow-up action.
        DialogUtils.showMessageDialog(getActivity(), message, new CommonDialog.DialogListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

            }
        });
    }

    @Override
    public void showShare(ShareAppBean bean) {
        // Copies the four server fields into a ShareContent and hands it to the current
        // shareHelper.
        ShareContent shareContent = new ShareContent();
        shareContent.setIcon(bean.getIcon());
        shareContent.setLinkUrl(bean.getUrl());
        shareContent.setSummary(bean.getSummary());
        shareContent.setTitle(bean.getTitle());
        shareHelper.share(shareContent, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share helper can finish flows it started; the null check covers
        // a result that arrives before refreshUserInfo has created it.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }
}
