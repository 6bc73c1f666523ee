package com.solrovio.zjzzz.bean.pay;


/**
 * Prepay reply holding either WeChat payment parameters or an Alipay parameter string, shown by
 * the order detail view.
 */
public class PrePayInfoBean {
    private WechatPayParameter weixinParameter;
    private String alipayParameter;

    public WechatPayParameter getWeixinParameter() {
        return weixinParameter;
    }

    public String getAlipayParameter() {
        return alipayParameter;
    }
}
