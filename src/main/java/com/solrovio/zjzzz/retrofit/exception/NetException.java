/*
 * Checked wrapper that keeps the cause and copies its message as its own.
 */
package com.solrovio.zjzzz.retrofit.exception;

public class NetException extends Exception {
    public NetException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
