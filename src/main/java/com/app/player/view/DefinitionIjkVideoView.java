/*
 * Extends the base video view with definition switching, an episode list, a speed list and
 * playback markers, and exposes them to a controller through DefinitionMediaPlayerControl.
 * setDefinitionVideos and setSelectionVideos both seed mCurrentUrl, from the first map entry or
 * the first episode, so whichever is called later sets the starting URL. A state listener added in
 * init() keeps the controller's episode flags, title and markers in step with play-state changes.
 * When state 5 arrives with a non-empty episode list, that listener advances to the next episode
 * through setVideoSelection. setVideoPoints rescales marker times against the first episode's
 * duration string.
 */
package com.app.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.app.player.R;
import com.app.player.costomize_controller.DefinitionController;
import com.app.player.costomize_controller.VideoController;
import com.app.player.glide.ImageLoaderManager;
import com.app.player.listener.DefinitionMediaPlayerControl;
import com.app.player.listener.OnVideoViewStateChangeListener;
import com.app.player.model.VideoPointModel;
import com.app.player.model.VideoSelectModel;
import com.telletec.commom.StringUtils;
import com.telletec.commom.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 清晰度切换+视频选集+变速
 */
public class DefinitionIjkVideoView extends VideoView implements DefinitionMediaPlayerControl {

    //记录当前清晰度
    private String mCurrentDefinition;
    //清晰度
    private LinkedHashMap<String, String> mDefinitionMap;
    //倍速
    private ArrayList<Float> speedList = new ArrayList<>();
    //视频列表
    private ArrayList<VideoSelectModel> mVideoList = new ArrayList<>();
    //视频标点列表
    private ArrayList<VideoPointModel> mVideoPointList = new ArrayList<>();
    //记录当前选集position
    private int mCurrentVideoPosition;

    public DefinitionIjkVideoView(Context context) {
        super(context);
    }

