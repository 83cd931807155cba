/*
 * A compact audio bar view that shows the current track title and a "position / duration" time,
 * and toggles play or pause through the shared PlayerManager. During construction it registers
 * itself as the player event listener and as the QuitTimer listener. Attach adds it to the player
 * again and detach removes it. Most player events funnel into notifyNotification, which stores the
 * audio model that progress updates and the play button depend on. Close, list and info taps go to
 * a single OnViewClick callback. A quit-timer stop and a short-timer completion reset the shared
 * timer selection held in PassiveListenConstant.
 */
package com.app.player.costomize_controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.player.R;
import com.app.player.constant.PassiveListenConstant;
import com.app.player.listener.OnPlayerEventListener;
import com.app.player.model.AudioModel;
import com.app.player.player.PlayerManager;
import com.app.player.player.QuitTimer;
import com.app.player.util.StringUtils;
import com.telletec.commom.ListUtils;
import com.telletec.commom.NetworkUtil;
import com.ixtatix.telletec.utils.ToastUtil;

import java.util.Formatter;
import java.util.Locale;

public class CommonAudioController extends LinearLayout implements OnPlayerEventListener, QuitTimer.OnTimerListener {
    private ImageView ivPlayerPlayAndPause;
    private ImageView ivPlayerList;
    private ImageView ivPlayerClose;
    private LinearLayout mAudioInfoView;
    private TextView tvAudioName;
    private TextView tvAudioTime;
    protected Context mContext;
    /**
     * A single buffer behind mFormatter; stringForTime clears it before each format so that
     * results never pile up.
     */
    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    private OnViewClick mOnViewClick;
    /**
     * This is the last non-null model given to notifyNotification. It stays null until then, so
     * the play button and the time text do nothing before the first event.
     */
    private AudioModel audioModel;

    public void setOnViewClick(OnViewClick onViewClick) {
        mOnViewClick = onViewClick;
    }

    public CommonAudioController(Context context) {
        this(context, null);
    }

