/*
 * Gives typed getters and setters for player settings kept through PreferenceUtil: last play
 * position, play mode, text show mode, the balloon switch, the audio group title and the play
 * speed. Each getter passes a default value and casts the result back to the type its setter
 * writes.
 */
package com.app.player.constant;

import android.content.Context;

import com.telletec.commom.PreferenceUtil;

public class Preferences {
    //播放模式
    private static final String PLAY_MODE = "play_mode";
    // 上次播放音频POSITION
    private static final String PLAY_POSITION = "play_position";
    // 播放速度
    private static final String PLAY_SPEED = "play_speed";
    private static final String TEXT_SHOW_MODE = "text_mode";
    private static final String SHOW_BALLOON_BG = "show_balloon";
    private static final String AUDIO_GROUP_TITLE = "audio_group_title";
    public static final String VIDEO_PLAY_SPEED = "video_play_speed";

    private static Context context = null;

    public Preferences(Context context) {
        this.context = context;
    }

    public int getPlayPosition() {
        // Gives 0 when no position has been saved.
        return (int) PreferenceUtil.get(PLAY_POSITION, 0);
    }

    public void savePlayPosition(int position) {
        PreferenceUtil.put(PLAY_POSITION, position);
    }

    public int getPlayMode() {
        // Gives mode 0 when none has been saved.
        return (int) PreferenceUtil.get(PLAY_MODE, 0);
    }

    public void savePlayMode(int mode) {
        PreferenceUtil.put(PLAY_MODE, mode);
    }

    public int getTextShowMode() {
        return (int) PreferenceUtil.get(TEXT_SHOW_MODE, 0);
    }

    public void saveTextShowMode(int mode) {
        PreferenceUtil.put(TEXT_SHOW_MODE, mode);
    }

    /**
     * The switch is stored as an int, not a boolean, and its getter defaults to 0.
     */
    public void saveSwitchBallon(int isOpen) {
        PreferenceUtil.put(SHOW_BALLOON_BG, isOpen);
    }

    public int getSwitchBallon() {
        return (int) PreferenceUtil.get(SHOW_BALLOON_BG, 0);
    }

    public void saveAudioGroupTitle(String groupTitle) {
        PreferenceUtil.put(AUDIO_GROUP_TITLE, groupTitle);
    }

    public String getAudioGroupTitle() {
        // Gives the passed default when no title has been saved.
        return (String) PreferenceUtil.get(AUDIO_GROUP_TITLE, "");
    }

    public void savePlaySpeed(float speed) {
        PreferenceUtil.put(PLAY_SPEED, speed);
    }

    public float getPlaySpeed() {
        // Gives normal speed, 1.0, when none has been saved.
        return (float) PreferenceUtil.get(PLAY_SPEED, 1.0f);
    }

}
