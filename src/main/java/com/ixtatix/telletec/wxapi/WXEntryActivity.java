/*
 * Implements the WeChat SDK event-handler interface on an AppCompat activity, but every override
 * has an empty body, so requests, responses and pointer-capture changes all do nothing.
 */
package com.ixtatix.telletec.wxapi;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
