/*
 * Shows one order's details and drives its follow-up actions: paying through WeChat or Alipay,
 * saving or sharing the photo, confirming receipt and reordering prints. onCreate builds the
 * presenter, which must hand itself back through setPresenter before initData asks it to load the
 * order passed in the "order" extra. The presenter answers through the View methods such as
 * showOrder, showPrePayInfo and showPaySuccess. A payment runs from the pay-type dialog to
 * requestPrePay and showPrePayInfo. Then either the Alipay thread or a "pay_broadcastreceiver"
 * broadcast sends MSG_PAY_SUCCESS to PollHandler, which asks the presenter to poll the result
 * three seconds later, using the shared order and payType fields.
 */
package com.solrovio.zjzzz.module.orderdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solrovio.zjzzz.R;
import com.solrovio.zjzzz.dialog.CommonDialog;
import com.solrovio.zjzzz.dialog.ImageDialog;
import com.solrovio.zjzzz.dialog.LoadingDialog;
import com.solrovio.zjzzz.dialog.PayTypeDialog;
import com.solrovio.zjzzz.bean.login.ResultBean;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.bean.order.OrderPhoto;
import com.solrovio.zjzzz.bean.order.OrderSpec;
import com.solrovio.zjzzz.bean.pay.PayResult;
import com.solrovio.zjzzz.bean.pay.PrePayInfoBean;
import com.solrovio.zjzzz.bean.pay.PrintPayBean;
import com.solrovio.zjzzz.bean.pay.WechatPayParameter;
import com.solrovio.zjzzz.module.printsubmit.PrintSubmitActivity;
import com.solrovio.zjzzz.utils.DensityUtils;
import com.solrovio.zjzzz.utils.DialogUtils;
import com.solrovio.zjzzz.utils.ImageSaver;
import com.solrovio.zjzzz.utils.ToastUtils;
import com.solrovio.zjzzz.utils.fresco.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;
import java.util.Map;

public class OrderDetailActivity extends Activity implements View.OnClickListener, OrderDetailContract.View {

    /**
     * Page name reported to Umeng in both onResume and onPause, so the start and end of the page
     * pair up under one name.
     */
    private static final String TAG = "订单详情";
    /**
     * The what value sent to PollHandler by the Alipay thread and by PayReceiver; handleMessage
     * never checks it, so any message starts a poll.
     */
    private static  final int MSG_PAY_SUCCESS = 1;
    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private PayReceiver payReceiver;
    /**
     * Pay channel last picked in the pay-type dialog; showPrePayInfo treats 1 as WeChat and any
     * other value as Alipay, and the poll passes it on to the presenter. It stays 0 until a choice
     * is made.
     */
    private int payType;

    private ImageView backButton;
    private TextView actionButton;
    private TextView printButton;
    private SimpleDraweeView photoView;
    private TextView photoNameView;
    private TextView photoInstructionView;
    private TextView orderNumView;
    private TextView titleView;
    private TextView createTimeView;
    private TextView payTimeView;
    private TextView refundTimeView;
    private TextView amountView;
    private TextView refundAmountView;
    private TextView payStatusView;
    private TextView copyButton;
    private TextView orderNumCopyButton;
    private TextView payStatusView2;
    private TextView nameView;
    private TextView mobileView;
    private TextView addressView;
    private TextView printCountView;
    private TextView includeCountView;
    private TextView expressCompanyView;
    private TextView expressNumberView;
    private TextView paySuccessAmountView;
    private TextView paySuccessOrderNumView;
    private TextView paySuccessPayTimeView;
    private TextView viewOrderButton;
    private TextView toMainPageButton;
    /**
     * Shown in place of the address block for orders whose type is not 2.
     */
    private TextView noAddressView;

