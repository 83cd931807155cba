/*
 * Subclass of UMeng's ShareAction that keeps its own platform, content, listener and share-board
 * state and exposes it through overridden getters. The chained setters and with* methods fill one
 * ShareContent object. open shows a ShareBoard popup listing either the display-list platforms or
 * four default ones. A click on the board sets the platform and calls share, which passes this
 * object and the current listener to UMShareAPI.doShare. Configure the display list, content and
 * listeners before calling open, because the board reads them when clicked.
 */
package com.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.ShareBoard;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActionCustom extends ShareAction {
    private Activity activity;

    /**
     * Starts as an empty object so the with* methods can write fields directly. After
     * setShareContent(null), those methods throw NullPointerException.
     */
    private ShareContent shareContent = new ShareContent();
    private SHARE_MEDIA platform = null;  //当前选择的平台
    private UMShareListener shareListener = null;
    private ShareBoardlistener shareBoardListener = null;
    private List<SHARE_MEDIA> displayList = null; // 主分享面板显示的list
    private List<SnsPlatform> platformList = new ArrayList(); // 主分享面板的list
    private List<ShareContent> contentList = new ArrayList(); // 按平台顺序对应的分享内容
    private List<UMShareListener> listenerList = new ArrayList(); // 按平台顺序对应的回调
    private ShareBoard shareBoard; // 分享面板view
    private int shareBoardGravity = Gravity.BOTTOM; // 分享面板位置
    private View shareBoardAnchor = null; //分享面板依附的锚点view

    /**
     * Used only when open builds the default four-platform board and no click callback was set. It
     * shares the current content to the clicked platform.
     */
    private ShareBoardlistener defaultBoardListener = new ShareBoardlistener () {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            setPlatform(share_media);
            share();
        }
    };


    /**
     * Picks content and listener by the clicked platform's position in displayList, falling back
     * to the last entry when a list is shorter. For example, with four platforms and two contents,
     * the third and fourth platforms both get the second content. A list left empty keeps the
     * current content or listener, as does a platform that displayList does not hold.
     */
    private ShareBoardlistener indexedBoardListener = new ShareBoardlistener () {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // -1 for a platform outside displayList, such as an added button, which keeps the
            // current content and listener.
            int displayIndex = displayList == null ? -1 : displayList.indexOf(share_media);
            int mediaCount = contentList.size();
            if (mediaCount != 0 && displayIndex >= 0) {
                shareContent = displayIndex < mediaCount ? contentList.get(displayIndex) : contentList.get(mediaCount - 1);
            }

            int umListenerCount = listenerList.size();
            if (umListenerCount != 0 && displayIndex >= 0) {
                shareListener = displayIndex < umListenerCount ? listenerList.get(displayIndex) : listenerList.get(umListenerCount - 1);
            }

            // The platform is set before share so the share request targets the clicked entry.
            setPlatform(share_media);
            share();
        }
    };



    @Override
    public ShareContent getShareContent() {
        return shareContent;
    }

    @Override
    public boolean getUrlValid() {
        // Returns false only when the media is a UMWeb with a non-null URL that does not start
        // with "http". For example, "ftp:..." gives false, while "https:..." and content without
        // media give true.
        return shareContent == null || shareContent.mMedia == null||
                !(shareContent.mMedia instanceof UMWeb) || shareContent.mMedia.toUrl() == null ||
                shareContent.mMedia.toUrl().startsWith("http");
    }

    public ShareActionCustom(Activity activity) {
        super(activity);
        if (activity != null) {
            WeakReference weakReference = new WeakReference(activity);
            this.activity = (Activity) weakReference.get();
        }

    }


    @Override
    public SHARE_MEDIA getPlatform() {
        return this.platform;
    }

    @Override
    public ShareActionCustom setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    @Override
    public ShareActionCustom setCallback(UMShareListener callback) {
        this.shareListener = callback;
        return this;
    }

    @Override
    public ShareActionCustom setShareboardclickCallback(ShareBoardlistener shareBoardListener) {
        this.shareBoardListener = shareBoardListener;
        return this;
    }

    @Override
    public ShareActionCustom setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    @Override
    public ShareActionCustom setDisplayList(SHARE_MEDIA... medias) {
        // Arrays.asList returns a fixed-size list backed by the varargs array. indexOf then finds
        // the first position, so a duplicated platform always gets the content at its first index.
        this.displayList = Arrays.asList(medias);
        // Clearing drops buttons added earlier by addButton, so call addButton after
        // setDisplayList.
        this.platformList.clear();
        for (SHARE_MEDIA media : this.displayList) {
            this.platformList.add(media.toSnsPlatform());
        }

        return this;
    }

    @Override
    @Deprecated
    public ShareActionCustom setListenerList(UMShareListener... listeners) {
        this.listenerList = Arrays.asList(listeners);
        return this;
    }

    @Override
    @Deprecated
    public ShareActionCustom setContentList(ShareContent... contents) {
        if (contents != null && Arrays.asList(contents).size() != 0) {
            // The given array becomes a fixed-size list whose positions line up with displayList.
            this.contentList = Arrays.asList(contents);
        } else {
            // With null or no contents, one placeholder whose text is "empty" is appended. The
            // indexed listener then uses it for every platform with a display index.
            ShareContent content = new ShareContent();
            content.mText = "empty";
            this.contentList.add(content);
        }
        return this;
    }

    @Override
    public ShareActionCustom addButton(String platformName, String keyword, String iconName, String iconUrl) {
        // Added only to platformList, not displayList, so the indexed listener gets index -1 for
        // this button and keeps the current content and listener.
        this.platformList.add(SHARE_MEDIA.createSnsPlatform(platformName, keyword, iconName, iconUrl, 0));
        return this;
    }

    @Override
    public ShareActionCustom withText(String text) {
        // Each with* method changes the current ShareContent in place, so an object passed to
        // setShareContent is modified as well.
        shareContent.mText = text;
        return this;
    }

    @Override
    public ShareActionCustom withSubject(String subject) {
        shareContent.subject = subject;
        return this;
    }

    @Override
    public ShareActionCustom withFile(File file) {
        shareContent.file = file;
        return this;
    }

    @Override
    public ShareActionCustom withApp(File file) {
        shareContent.app = file;
        return this;
    }

    @Override
    public ShareActionCustom withMedia(UMImage media) {
        shareContent.mMedia = media;
        return this;
    }

    /**
     * 分享多张图片的时候使用该方法，第一张作为主媒体
     * */
    @Override
    public ShareActionCustom withMedias(UMImage... images) {
        // The first image becomes the main media. A null or empty array leaves mMedia as it was
        // but still stores that array in mMedias.
        if (images != null && images.length > 0) {
            shareContent.mMedia = images[0];
        }
        shareContent.mMedias = images;
        return this;
    }

    @Override
    public ShareActionCustom withMedia(UMMin ummin) {
        shareContent.mMedia = ummin;
        return this;
    }

    @Override
    public ShareActionCustom withMedia(UMEmoji emoji) {
        shareContent.mMedia = emoji;
        return this;
    }

    @Override
    public ShareActionCustom withMedia(UMWeb web) {
        shareContent.mMedia = web;
        return this;
    }

    @Override
    public ShareActionCustom withFollow(String account) {
        shareContent.mFollow = account;
        return this;
    }

    @Override
    public ShareActionCustom withExtra(UMImage image) {
        shareContent.mExtra = image;
        return this;
    }

    @Override
    public ShareActionCustom withMedia(UMusic music) {
        shareContent.mMedia = music;
        return this;
    }

    @Override
    public ShareActionCustom withMedia(UMVideo video) {
        shareContent.mMedia = video;
        return this;
    }

    @Override
    public ShareActionCustom withShareBoardDirection(View view, int direction) {
        shareBoardGravity = direction;
        // open shows the board at this anchor, and fills it in with the window's decor view when
        // it is null.
        shareBoardAnchor = view;
        return this;
    }


    @Override
    public void share() {
        // Shares to whatever platform was set last. Call setPlatform first, as both board
        // listeners do.
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.doShare(activity,this,shareListener);
    }

    /**
     * 展示分享面板
     **/
    @Override
    public void open(ShareBoardConfig config) {
        // A platform list that is not empty comes from setDisplayList or addButton. The indexed
        // listener is the default here, so contents and listeners map to board positions.
        if (platformList.size() != 0) {
            Map contentMap = new HashMap();
            contentMap.put("listener", shareListener);
            contentMap.put("content", shareContent);
            try {
                shareBoard = new ShareBoard(activity, platformList, config);
                if (shareBoardListener == null) {
                    shareBoard.setShareBoardlistener(indexedBoardListener);
                } else {
                    shareBoard.setShareBoardlistener(shareBoardListener);
                }

                if (shareBoardAnchor == null) {
                    // The decor-view anchor is stored, so later opens reuse it.
                    shareBoardAnchor = activity.getWindow().getDecorView();
                }
                shareBoard.getContentView().setBackgroundColor(Color.argb(0, 0, 0, 0));
                shareBoard.setBackgroundDrawable(null);
                shareBoard.setOutsideTouchable(false);
                shareBoard.setFocusable(false);
                shareBoard.setTouchable(true);
                shareBoard.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Returning false passes the touch to the board, and returning true
                        // consumes it. Touches in the lowest 500 px of the view pass through. For
                        // example, with a height of 1800, a touch at y=1400 gives 1900 ≥ 1800 and
                        // reaches the board, while one at y=1000 gives 1500 and is consumed.
                        int outHeight = view.getHeight();
                        int add = 500;
                        if (event.getY() + add >= outHeight) {
                            return false;
                        }
                        return true;
                    }
                });
                shareBoard.showAtLocation(shareBoardAnchor, 80, 0, 0);
            } catch (Exception e) {
                // Any failure while building or showing the board is only logged, so the popup may
                // simply not appear.
                SLog.error(e);
            }
        } else {
            //添加默认面板
            platformList.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
            platformList.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
            platformList.add(SHARE_MEDIA.SINA.toSnsPlatform());
            platformList.add(SHARE_MEDIA.QQ.toSnsPlatform());
            Map contentMap = new HashMap();
            contentMap.put("listener", shareListener);
            contentMap.put("content", shareContent);
            shareBoard = new ShareBoard(activity, platformList, config);
            if (shareBoardListener == null) {
                shareBoard.setShareBoardlistener(defaultBoardListener);
            } else {
                shareBoard.setShareBoardlistener(shareBoardListener);
            }


            // Unlike the first branch, this board takes focus and accepts touches outside it.
            shareBoard.setFocusable(true);
            shareBoard.setBackgroundDrawable(null);
            shareBoard.setFocusable(true);
            shareBoard.setOutsideTouchable(true);

            // This interceptor passes every touch on to the board.
            shareBoard.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }
            });
            if (this.shareBoardAnchor == null) {
                this.shareBoardAnchor = activity.getWindow().getDecorView();
            }

            shareBoard.showAtLocation(shareBoardAnchor, 80, 0, 0);
        }
    }

    @Override
    public void open() {
        // Passes a null config on to the ShareBoard constructor.
        this.open((ShareBoardConfig)null);
    }

    @Override
    public void close() {
        // Dropping the reference makes a repeated close a no-op until the next open.
        if (this.shareBoard != null) {
            this.shareBoard.dismiss();
            this.shareBoard = null;
        }
    }

    /**
     * Returns the view's screen rectangle, or null for a null view or when getLocationOnScreen
     * throws NullPointerException. For example, a 50×30 view at (100, 200) gives left 100, top
     * 200, right 150 and bottom 230.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        } else {
            try {
                v.getLocationOnScreen(loc_int);
            } catch (NullPointerException e) {
                SLog.error(e);
                return null;
            }

            Rect location = new Rect();
            location.left = loc_int[0];
            location.top = loc_int[1];
            location.right = location.left + v.getWidth();
            location.bottom = location.top + v.getHeight();
            return location;
        }
    }
}