    /**
     * Only this constructor runs init(). The one- and three-argument forms leave speedList empty
     * and register no state listener.
     */
    public DefinitionIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefinitionIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 完成对控制面板的事件监听处理
     */
    private void init() {
        if (speedList == null){
            speedList = new ArrayList<>();
        }
        //播放倍速
        String[] keys = getResources().getStringArray(R.array.video_play_speed_array);
        // Each resource string is parsed with Float.valueOf and appended, so a non-numeric entry
        // throws NumberFormatException during construction.
        for (String value : Arrays.asList(keys)) {
            speedList.add(Float.valueOf(value));
        }

        addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                //update the next video icon status.
                if (playState != 0) {
                    // For any non-zero state with no episodes, the next-episode button is
                    // disabled. The cast requires the controller to be a DefinitionController.
                    if (ListUtils.isEmpty(mVideoList)) {//没选集时，下一集按钮不可点击
                        ((DefinitionController)mVideoController).setNextVideoIconEnable(false);
                    }
                }
                if (playState == 5) {
                    //update selections
                    if (!ListUtils.isEmpty(mVideoList)) {
                        // The pre-increment moves the index before setVideoSelection stores it.
                        // With 3 episodes at position 2, it becomes 3, and setVideoSelection keeps
                        // 3 but returns without playing.
                        setVideoSelection(++mCurrentVideoPosition);
                    }
                } else if (playState == 1) {
                    // State 1 hands the controller the marker list, which holds fractions if
                    // setVideoPoints could parse a duration.
                    if (mVideoController != null) {
                        ((VideoController) mVideoController).setVideoPoints(mVideoPointList);
                    }
                }

                // Guards the get() below. After the last episode the index equals the size, and an
                // empty list gives 0 == 0, so both cases stop the handler here.
                if (mCurrentVideoPosition >= mVideoList.size()){
                    return;
                }
                VideoSelectModel videoSelectModel = mVideoList.get(mCurrentVideoPosition);
                if (playState != 0                        //not idle
                        && mVideoController != null       //controller is not null
                ) {
                    // Keeps videoChecked on exactly one entry by clearing all of them first. The
                    // controller then redraws and shows that episode's title.
                    for (VideoSelectModel selectModel : mVideoList) {
                        selectModel.videoChecked = false;
                    }
                    videoSelectModel.videoChecked = true;
                    ((DefinitionController) mVideoController).notifyVideoList();
                    ((VideoController)mVideoController).setVideoTitleText(videoSelectModel.videoTitle);
                }

                // videoPlaying marks the current episode only while isPlaying() is true. In any
                // other state every entry is cleared.
                if (isPlaying()) {
                    if (mVideoController != null) {
                        for (VideoSelectModel selectModel : mVideoList) {
                            selectModel.videoPlaying = false;
                        }
                        videoSelectModel.videoPlaying = true;
                        ((DefinitionController) mVideoController).notifyVideoList();
                    }
                } else {
                    if (mVideoController != null) {
                        for (VideoSelectModel selectModel : mVideoList) {
                            selectModel.videoPlaying = false;
                        }
                        ((DefinitionController) mVideoController).notifyVideoList();
                    }
                }
            }
        });
    }

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return mDefinitionMap;
    }

    @Override
    public ArrayList<VideoSelectModel> getSelectionVideoList() {
        return mVideoList;
    }

    /**
     * Stores the position before the range check, so an out-of-range value is still returned by
     * getVideoSelectionPosition and read by the state listener.
     */
    @Override
    public void setVideoSelection(int position) {
        mCurrentVideoPosition = position;
        if (position >= mVideoList.size()){
            return;
        }
        //update next video icon video状态
        if (mCurrentVideoPosition < mVideoList.size() - 1) {
            ((DefinitionController)mVideoController).setNextVideoIconEnable(true);
        } else {
            ((DefinitionController)mVideoController).setNextVideoIconEnable(false);
        }

        /**
         * 释放当前的视频，然后设置新的，并开始播放
         */
        if (isPlaying() || mCurrentPlayState == 5) {
            // Release happens only when playing or in state 5. The new URL is then set, the
            // thumbnail loaded when one exists, and start() called.
            release();
        }
        final VideoSelectModel model = mVideoList.get(mCurrentVideoPosition);
        setUrl(model.videoUrl);
        if (!StringUtils.isNullOrEmpty(model.videoThumb) && mVideoController != null){
            ImageLoaderManager.display(getContext(), model.videoThumb, ((VideoController)mVideoController).getThumb());
        }
        start();
        //do NOT forget this.
        if (mPlayerStateListener != null) {
            // Fires for both manual picks and automatic advances from the state listener.
            mPlayerStateListener.onPlayNext();
        }
    }

    @Override
    public int getVideoSelectionPosition() {
        return mCurrentVideoPosition;
    }

    @Override
    public ArrayList<Float> getSpeedList() {
        return speedList;
    }

    @Override
    public void switchDefinition(String definition) {
        // mCurrentDefinition starts null, so the first call always switches, even to the label
        // already in use. After that, picking the current label does nothing.
        String url = mDefinitionMap.get(definition);

        if (definition.equals(mCurrentDefinition)) {
            return;
        }
        mCurrentUrl = url;
        //在播放前先调用一下addDisplay方法
        addDisplay();
        getCurrentPosition();
        //此处传true表示从上次结束的位置继续播放，不从头开始播放
        startPrepare(true);

        //保存切换后的清晰度
        mCurrentDefinition = definition;
    }

    @Override
    public void setVideoPointPopDismissTime(int timeMilli) {
        // Without a controller the value is dropped.
        if (mVideoController != null){
            ((VideoController)mVideoController).setVideoPopDismissTime(timeMilli);
        }
    }

    @Override
    public void setVideoPoints(List<VideoPointModel> videoPoints) {
        // Clearing first means null or empty input removes all markers. When no duration can be
        // parsed, the points keep their raw times.
        mVideoPointList.clear();
        if (videoPoints != null && videoPoints.size() > 0){
            mVideoPointList.addAll(videoPoints);
            if (mVideoList != null && mVideoList.size() > 0){
                // The duration always comes from the first episode, whichever episode is current.
                String videoDuration = mVideoList.get(0).videoTime;
                if (!videoDuration.contains(":")){
                    return;
                }
                //解析
                String[] timeArr = videoDuration.split(":");
                // After the colon check, a one-field result such as "5:" is possible, because
                // split drops trailing empty fields. It falls through the switch with a total of
                // 0.
                if (timeArr.length <= 0 || timeArr.length > 3){
                    return;
                }
                float videoTotalTime = 0;
                switch (timeArr.length){
                    case 2:
                        // "03:20" gives 3*60*1000 + 20*1000 = 200000 ms.
                        videoTotalTime = Float.valueOf(timeArr[0]) * 60 * 1000 + Float.valueOf(timeArr[1]) * 1000;
                        break;
                    case 3:
                        // "1:02:03" gives 3600000 + 120000 + 3000 = 3723000 ms.
                        videoTotalTime = Float.valueOf(timeArr[0]) * 60 * 60 * 1000 + Float.valueOf(timeArr[1]) * 60 * 1000 + Float.valueOf(timeArr[2]) * 1000;
                        break;
                }
                // A zero total, such as "0:00", returns before dividing.
                if (videoTotalTime == 0){
                    return;
                }
                for (int i = 0; i < mVideoPointList.size(); i++) {
                    // Turns each time into a fraction of the total, e.g. 50000 / 200000 = 0.25.
                    // Since addAll copies references, the caller's VideoPointModel objects are
                    // changed too.
                    mVideoPointList.get(i).videoPointTime = mVideoPointList.get(i).videoPointTime / videoTotalTime;
                }
            }
        }
    }

    /**
     * 设置清晰度切换地址
     *
     * @param mDefinitionMap
     */
    public void setDefinitionVideos(LinkedHashMap<String, String> mDefinitionMap) {
        this.mDefinitionMap = mDefinitionMap;
        //初始化时使用第一个清晰度的地址
        mCurrentUrl = getValueFromLinkedMap(mDefinitionMap, 0);
    }

    /**
     * 设置倍速列表
     *
     * @param speedList
     */
    public void setDefinitionSpeedList(ArrayList<Float> speedList) {
        // Replaces the resource-loaded list with the caller's list itself.
        this.speedList = speedList;
    }

    /**
     * 设置选集视频地址
     *
     * @param mVideoList
     */
    public void setSelectionVideos(ArrayList<VideoSelectModel> mVideoList) {
        // The old list is cleared before replacement, unless the caller hands in that same list.
        // The field then holds the caller's list itself.
        if (this.mVideoList != mVideoList) {
            // Any list obtained earlier from getSelectionVideoList is this same object and is
            // emptied too.
            this.mVideoList.clear();
        }
        this.mVideoList = mVideoList;
        // An empty list or a null first entry returns before touching mCurrentUrl, so a URL from
        // setDefinitionVideos stays.
        if (mVideoList.size() <= 0 || mVideoList.get(0) == null) {
            return;

        }
        //初始化时使用第一集的地址
        mCurrentUrl = mVideoList.get(0).videoUrl;
        // Only the first entry is checked here. mCurrentVideoPosition is not reset.
        mVideoList.get(0).videoChecked = true;
    }

    /**
     * 从LinkedHashMap中获取指定索引的Value
     * 此处获取到的正常顺序，不是逆序
     */
    private static String getValueFromLinkedMap(LinkedHashMap<String, String> map, int index) {
        // Counts keys in insertion order up to index. Index 1 on {SD, HD} returns HD's value, and
        // an index at or past the size returns null.
        int currentIndex = 0;
        for (String key : map.keySet()) {
            if (currentIndex == index) {
                return map.get(key);
            }
            currentIndex++;
        }
        return null;
    }
}
