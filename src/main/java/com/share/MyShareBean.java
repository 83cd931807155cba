/*
 * Serializable holder for share data: a page URL, a title, a description, an image address and
 * some flags. convertToUMShareBean turns it into a UMeng UMWeb and fills any empty title or
 * description from app string resources. It can also swap title and description for the WeChat
 * Moments case. setDefaultUrl fills the URL only when none is set.
 */
package com.share;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;

public class MyShareBean implements Serializable{
    public String shareURL;
    public String shareTitle;
    public String shareContent;
    public String shareImage;
    public String source;

    public int[] shareTypes;


    private int state;
    /**
     * 朋友圈分享内容是否逆转描述内容
     */
    public boolean isReverseDesc;
    /**
     * 设置背景不透明
     */
    public boolean isBgNoAlphaNoDismiss;

    public MyShareBean() {
    }

    public MyShareBean(String shareTitle, String shareImage, String shareContent, String shareURL) {
        this.shareTitle = shareTitle;
        this.shareImage = shareImage;
        this.shareContent = shareContent;
        this.shareURL = shareURL;
    }




    public void setDefaultUrl(String defaultUrl) {
        // A non-empty URL that is already set is kept. A null or empty one is replaced by
        // defaultUrl, which may itself be null or empty.
        this.shareURL = !TextUtils.isEmpty(shareURL) ? shareURL : defaultUrl;
    }

    /**
     * Returns true only when state equals 1.
     */
    public boolean canShare() {
        return this.state == 1;
    }

    /**
     * 将实体类转UmShareBean
     *
     * @param isWxFriend：是否微信朋友圈， 朋友圈的内容会进行颠倒操作
     */
    public UMWeb convertToUMShareBean(Context context, boolean isWxFriend) {
        UMWeb shareBean = new UMWeb(shareURL);
        // The swap needs both flags. For example, with title "A" and content "B", a Moments share
        // gets title "B" and description "A". Each empty field falls back on its own, to the app
        // name or the slogan resource.
        if (isWxFriend && isReverseDesc) {
            shareBean.setDescription(TextUtils.isEmpty(shareTitle) ? context.getString(R.string.hk_app_name) : shareTitle);
            shareBean.setTitle(TextUtils.isEmpty(shareContent) ? context.getString(R.string.hk_slogan) : shareContent);
        } else {
            shareBean.setTitle(TextUtils.isEmpty(shareTitle) ? context.getString(R.string.hk_app_name) : shareTitle);
            shareBean.setDescription(TextUtils.isEmpty(shareContent) ? context.getString(R.string.hk_slogan) : shareContent);
        }
        // URLUtil.isNetworkUrl accepts only http or https addresses, so a null, empty or local
        // image path uses the launcher icon instead.
        UMImage thumb = URLUtil.isNetworkUrl(shareImage) ? new UMImage(context, shareImage) : new UMImage(context, R.mipmap.ic_launcher);
        shareBean.setThumb(thumb);
        return shareBean;
    }
}
