/*
 * Payload of both login replies. LoginModel always stores the token, and stores nickname and
 * avatar only for a mobile login.
 */
package com.solrovio.zjzzz.bean.login;

public class LoginBean {
    private String token;
    private String nickname;
    private String avatar;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
