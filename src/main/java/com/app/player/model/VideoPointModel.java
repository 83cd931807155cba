/*
 * Serializable value that holds a video point's id, title, URL and time, all set by its one
 * constructor.
 */
package com.app.player.model;

import java.io.Serializable;

// 视频关卡
public class VideoPointModel implements Serializable {
    public String videoPointId;
    public String videoPointTitle;
    public String videoPointUrl;
    /**
     * The time is a float, so it can hold fractional values.
     */
    public float videoPointTime;

    public VideoPointModel(String id, String title, String url, float time) {
        this.videoPointId = id;
        this.videoPointTitle = title;
        this.videoPointUrl = url;
        this.videoPointTime = time;
    }
}
