/*
 * Holds the parameters of a payment order for Gson to fill from JSON. Nothing in the class sets
 * the fields, and getters expose them read-only.
 */
package com.ixtatix.telletec.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单参数
 */
public class UserWechatPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * "package" is a reserved word in Java, so the field has another name and the annotation maps
     * the JSON key onto it.
     */
    @SerializedName("package")
    private String packageX;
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

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
