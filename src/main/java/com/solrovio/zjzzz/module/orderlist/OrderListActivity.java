/*
 * Loads the order list once in onCreate and keeps the Order objects in orders. showOrders rebuilds
 * a plain ArrayAdapter of text rows from them. A row tap sends its Order to the detail page with
 * the row index as request code, and onActivityResult uses that index to swap in the returned
 * Order and redraw. orders and the adapter rows must stay in the same order, because a row
 * position indexes orders directly.
 */
package com.solrovio.zjzzz.module.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrovio.zjzzz.R;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.module.orderdetail.OrderDetailActivity;
import com.solrovio.zjzzz.retrofit.ApiClient;
import com.solrovio.zjzzz.retrofit.callback.ApiCallback;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;
import com.solrovio.zjzzz.retrofit.exception.NetException;
import com.solrovio.zjzzz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's orders; a tap opens the order's detail, whose latest state replaces the row.
 */
public class OrderListActivity extends Activity {

    /**
     * Source of the rows. The adapter only holds the strings built from these orders.
     */
    private final List<Order> orders = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ListView listView = (ListView) findViewById(R.id.order_list);
        listView.setEmptyView(findViewById(R.id.order_list_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The row's position is the request code, so the result knows which row to replace.
        listView.setOnItemClickListener((parent, view, position, id) -> startActivityForResult(
                new Intent(this, OrderDetailActivity.class).putExtra("order", orders.get(position)), position));
        ApiClient.getInstance().getOrderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<Order>>() {
                    @Override
                    public void onResult(ApiResponse<List<Order>> response) {
                        if (response.isSucess()) {
                            // Appends to what is already held, so rows follow the reply's order.
                            orders.addAll(response.getData());
                            showOrders();
                        } else {
                            ToastUtils.showResultToast(response.getMessage(), true);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        ToastUtils.showResultToast(e.getMessage(), true);
                    }
                });
    }

    private void showOrders() {
        // Clearing first rebuilds every row, e.g. after one order is replaced, instead of adding
        // duplicates.
        adapter.clear();
        for (Order order : orders) {
            // Each row has two lines, e.g. spec "A" with amount "10.00" gives "A  ¥10.00", then a
            // line break and the order number.
            adapter.add(order.getSpec().getName() + "  ¥" + order.getAmount() + "\n" + order.getOrderNumber());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with data is used. The bound check stops set from throwing when the
        // request code is past the end of orders.
        if (resultCode == 3 && data != null && requestCode < orders.size()) {
            orders.set(requestCode, (Order) data.getSerializableExtra("order"));
            showOrders();
        }
    }
}
