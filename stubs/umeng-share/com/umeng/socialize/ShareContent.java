/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): what one share
 * sends.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareContent {
    public String mText;
    public BaseMediaObject mMedia;
    public UMImage[] mMedias;
    public File file;
    public String subject;
    public File app;
    public String mFollow;
    public UMImage mExtra;
}
