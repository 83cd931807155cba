/*
 * Plain holder for audio control state: a control type, a play state, a start page, a track list
 * with an index, a play URL and a map of audio ids.
 */
package com.app.player.model;

import android.util.ArrayMap;

import java.util.List;

public class CommonAudioControlModel {
    public int mControlType;
    public int playState;
    public int mStartPage;//从第几页开始
    public List<AudioModel> mAudioModelList;
    public int mIndex;
    public String mPlayUrl;
    public ArrayMap<String, String> mAudioIds;
}
