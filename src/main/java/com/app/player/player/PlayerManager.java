/*
 * Holds one process-wide audio player view and sends playback through it. init stores the context
 * and user id, builds the player and the focus listener; prepare creates the view or detaches the
 * existing one; playAudio loads a list, restores saved progress and requests audio focus. The
 * player's state callbacks enter one listener installed in prepare, which forwards them as numeric
 * codes through dispatchEvent to the single OnPlayManagerListener and to a weakly held list of
 * state listeners. Most other public methods delegate to the view and return null, 0 or false when
 * it is absent. releaseAudio drops the view, so the next prepare builds a fresh one.
 */
package com.app.player.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.player.constant.Preferences;
import com.app.player.costomize_controller.AudioController;
import com.app.player.listener.OnPlayManagerListener;
import com.app.player.listener.OnPlayerEventListener;
import com.app.player.listener.OnPlayerStateListener;
import com.app.player.model.AudioModel;
import com.app.player.model.ParentAudioEntity;
import com.app.player.model.ParentAudioModel;
import com.app.player.view.UniversalAudioPlayer;
import com.telletec.commom.ListUtils;
import com.telletec.commom.NetworkUtil;
import com.telletec.commom.PreferenceUtil;
import com.ixtatix.telletec.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
    private long playStartTime; //播放开始时间

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance always
     * returns this one object, so every field below is shared by all callers.
     */
    private static PlayerManager instance = new PlayerManager();
    /**
     * The one player view: null until prepare builds it, and null again after releaseAudio, which
     * is why nearly every method checks it first.
     */
    private UniversalAudioPlayer ijkVideoView;
    private Context context;
    private AudioController controller; //音频控制器
    private AudioManager audioManager;
    /**
     * Set only when a focus loss pauses audio that was playing, so regaining focus resumes just
     * that pause and not one the user made.
     */
    private boolean autoResume = false; //是否自动播放  重新获得焦点时使用
    private int toCheckNet;

    private String audioId; //音频id 播放回调接口使用

    private AudioManager.OnAudioFocusChangeListener audioListener; //音频焦点的监听事件

    private PlayerManager() {
    }

    /**
     * Must run before playAudio: prepare and the network check use the context stored here, and
     * the focus requests register the listener built here. Calling it again replaces the context
     * and user id but keeps the existing player, audio manager and focus listener.
     */
    public void init(Context context,String stuId) { //初始化播放器
        this.context = context;
        this.stuId = stuId;
        if (ijkVideoView == null) { //视频播放器不存在 则准备
            prepare(context);
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); //获取音频管理器
        }
        if (audioListener == null) { //音频焦点改变监听
            audioListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // Permanent and transient loss are treated the same: pause only if
                        // playing, and record in autoResume that focus loss caused the pause; gaining
                        // focus again resumes it.
                        case AudioManager.AUDIOFOCUS_LOSS: // 永久失去焦点
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点
                            if (ijkVideoView != null && ijkVideoView.isPlaying()) {
                                autoResume = true; //自动恢复
                                ijkVideoView.pause();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN: // 重新获得焦点
                            // Playing again only what the focus loss paused.
                            if (ijkVideoView != null && autoResume) {
                                autoResume = false;
                                ijkVideoView.resume();
                            }
                            break;
                    }
                }
            };
        }
    }
