/*
 * Reads and writes the session token and a logged-in flag in the private "session" preferences
 * file. Each call fetches the preferences afresh through App.getContext() and holds no state of
 * its own.
 */
package com.solrovio.zjzzz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrovio.zjzzz.App;

/**
 * The token and the login flag, kept in SharedPreferences.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * App.getContext() must already return a context, or every getter and setter here fails.
     */
    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // Nothing stored yet reads as logged out, and an unset token reads as "".
        return prefs().getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        // apply writes to disk in the background, but the next read in this process sees the new
        // value at once.
        prefs().edit().putBoolean("login", login).apply();
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }
}
