/*
 * Process-wide mutable settings. ApiClient reads BASE_URL on each getInstance call and TOKEN on
 * every request.
 */
package com.solrovio.zjzzz.config;

public class Constants {
    /**
     * Sent in the "token" header of every request.
     */
    public static String TOKEN = "";

    /**
     * The backend's base URL; tests point it at their own server.
     */
    public static String BASE_URL = "http://127.0.0.1:8088/";
}
