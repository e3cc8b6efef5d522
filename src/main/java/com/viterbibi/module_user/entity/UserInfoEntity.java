/*
 * Gson fills it from the user reply, and UserInfoUtils stores it as JSON.
 */
package com.viterbibi.module_user.entity;

/**
 * The logged-in user; vip_type is the membership held, 0 for none.
 */
public class UserInfoEntity {

    private String token;
    private int vip_type;

    public String getToken() {
        return token;
    }

    public int getVip_type() {
        return vip_type;
    }
}
