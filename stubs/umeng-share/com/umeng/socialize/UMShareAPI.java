/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): sends a share to
 * its platform's app. WeChat shares go through WeChat's own SDK (served); the other platforms'
 * apps are told nothing, so their shares end in an error. A platform whose app is not installed
 * ends in an error too.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

/**
 * Sends only WeChat and WeChat Moments shares: image media goes as a bitmap, and any other media
 * goes as a web page. get builds a new instance on every call, while the Umeng SDK returns one
 * shared instance and also sends shares to its other platforms.
 */
public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        if (listener != null) {
            listener.onStart(platform);
        }
        boolean sent = platform != null && isInstall(activity, platform)
                && (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                && sendToWeixin(platform, action.getShareContent());
        if (listener != null) {
            if (sent) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new IllegalStateException("没有可以分享到 " + platform + " 的应用"));
            }
        }
    }

    private boolean sendToWeixin(SHARE_MEDIA platform, ShareContent content) {
        BaseMediaObject media = content == null ? null : content.mMedia;
        if (media == null) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage();
        if (media instanceof UMImage) {
            Bitmap bitmap = ((UMImage) media).asBitmap();
            if (bitmap == null) {
                return false;
            }
            message.mediaObject = new WXImageObject(bitmap);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = media.toUrl();
            message.mediaObject = page;
            message.title = media.getTitle();
            message.description = media.getDescription();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, PlatformConfig.weixinAppId);
        return api.sendReq(req);
    }
}
