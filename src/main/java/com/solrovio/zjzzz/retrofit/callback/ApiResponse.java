/*
 * Generic reply envelope filled from JSON. isSucess checks only the code, so a success can still
 * carry null data.
 */
package com.solrovio.zjzzz.retrofit.callback;

/**
 * The backend's envelope: code 0 is success.
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSucess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
