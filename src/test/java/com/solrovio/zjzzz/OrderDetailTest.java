/*
 * Opens OrderDetailActivity for a seed order number, the way the order list does, and checks the
 * screen against the server. The orders cover each status, Alipay and WeChat payment up to the
 * success panel, photo download and preview, confirming receipt, reordering prints, copying and
 * sharing. Payment is confirmed through the server's notify call. The WeChat reply reaches the
 * screen through WXPayEntryActivity and its broadcast.
 */
package com.solrovio.zjzzz;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.dialog.ImageDialog;
import com.solrovio.zjzzz.dialog.PayTypeDialog;
import com.solrovio.zjzzz.module.orderdetail.OrderDetailActivity;
import com.solrovio.zjzzz.module.printsubmit.PrintSubmitActivity;
import com.solrovio.zjzzz.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends ServerTestBase {
    private OrderDetailActivity activity;

    /** Opens the order as the order list does, and waits for the server's copy. */
    private OrderDetailActivity open(String orderNumber) {
        // The order comes from the server's JSON, as the list would pass it. The screen then
        // fetches its own copy and sets result code 3.
        Order order = new Gson().fromJson(server.order(orderNumber), Order.class);
        activity = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order", order)).setup().get();
        await(() -> shadowOf(activity).getResultCode() == 3);
        return activity;
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Taps the main button of an unpaid order and picks a method in PayTypeDialog: the tests use
     * the positive button for WeChat and the negative one for Alipay. The helper returns once the
     * server has received order/prepay.
     */
    private void pay(int button) {
        tap(R.id.order_detail_button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof PayTypeDialog);
        dialog.getButton(button).performClick();
        await(() -> server.requests.contains("order/prepay"));
    }

    /**
     * Starts WXPayEntryActivity with an intent shaped like WeChat's reply: the PayResp fields from
     * toBundle plus the message extras.
     */
    private void wechatReplies(int errCode) {
        Bundle extras = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.toBundle(extras);
        String content = "weixin://pay";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        // This version number, the content and the package also feed the checksum call below, so
        // change them together.
        extras.putInt("_mmessage_sdkVersion", 0x27000D00);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
        // setup runs onCreate, which hands the intent to the WeChat API and finishes the activity.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)).setup();
    }

    /**
     * Matches ImageSaver's target: the pictures folder plus name + ".png".
     */
    private File saved(String name) {
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".png");
    }

    @Test
    public void showsOrderPerStatusAndType() {
        // ZJ101 is unpaid: it shows the pay button and the amount, and no address block. The
        // result intent carries the order back to the list.
        open("ZJ101");
        assertEquals("待支付", text(R.id.order_detail_title));
        assertEquals("立即支付", text(R.id.order_detail_button));
        assertEquals("¥9.90", text(R.id.order_detail_amount));
        assertEquals(View.VISIBLE, visibility(R.id.tv));
        assertEquals(View.GONE, visibility(R.id.order_detail_addresslayout));
        assertEquals("ZJ101", ((Order) shadowOf(activity).getResultIntent().getSerializableExtra("order")).getOrderNumber());

        // ZJ103 is a shipped print order, so the address, print counts and express number are
        // shown.
        open("ZJ103");
        assertEquals("已发货", text(R.id.order_detail_title));
        assertEquals("确认收货", text(R.id.order_detail_button));
        assertEquals("广东省深圳市南山区科技园1号", text(R.id.order_detail_address));
        assertEquals("X3版", text(R.id.order_detail_printcount));
        assertEquals("4张/版", text(R.id.order_detail_includecount));
        assertEquals("SF1234567890", text(R.id.order_detail_expressnumber));

        // A refunded order hides the main button and shows the refund amount.
        open("ZJ104");
        assertEquals("已退款", text(R.id.order_detail_title));
        assertEquals(View.GONE, visibility(R.id.order_detail_button));
        assertEquals("¥9.90", text(R.id.order_detail_refundAmout));
    }

    @Test
    public void alipayUnpaidShowsFailure() {
        open("ZJ101");
        // ServerTestBase reset the Alipay answer to unpaid, so paying ends in the 支付失败 toast and
        // no success panel.
        pay(DialogInterface.BUTTON_NEGATIVE);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, visibility(R.id.printpay_paysuccess_layout));
    }

    @Test
    public void alipayPaidShowsPaySuccessAndSavesPhoto() throws Exception {
        // The answer is set before open so that the Alipay call made during pay() reports paid.
        PayTask.answerPaidForTest(true);
        open("ZJ101");
        pay(DialogInterface.BUTTON_NEGATIVE);
        post("order/notify", "{\"orderNumber\":\"ZJ101\"}");
        await(() -> visibility(R.id.printpay_paysuccess_layout) == View.VISIBLE);
        assertEquals("9.90元", text(R.id.printpay_pay_success_amout));
        assertEquals(View.GONE, visibility(R.id.orderdetail_layout));
        // The photo is saved in the background under 11, named by the order's id as in
        // downloadSavesPhotoNamedByOrderId.
        await(() -> saved("11").length() > 0);
    }

    @Test
    public void wechatReplyPollsServerThenPaySuccessButtonsWork() throws Exception {
        open("ZJ101");
        pay(DialogInterface.BUTTON_POSITIVE);
        // A reply of 0 before any notify is not enough: the screen asks the server, which still
        // says unpaid, and shows 未支付.
        wechatReplies(0);
        await(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, visibility(R.id.printpay_paysuccess_layout));

        // Once notify has reached the server, the same reply leads to the success panel.
        post("order/notify", "{\"orderNumber\":\"ZJ101\"}");
        wechatReplies(0);
        await(() -> visibility(R.id.printpay_paysuccess_layout) == View.VISIBLE);
        // View order switches back to the detail layout, now titled 支付成功.
        tap(R.id.printpay_pay_success_vieworder);
        assertEquals(View.VISIBLE, visibility(R.id.orderdetail_layout));
        assertEquals("支付成功", text(R.id.order_detail_title));
        // Going to the main page broadcasts closeactivity_action and finishes this screen.
        tap(R.id.printpay_pay_success_tomianpage);
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("closeactivity_action", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesPhotoNamedByOrderId() {
        open("ZJ102");
        // For ZJ102 the main button downloads the photo. The toast shows at once, but the file is
        // written on another thread, so the test awaits its length.
        tap(R.id.order_detail_button);
        assertEquals(activity.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        await(() -> saved("102").length() > 0);
    }

    @Test
    public void confirmReceiptCompletesOrder() {
        open("ZJ103");
        tap(R.id.order_detail_button);
        // Receipt is confirmed through the positive button of the confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "已完成".equals(text(R.id.order_detail_title)));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        // The server's copy of ZJ103 now has status 24.
        assertEquals(24, server.order("ZJ103").get("status").getAsInt());
    }

    @Test
    public void printCreatesType2OrderAndRefusesEmptyField() {
        open("ZJ102");
        // Print starts PrintSubmitActivity and finishes this screen.
        tap(R.id.order_detail_button_print);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        PrintSubmitActivity print = Robolectric.buildActivity(PrintSubmitActivity.class, intent).setup().get();
        assertEquals("8张/版", text(print.getWindow().getDecorView(), R.id.print_includecount));
        int[] fields = {R.id.print_name, R.id.print_mobile, R.id.print_address};
        // Name, mobile and address are filled but the count is left empty, so the submit must be
        // refused.
        for (int field : fields) {
            ((android.widget.EditText) print.findViewById(field)).setText("李四");
        }
        print.findViewById(R.id.print_submit).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        ((android.widget.EditText) print.findViewById(R.id.print_count)).setText("2");
        print.findViewById(R.id.print_submit).performClick();
        await(print::isFinishing);
        Order order = (Order) shadowOf(print).getNextStartedActivity().getSerializableExtra("order");
        assertEquals(2, order.getType());
        assertEquals(10, order.getStatus());
        assertEquals("10.00", order.getAmount());
    }

    @Test
    public void copyPutsNumbersOnClipboard() {
        open("ZJ103");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button puts its own number on the clipboard, replacing the previous one.
        tap(R.id.order_detail_copy);
        assertEquals("SF1234567890", clipboard.getText().toString());
        tap(R.id.order_detail_ordernum_copy);
        assertEquals("ZJ103", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoTapPreviewsPhoto() {
        open("ZJ102");
        tap(R.id.order_detail_photo);
        ImageDialog dialog = (ImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The drawee view is the first child of the ImageDialog's content root.
        SimpleDraweeView view = (SimpleDraweeView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view.getController().toString().contains(server.baseUrl + "images/photo12.png"));
    }

    @Test
    public void saveToWechatSharesPhoto() {
        open("ZJ102");
        tap(R.id.orderdetail_saveto_wx);
        Intent send = shadowOf(activity).getNextStartedActivity();
        // Saving to WeChat is a share intent addressed to the WeChat package, with the photo URL
        // as its stream.
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals(server.baseUrl + "images/photo12.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void backFinishes() {
        // ZJ105 is a closed order; back only finishes the screen.
        open("ZJ105");
        assertEquals("已关闭", text(R.id.order_detail_title));
        tap(R.id.order_detail_back);
        assertTrue(activity.isFinishing());
    }
}
