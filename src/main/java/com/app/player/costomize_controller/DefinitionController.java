/*
 * Adds three pop-up menus to the base video controller, for definition (quality), playback speed
 * and episode selection, plus a next-episode button. initView finds the buttons and inflates the
 * three pop-up layouts once. setProgress fills each menu the first time its button text is still
 * empty, using data read from the player, which is cast to DefinitionMediaPlayerControl throughout
 * and so must implement it. Opening a menu calls hide() and adds the menu's layout as a child
 * view; tapping the layout's background, picking an item or the back action removes it again. The
 * current definition and speed indices are kept so the old highlight can be cleared on change, and
 * episode events go out through OnSelectionsStateListener.
 */
package com.app.player.costomize_controller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.player.R;
import com.app.player.adapter.VideoSelectAdapter;
import com.app.player.listener.DefinitionMediaPlayerControl;
import com.app.player.model.VideoSelectModel;
import com.app.player.util.CenterStopSmoothScroller;
import com.telletec.commom.ListUtils;
import com.telletec.commom.toast.ToastCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class DefinitionController extends VideoController  {
    private LinearLayout mPopLayoutMultiFlow;
    private LinearLayout mPopLayoutSpeed;
    private LinearLayout mPopLayoutSelections;

    protected TextView multiRate;
    protected TextView tvSpeed;
    protected TextView tvSelection;
    /**
     * Definition keys in menu order, so an item's tag indexes straight into this list; it is
     * rebuilt only when the definition menu is built.
     */
    private List<String> mRateStr;
    /**
     * Created in the constructor and shared by both episode-list scrolls; its target position is
     * set before each startSmoothScroll.
     */
    private CenterStopSmoothScroller smoothScroller;
    /**
     * Index of the highlighted definition item, which is also that item's child index in
     * layout_rate; the click handler reads it to un-highlight the old item.
     */
    private int currentMultiFlowCheck;
    /**
     * Index of the highlighted speed item, with the same meaning as currentMultiFlowCheck but for
     * the speed menu.
     */
    private int currentSpeedCheck;
    /**
     * Stays null until the episode list is built in setProgress; notifyVideoList checks for this.
     */
    private VideoSelectAdapter videoSelectAdapter;
    private ImageView mIvNextPlay;

    /**
     * The four SELECTIONS_ codes are the only values passed to
     * OnSelectionsStateListener.onSelectionsState in this class.
     */
    public static final int SELECTIONS_LIST_CLICK = 478;
    public static final int SELECTIONS_LIST_SHOW = 479;
    public static final int SELECTIONS_BUTTON_CLICK = 480;
    public static final int SELECTIONS_BUTTON_SHOW = 481;

    private OnSelectionsStateListener mOnSelectionsStateListener;

    public DefinitionController(@NonNull Context context) {
        this(context, null);
    }

    public DefinitionController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefinitionController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The scroller is built from the context once and then reused for every scroll of the
        // episode list.
        smoothScroller = new CenterStopSmoothScroller(context);
    }

    @Override
    protected void initView() {
        super.initView();
        multiRate = controllerView.findViewById(R.id.tv_multi_rate);
        tvSpeed = controllerView.findViewById(R.id.tv_speed);
        tvSelection = controllerView.findViewById(R.id.tv_selection);
        mIvNextPlay = controllerView.findViewById(R.id.tv_next_play);
        // All four buttons route to this class's onClick, which tells them apart by view id.
        multiRate.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        tvSelection.setOnClickListener(this);
        mIvNextPlay.setOnClickListener(this);

        // Runs after the buttons are found, so the pop-up layouts exist before setProgress or a
        // menu click can use them.
        initDialog();
    }

    private void initDialog() {
        // Inflated with no parent, so the pop-up stays detached until a show method adds it; a tap
        // on its own background removes it.
        mPopLayoutMultiFlow = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.player_layout_rate_pop, null);
        mPopLayoutMultiFlow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(mPopLayoutMultiFlow);
            }
        });
        // The speed menu inflates the same layout resource as the definition menu, but as a
        // separate instance, so each has its own layout_rate container.
        mPopLayoutSpeed = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.player_layout_rate_pop, null);
        mPopLayoutSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(mPopLayoutSpeed);
            }
        });
        mPopLayoutSelections = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.player_layout_selection_pop, null);
        mPopLayoutSelections.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(mPopLayoutSelections);
            }
        });
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // Any other state leaves the three buttons' visibility unchanged.
        switch (playerState) {
            case 10: // 普通模式
                multiRate.setVisibility(GONE);
                tvSpeed.setVisibility(GONE);
                tvSelection.setVisibility(GONE);
                break;
            case 11:// 全屏模式
                multiRate.setVisibility(VISIBLE);
                tvSpeed.setVisibility(VISIBLE);
                tvSelection.setVisibility(VISIBLE);
                // BUTTON_SHOW is reported only on entering full-screen mode, the one state that
                // shows the selection button.
                if (mOnSelectionsStateListener != null)
                    mOnSelectionsStateListener.onSelectionsState(SELECTIONS_BUTTON_SHOW);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first; the id checks below only add the menu and
        // next-episode actions.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_multi_rate) {
            showRateMenu();
        } else if (i == R.id.tv_speed) {
            showSpeedMenu();
        } else if (i == R.id.tv_selection) {//选集
            // showSelectionMenu reports SELECTIONS_LIST_SHOW first, so a listener receives
            // LIST_SHOW and then BUTTON_CLICK for one tap.
            showSelectionMenu();
            if (mOnSelectionsStateListener != null) {
                mOnSelectionsStateListener.onSelectionsState(SELECTIONS_BUTTON_CLICK);
            }
        } else if (i == R.id.tv_next_play) {
            playNextVideo();
        }
    }

    /**
     * ** 播放下一集，比如电视剧
     */
    private void playNextVideo() {
        // Both values come from the player each time, so the step is based on whatever episode is
        // playing now.
        ArrayList<VideoSelectModel> selectionVideoList = ((DefinitionMediaPlayerControl) mediaPlayer).getSelectionVideoList();
        int videoSelectionPosition = ((DefinitionMediaPlayerControl) mediaPlayer).getVideoSelectionPosition();
        if (!ListUtils.isEmpty(selectionVideoList)) {
            videoSelectionPosition++; // 这里的videoSelectionPosition是当前正在播放的位置，加一就是下一个
            // 判断下一个位置是否小于总的集数---说明还可以继续播放，不需要设置按钮不可以点击
            if (videoSelectionPosition >= selectionVideoList.size()) {
                // Nothing in this class turns the button back on; callers re-enable it through
                // setNextVideoIconEnable.
                setNextVideoIconEnable(false);
            } else {
                ((DefinitionMediaPlayerControl) mediaPlayer).setVideoSelection(videoSelectionPosition);
            }

        } else {
            setNextVideoIconEnable(false);
        }

    }

    /**
     * 设置播放下一集按钮的可点击状态
     *
     * @param enabled
     */
    public void setNextVideoIconEnable(boolean enabled) {
        mIvNextPlay.setEnabled(enabled);
    }

    @Override
    public void setIvBackMethod(View view) {
        // All three pop-ups are detached before the base back handling, whichever one is open.
        removeView(mPopLayoutSelections);
        removeView(mPopLayoutMultiFlow);
        removeView(mPopLayoutSpeed);
        super.setIvBackMethod(view);
    }

    @Override
    public void hide() {
        super.hide();
    }

    private void showRateMenu() {
        hide();
        // addView throws if the layout still has a parent, so each close path removes the pop-up
        // before it is shown again.
        addView(mPopLayoutMultiFlow);
    }

    private void showSpeedMenu() {
        hide();
        addView(mPopLayoutSpeed);
    }

    private void showSelectionMenu() {
        hide();
        addView(mPopLayoutSelections);
        if (mOnSelectionsStateListener != null) {
            mOnSelectionsStateListener.onSelectionsState(SELECTIONS_LIST_SHOW);
        }
        // Scrolls the list toward the episode now playing each time the menu opens; the layout
        // manager is set when the list is built in setProgress, and an empty list has none.
        RecyclerView rvVideo = mPopLayoutSelections.findViewById(R.id.rl_video);
        if (rvVideo != null && smoothScroller != null && rvVideo.getLayoutManager() != null) {
            // The target is the player's current episode index, read when the menu opens rather
            // than stored here.
            smoothScroller.setTargetPosition(((DefinitionMediaPlayerControl) mediaPlayer).getVideoSelectionPosition());
            rvVideo.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    @Override
    protected int setProgress() {
        // setProgress is entered again and again, and a non-empty button text marks a menu as
        // built, so later calls skip rebuilding it.
        if (multiRate != null && TextUtils.isEmpty(multiRate.getText())) {
            LinkedHashMap<String, ?> definitionData = ((DefinitionMediaPlayerControl) mediaPlayer).getDefinitionData();
            if (definitionData != null && !definitionData.isEmpty()) {
                LinearLayout layoutRate = mPopLayoutMultiFlow.findViewById(R.id.layout_rate);
                mRateStr = new ArrayList<>();
                int position= 0 ;
                // 倒序遍历清晰度
                ArrayList<Map.Entry<String, ?>> reverseList = new ArrayList<>(definitionData.entrySet());
                // Starting the iterator at the list size and walking back with previous() lists
                // the map in reverse insertion order; keys inserted A, B, C become items C, B, A
                // with tags 0, 1, 2.
                ListIterator<Map.Entry<String, ?>> mapEntryListIterator = reverseList.listIterator(definitionData.size());
                while (mapEntryListIterator.hasPrevious()){
                    Map.Entry<String, ?> entry  = mapEntryListIterator.previous();
                    mRateStr.add(entry.getKey());
                    LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.player_layout_rate_item, null);
                    TextView title = item.findViewById(R.id.tv_text);
                    title.setText(entry.getKey());
                    item.setOnClickListener(rateOnClickListener);
                    // The tag is the menu index, not the map position; rateOnClickListener maps it
                    // back to a key through mRateStr.
                    item.setTag(position);
                    layoutRate.addView(item);
                    // When no earlier entry is left, this item is the last row in the menu, so its
                    // divider line is hidden.
                    if(!mapEntryListIterator.hasPrevious()){
                        View view = item.findViewById(R.id.v_line);
                        view.setVisibility(GONE);
                    }
                    position++;
                }
                // After the loop, position equals the entry count, so position-1 is the
                // first-inserted definition; it becomes the highlighted and displayed default.
                TextView title = ((LinearLayout) layoutRate.getChildAt(position-1))
                        .findViewById(R.id.tv_text);
                title.setTextColor(ContextCompat.getColor(getContext(),R.color.player_COLOR_FFAA0A));
                multiRate.setText(mRateStr.get(position-1));
                // With three entries, position ends at 3, so index 2 (key A in the example) is
                // highlighted, shown on the button and stored here.
                currentMultiFlowCheck = position - 1;
            } else {
                // The button text stays empty, so each later setProgress call fetches the
                // definition data again and can build the menu once it appears.
                multiRate.setVisibility(GONE);
            }
        }
        if (tvSpeed != null && TextUtils.isEmpty(tvSpeed.getText())) {
            ArrayList<Float> speedList = ((DefinitionMediaPlayerControl) mediaPlayer).getSpeedList();
            // A single speed leaves nothing to choose, so the menu is built only for two or more
            // entries; this also makes index 1, used below, exist.
            if (speedList != null && speedList.size() > 1) {
                LinearLayout layoutRate = mPopLayoutSpeed.findViewById(R.id.layout_rate);
                for (int i = 0; i < speedList.size(); i++) {
                    // Captured per item, so each listener sets its own item's speed, while the tag
                    // locates the row for highlighting.
                    Float speedFinal = speedList.get(i);
                    LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.player_layout_rate_item, null);
                    TextView title = item.findViewById(R.id.tv_text);
                    title.setText(String.format(getResources().getString(R.string.player_speed_format),
                            String.valueOf(speedList.get(i))));
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tag holds the loop index i, set just below the listener, and
                            // matches the child index in layout_rate.
                            int position = (int) view.getTag();
                            if (currentSpeedCheck == position) {
                                return;
                            }
                            // The old highlight is cleared through currentSpeedCheck before that
                            // field is updated at the end of this handler.
                            TextView lastSelectedView = ((LinearLayout) layoutRate.getChildAt(currentSpeedCheck))
                                    .findViewById(R.id.tv_text);
                            lastSelectedView.setTextColor(Color.WHITE);
                            TextView title = ((LinearLayout) layoutRate.getChildAt(position)).findViewById(R.id.tv_text);
                            title.setTextColor(ContextCompat.getColor(getContext(),R.color.player_COLOR_FFAA0A));
                            tvSpeed.setText(String.format(getResources().getString(R.string.player_speed_format),
                                    String.valueOf(speedList.get(position))));
                            // The new speed is applied only after the highlight and button label
                            // change, and the menu then closes.
                            mediaPlayer.setSpeed(speedFinal);
                            removeView(mPopLayoutSpeed);
                            currentSpeedCheck = position;
                            // The toast is made with empty text and then given the inflated prompt
                            // view, which shows the formatted speed message.
                            ToastCompat toastCompat = ToastCompat.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
                            View toastView = LayoutInflater.from(mContext)
                                    .inflate(R.layout.player_layout_paused_prompt, null);
                            TextView head = toastView.findViewById(R.id.tv_pause_text);
                            head.setText(String.format(getResources().getString(R.string.player_speed_changed),
                                    String.valueOf(speedList.get(position))));
                            toastCompat.setView(toastView);
                            // 居中显示
                            toastCompat.setGravity(Gravity.CENTER, 0, 0);// 默认为Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM
                            toastCompat.show();
                        }
                    });
                    // 最后一项不需要显示那个黑线
                    if (i == speedList.size()-1) {
                        View view = item.findViewById(R.id.v_line);
                        view.setVisibility(GONE);
                    }
                    // Each item's tag is its index in speedList, so the tag, the child position
                    // and the list position all agree.
                    item.setTag(i);
                    layoutRate.addView(item);
                }
                // The second speed, index 1, is marked as the default; with fewer than two speeds
                // there is nothing to choose and the button is hidden. The button shows a generic
                // label rather than the speed value until the user picks one.
                TextView title = ((LinearLayout) layoutRate.getChildAt(1)).findViewById(R.id.tv_text);
                title.setTextColor(ContextCompat.getColor(getContext(),R.color.player_COLOR_FFAA0A));
                tvSpeed.setText(getResources().getString(R.string.player_speed));
                // Must match the highlighted child so the first speed change clears the right row.
                currentSpeedCheck = 1;
            } else {
                // As with definitions, the empty text makes later calls check the speed list
                // again.
                tvSpeed.setVisibility(GONE);
            }
        }
        if (tvSelection != null && TextUtils.isEmpty(tvSelection.getText())) {
            ArrayList<VideoSelectModel> selectionVideoList = ((DefinitionMediaPlayerControl) mediaPlayer).getSelectionVideoList();
            if (selectionVideoList != null && selectionVideoList.size() > 0) {
                if (selectionVideoList.size() > 0 && selectionVideoList.get(0) != null) {
                    // The title starts as the first episode's title, whatever the player's current
                    // selection is.
                    setVideoTitleText(selectionVideoList.get(0).videoTitle);
                }
                RecyclerView rvVideo = mPopLayoutSelections.findViewById(R.id.rl_video);
                LinearLayoutManager llmVideo = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                // Setting the layout manager here is what lets showSelectionMenu scroll; until
                // this runs it has none.
                rvVideo.setLayoutManager(llmVideo);
                // The adapter holds the same list object the player returned; notifyVideoList
                // redraws it when that list changes.
                videoSelectAdapter = new VideoSelectAdapter(mContext, selectionVideoList);
                rvVideo.setAdapter(videoSelectAdapter);
                videoSelectAdapter.notifyDataSetChanged();
                videoSelectAdapter.setOnVideoClickListener(new VideoSelectAdapter.OnVideoClickListener() {
                    @Override
                    public void onClick(int position) {
                        ((DefinitionMediaPlayerControl) mediaPlayer).setVideoSelection(position);
                        setVideoTitleText(selectionVideoList.get(position).videoTitle);
                        if (smoothScroller != null) {
                            smoothScroller.setTargetPosition(position);
                            // The scroll brings the tapped episode into view; the menu stays open
                            // after a pick, unlike the definition and speed menus.
                            rvVideo.getLayoutManager().startSmoothScroll(smoothScroller);
                        }
                        if (mOnSelectionsStateListener != null) {
                            mOnSelectionsStateListener.onSelectionsState(SELECTIONS_LIST_CLICK);
                        }
                    }
                });
                // Setting the label marks the episode block as done, so later setProgress calls do
                // not rebuild the adapter.
                tvSelection.setText(getResources().getString(R.string.player_selection));
            } else {
                tvSelection.setVisibility(GONE);
            }
        }
        // The menu setup runs before the base progress update, whose result is returned unchanged.
        return super.setProgress();
    }

    /**
     * ** 刷新数据结构源
     */
    public void notifyVideoList() {
        // Before the episode list is built this call does nothing.
        if (videoSelectAdapter != null) {
            videoSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener is shared by every definition item; the tapped row is found through its tag,
     * and a tap on the current row returns early.
     */
    private View.OnClickListener rateOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (currentMultiFlowCheck == position) {
                return;
            }
            LinearLayout mLayoutRate = mPopLayoutMultiFlow.findViewById(R.id.layout_rate);
            // The old highlight is cleared through currentMultiFlowCheck before it is overwritten
            // below; updating it first would leave two items coloured.
            TextView lastSelectedView1 = ((LinearLayout) mLayoutRate.getChildAt(currentMultiFlowCheck))
                    .findViewById(R.id.tv_text);
            lastSelectedView1.setTextColor(Color.WHITE);
            TextView title = ((LinearLayout) mLayoutRate.getChildAt(position))
                    .findViewById(R.id.tv_text);
            title.setTextColor(ContextCompat.getColor(getContext(),R.color.player_COLOR_FFAA0A));
            multiRate.setText(mRateStr.get(position));
            ((DefinitionMediaPlayerControl) mediaPlayer).switchDefinition(mRateStr.get(position));
            removeView(mPopLayoutMultiFlow);
            // Updated only after the old row is un-highlighted and the new one coloured, keeping
            // exactly one item highlighted.
            currentMultiFlowCheck = position;
            ToastCompat toastCompat = ToastCompat.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
            View toastView = LayoutInflater.from(mContext)
                    .inflate(R.layout.player_layout_paused_prompt, null);
            TextView head = toastView.findViewById(R.id.tv_pause_text);
            // The toast text is the definition-changed format string filled with the chosen key.
            head.setText(String.format(getResources().getString(R.string.player_definition_changed), mRateStr.get(position)));
            toastCompat.setView(toastView);
            // 居中显示
            toastCompat.setGravity(Gravity.CENTER, 0, 0);// 默认为Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM
            toastCompat.show();
        }
    };

    /**
     * Only one listener is kept; setting another replaces it, and passing null stops all four
     * notifications.
     */
    public void setOnSelectionsStateListener(OnSelectionsStateListener onSelectionsStateListener) {
        mOnSelectionsStateListener = onSelectionsStateListener;
    }

    /**
     * Receives one of SELECTIONS_BUTTON_SHOW, SELECTIONS_BUTTON_CLICK, SELECTIONS_LIST_SHOW or
     * SELECTIONS_LIST_CLICK as the state.
     */
    public interface OnSelectionsStateListener {
        void onSelectionsState(int state);
    }
}
