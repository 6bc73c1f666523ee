/*
 * Declares the backend's POST endpoints for Retrofit and hands out one cached implementation
 * through getInstance. It is built with a Gson converter and an RxJava adapter, so each call
 * returns an Observable of the ApiResponse envelope that sends nothing until subscribed. The
 * cached client and the URL it was built for live in Holder, because fields of an interface are
 * always static and final.
 */
package com.solrovio.zjzzz.retrofit;

import com.google.gson.JsonObject;
import com.solrovio.zjzzz.bean.customserver.ServerMessageBean;
import com.solrovio.zjzzz.bean.login.LoginBean;
import com.solrovio.zjzzz.bean.login.ResultBean;
import com.solrovio.zjzzz.bean.order.Order;
import com.solrovio.zjzzz.bean.pay.PrePayInfoBean;
import com.solrovio.zjzzz.bean.share.ShareAppBean;
import com.solrovio.zjzzz.config.Constants;
import com.solrovio.zjzzz.retrofit.callback.ApiResponse;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The backend's API. Every request carries Constants.TOKEN in the "token" header.
 */
public interface ApiClient {

    static ApiClient getInstance() {
        // Rebuilt when the base URL setting changes.
        if (Holder.client == null || !Constants.BASE_URL.equals(Holder.baseUrl)) {
            // The interceptor reads Constants.TOKEN on every request, not at build time, so a
            // login changes the header without a rebuild. A null token is sent as an empty header.
            OkHttpClient http = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("token", Constants.TOKEN == null ? "" : Constants.TOKEN).build()))
                    .build();
            // Recording the URL lets the next call compare against it. For example, changing
            // BASE_URL makes the next getInstance build a fresh client, while Observables created
            // earlier keep the old one.
            Holder.baseUrl = Constants.BASE_URL;
            Holder.client = new Retrofit.Builder()
                    .baseUrl(Holder.baseUrl)
                    .client(http)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiClient.class);
        }
        return Holder.client;
    }

    class Holder {
        private static String baseUrl;
        private static ApiClient client;
    }

    @POST("user/guest")
    Observable<ApiResponse<LoginBean>> guestLogin();

    @POST("user/login")
    Observable<ApiResponse<LoginBean>> mobileLogin(@Body JsonObject body);

    @POST("service/message")
    Observable<ApiResponse<ServerMessageBean>> getServerMessage();

    @POST("share/app")
    Observable<ApiResponse<ShareAppBean>> getShareApp();

    @POST("order/list")
    Observable<ApiResponse<List<Order>>> getOrderList();

    @POST("order/detail")
    Observable<ApiResponse<Order>> getOrderDetail(@Body JsonObject body);

    @POST("order/prepay")
    Observable<ApiResponse<PrePayInfoBean>> prePay(@Body JsonObject body);

    @POST("order/status")
    Observable<ApiResponse<ResultBean>> queryOrderStatus(@Body JsonObject body);

    @POST("order/confirm")
    Observable<ApiResponse<ResultBean>> confirmReceipt(@Body JsonObject body);

    @POST("order/print")
    Observable<ApiResponse<Order>> printOrder(@Body JsonObject body);
}
