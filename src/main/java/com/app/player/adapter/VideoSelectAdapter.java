/*
 * Shows a list of video parts in a RecyclerView, each row with a thumbnail, a duration, a title
 * and a symbol that marks the checked part. The adapter keeps a reference to the caller's list of
 * models and reads and writes their checked and playing flags directly. When the checked model's
 * row is bound, the row is drawn bold with the symbol shown, and its position is stored in
 * currentPosition. A click on any other row calls the listener with that position, clears both
 * flags on every model, checks the clicked model and rebinds the whole list.
 */
package com.app.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.player.R;
import com.app.player.model.VideoSelectModel;
import com.app.player.util.WindowUtil;
import com.app.player.widget.FrequencySymbol;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectAdapter.ViewHolder> {
    /**
     * The checked row, taken when it is bound; a click on it does nothing.
     */
    private int currentPosition = 0 ;
    private Context mContext;
    /**
     * Held by reference, so flag changes made here also show in the caller's list.
     */
    private ArrayList<VideoSelectModel> videoArrayList;
    public VideoSelectAdapter(Context context, ArrayList<VideoSelectModel> videoList){
        this.mContext = context;
        videoArrayList = videoList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建ViewHolder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_layout_selection_item, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // 绑定布局
        final VideoSelectModel videoSelectModel = videoArrayList.get(position);
        // A null entry updates no view, so a recycled row keeps whatever it showed before.
        if (videoSelectModel != null) {
            if(videoSelectModel.videoChecked){
                currentPosition = position;
                holder.title.setSelected(true);
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.symbol.setVisibility(View.VISIBLE);
                // Only a checked part that is not playing has its symbol stopped; nothing here
                // starts it again.
                if(!videoSelectModel.videoPlaying){
                    holder.symbol.stop();
                }
            }else{
                holder.title.setSelected(false);
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.symbol.setVisibility(View.GONE);
            }
            holder.title.setText(videoSelectModel.videoPart);
            holder.time.setText(videoSelectModel.videoTime);
            // Glide shows the placeholder until the thumbnail has loaded.
            Glide.with(mContext)
                    .load(videoSelectModel.videoThumb)
                    .placeholder(R.mipmap.player_video_selection)
                    .into(holder.thumb);
            // The radius is 4dp converted to pixels each time the outline is asked for; clipping
            // only takes effect because setClipToOutline is turned on below.
            holder.thumb.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float curveRadius = WindowUtil.dp2px(mContext, 4.0f);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), curveRadius);
                }
            });
            holder.thumb.setClipToOutline(true);
            holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the row that is already checked does nothing.
                    if(currentPosition != position){
                        // With no listener set, flags are left unchanged and only the redraw and
                        // the position update happen.
                        if (onVideoClickListener != null) {
                            onVideoClickListener.onClick(position);
                            // The listener runs first, so any flag it sets is then cleared, and
                            // the clicked model ends up checked but not playing, with a stopped
                            // symbol.
                            setAllVideoNotCheck();
                            videoSelectModel.videoChecked = true;
                        }
                        // Rebinding every row is needed so the previously checked row loses its
                        // bold text and symbol.
                        notifyDataSetChanged();
                        currentPosition = position;
                    }
                }
            });
        }
    }

    /**
     * Resets both flags on every model, checked or not.
     */
    private void setAllVideoNotCheck(){
        for (VideoSelectModel video: videoArrayList) {
            video.videoChecked = false;
            video.videoPlaying = false;
        }
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }
    /**
     * Finds the row's child views once per inflated layout, so binding does not search for them
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        // 声明布局中的控件
        private final RelativeLayout rlRoot;
        private final ImageView thumb;
        private final TextView time;
        private final TextView title;
        private final FrequencySymbol symbol;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // 根据ID获取控件并赋值
            rlRoot = itemView.findViewById(R.id.rl_video_root);
            thumb = itemView.findViewById(R.id.iv_video_thumb);
            time = itemView.findViewById(R.id.tv_video_time);
            title = itemView.findViewById(R.id.tv_video_title);
            symbol = itemView.findViewById(R.id.fs_symbol);
        }
    }
    /**
     * RecyclerView的点击事件接口
     */
    public interface OnVideoClickListener {
        void onClick(int position);
    }
    /**
     * Null until set, and clicks check nothing while it stays null.
     */
    private VideoSelectAdapter.OnVideoClickListener onVideoClickListener;
    /**
     * RecyclerView的点击事件设置
     */
    public void setOnVideoClickListener(VideoSelectAdapter.OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }
}
