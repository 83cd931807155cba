/*
 * Shows the player's audio list in a bottom-anchored dialog and highlights the item that is now
 * playing. bindData must be called before the dialog is first shown, because onCreate runs init
 * and then initView, and initView hands mAudioData to the adapter and searches it. initView
 * registers the dialog with PlayerManager as a playback listener, and dismiss removes it. Each
 * state change refreshes two rows with the UPDATE_STATE payload: the row last drawn as playing and
 * the player's current position. Tapping a row asks PlayerManager to play that index and then
 * forwards the index to the optional click listener.
 */
package com.app.player.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.player.R;
import com.app.player.listener.OnPlayerEventListener;
import com.app.player.model.AudioModel;
import com.app.player.player.PlayerManager;
import com.app.player.util.StringUtils;
import com.app.player.widget.FrequencySymbol;
import com.telletec.commom.NetworkUtil;
import com.telletec.commom.ScreenUtil;
import com.ixtatix.telletec.utils.ToastUtil;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AudioListDialog extends Dialog implements OnPlayerEventListener {

    private RecyclerView mAudioList;
    private TextView mListName;
    private TextView mClose;
    private Context mContext;
    /**
     * The list is held by reference from bindData and shared with the adapter, so the caller's
     * list and the rows are the same data.
     */
    private List<AudioModel> mAudioData;
    private AudioListAdapter mAdapter;
    /**
     * Optional callback, invoked only after PlayerManager.play has been called for a tapped row.
     */
    private AudioItemClickListener mItemClickListener;

    /**
     * The context must be an Activity, because init casts it to reach the window manager.
     */
    public AudioListDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is removed here because initView added it; without this, playback events
        // would keep reaching a dismissed dialog.
        PlayerManager.getInstance().removeOnPlayEventListener(this);
    }

    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.player_layout_dialog_audio_list, null);
        setContentView(view);

        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.bottomAnimation);
            // Casting to Activity throws ClassCastException if the dialog was built with a context
            // that is not an Activity.
            WindowManager wm = ((Activity) mContext).getWindowManager();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // The dialog spans the full display width and is 534 dp tall, converted to pixels for
            // the current screen density.
            layoutParams.width = wm.getDefaultDisplay().getWidth();
            layoutParams.height = ScreenUtil.dip2px(mContext, 534);
            window.setAttributes(layoutParams);
        }

        initView();
    }

    public void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mListName = (TextView) findViewById(R.id.tv_list_name);
        mAudioList = (RecyclerView) findViewById(R.id.rv_audio_list);
        mClose = (TextView) findViewById(R.id.tv_close);

        // The preference title is used when it is non-empty; a null or empty value falls back to
        // the string resource.
        String listName = PlayerManager.getInstance().getPreferences().getAudioGroupTitle();
        if (StringUtils.isNullOrEmpty(listName)) {
            mListName.setText(mContext.getResources().getString(R.string.player_audio_list_name));
        } else {
            mListName.setText(listName);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mAudioList.setLayoutManager(layoutManager);
        mAdapter = new AudioListAdapter(mContext, mAudioData);
        mAudioList.setAdapter(mAdapter);
        // indexOf returns -1 when the current model isn't in the list, and the list then scrolls
        // to the first row.
        int position = mAudioData.indexOf(PlayerManager.getInstance().getAudioModel());
        mAudioList.scrollToPosition(position == -1 ? 0 : position);

        PlayerManager.getInstance().addOnPlayEventListener(this);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void bindData(List<AudioModel> date) {
        mAudioData = date;
    }

    public void setAudioItemClickListener(AudioItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Turns milliseconds into a clock string. For example, 3725000 ms is 3725 s, which gives
     * minute 62 % 60 = 2, second 5 and hour 1, so the result is "1:02:05". 185000 ms is 185 s,
     * giving "03:05" because the hour is 0.
     */
    public static String getNormalTime(long duration) {
        duration = duration / 1000;
        long minute = duration / 60;
        long second = duration % 60;
        minute %= 60;
        long hour = duration / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hour > 0) {
            return String.format(mFormatter.format("%d:%02d:%02d", hour, minute, second).toString());
        } else {
            return String.format(mFormatter.format("%02d:%02d", minute, second).toString());
        }
    }

    /**
     * The old highlighted row is un-highlighted and the new play position is highlighted; the
     * payload makes the adapter refresh only the selection and the animation, not the title, time
     * or click handler. The start, resume, pause, complete, release and stop handlers below repeat
     * this same refresh.
     */
    @Override
    public void onChange(AudioModel audioModel) {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(mAdapter.mCurrentPlayAudio, AudioListAdapter.UPDATE_STATE);
            mAdapter.notifyItemChanged(PlayerManager.getInstance().getPlayPosition(), AudioListAdapter.UPDATE_STATE);
        }
    }

    @Override
    public void onPlayerStart() {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(mAdapter.mCurrentPlayAudio, AudioListAdapter.UPDATE_STATE);
            mAdapter.notifyItemChanged(PlayerManager.getInstance().getPlayPosition(), AudioListAdapter.UPDATE_STATE);
        }
    }

    /**
     * Progress, buffering, error and loading events don't change any row, so their handlers are
     * empty.
     */
    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPlayerResume() {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(mAdapter.mCurrentPlayAudio, AudioListAdapter.UPDATE_STATE);
            mAdapter.notifyItemChanged(PlayerManager.getInstance().getPlayPosition(), AudioListAdapter.UPDATE_STATE);
        }
    }

    @Override
    public void onPlayerPause() {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(mAdapter.mCurrentPlayAudio, AudioListAdapter.UPDATE_STATE);
            mAdapter.notifyItemChanged(PlayerManager.getInstance().getPlayPosition(), AudioListAdapter.UPDATE_STATE);
        }
    }

    @Override
    public void onPlayerComplete() {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(mAdapter.mCurrentPlayAudio, AudioListAdapter.UPDATE_STATE);
            mAdapter.notifyItemChanged(PlayerManager.getInstance().getPlayPosition(), AudioListAdapter.UPDATE_STATE);
        }
    }

    @Override
    public void onPlayerRelease() {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(mAdapter.mCurrentPlayAudio, AudioListAdapter.UPDATE_STATE);
            mAdapter.notifyItemChanged(PlayerManager.getInstance().getPlayPosition(), AudioListAdapter.UPDATE_STATE);
        }
    }

    @Override
    public void onPlayerStop() {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(mAdapter.mCurrentPlayAudio, AudioListAdapter.UPDATE_STATE);
            mAdapter.notifyItemChanged(PlayerManager.getInstance().getPlayPosition(), AudioListAdapter.UPDATE_STATE);
        }
    }

    @Override
    public void showErrorToast(String errorInfo) {

    }

    @Override
    public void showLoad(boolean isLoad) {

    }

    /**
     * Binds audio titles and durations to rows and shows a frequency animation on the row whose
     * model is the player's current one.
     */
    class AudioListAdapter extends RecyclerView.Adapter<AudioListViewHolder> {

        private Context context;
        private List<AudioModel> data;
        /**
         * Payload marker sent with notifyItemChanged; the adapter checks only that some payload is
         * present, not its value.
         */
        public static final int UPDATE_STATE = 1001;
        /**
         * Position of the row most recently bound as playing; the dialog reads it to refresh that
         * row again when playback moves on.
         */
        public int mCurrentPlayAudio = 0;

        AudioListAdapter(Context context, List<AudioModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public AudioListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.player_layout_audio_list_item, parent, false);
            return new AudioListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AudioListViewHolder holder, int position) {
            holder.mAudioName.setText(data.get(position).title);
            // The row is compared by identity, so only the exact instance returned by
            // PlayerManager is highlighted, and an equal copy is not. While the player is idle, no
            // row is highlighted.
            if (!PlayerManager.getInstance().isIdling() && data.get(position) == PlayerManager.getInstance().getAudioModel()) {
                mCurrentPlayAudio = position;
                holder.mAudioName.setSelected(true);
                holder.mFrequencySymbol.setVisibility(View.VISIBLE);
                // When paused, the symbol stays visible but its animation is stopped; otherwise it
                // runs.
                if (PlayerManager.getInstance().isPausing()) {
                    holder.mFrequencySymbol.stop();
                } else {
                    holder.mFrequencySymbol.start();
                }
            } else {
                holder.mAudioName.setSelected(false);
                holder.mFrequencySymbol.setVisibility(View.GONE);
            }

            holder.mAudioTime.setText(getNormalTime(data.get(position).duration));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already playing does nothing. Tapping it while
                    // paused falls through and calls play again.
                    if (PlayerManager.getInstance().isPlaying()
                            && data.get(position) == PlayerManager.getInstance().getAudioModel()) {
                        return;
                    }
                    // With no network, a short toast is shown, but play is still attempted.
                    if (!NetworkUtil.isNetAvailable(context)) {
                        ToastUtil.showToastShort(context, context.getResources().getString(R.string.player_internet_null));
                    }

                    PlayerManager.getInstance().play(position);
                    if (null != mItemClickListener) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(AudioListViewHolder holder, int position, List<Object> payloads) {
            // With no payload, the call goes to super, which performs the full two-argument bind.
            // With a payload, only the highlight and animation change, and the title, time and
            // click listener from the earlier full bind are kept.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (!PlayerManager.getInstance().isIdling() && data.get(position) == PlayerManager.getInstance().getAudioModel()) {
                    mCurrentPlayAudio = position;
                    holder.mAudioName.setSelected(true);

                    holder.mFrequencySymbol.setVisibility(View.VISIBLE);
                    if (PlayerManager.getInstance().isPausing()) {
                        holder.mFrequencySymbol.stop();
                    } else {
                        holder.mFrequencySymbol.start();
                    }
                } else {
                    holder.mAudioName.setSelected(false);
                    holder.mFrequencySymbol.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero rows when no list has been bound.
            return null == data ? 0 : data.size();
        }
    }

    /**
     * Caches the name, time and frequency-symbol views of a row so a bind does not look them up
     * again.
     */
    static class AudioListViewHolder extends RecyclerView.ViewHolder {

        public TextView mAudioName;
        public TextView mAudioTime;
        public FrequencySymbol mFrequencySymbol;

        public AudioListViewHolder(View view) {
            super(view);
            mAudioName = (TextView) view.findViewById(R.id.tv_audio_name);
            mAudioTime = (TextView) view.findViewById(R.id.tv_audio_time);
            mFrequencySymbol = (FrequencySymbol) view.findViewById(R.id.fs_symbol);
        }
    }

    /**
     * Receives the adapter position of a tapped row, after playback of that row has been
     * requested.
     */
    public interface AudioItemClickListener {
        void onItemClick(int position);
    }
}