    private RelativeLayout orderLayout;
    private RelativeLayout amountLayout;
    private RelativeLayout refundAmountLayout;
    private LinearLayout payTimeLayout;
    private LinearLayout expressCompanyLayout;
    private LinearLayout expressNumberLayout;
    private LinearLayout refundTimeLayout;
    private LinearLayout addressLayout;
    private LinearLayout printCountLayout;
    /**
     * Covers the order layout after a successful payment; the two are always toggled together so
     * only one is visible.
     */
    private LinearLayout paySuccessLayout;

    private LinearLayout saveToWxLayout;
    /**
     * Starts as the order from the intent and is replaced by each showOrder call, so clicks and
     * polls act on the latest server copy.
     */
    private Order order;
    private LoadingDialog loadingDialog;
    /**
     * Full-size viewer opened when the photo is tapped.
     */
    private ImageDialog imageDialog;

    private OrderDetailContract.Presenter presenter;
    /**
     * A PollHandler created on the main thread in onCreate, before the receiver or the Alipay
     * thread can send it anything.
     */
    private Handler handler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The result is not kept here; the presenter field is filled only by setPresenter, and
        // initData relies on that having happened.
        new OrderDetailPresenter(this);
        // Must exist before initData registers the receiver, because the receiver sends straight
        // to this handler.
        handler = new PollHandler(this);
        // Views are bound before initData starts loading, because the presenter's reply lands in
        // showOrder, which writes to them.
        initViews();
        initData();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        titleView = (TextView) findViewById(R.id.order_detail_title);
        backButton = (ImageView) findViewById(R.id.order_detail_back);
        actionButton = (TextView) findViewById(R.id.order_detail_button);
        printButton = (TextView) findViewById(R.id.order_detail_button_print);
        photoView = (SimpleDraweeView) findViewById(R.id.order_detail_photo);
        photoNameView = (TextView) findViewById(R.id.order_detail_photoname);
        photoInstructionView = (TextView) findViewById(R.id.order_detail_photo_instruction);
        orderNumView = (TextView) findViewById(R.id.order_detail_ordernum);
        createTimeView = (TextView) findViewById(R.id.order_detail_createtime);
        payTimeView = (TextView) findViewById(R.id.order_detail_paytime);
        refundTimeView = (TextView) findViewById(R.id.order_detail_refundtime);
        amountView = (TextView) findViewById(R.id.order_detail_amount);
        refundAmountView = (TextView) findViewById(R.id.order_detail_refundAmout);
        payTimeLayout = (LinearLayout) findViewById(R.id.order_detail_paytime_layout);
        refundTimeLayout = (LinearLayout) findViewById(R.id.order_detail_refundtime_layout);
        amountLayout = (RelativeLayout) findViewById(R.id.order_detail_amout_layout);
        refundAmountLayout = (RelativeLayout) findViewById(R.id.order_detail_refundAmount_layout);
        payStatusView = (TextView) findViewById(R.id.order_detail_pay_status);
        payStatusView2 = (TextView) findViewById(R.id.order_detail_pay_status2);
        addressLayout = (LinearLayout) findViewById(R.id.order_detail_addresslayout);
        nameView = (TextView) findViewById(R.id.order_detail_name);
        mobileView = (TextView) findViewById(R.id.order_detail_mobile);
        addressView = (TextView) findViewById(R.id.order_detail_address);
        printCountView = (TextView) findViewById(R.id.order_detail_printcount);
        includeCountView = (TextView) findViewById(R.id.order_detail_includecount);
        printCountLayout = (LinearLayout) findViewById(R.id.order_detail_printcountlayout);
        expressCompanyView = (TextView) findViewById(R.id.order_detail_expresscompany);
        expressCompanyLayout = (LinearLayout) findViewById(R.id.order_detail_expresscompany_layout);
        expressNumberView = (TextView) findViewById(R.id.order_detail_expressnumber);
        expressNumberLayout = (LinearLayout) findViewById(R.id.order_detail_expressnumber_layout);
        copyButton = (TextView) findViewById(R.id.order_detail_copy);
        orderNumCopyButton = (TextView) findViewById(R.id.order_detail_ordernum_copy);
        saveToWxLayout = (LinearLayout) findViewById(R.id.orderdetail_saveto_wx);
        noAddressView = (TextView) findViewById(R.id.tv);

        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        orderNumCopyButton.setOnClickListener(this);
        saveToWxLayout.setOnClickListener(this);
        imageDialog = new ImageDialog(this);

