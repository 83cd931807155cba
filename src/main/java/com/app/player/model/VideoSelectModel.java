/*
 * Serializable entry for the selectable video list, with title, part, thumbnail, URL and time all
 * held as strings.
 */
package com.app.player.model;

import java.io.Serializable;

// 选课数据
public class VideoSelectModel implements Serializable {
    public String videoTitle;
    public String videoPart;
    public String videoThumb;
    public String videoTime;
    public String videoUrl;
    /**
     * The constructor does not set the checked and playing flags, so both start false.
     */
    public boolean videoChecked;
    public boolean videoPlaying;

    /**
     * The arguments put videoUrl before videoTime, which is the reverse of the field order, so
     * callers must pass them in this sequence.
     */
    public VideoSelectModel(String videoTitle, String videoPart, String videoThumb, String videoUrl, String videoTime) {
        this.videoTitle = videoTitle;
        this.videoPart = videoPart;
        this.videoThumb = videoThumb;
        this.videoUrl = videoUrl;
        this.videoTime = videoTime;
    }
}
