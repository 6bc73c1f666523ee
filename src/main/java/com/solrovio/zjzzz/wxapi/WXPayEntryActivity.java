/*
 * An Activity with no UI of its own. It passes the incoming intent to the WeChat API, rebroadcasts
 * the reply's errCode under the "pay_order_status" extra, and finishes in the same onCreate.
 */
package com.solrovio.zjzzz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers its pay reply here; the order screen hears it as "pay_broadcastreceiver".
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null app id is passed, and this activity registers itself as the handler, so replies
        // arrive in onReq and onResp below.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        // finish is called right after handleIntent, so the screen closes without being shown.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("pay_broadcastreceiver");
        // errCode is forwarded unchanged. In OrderDetailTest a reply of 0 alone does not show
        // payment success; the order screen still checks with the server.
        intent.putExtra("pay_order_status", resp.errCode);
        sendBroadcast(intent);
    }
}