        // The pay-success views share this screen's layout; their two buttons go through the same
        // onClick.
        orderLayout = (RelativeLayout) findViewById(R.id.orderdetail_layout);
        paySuccessLayout = (LinearLayout) findViewById(R.id.printpay_paysuccess_layout);
        toMainPageButton = (TextView) findViewById(R.id.printpay_pay_success_tomianpage);
        viewOrderButton = (TextView) findViewById(R.id.printpay_pay_success_vieworder);
        paySuccessAmountView = (TextView) findViewById(R.id.printpay_pay_success_amout);
        paySuccessOrderNumView = (TextView) findViewById(R.id.printpay_pay_success_order_num);
        paySuccessPayTimeView = (TextView) findViewById(R.id.printpay_pay_success_order_paytime);
        toMainPageButton.setOnClickListener(this);
        viewOrderButton.setOnClickListener(this);
    }

    private void initData() {

        // The receiver listens for the "pay_broadcastreceiver" action; an intent carrying
        // pay_order_status 0 counts as paid.
        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter("pay_broadcastreceiver");
        registerReceiver(payReceiver, filter);

        // The caller must pass a Serializable Order under "order"; if the extra is missing, the
        // next line throws. Only the id and order number are used until the server copy arrives.
        order = (Order) getIntent().getSerializableExtra("order");
        presenter.loadOrder(order.getId(), order.getOrderNumber());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_back:
                finish();
                break;
            case R.id.order_detail_button:
                if (order == null) return;
                // The status picks the action: 10 opens the pay-type chooser, 20 saves the photo
                // locally, and 22 asks for confirmation before confirming receipt. Other statuses
                // do nothing.
                if (order.getStatus() == 10) {//支付
                    PayTypeDialog payTypeDialog = new PayTypeDialog(this, order, new PayTypeDialog.PayTypeListener() {
                        @Override
                        public void onPayTypeSelected(String orderId, int payType) {
                            // The int pay type is sent as a string, so 1 becomes "1".
                            presenter.requestPrePay(orderId, payType + "");
                            // Must be in place by the time the pre-pay reply arrives, since
                            // showPrePayInfo branches on it.
                            OrderDetailActivity.this.payType = payType;
                        }
                    });
                    payTypeDialog.show();
                } else if (order.getStatus() == 20) {
                    // The file is named after the order id. The success toast is shown right after
                    // the call, without waiting for any result from it.
                    ImageSaver.saveImage(order.getPhoto().getImage(), order.getId() + "", this);
                    ToastUtils.showResultToast(getString(R.string.download_success), false);
                } else if (order.getStatus() == 22) {
                    DialogUtils.showConfirmDialog(this, new CommonDialog.DialogListener() {
                        @Override
                        public void confirm() {
                            // The reply comes back through onActionResult, which hides the button
                            // and reloads the order.
                            presenter.confirmReceipt(order.getOrderNumber());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;
            case R.id.order_detail_button_print:
                // Builds a reprint request (type 1) from this order's spec and photo, hands it to
                // PrintSubmitActivity, then closes this screen.
                PrintPayBean printPayBean = new PrintPayBean();
                printPayBean.setPhotoname(order.getSpec().getName());
                printPayBean.setIdnumber(order.getPhoto().getId() + "");
                printPayBean.setIncludecount(order.getPhoto().getIncludeCount());
                printPayBean.setUrl(order.getPhoto().getImage());
                printPayBean.setType(1);
                Intent intent = new Intent(this, PrintSubmitActivity.class);
                intent.putExtra("printpay_bean", printPayBean);
                startActivity(intent);
                finish();
                break;
            case R.id.order_detail_copy:
                // Copies the tracking number shown for shipped orders, trimmed of surrounding
                // spaces.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Activity.CLIPBOARD_SERVICE);
                cmb.setText(expressNumberView.getText().toString().trim());
                ToastUtils.showToast("复制成功");
                break;
            case R.id.order_detail_ordernum_copy:
                ClipboardManager cmb2 = (ClipboardManager) this.getSystemService(Activity.CLIPBOARD_SERVICE);
                cmb2.setText(orderNumView.getText().toString().trim());
                ToastUtils.showToast("复制成功");
                break;
            case R.id.order_detail_photo:
                // The URL was stored as the view's tag by showOrder, which is also where this
                // listener is attached, so this branch can fire only after an order has been
                // shown.
                String imageUrl = (String) view.getTag();
                if (imageDialog != null) {
                    imageDialog.setImageUrl(imageUrl);
                    imageDialog.show();
                }
                break;
            case R.id.orderdetail_saveto_wx:
                // Shares the photo to WeChat through the Umeng share API, using the image as its
                // own thumbnail. All four listener callbacks are empty, so the outcome is never
                // reported to the user.
                UMImage image = new UMImage(this, order.getPhoto().getImage());
                image.setThumb(image);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                            }
                        }).share();
                break;

            case R.id.printpay_pay_success_tomianpage:
                // Broadcasts "closeactivity_action" for any screens listening for it, then closes
                // this one.
                Intent intent1 = new Intent();
                intent1.setAction("closeactivity_action");
                sendBroadcast(intent1);
                finish();
                break;
            case R.id.printpay_pay_success_vieworder:
                // Swaps the success panel back to the order details, which showPaySuccess has
                // already refreshed through showOrder.
                orderLayout.setVisibility(View.VISIBLE);
                paySuccessLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(OrderDetailContract.Presenter presenter) {
        // The only place the presenter field is assigned.
        this.presenter = presenter;
    }

    @Override
    public void showOrder(Order order) {
        // Stored first so later clicks and polls use the reloaded order.
        this.order = order;
        OrderPhoto photo = order.getPhoto();
        OrderSpec spec = order.getSpec();
        ImageLoader.getInstance().loadImage(photoView, photo.getImage());
        photoView.setTag(order.getPhoto().getImage());
        photoView.setOnClickListener(this);
        photoNameView.setText(spec.getName());
        photoInstructionView.setText("尺寸：" + spec.getInstruction());
        orderNumView.setText(order.getOrderNumber());
        createTimeView.setText(order.getCreateTime());

        // Amounts gain a ¥ prefix, so an amount of 25 shows ¥25. The refund text is built even
        // when no refund row is shown.
        String amount = "¥" + order.getAmount();
        String refundAmount = "¥" + order.getRefundAmount();
        // Type 2 orders carry a recipient and print counts. The address joins province, city,
        // district and street with no separator, and 2 prints of 4 photos each read X2版 and 4张/版.
        if (order.getType() == 2) {
            addressLayout.setVisibility(View.VISIBLE);
            noAddressView.setVisibility(View.GONE);
            printCountLayout.setVisibility(View.VISIBLE);
            nameView.setText(order.getRecipientsName());
            mobileView.setText(order.getRecipientsMobile());
            addressView.setText(order.getProvince() + order.getCity() + order.getDistrict() + order.getDetailedAddress());
            printCountView.setText("X" + order.getPrintCount() + "版");
            includeCountView.setText(order.getPhoto().getIncludeCount() + "张/版");
        } else {
            addressLayout.setVisibility(View.GONE);
            noAddressView.setVisibility(View.VISIBLE);
            printCountLayout.setVisibility(View.GONE);
        }

        // Resets the action button to its wide 280x50 dp filled style on every call. The paid
        // type-1 case below switches it to a narrower outlined style, and showOrder runs again
        // after each reload.
        actionButton.setBackgroundResource(R.drawable.tv_rounded_bg_all);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(this, 280);
        layoutParams.height = DensityUtils.dp2px(this, 50);
        actionButton.setLayoutParams(layoutParams);
        actionButton.setTextColor(getResources().getColor(R.color.white));

        // Each status sets the title, the action button and which amount and time rows are
        // visible. A status not listed leaves the screen as the layout and earlier calls left it.
        switch (order.getStatus()) {
            case 0:
                titleView.setText("已关闭");
                actionButton.setVisibility(View.GONE);
                payStatusView.setText("未支付");
                amountLayout.setVisibility(View.VISIBLE);
                refundAmountLayout.setVisibility(View.GONE);
                amountView.setText(amount);
                break;
            case 10:
                titleView.setText("待支付");
                amountLayout.setVisibility(View.VISIBLE);
                refundAmountLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即支付");

                payStatusView.setText("待付款");
                amountView.setText(amount);
                break;
            case 20:
                titleView.setText("支付成功");
                // Only type 1 orders get the download, reprint and share actions after payment.
                // The action button shrinks to 135x45 dp and is outlined to sit beside the print
                // button.
                if (order.getType() == 1) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("下载照片");
                    printButton.setVisibility(View.VISIBLE);
                    saveToWxLayout.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundResource(R.drawable.tv_rounded_bg_line);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                    layoutParams1.width = DensityUtils.dp2px(this, 135);
                    layoutParams1.height = DensityUtils.dp2px(this, 45);
                    actionButton.setLayoutParams(layoutParams1);
                    actionButton.setTextColor(Color.parseColor("#5154FF"));
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                payTimeView.setText(order.getPayTime());
                amountLayout.setVisibility(View.VISIBLE);
                refundAmountLayout.setVisibility(View.GONE);
                payStatusView.setText("已付款");
                amountView.setText(amount);
                break;
            case 21:
                titleView.setText("待发货");
                actionButton.setVisibility(View.GONE);
                payTimeView.setText(order.getPayTime());
                amountLayout.setVisibility(View.VISIBLE);
                refundAmountLayout.setVisibility(View.GONE);
                payStatusView.setText("已付款");
                amountView.setText(amount);
                break;
            // The tracking rows filled here are what the copy button in onClick reads from.
            case 22:
                titleView.setText("已发货");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("确认收货");
                payTimeView.setText(order.getPayTime());
                refundAmountLayout.setVisibility(View.GONE);
                payStatusView.setText("已付款");
                amountView.setText(amount);
                expressNumberLayout.setVisibility(View.VISIBLE);
                expressCompanyLayout.setVisibility(View.VISIBLE);
                expressCompanyView.setText(order.getExpressCompany());
                expressNumberView.setText(order.getExpressNumber());
                break;
            case 24:
                titleView.setText("已完成");
                actionButton.setVisibility(View.GONE);
                payTimeView.setText(order.getPayTime());
                expressNumberLayout.setVisibility(View.VISIBLE);
                expressCompanyLayout.setVisibility(View.VISIBLE);
                expressCompanyView.setText(order.getExpressCompany());
                expressNumberView.setText(order.getExpressNumber());
                amountLayout.setVisibility(View.VISIBLE);
                amountView.setText(amount);
                break;
            case 30:
                titleView.setText("已退款");
                refundTimeLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                refundAmountLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                payTimeView.setText(order.getPayTime());
                refundTimeView.setText(order.getRefundTime());
                payStatusView.setText("已付款");
                payStatusView2.setText("已退款");
                amountView.setText(amount);
                refundAmountView.setText(refundAmount);
                break;
            default:
                break;
        }

        // Every display also sets result code 3 with the current order, so the screen that opened
        // this one receives the latest copy when it closes.
        Intent intent = new Intent();
        intent.putExtra("order", order);
        setResult(3, intent);


    }

    @Override
    public void showPaySuccess(Order order) {
        if (order.getStatus() == 20) {
            // Umeng event for a successful order; orders of other types also log a print event
            // below.
            MobclickAgent.onEvent(this, "zm_order_success");
            paySuccessLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            paySuccessAmountView.setText(order.getAmount() + "元");
            paySuccessOrderNumView.setText(order.getOrderNumber());
            paySuccessPayTimeView.setText(order.getPayTime());
            if (order.getType() == 1) {
                // Type 1 photos are saved one second later, named after the photo id rather than
                // the order id that the download button uses.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageSaver.saveImage(order.getPhoto().getImage(), order.getPhoto().getId() + "", OrderDetailActivity.this);
                    }
                }, 1000);
            } else {
                MobclickAgent.onEvent(this, "zm_order_print_success");
            }
        } else {
            ToastUtils.showResultToast("支付失败", true);
        }
        showOrder(order);
    }


    @Override
    public void onActionResult(ResultBean result) {
        // Hidden at once so the action cannot be pressed again while the order reloads.
        actionButton.setVisibility(View.GONE);
        ToastUtils.showResultToast(result.getMsg(), false);
        presenter.loadOrder(order.getUserId(), order.getOrderNumber());
    }

    @Override
    public void showLoading() {
        // The guards keep repeated calls from showing or dismissing the dialog twice.
        if (loadingDialog != null&&!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * 支付宝支付业务
     */
    public void aliPay(final String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Success goes to the
        // handler, which starts polling the server.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The result map travels as obj, but handleMessage never reads it; the server
                    // poll decides the outcome.
                    Message msg = new Message();
                    msg.what = MSG_PAY_SUCCESS;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    hideLoading();
                    // The toast is posted through the handler so that it runs on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("支付失败");
                        }
                    });
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Holds the activity only weakly, so a queued message by itself does not keep a finished
     * activity alive. Each message schedules one pollPayResult call 3000 ms later, using the order
     * and payType current at that moment.
     */
    private static class PollHandler extends Handler {
        WeakReference<OrderDetailActivity> activityRef;

        public PollHandler(OrderDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final OrderDetailActivity activity = activityRef.get();
            // If the activity is gone, the message is dropped; otherwise the runnable holds it
            // strongly until the poll runs.
            if (activity != null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.presenter.pollPayResult(activity.order.getId(), activity.order.getOrderNumber(), activity.payType);

                    }
                }, 3000);
            }
        }
    }

    /**
     * Launches the chosen payment app with the server's pre-pay data: payType 1 uses the WeChat
     * parameters, and any other value passes the Alipay string to aliPay.
     */
    @Override
    public void showPrePayInfo(PrePayInfoBean prePayInfoBean) {
        if (payType == 1) {
            WechatPayParameter wechatPayParameter = prePayInfoBean.getWeixinParameter();
            // The app id comes from the server reply; the API is created and registered with it
            // before the request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(this, wechatPayParameter.getAppid());
            api.registerApp(wechatPayParameter.getAppid());

            // Each PayReq field is copied one to one from the server parameters, with packageValue
            // taken from getPackage1.
            PayReq request = new PayReq();
            request.appId = wechatPayParameter.getAppid();
            request.partnerId = wechatPayParameter.getPartnerid();
            request.prepayId = wechatPayParameter.getPrepayid();
            request.packageValue = wechatPayParameter.getPackage1();
            request.nonceStr = wechatPayParameter.getNoncestr();
            request.timeStamp = wechatPayParameter.getTimestamp();
            request.sign = wechatPayParameter.getSign();

            // Hands off to WeChat; no result is returned to this method.
            api.sendReq(request);
        } else {
            aliPay(prePayInfoBean.getAlipayParameter());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(payReceiver);
    }

    /**
     * Non-static so it can reach the handler and hideLoading. A pay_order_status of 0 starts the
     * server poll. Any other value, including the -3 used when the extra is missing, ends loading
     * and shows a failure toast.
     */
    public class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("pay_order_status", -3);
            if (status == 0) {
                Message msg = new Message();
                msg.what = MSG_PAY_SUCCESS;
                handler.sendMessage(msg);

            } else {
                hideLoading();
                ToastUtils.showToast("支付失败");
            }
        }

    }
}
