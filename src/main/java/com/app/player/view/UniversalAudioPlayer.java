/*
 * Plays an audio playlist on top of AudioView. setAudioList copies the caller's list into
 * mVideoModels, mNormalList and a shuffled mAudioShuffle, and play() refills mVideoModels from one
 * of the two copies according to the saved play mode. The current index lives in Preferences
 * rather than a field and is read through getPlayPosition. On completion the player replays,
 * advances, or pauses after a set number of completions. While playing, a main-looper Handler
 * sends the position to registered listeners every 300 ms. init(Context) must run before any
 * mode-dependent call, because the constructor leaves preferences and handler unset.
 */
package com.app.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.player.constant.Preferences;
import com.app.player.listener.OnPlayerEventListener;
import com.app.player.model.AudioModel;
import com.app.player.player.PlayMode;
import com.app.player.util.StringUtils;
import com.app.player.videocache.file.Md5FileNameGenerator;
import com.telletec.commom.storeage.StorageUtil;
import com.telletec.net.download.DownloadHelper;
import com.telletec.net.download.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 音频播放
 */
public class UniversalAudioPlayer extends AudioView {

    //预缓存下载
    private DownloadHelper mDownloadHelper;

    //音频列表的一份拷贝, 随机播放列表
    private List<AudioModel> mAudioShuffle = new ArrayList<>();

    //音频列表的一份拷贝, 正常播放列表
    private List<AudioModel> mNormalList = new ArrayList<>();
    /**
     * When true, onCompletion goes through playCountFinish instead of advancing directly.
     */
    private boolean isPlayCountFinish = false;
    /**
     * Stays -1 until setPlayCountFinish. currentCount is pre-incremented, so a value of 3 pauses
     * after the third completion.
     */
    private int countFinish = -1;
    private int currentCount;

    /**
     * 更新频率
     */
    private static final long TIME_UPDATE = 300L;

    //进度发布
    private Handler handler;

    /**
     * 回调事件
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();

    /**
     * 播放设置
     */
    private Preferences preferences;
    private Context mContext;

    public UniversalAudioPlayer(Context context) {
        super(context);
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in. It is later used for the
        // cache directory.
        mContext = context.getApplicationContext();
        preferences = new Preferences(mContext);
        // The main looper means mPublishRunnable and the listeners' onPublish run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        mDownloadHelper = new DownloadHelper (null);
    }

    /**
     * Static, so it is shared by all instances. Here only play() writes it, and only inside the
     * listener loop, so with no listeners it is not set.
     */
    public static boolean sIsShowLoad = false;

    @Override
    public void onCompletion() {
        // Listeners are told of completion before the position is reset and the next track is
        // chosen.
        setPlayState(5);
        //播放完成，通知播放列表更新, 刷新播放状态
        if (mPlayerStateListener != null) {
            mPlayerStateListener.onComplete();
        }
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerComplete();
        }

        setKeepScreenOn(false);

