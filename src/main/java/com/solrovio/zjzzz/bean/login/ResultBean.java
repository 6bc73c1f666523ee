/*
 * Payload holding only a message, returned by the order status and confirm calls.
 */
package com.solrovio.zjzzz.bean.login;

public class ResultBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