//    一个单例模式 一次生命周期中只会产生一个实例
//    播放管理器


    public static PlayerManager getInstance() { // 获取播放器管理的实例
        return instance;
    }

    public UniversalAudioPlayer prepare(Context context) { //准备播放器
        if (ijkVideoView == null) {
            // The application context is passed so the long-lived singleton view does not hold on
            // to an activity.
            ijkVideoView = new UniversalAudioPlayer(context.getApplicationContext());
            ijkVideoView.setPlayerConfig(new PlayerConfig.Builder()
                    .enableCache()
                    .isAudio()
                    .build());

            // A new controller is made with each new player, so getControllers returns a different
            // object once releaseAudio and prepare have run.
            controller = new AudioController(context);
            ijkVideoView.setVideoOrAudioController(controller); //把UI设置上去
            ijkVideoView.init(context); //初始化播放器
            // Each player callback maps to a fixed code for dispatchEvent: 1 play, 2 pause, 3
            // resume, 4 complete, 5 release, 6 progress, 7 next.
            ijkVideoView.setOnPlayerStateLinstner(new OnPlayerStateListener() {
                @Override
                public void onPlay() {
                    dispatchEvent(1, null);
                    if (onPlayManagerListener != null) {
                        onPlayManagerListener.showTips();
                    }
                    ControlAudioDialog event = new ControlAudioDialog();
                    event.showAudioDialog = true;
                    if (onPlayManagerListener != null) {
                        onPlayManagerListener.controlAudioDialog(event);
                    }

                    // Recorded after the listener calls, as milliseconds since the epoch, so it
                    // marks when this playback began.
                    playStartTime = System.currentTimeMillis();
                }

                @Override
                public void onPause() {
                    dispatchEvent(2, null);
                }

                @Override
                public void onResume() {
                    dispatchEvent(3, null);
                }

                @Override
                public void onComplete() {
                    dispatchEvent(4, null);

                }

                @Override
                public void release() {
                    // Code 5 goes out before the hide event and before the view is detached, so
                    // listeners see the release while the view is still attached.
                    dispatchEvent(5, null);
                    //隐藏窗口
                    ControlAudioDialog event = new ControlAudioDialog();
                    event.showAudioDialog = false;
                    if (onPlayManagerListener != null) {
                        onPlayManagerListener.controlAudioDialog(event);
                    }
                    removeIjkView();
                }

                @Override
                public void onPercentChanged(double percent) {
                    dispatchEvent(6, percent); //进度变化有进度参数
                }

                @Override
                public void onPlayNext() {
                    dispatchEvent(7, null); //播放下一首歌曲
                }
            });
        } else { //播放器已经存在则从父布局移除
            // When reusing the existing view, it is detached from its current parent so the caller
            // can add the returned view to a new layout; Android refuses to add a view that
            // already has a parent.
            ViewParent parent = ijkVideoView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(ijkVideoView); //删除自己
            }
        }
        return ijkVideoView;
    }

    public AudioController getControllers() { //获得控制的view
        return controller;
    }

    /**
     * Convenience form: it does not resume a paused track when the same track is chosen again, and
     * it requires a logged-in user id.
     */
    public void playAudio( List<AudioModel> audioModels, int position) {
        playAudio(audioModels, position, false,true);
    }

    /**
     * Precondition: position must be a valid index into audioModels, or get throws. The login
     * check runs after prepare, so a logged-out call still detaches the view from its parent.
     */
    public void playAudio( List<AudioModel> audioModels, int position, boolean playwhenpause,boolean isneedlogin) {

        prepare(context); //准备播放器
        // A null or empty stuId counts as logged out: the listener is asked to show login, and
        // nothing is played and no dialog event is sent.
        if (isneedlogin && TextUtils.isEmpty(stuId)) {
            if (onPlayManagerListener != null) {
                onPlayManagerListener.toLogin();
            }
            return;
        }
        AudioModel audioEntity = audioModels.get(position);

        //当前已是同一个url则不重新加载
        if (!TextUtils.isEmpty(ijkVideoView.getCurrentUrl()) && ijkVideoView.getCurrentUrl()
                .equals(audioEntity.url)) {
            //重复点击同一个首歌

            if (playwhenpause) {
                // Choosing the track that is already loaded resumes it only when playwhenpause is
                // set. Otherwise the call changes nothing except the dialog event at the end.
                if (!ijkVideoView.isPlaying()) {
                    resumeAudio(); //继续播放
                }
            }
        } else { //播放新的一首歌
            //没有网络播放的直接提示网络
            if (!NetworkUtil.isNetAvailable(context)) {
                // Having no network only shows a short toast; loading goes ahead anyway.
                ToastUtil.showToastShort(context, "没有网络");
            }
            if (toCheckNet == 0) {
                toCheckNet = 1;
            }
            int mplayposition = 0;

            //从缓存读取播放进度
            String mProgress = "";
            // Saved progress is keyed by user id, a # and the track URL. With no user id there is
            // nothing to look up and playback starts at 0.
            if (stuId != null) {
                  mProgress = PreferenceUtil.getStr(stuId+"#"+audioEntity.url);
            } else {
                  mProgress = "";
            }

                if (!TextUtils.isEmpty(mProgress)) {
                    // The stored value has the form percent#position. "45%#120000" restarts at
                    // 120000, while "100%#120000", or a value that does not split into exactly two
                    // parts, starts from 0. A non-numeric second part makes parseInt throw.
                    String[] percentProgress = mProgress.split("#");
                    if (percentProgress.length == 2 && !percentProgress[0].equals("100%")) { //未播放完时取上次播放位置
                        mplayposition = Integer.parseInt(percentProgress[1]);
                    }
                }

            // The list is set before play(position) so that the index refers to this list; the
            // saved position is handed over only after play has been called.
            ijkVideoView.setAudioList(audioModels);
            ijkVideoView.play(position);

            ijkVideoView.skipPositionWhenPlay((int) mplayposition);

            ijkVideoView.setVisibility(View.VISIBLE);
            if (audioManager != null) {
                // Focus is requested with the listener from init, so a later loss pauses this
                // playback and a regain resumes it.
                audioManager.requestAudioFocus(audioListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN); //请求音频播放焦点
            }
            // The no-argument Handler binds to the calling thread's Looper, so playAudio must be
            // called from a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { //3秒种未在播放状态，暂停再播放一次
                    // Three seconds after starting, a track that should play but still is not
                    // playing gets one pause-and-resume nudge; exceptions from the player are only
                    // logged.
                    if (playwhenpause && ijkVideoView != null && !ijkVideoView.isPlaying()) {
                        try {
                            ijkVideoView.pause();
                            ijkVideoView.resume();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 3000);
        }
        // Sent on every path past the login check, including when the current track is chosen
        // again.
        showAudioDialog();
    }

    public void pauseAudio() {
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
    }

    /**
     * Focus is requested again before resuming, since it may have been lost while playback was
     * paused.
     */
    public void resumeAudio() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (ijkVideoView != null) {
            ijkVideoView.resume();
        }

    }

    /**
     * Releases the player and detaches it, then nulls the field so the next prepare or playAudio
     * builds a new view and controller; methods called in between see no player.
     */
    public void releaseAudio() { //播放器的停止
        if (ijkVideoView != null) {
            ijkVideoView.release();
            ViewParent parent = ijkVideoView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(ijkVideoView);
            }

            ijkVideoView = null;
        }
    }

    /**
     * Fires a show event only. The matching hide event is sent from the player's release callback.
     */
    public void showAudioDialog() {
        ControlAudioDialog event = new ControlAudioDialog();
        event.showAudioDialog = true;
        if (onPlayManagerListener != null) {
            onPlayManagerListener.controlAudioDialog(event);
        }
    }

    /**
     * Each delegating getter here returns null, 0 or false when no player exists, so callers must
     * handle those values as "no player" results.
     */
    public AudioModel getAudioModel() {
        if (ijkVideoView != null) {
            return ijkVideoView.getAudioModels();
        }
        return null;
    }

    /**
     * Held weakly so a registration does not keep its owner alive. A caller must keep its own
     * strong reference, or the listener is pruned on a later dispatch once it has been collected.
     */
    private ArrayList<WeakReference<OnPlayerStateListener>> onPlayerStateListeners
            = new ArrayList<>();  //注册搞个监听器

    public void addOnPlayerStateListener(OnPlayerStateListener listener) {
        onPlayerStateListeners.add(new WeakReference<>(listener));
    }

    /**
     * Progress events (6) reach only the weak listeners; every other code also goes to the manager
     * listener. The list is walked from the end so that removing a cleared entry at i does not
     * shift entries still to be visited.
     */
    private void dispatchEvent(int event, Object obj) {
        if (6 != event) { //非进度条的回调都会调到播放列表的回调
            if (onPlayManagerListener != null) {
                onPlayManagerListener.dispatch(event);
            }
        }

        for (int i = onPlayerStateListeners.size() - 1; i >= 0; i--) {
//            WeakReference作为对象的一个弱引用，不影响GC的回收，如果垃圾回收器发现了一个弱引用可达对象，回收器清除这个引用。
            WeakReference<OnPlayerStateListener> weakReference = onPlayerStateListeners.get(i);
            if (weakReference != null) {
                OnPlayerStateListener onPlayerStateListener = weakReference.get();
                if (onPlayerStateListener != null) {
                    switch (event) {
                        case 2:
                            onPlayerStateListener.onPause(); //暂停时
                            break;
                        case 3:
                            onPlayerStateListener.onResume();
                            break;
                        case 1:
                            onPlayerStateListener.onPlay();
                            break;
                        case 5:
                            onPlayerStateListener.release();
                            break;
                        case 6:
                            // obj is non-null only for code 6, where it holds the boxed percent
                            // passed to onPercentChanged.
                            onPlayerStateListener.onPercentChanged((Double) obj);
                            break;
                        case 4:
                            onPlayerStateListener.onComplete();
                            break;
                        case 7:
                            onPlayerStateListener.onPlayNext();
                            break;
                    }
                } else {
                    // The listener has been collected, so its stale reference is pruned here.
                    onPlayerStateListeners.remove(i);
                }
            } else {
                onPlayerStateListeners.remove(i);
            }
        }
    }

    public void removeIjkView() {  //删除控制界面
        if (ijkVideoView != null) {
            ViewParent parent = ijkVideoView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(ijkVideoView);
            }
        }
    }

    /**
     * Matches by identity, not equals. Walking backwards keeps removals from skipping entries, and
     * a listener registered twice is removed twice.
     */
    public void removeListener(OnPlayerStateListener onPlayerStateListener) {
        if (!ListUtils.isEmpty(onPlayerStateListeners)) {
            for (int i = onPlayerStateListeners.size() - 1; i >= 0; i--) {
                WeakReference<OnPlayerStateListener> weakReference = onPlayerStateListeners
                        .get(i);
                if (weakReference != null && weakReference.get() != null
                        && weakReference.get() == onPlayerStateListener) {
                    onPlayerStateListeners.remove(weakReference);
                }
            }
        }
    }

    /**
     * The single receiver of tips, dialog show/hide events, login prompts and all non-progress
     * event codes; setting a new one replaces the old one.
     */
    public void setOnPlayManagerListener(OnPlayManagerListener onPlayManagerListener) {
        this.onPlayManagerListener = onPlayManagerListener;
    }

    private OnPlayManagerListener onPlayManagerListener; //播放列表的回调

    public long getDuration() {
        if (ijkVideoView != null) {
            return ijkVideoView.getDuration(); //获得播放时间
        }
        return 0;
    }

    public AudioModel getPlayAudio() {
        if (ijkVideoView != null) {
            return ijkVideoView.getPlayAudio();
        }
        return null;
    }

    public boolean isPlaying() {
        if (ijkVideoView != null) { //停止在播放的时候返回false
            return ijkVideoView.isPlaying();
        }
        return false;
    }

    /**
     * These state checks compare the view's raw mCurrentPlayState with the codes named in their
     * comments.
     */
    public boolean isPreparing() { //1: 准备中
        if (ijkVideoView != null && ijkVideoView.mCurrentPlayState == 1) {
            return true;
        }
        return false;
    }

    public boolean isPausing() { //4: 暂停
        if (ijkVideoView != null && ijkVideoView.mCurrentPlayState == 4) {
            return true;
        }
        return false;
    }

    public boolean isIdling() { //0: 空闲
        // Unlike the other state checks, having no player counts as idle and returns true.
        if (ijkVideoView == null || ijkVideoView.mCurrentPlayState == 0) {
            return true;
        }
        return false;
    }

    public boolean isComplete() { //5: 播放完成
        if (ijkVideoView != null && ijkVideoView.mCurrentPlayState == 5) {
            return true;
        }
        return false;
    }

    /**
     * Without a player, next and previous do nothing; the track they move to is chosen by the
     * player view.
     */
    public void playNextAudio() { //播放下一首
        if (ijkVideoView != null) {
            ijkVideoView.next();
        }
    }

    public void playPrevAudio() { //播放上一首
        if (ijkVideoView != null) {
            ijkVideoView.prev();
        }
    }

    public void startPlayAudio() {
        if (ijkVideoView != null) {
            ijkVideoView.startPlayAudio();
        }
    }

    public void addOnePlay(AudioModel audioModel) {
        if (ijkVideoView != null) {
            ijkVideoView.addOnePlay(audioModel);
        }
    }

    public void changePlayerSpeed(float speed) {
        if (ijkVideoView != null) {
            ijkVideoView.changePlayerSpeed(speed);
        }
    }

    /**
     * Returns 0 when there is no player, the same value as a track at its start.
     */
    public long getCurrentPosition() {
        if (ijkVideoView != null) {
            return ijkVideoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取播放列表
     */
    public List<AudioModel> getAudioList() {
        if (ijkVideoView != null) {
            return ijkVideoView.getAudioList();
        }
        return null;
    }

    public List<AudioModel> getAudioShuffle() {
        if (ijkVideoView != null) {
            return ijkVideoView.getAudioShuffle();
        }
        return null;
    }

    /**
     * 获取正在播放的位置
     */
    public int getPlayPosition() {
        if (ijkVideoView != null) {
            return ijkVideoView.getPlayPosition();
        }
        return 0;
    }
    public void setPlayCountFinish(boolean isFinish,int percent){
        if(ijkVideoView!= null){
            ijkVideoView.setPlayCountFinish(isFinish,percent);
        }
    }
    public Preferences getPreferences() {
        if (ijkVideoView != null) {
            return ijkVideoView.getPreferences();
        }
        return null;
    }

    public void addOnPlayEventListener(OnPlayerEventListener onPlayerEventListener) {
        if (ijkVideoView != null) {
            ijkVideoView.addOnPlayEventListener(onPlayerEventListener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener onPlayerEventListener) {
        if (ijkVideoView != null) {
            ijkVideoView.removeOnPlayEventListener(onPlayerEventListener);
        }
    }

    /**
     * Delegates unchanged: unlike playAudio, it skips the login check, saved progress and the
     * audio-focus request.
     */
    public void setListAndPlay(List<AudioModel> audioModels, int index) {
        if (ijkVideoView != null) {
            ijkVideoView.setListAndPlay(audioModels, index);
        }
    }
    public void setAudioList(List<AudioModel> audioModels) {
        if (ijkVideoView != null) {
            ijkVideoView.setAudioList(audioModels);
        }
    }
    /**
     * Plays an index of the list already set, without requesting audio focus or restoring saved
     * progress.
     */
    public void play(int position) {
        if (ijkVideoView != null) {
            ijkVideoView.play(position);
        }
    }
    public void seekTo(long milliseconds) {
        if (ijkVideoView != null) {
            ijkVideoView.seekTo(milliseconds);
        }
    }

    public String getCurrentUrl() {
        if (ijkVideoView != null) {
            return ijkVideoView.getCurrentUrl();
        }
        return null;
    }

    /**
     * Set by init. It is both the login marker in playAudio and the prefix of the saved-progress
     * key.
     */
    private String stuId;

    private  int startPage;

    private ArrayList<ParentAudioModel> parentAudios = new ArrayList<>();

    private List<ParentAudioEntity.Audio> hotAudios = new ArrayList<>();

    private ArrayMap<String, String> discoverAudioIds = new ArrayMap<>();

}