    public CommonAudioController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View controllerView = LayoutInflater.from(getContext()).inflate(R.layout.player_layout_common_audio_contoller, this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        ivPlayerClose = (ImageView) controllerView.findViewById(R.id.iv_player_close);
        tvAudioName = (TextView) controllerView.findViewById(R.id.tv_audio_name);
        tvAudioTime = (TextView) controllerView.findViewById(R.id.tv_audio_time);
        ivPlayerPlayAndPause = (ImageView) controllerView.findViewById(R.id.iv_player_play_and_pause);
        ivPlayerList = (ImageView) controllerView.findViewById(R.id.iv_player_list);
        mAudioInfoView = (LinearLayout) controllerView.findViewById(R.id.ll_audio_name_and_time);

        ivPlayerClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the timer listener on close means quitStop no longer reaches this view.
                QuitTimer.get().setOnTimerListener(null);
                if (mOnViewClick != null) {
                    mOnViewClick.onClick(ivPlayerClose);
                }
            }
        });
        ivPlayerList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClick != null) {
                    mOnViewClick.onClick(ivPlayerList);
                }
            }
        });
        mAudioInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClick != null) {
                    mOnViewClick.onClick(mAudioInfoView);
                }
            }
        });

        ivPlayerPlayAndPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a model there is nothing to resume or start.
                if (audioModel == null) return;
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().pauseAudio();
                } else {
                    // The toast only warns; the resume or start below still runs without a
                    // network.
                    if (!NetworkUtil.isNetAvailable(mContext)) {
                        ToastUtil.showToastShort(mContext, mContext.getResources().getString(R.string.player_internet_null));
                    }
                    // In any other state, such as preparing, the tap has no effect.
                    if (PlayerManager.getInstance().isPausing()) {
                        PlayerManager.getInstance().resumeAudio();
                    } else if (PlayerManager.getInstance().isComplete()) {
                        PlayerManager.getInstance().startPlayAudio();
                    }
                }
            }
        });
        // Registration happens here at construction, before the view is attached to a window.
        PlayerManager.getInstance().addOnPlayEventListener(this);
        QuitTimer.get().init(mContext);
        QuitTimer.get().setOnTimerListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Again after a detach; the player adds a listener once.
        PlayerManager.getInstance().addOnPlayEventListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared player keeps no controller of a closed screen.
        PlayerManager.getInstance().removeOnPlayEventListener(this);
    }

    public interface OnViewClick {
        void onClick(View view);
    }

    /**
     * A null audio keeps the previous display. The time shows the real position only while
     * pausing; otherwise it resets to zero and later onPublish calls move it forward. The pause
     * icon is shown while the model says playing or while the player is preparing.
     */
    public void notifyNotification(AudioModel audio) {
        if (audio == null) return;
        audioModel = audio;
        tvAudioName.setText(audio.title);
        if (PlayerManager.getInstance().isPausing()) {
            updateProgress((int) PlayerManager.getInstance().getCurrentPosition());
        } else {
            updateProgress(0);
        }
        if (audio.isPlaying || PlayerManager.getInstance().isPreparing()) {
            ivPlayerPlayAndPause.setImageResource(R.mipmap.player_common_controller_audio_pause);
        } else {
            ivPlayerPlayAndPause.setImageResource(R.mipmap.player_common_controller_audio_play);
        }
    }

    private void updateProgress(int position) {
        if (tvAudioTime != null && audioModel != null) {
            tvAudioTime.setText(String.format("%s / %s", stringForTime(position), stringForTime(audioModel.duration)));
        }
    }

    /**
     * Splits milliseconds into whole units; for example, 3,725,000 ms is 3725 s and gives
     * "1:02:05", while 65,000 ms gives "01:05".
     */
    protected String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        // The hours field appears only when it is above zero, so short tracks use the two-part
        // form.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onChange(AudioModel audio) {
        // Ignores the passed audio and re-reads the player's current model, as the other start,
        // pause and resume events also do.
        notifyNotification(PlayerManager.getInstance().getAudioModel());
    }

    @Override
    public void onPlayerStart() {
        notifyNotification(PlayerManager.getInstance().getAudioModel());
    }

    @Override
    public void onPlayerResume() {
        notifyNotification(PlayerManager.getInstance().getAudioModel());
    }

    @Override
    public void onPlayerPause() {
        notifyNotification(PlayerManager.getInstance().getAudioModel());
    }

    @Override
    public void onPublish(int progress) {
        // A progress value beyond the stored duration is dropped, so the text never shows a
        // position past the track length.
        if (audioModel != null && progress <= audioModel.duration)
            updateProgress(progress);
    }

    @Override
    public void showLoad(boolean isLoading) {

    }

    @Override
    public void showErrorToast(String msg) {

    }

    @Override
    public void onPlayerComplete() {
        updateProgress(0);
        // sCurrentTimer is parsed with Integer.valueOf, so it must hold numeric text whenever it
        // is non-empty. Only a stored value below 15 resets the timer selection when a track
        // completes.
        if (!StringUtils.isNullOrEmpty(PassiveListenConstant.sCurrentTimer) && Integer.valueOf(PassiveListenConstant.sCurrentTimer) < 15) {
            changeAudioStopState();
        }
    }

    @Override
    public void onPlayerStop() {
        // Re-rendering through notifyNotification makes the icon follow the model's isPlaying flag
        // after a stop.
        notifyNotification(PlayerManager.getInstance().getAudioModel());
    }

    @Override
    public void onPlayerRelease() {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void quitStop() {
        changeAudioStopState();
    }

    /**
     * Clears the current timer text, unflags every timer bean and then flags the first one, so
     * index 0 ends up as the only selected entry. When the list is empty, only the text is
     * cleared.
     */
    private void changeAudioStopState() {
        PassiveListenConstant.sCurrentTimer = "";
        if (!ListUtils.isEmpty(PassiveListenConstant.sTimerBeans)) {
            for (int i = 0; i < PassiveListenConstant.sTimerBeans.size(); i++) {
                PassiveListenConstant.sTimerBeans.get(i).setIsflag(false);
            }
            PassiveListenConstant.sTimerBeans.get(0).setIsflag(true);
        }
    }
}
