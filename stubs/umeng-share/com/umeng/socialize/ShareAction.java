/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): one share, built
 * up and then sent or offered on a share board; ShareActionCustom gives every step.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

/**
 * Declares every step of building, sending and offering one share as abstract, so a subclass must
 * supply them all, and the constructor ignores its activity; in the Umeng SDK, ShareAction is a
 * concrete class that keeps the activity and carries out these steps itself.
 */
public abstract class ShareAction {

    public ShareAction(Activity activity) {
    }

    public abstract ShareContent getShareContent();
    public abstract boolean getUrlValid();
    public abstract SHARE_MEDIA getPlatform();
    public abstract ShareAction setPlatform(SHARE_MEDIA platform);
    public abstract ShareAction setCallback(UMShareListener callback);
    public abstract ShareAction setShareboardclickCallback(ShareBoardlistener listener);
    public abstract ShareAction setShareContent(ShareContent shareContent);
    public abstract ShareAction setDisplayList(SHARE_MEDIA... medias);
    public abstract ShareAction setListenerList(UMShareListener... listeners);
    public abstract ShareAction setContentList(ShareContent... contents);
    public abstract ShareAction addButton(String platformName, String keyword, String iconName, String iconUrl);
    public abstract ShareAction withText(String text);
    public abstract ShareAction withSubject(String subject);
    public abstract ShareAction withFile(File file);
    public abstract ShareAction withApp(File file);
    public abstract ShareAction withMedia(UMImage media);
    public abstract ShareAction withMedias(UMImage... images);
    public abstract ShareAction withMedia(UMMin min);
    public abstract ShareAction withMedia(UMEmoji emoji);
    public abstract ShareAction withMedia(UMWeb web);
    public abstract ShareAction withFollow(String account);
    public abstract ShareAction withExtra(UMImage image);
    public abstract ShareAction withMedia(UMusic music);
    public abstract ShareAction withMedia(UMVideo video);
    public abstract ShareAction withShareBoardDirection(View view, int direction);
    public abstract void share();
    public abstract void open(ShareBoardConfig config);
    public abstract void open();
    public abstract void close();
}
