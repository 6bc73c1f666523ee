/*
 * Stores the nickname and avatar in the private "user" preferences file, kept apart from the
 * "session" file. clearAll therefore wipes the user data but leaves the token and login flag
 * untouched.
 */
package com.solrovio.zjzzz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrovio.zjzzz.App;

/**
 * The logged-in user's data, kept in SharedPreferences.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Both keys go into one editor and one apply, so the pair is updated together.
     */
    public void setUser(String nickname, String avatar) {
        prefs().edit().putString("nickname", nickname).putString("avatar", avatar).apply();
    }

    public String getNickname() {
        // A value never set, or cleared by clearAll, reads as "", which callers must treat as no
        // user.
        return prefs().getString("nickname", "");
    }

    public String getAvatar() {
        return prefs().getString("avatar", "");
    }

    public void clearAll() {
        prefs().edit().clear().apply();
    }
}
