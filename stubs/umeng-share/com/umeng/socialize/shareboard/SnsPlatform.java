/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): one button of
 * the share board.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public int mIndex;
    public SHARE_MEDIA mPlatform;
}
