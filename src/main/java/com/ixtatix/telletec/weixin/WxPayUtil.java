/*
 * Starts a WeChat payment as soon as it is constructed. The order fields are copied from
 * UserWechatPayBean into a PayReq, which is sent through an IWXAPI created with the app ID.
 */
package com.ixtatix.telletec.weixin;

import android.content.Context;

import com.ixtatix.telletec.bean.UserWechatPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtil {
    private Context context;
    private UserWechatPayBean userWechatPayBean;
    private IWXAPI api;

    public WxPayUtil(Context context, UserWechatPayBean userWechatPayBean) {
        this.context = context;
        this.userWechatPayBean = userWechatPayBean;

        //发起支付
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        PayReq req = new PayReq();
        // Fields are copied unchanged, so the bean's sign must already match these exact values.
        req.appId = userWechatPayBean.getAppid();
        req.partnerId = userWechatPayBean.getPartnerid();
        req.prepayId = userWechatPayBean.getPrepayid();
        req.nonceStr = userWechatPayBean.getNoncestr();
        req.timeStamp = userWechatPayBean.getTimestamp();
        req.packageValue = userWechatPayBean.getPackageX();
        req.sign = userWechatPayBean.getSign();
        req.extData = "";
        api.sendReq(req);
    }
}
