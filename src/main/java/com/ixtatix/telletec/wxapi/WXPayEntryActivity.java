/*
 * Handles WeChat payment results. onCreate builds an IWXAPI for an app id and passes the launching
 * intent to handleIntent, with this activity as the handler. onNewIntent passes later intents the
 * same way. onResp reacts only to pay-type responses: it closes the activity, shows a toast chosen
 * by error code and, on success, broadcasts the result through EventBus.
 */
package com.ixtatix.telletec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telletec.commom.Logger;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.bean.PaySuccessBean;
import com.ixtatix.telletec.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the SDK data carried by the intent and reports it back to this
        // activity through onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this result rather than
        // the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.e(TAG + "onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any pay response closes the activity, whatever its code; the toast is still queued
            // on this context afterwards.
            finish();
            switch (resp.errCode) {
                case 0:
                    ToastUtil.showToastShort(this, "\u652f\u4ed8\u6210\u529f");
                    // Only code 0 posts PaySuccessBean(0, true) on the default bus. Code -1 and
                    // every unlisted code show the same toast text.
                    EventBus.getDefault().post(new PaySuccessBean(0, true));
                    break;
                case -1:
                    ToastUtil.showToastShort(this, "\u652f\u4ed8\u5931\u8d25");
                    break;
                case -2:
                    ToastUtil.showToastShort(this, "\u53d6\u6d88\u652f\u4ed8");
                    break;
                default:
                    ToastUtil.showToastShort(this, "\u652f\u4ed8\u5931\u8d25");
                    break;
            }
        }
    }
}
