/*
 * Reads a PrintPayBean from the launching intent and shows its photo, name and per-sheet count. On
 * submit it sends the recipient fields with the bean's idnumber through
 * OrderDetailModel.printOrder. The returned Order opens the detail page and this page finishes, so
 * going back from the detail does not return to the form.
 */
package com.solrovio.zjzzz.module.printsubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrovio.zjzzz.R;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.bean.pay.PrintPayBean;
import com.solrovio.zjzzz.module.orderdetail.OrderDetailActivity;
import com.solrovio.zjzzz.module.orderdetail.OrderDetailModel;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;
import com.solrovio.zjzzz.utils.ToastUtils;
import com.solrovio.zjzzz.utils.fresco.ImageLoader;

/**
 * Print order form for a paid photo: recipient and print count, then the new order's detail.
 */
public class PrintSubmitActivity extends Activity {

    private PrintPayBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_submit);
        // The launcher must put a PrintPayBean under "printpay_bean"; the next lines read it
        // without a null check.
        bean = (PrintPayBean) getIntent().getSerializableExtra("printpay_bean");
        ImageLoader.getInstance().loadImage((SimpleDraweeView) findViewById(R.id.print_photo), bean.getUrl());
        ((TextView) findViewById(R.id.print_photoname)).setText(bean.getPhotoname());
        ((TextView) findViewById(R.id.print_includecount)).setText(bean.getIncludecount() + "张/版");
        findViewById(R.id.print_submit).setOnClickListener(v -> submit());
    }

    private String field(int id) {
        // Returns the trimmed text, so all-space input counts as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void submit() {
        String name = field(R.id.print_name);
        String mobile = field(R.id.print_mobile);
        String address = field(R.id.print_address);
        String count = field(R.id.print_count);
        // All four fields must be non-empty. count is sent as typed, with no numeric check here.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address) || TextUtils.isEmpty(count)) {
            ToastUtils.showToast("请填写完整");
            return;
        }
        new OrderDetailModel().printOrder(bean.getIdnumber(), count, name, mobile, address, new OrderDetailModel.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                Intent intent = new Intent(PrintSubmitActivity.this, OrderDetailActivity.class);
                intent.putExtra("order", (Order) response.getData());
                startActivity(intent);
                finish();
            }

            // A failure leaves the form open with its input intact.
            @Override
            public void onFailure() {
            }
        });
    }
}
