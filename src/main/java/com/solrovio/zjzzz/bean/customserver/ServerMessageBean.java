/*
 * Read-only holder of the message text from the service/message reply.
 */
package com.solrovio.zjzzz.bean.customserver;

public class ServerMessageBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
