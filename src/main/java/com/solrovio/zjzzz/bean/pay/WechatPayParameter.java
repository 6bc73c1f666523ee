/*
 * WeChat prepay parameters from the backend, carried inside PrePayInfoBean. Every value stays a
 * string, including timestamp.
 */
package com.solrovio.zjzzz.bean.pay;

import com.google.gson.annotations.SerializedName;

public class WechatPayParameter {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, which is a Java keyword, so Gson maps it onto package1 through this
     * annotation.
     */
    @SerializedName("package")
    private String package1;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackage1() {
        return package1;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