        mCurrentPosition = 0;
        playNextAudio();
    }

    private void playNextAudio(){
        // The count path runs only after setPlayCountFinish(true, n).
        if (isPlayCountFinish) {
            playCountFinish();
        } else {
            if (preferences.getPlayMode() == PlayMode.LoopType.SINGLE) {
                //保持播放当前音乐
                playCurrentAudio();
            } else {
                next();
            }
        }
    }

    private void playCountFinish() {
        currentCount++;
        // The check is equality after the increment, so a countFinish of 0 or less never stops
        // playback.
        if (currentCount == countFinish) {
            stopCountPlayer();
        } else {
            if (preferences.getPlayMode() == PlayMode.LoopType.SINGLE) {
                //保持播放当前音乐
                playCurrentAudio();
            } else {
                next();
            }
        }
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * 添加回调
     *
     * @param listener
     */
    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Deduplicates by equals, so a listener registered twice is called once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除回调
     *
     * @param listener
     */
    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * 设置播放列表，并播放某首歌曲
     *
     * @param list
     * @param position
     */
    public void setListAndPlay(List<AudioModel> list, int position) {
        // A null list or an out-of-range position leaves the current playlist untouched.
        if (list != null && position >= 0 && position < list.size()) {
            setAudioList(list);
            play(position);
        }
    }

    /**
     * 设置播放列表，复制一份列表
     *
     * @param list
     */
    public void setAudioList(List<AudioModel> list) {
        // An empty list returns early and keeps the previous playlist.
        if (list.isEmpty()) {
            return;
        }
        if (mVideoModels == null) {
            mVideoModels = new ArrayList<>();
        }
        mVideoModels.clear();
        mVideoModels.addAll(list);

        if (mNormalList == null){
            mNormalList = new ArrayList<>();
        }
        mNormalList.clear();
        mNormalList.addAll(list);

        if (mAudioShuffle == null){
            mAudioShuffle = new ArrayList<>();
        }
        mAudioShuffle.clear();
        mAudioShuffle.addAll(list);
        // Only the third copy is shuffled. mNormalList keeps caller order, and the two are mapped
        // with indexOf, which uses equals and returns the first match.
        Collections.shuffle(mAudioShuffle); // 随机

        //记录当前点播实例在列表的位置
        mCurrentVideoPosition = 0;
        mCurrentPosition = 0;
        // Finds the track whose url equals mCurrentUrl. With no match both indices stay 0, and the
        // index saved in Preferences is not changed here.
        for (int i = 0; i < list.size(); i++){
            if (!TextUtils.isEmpty(mCurrentUrl) && mCurrentUrl.equals(list.get(i).url)){
                mCurrentVideoPosition = i;
                mCurrentPosition = i;
                break;
            }
        }
    }

    /**
     * 播放指定位置的歌曲
     */
    public void play(int position) {
        if (mVideoModels == null){
            mVideoModels = new ArrayList<>();
        }

        //随机播放模式下，换算为随机列表中的位置
        if (PlayMode.LoopType.SHUFFLE == preferences.getPlayMode()){
            // In SHUFFLE, position indexes mNormalList and is converted to the same model's index
            // in mAudioShuffle. With normal [A,B,C] and shuffle [C,A,B], position 1 (B) becomes 2.
            // A model missing from the shuffle gives -1, which the wrap below turns into the last
            // index.
            if ( null != mAudioShuffle ){
                AudioModel curVideoModel = mNormalList.get(position);
                int shufflePosition = mAudioShuffle.indexOf(curVideoModel);
                position = shufflePosition;
                mVideoModels.clear();
                mVideoModels.addAll(mAudioShuffle);
            }
        } else {
            // Every other mode plays in caller order.
            if (mNormalList != null) {
                mVideoModels.clear();
                mVideoModels.addAll(mNormalList);
            }
        }

        if (mVideoModels.isEmpty()) {
            return;
        }
        // Wraps instead of failing: -1 becomes the last index and size becomes 0.
        if (position < 0) {
            position = mVideoModels.size() - 1;
        } else if (position >= mVideoModels.size()) {
            position = 0;
        }
        //记录用户选择的position
        setPlayPosition(position);

        // The position was already saved above, so an unplayable entry still becomes the current
        // one.
        AudioModel music = getPlayAudio(position);
        if ( null == music || StringUtils.isNullOrEmpty(music.url)){
            //该音频无法播放
            for (OnPlayerEventListener listener : listeners) {
                listener.showErrorToast("");
            }
            return;
        }

        for (OnPlayerEventListener listener : listeners) {
            sIsShowLoad = true;
            listener.showLoad(true);
        }

        //要开始执行runnable了
        handler.post(mPublishRunnable);

        for (OnPlayerEventListener listener : listeners) {
            listener.onChange(music);
        }

        playCheckOne(position);
    }

    /**
     * 开始准备(异步)
     * @param seekToStart
     */
    @Override
    public void startPrepare(boolean seekToStart) {
        super.startPrepare(seekToStart);
        //设置倍速
        if ( null != mMediaPlayer && null != preferences){
            // Reapplies the saved speed on every prepare, so a speed chosen once carries across
            // tracks.
            mMediaPlayer.setSpeed(preferences.getPlaySpeed());
        }
    }

    /**
     * 开始播放音频
     */
    @Override
    public void startPlayAudio() {
        super.startPlayAudio();
        //设置开始播放
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
        //要开始执行runnable了
        handler.post(mPublishRunnable);
    }

    @Override
    public void resume() {
        super.resume();
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerResume();
        }
        handler.post(mPublishRunnable);
    }

    @Override
    public void pause() {
        super.pause();
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
        // Stops the progress loop. resume, play and startPlayAudio post it again.
        handler.removeCallbacks(mPublishRunnable);
    }

    @Override
    public void release() {
        super.release();
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerRelease();
        }
        handler.removeCallbacks(mPublishRunnable);
    }

    /**
     * 广播Runnable，用于发送歌曲播放进度
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends a value only while playing but reschedules itself every 300 ms regardless.
            // pause and release are the places that remove it.
            if (isPlaying()) {
                int duration = 0;
                if ( null != mMediaPlayer){
                    // The variable holds the current position, not the duration, cast to int. It
                    // is 0 without a media player.
                    duration = (int) mMediaPlayer.getCurrentPosition();
                }
                for (OnPlayerEventListener listener : listeners) {
                    // 发布当前播放进度
                    listener.onPublish(duration);
                }
            }
            handler.postDelayed(this, TIME_UPDATE);
        }
    };

    //增加一首歌曲并立即播放
    public void addOnePlay(AudioModel musicItem) {
        // Does nothing until a list exists.
        if (mVideoModels == null) {
            return;
        }

        //查找该歌曲在列表中的位置
        int index = mVideoModels.indexOf(musicItem);
        if (index < 0) {
            //把这首歌添加到列表末尾，也加入 play 重建列表所用的两份
            mVideoModels.add(musicItem);
            if (mNormalList != null) mNormalList.add(musicItem);
            if (mAudioShuffle != null) mAudioShuffle.add(musicItem);
            index = mVideoModels.size() - 1;
        }
        play(index);
    }

    /**
     * Out-of-range indices wrap in LOOP and SINGLE modes but clamp in SHUFFLE. isLastOne is set
     * true only in SHUFFLE, at or past the last shuffled position.
     */
    public AudioModel getAudioModels() {
        int playMode = preferences.getPlayMode();

        AudioModel currentAudio;
        switch (playMode) {
            case PlayMode.LoopType.LOOP:
            case PlayMode.LoopType.SINGLE: // 单曲循环播放
                // With no list, a fresh empty AudioModel is returned, so the fields set below do
                // not hit null.
                if (mVideoModels == null || mVideoModels.isEmpty()) {
                    //此处生成默认一个空的
                    currentAudio = new AudioModel();
                    break;
                }

                if (mCurrentVideoPosition >= mVideoModels.size()) {
                    currentAudio = mVideoModels.get(0);
                    currentAudio.isLastOne = false;
                } else if (mCurrentVideoPosition < 0) {
                    currentAudio = mVideoModels.get(mVideoModels.size() - 1);
                    currentAudio.isLastOne = false;
                } else {
                    currentAudio = mVideoModels.get(mCurrentVideoPosition);
                    currentAudio.isLastOne = false;
                }
                break;
            case PlayMode.LoopType.SHUFFLE: // 随机播放
                if (mVideoModels == null || mVideoModels.isEmpty()) {
                    //此处生成默认一个空的
                    currentAudio = new AudioModel();
                    break;
                }
                if (mCurrentVideoPosition >= mVideoModels.size()) {
                    currentAudio = mVideoModels.get(mVideoModels.size() - 1);
                    currentAudio.isLastOne = true;
                } else if (mCurrentVideoPosition < 0) {
                    currentAudio = mVideoModels.get(0);
                    currentAudio.isLastOne = false;
                } else {
                    currentAudio = mVideoModels.get(mCurrentVideoPosition);
                    if (mCurrentVideoPosition == mVideoModels.size() - 1) {
                        currentAudio.isLastOne = true;
                    } else {
                        currentAudio.isLastOne = false;
                    }

                }
                break;
            default:
                //列表为空时生成默认一个空的
                currentAudio = mVideoModels == null ? new AudioModel() : null;
                break;
        }

        // The model is the playlist's own object, so these live values are written into the
        // playlist entry as well.
        currentAudio.isPlaying = isPlaying();
        if (mMediaPlayer != null) {
            currentAudio.duration = mMediaPlayer.getDuration();
            currentAudio.currentPosition = mMediaPlayer.getCurrentPosition();
        }

        return currentAudio;
    }

    /***
     * 定次播放结束时暂停播放并更新UI
     */
    private void stopCountPlayer() {
        // A player in state 0 is left as is.
        if (mCurrentPlayState == 0) {
            return;
        }

        this.pause();
        //设置暂停播放
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }

    }

    //播放下一条，有三种模式：随机播放、列表循环、单曲循环
    public void next() {
        if (mVideoModels == null) {
            mVideoModels = new ArrayList<>();
        }
        if (mVideoModels.isEmpty()) {
            return;
        }

        int playMode = preferences.getPlayMode();
        //这首播放完成。播放下首，修改下UI
        int nextPosition = getPlayPosition() + 1;

        //播放下个
        if (mPlayerStateListener != null) {
            // onPlayNext fires before the mode switch, even if play() then rejects the track.
            mPlayerStateListener.onPlayNext();
        }

        switch (playMode) {
            case PlayMode.LoopType.SHUFFLE: //随机播放
                // In SHUFFLE the saved index refers to mAudioShuffle. It moves up one and wraps
                // from the last index to 0. With shuffle [C,A,B], normal [A,B,C] and saved 1 (A),
                // the next is 2 (B), whose normal index 1 is passed, and play() maps it back to 2.
                int nextPlayPosition = getPlayPosition();
                if (nextPlayPosition < mAudioShuffle.size() - 1 && nextPlayPosition >= 0) {
                    nextPlayPosition++;
                } else if (nextPlayPosition < mAudioShuffle.size() - 1 && nextPlayPosition > 0) {
                } else {
                    nextPlayPosition = 0;
                }

                AudioModel model = mAudioShuffle.get(nextPlayPosition);
                int newIndex = mNormalList.indexOf(model);
                play(newIndex);

                break;
            case PlayMode.LoopType.LOOP:
                //切换下一个
                play(nextPosition > mVideoModels.size() - 1 ? 0 : nextPosition);
                break;
            case PlayMode.LoopType.SINGLE: //单曲循环
                //切换下一个
                play(nextPosition > mVideoModels.size() - 1 ? 0 : nextPosition);
                break;
        }
    }

    //播放上一首，有三种模式：随机播放、列表循环、单曲循环
    public void prev() {
        if (mVideoModels == null) {
            mVideoModels = new ArrayList<>();
        }
        if (mVideoModels.isEmpty()) {
            return;
        }

        //计算上一首的位置
        int prevPosition = getPlayPosition() - 1;


        int playMode = preferences.getPlayMode();
        switch (playMode) {
            case PlayMode.LoopType.SHUFFLE: //随机播放
                int nextPlayPosition = getPlayPosition();
                // Steps back one and wraps from 0 to the last shuffled index; with three tracks, 0
                // becomes 2.
                if (nextPlayPosition <= mAudioShuffle.size() - 1 && nextPlayPosition > 0) {
                    nextPlayPosition--;
                } else if (nextPlayPosition < mAudioShuffle.size() - 1 && nextPlayPosition > 0) {
                } else {
                    nextPlayPosition = mAudioShuffle.size() - 1;
                }

                AudioModel model = mAudioShuffle.get(nextPlayPosition);
                int newIndex = mNormalList.indexOf(model);
                play(newIndex);

                break;
            case PlayMode.LoopType.LOOP:
                //切换上一个
                play(prevPosition < 0 ? mVideoModels.size() - 1 : prevPosition);
                break;
            case PlayMode.LoopType.SINGLE: //单曲循环
                //切换上一个
                play(prevPosition < 0 ? mVideoModels.size() - 1 : prevPosition);
                break;
        }
    }

    private void playCurrentAudio() {
        // Returns null outside playing, state 4 and state 5, and then nothing replays. Passing the
        // mNormalList index lets play() convert it in SHUFFLE.
        AudioModel audio = getPlayAudio();
        if (audio != null) {
            int index = mNormalList.indexOf(audio);
            play(index);
        }
    }

    /**
     * 获取当前播放的音频
     * 播放中、暂停或播放完成时返回，否则返回null
     */
    public AudioModel getPlayAudio() {
        if (isPlaying() || mCurrentPlayState == 4 || mCurrentPlayState == 5) {
            if (mVideoModels == null || mVideoModels.isEmpty()) {
                return null;
            }
            // getPlayPosition has already reset an out-of-range index to 0, so this get stays in
            // range.
            return mVideoModels.get(getPlayPosition());
        }
        return null;
    }

    /**
     * 获取指定位置的音频
     */
    public AudioModel getPlayAudio(int position) {
        if (mVideoModels == null ) {
            return null;
        }
        if (mVideoModels.isEmpty()) {
            return null;
        }
        return mVideoModels.get(position);
    }

    public void changePlayerSpeed(float speed){
        // Without a media player the speed is neither applied nor saved.
        if ( null == mMediaPlayer){
            return;
        }
        if ( null != preferences){
            // Saved first, so startPrepare applies the same speed to later tracks.
            preferences.savePlaySpeed(speed);
        }
        if (mMediaPlayer.isPlaying()){
            mMediaPlayer.setSpeed(speed);
        } else {
            mMediaPlayer.setSpeed(speed);
            mMediaPlayer.pause();
        }
    }


    @Override
    public long getCurrentPosition() {
        if ( null == mMediaPlayer){
            return 0;
        } else {
            return mMediaPlayer.getCurrentPosition();
        }
    }

    public List<AudioModel> getAudioList() {
        return mNormalList;
    }

    public List<AudioModel> getAudioShuffle() {
        return mAudioShuffle;
    }

    public int getPlayPosition() {
        // Rebuilds mVideoModels from the mode's copy when it is null, before the saved index is
        // checked against its size.
        if ( null == mVideoModels){
            mVideoModels = new ArrayList<>();
            if (PlayMode.LoopType.SHUFFLE == preferences.getPlayMode()){
                mVideoModels.clear();
                mVideoModels.addAll(mAudioShuffle);
            } else {
                mVideoModels.clear();
                mVideoModels.addAll(mNormalList);
            }
        }

        int position = preferences.getPlayPosition();
        //列表可能已变更，越界时重置为0
        if (position < 0 || position >= mVideoModels.size()) {
            position = 0;
            preferences.savePlayPosition(position);
        }

        return position;
    }

    private void setPlayPosition(int position) {
        preferences.savePlayPosition(position);
    }

    public void setPlayCountFinish(boolean isPlayCountFinish, int countFinish) {
        // Each call restarts the count from 0. Passing false keeps countFinish stored but unused.
        currentCount = 0;
        this.isPlayCountFinish = isPlayCountFinish;
        this.countFinish = countFinish;
    }

    /**
     * 删除歌曲后刷新正在播放的本地索引
     */
    public void delete(int position) {
        // Read before removal, so it refers to the list as it was.
        int playPosition = getPlayPosition();
        AudioModel music = mVideoModels.remove(position);
        // Also gone from the two copies that play() rebuilds the list from.
        if (mNormalList != null) mNormalList.remove(music);
        if (mAudioShuffle != null) mAudioShuffle.remove(music);
        if (playPosition > position) {//如果删除的是正在播放歌曲前面的歌曲
            // Playing index 4 and deleting 2 saves 3, which still points at the same track.
            setPlayPosition(playPosition - 1);//则将本地正在播放的indxe-1
        } else if (playPosition == position) {//如果删除的正是正在播放的
            if (isPlaying() || mCurrentPlayState == 1) {
                // In LOOP mode, playing 2 and deleting 2 saves 1, and next() then plays 2, the
                // track that moved into the deleted slot.
                setPlayPosition(playPosition - 1);
                next();
            } else {
                // 如果暂停时删除正在播放的歌曲，则停止播放
                release();
                for (OnPlayerEventListener listener : listeners) {
                    listener.onChange(getPlayAudio());
                }
            }
        }
    }

    //预缓存下一首音频
    private void cacheNextAudio(int position) {
        //计算并缓存下一个
        int cachePosition = position + 1;
        if (cachePosition < 0) {
            cachePosition = mVideoModels.size() - 1;
        } else if (cachePosition >= mVideoModels.size()) {
            cachePosition = 0;
        }

        AudioModel cacheVideoModel = getPlayAudio(cachePosition);
        if ( null == cacheVideoModel || StringUtils.isNullOrEmpty(cacheVideoModel.url)){
            return;
        }

        //取消正在进行的下载
        if ( null != mDownloadHelper){
            mDownloadHelper.cancel();
        }

        final File file = new File(StorageUtil.getIndividualCacheDirectory(mContext, "video-cache"), new Md5FileNameGenerator().generate(cacheVideoModel.url)   + ".download");
        mDownloadHelper = new DownloadHelper (new DownloadListener () {
            /**
             * Download is start
             *
             * @param length
             */
            @Override
            public void onStart(long length) {
            }

            /**
             * Download progress update
             */
            @Override
            public void onProgress(int progress) {
            }

            /**
             * Download file finish
             *
             * @param length
             */
            @Override
            public void onFinish(long length) {
                //下载完成后，去掉.download后缀
                String name = file.getName().substring(0, file.getName().length() - 9);
                File newFile = new File(file.getParentFile(), name);
                file.renameTo(newFile);
            }

            /**
             * Download error
             *
             * @param err
             */
            @Override
            public void onError(String err) {
            }

            /**
             * Download canceled
             */
            @Override
            public void onCancel() {

            }
        });

        mDownloadHelper.download(cacheVideoModel.url, file);
    }

}
