/*
 * Extends the base media player control with definition switching, a selectable video list with
 * its current index, a speed list, and video point markers with a popup dismiss time. The
 * definition data comes back as a LinkedHashMap, so iterating it follows insertion order.
 */
package com.app.player.listener;

import com.app.player.controller.MediaPlayerControl;
import com.app.player.model.VideoPointModel;
import com.app.player.model.VideoSelectModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface DefinitionMediaPlayerControl extends MediaPlayerControl {
    LinkedHashMap<String, String> getDefinitionData();

    /**
     * Takes the chosen definition as a String, while setVideoSelection below takes an int index.
     */
    void switchDefinition(String position);

    // 获取可选视频列表
    ArrayList<VideoSelectModel> getSelectionVideoList();

    // 设置当前选择的视频
    void setVideoSelection(int position);

    // 获取当前视频index
    int getVideoSelectionPosition();

    // 获取当前可选倍速列表
    ArrayList<Float> getSpeedList();

    // 设置视频关卡点列表
    void setVideoPoints(List<VideoPointModel> videoPointModels);

    // 设置视频关卡弹窗消失时间
    void setVideoPointPopDismissTime(int time);
}
