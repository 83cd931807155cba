/*
 * A black overlay that fills itself with a status layout and offers setters for a message, a
 * description, a clickable icon, a back button and an optional background image. The image comes
 * either from a drawable resource or from a string passed to ImageLoaderManager. Every setter
 * writes to a child view that init looks up once, and both constructors run init before returning.
 * While it is being touched, the overlay keeps its parent from intercepting until the finger moves
 * past the touch slop.
 */
package com.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.player.R;
import com.app.player.glide.ImageLoaderManager;
import com.app.player.util.WindowUtil;

public class StatusView extends LinearLayout {

    private FrameLayout flRoot;
    private ImageView bgImage;
    private TextView tvStatusMessage;
    private TextView tvStatusDes;
    private ImageView ivStatusIcon;
    private ImageView ivBack;
    /**
     * Where ACTION_DOWN landed, so later ACTION_MOVE events can measure distance from the start of
     * the gesture.
     */
    private float downX;
    private float downY;
    private final Context mContext;


    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // With this view as the root, inflate attaches the layout's views as its children and
        // returns this view, so the lookups below search its own subtree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.player_layout_status_view, this);
        flRoot = rootView.findViewById(R.id.fl_status_root);
        tvStatusMessage = rootView.findViewById(R.id.tv_status_message);
        ivStatusIcon = rootView.findViewById(R.id.iv_status_icon);
        tvStatusDes = rootView.findViewById(R.id.tv_status_des);
        ivBack = rootView.findViewById(R.id.status_view_back);
        bgImage = rootView.findViewById(R.id.fl_status_root_bg);
        setBackgroundResource(android.R.color.black);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // views beneath it.
        setClickable(true);
    }


    public void setStatusMessage(String message) {
        if (tvStatusMessage != null) {
            tvStatusMessage.setText(message);
        }
    }

    public void setTvStatusDes(String message) {
        if (tvStatusDes != null) {
            tvStatusDes.setText(message);
        }
    }


    /**
     * 设置状态图标的背景和点击事件
     */
    public void setBtnButtonTextAndAction(int resId, View.OnClickListener listener) {
        if (ivStatusIcon != null) {
            ivStatusIcon.setOnClickListener(listener);
            ivStatusIcon.setBackgroundResource(resId);
        }
    }

    /**
     * 设置返回按钮点击事件
     */
    public void setIvBackAction(View.OnClickListener listener) {
        if (ivBack != null) {
            ivBack.setOnClickListener(listener);
        }
    }

    /**
     * 设置返回按钮是否显示
     */
    public void setIvBackVisibility(boolean visibility) {
        if (ivBack != null) {
            // False maps to GONE rather than INVISIBLE, so the hidden back button takes no layout
            // space.
            ivBack.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setRootViewColor(int color) {
        flRoot.setBackgroundColor(color);
    }

    public void setRootViewBackground(int drawable, ImageView.ScaleType scaleType) {
        if (bgImage != null) {
            bgImage.setBackgroundResource(drawable);
            bgImage.setScaleType(scaleType);
            bgImage.setVisibility(VISIBLE);
        }

    }

    public void setRootViewBackground(Context context, String drawable, ImageView.ScaleType scaleType) {
        if (bgImage != null) {
            // Only the image content is loaded here; the scale type and visibility are applied
            // directly to bgImage.
            ImageLoaderManager.getInstance().loadImage(drawable, bgImage);
            bgImage.setScaleType(scaleType);
            bgImage.setVisibility(VISIBLE);
        }
    }

    public ImageView getBgImg() {
        return bgImage;
    }

    /**
     * 按下时禁止父布局拦截,移动超过 touch slop 后再允许拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking interception on down keeps a scrolling parent from taking the gesture
                // before it is known to be a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Either axis alone is enough. With a slop of 8 px, a move of 10 px sideways and 0
                // px down hands interception back to the parent.
                if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() || dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Every event still goes through the default dispatch, so children and click handling see
        // it whichever branch ran.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Code 10 sizes the icon to 46 dp square and code 11 to 56 dp. Any other code keeps the
     * current size, but the params are still reapplied.
     */
    public void setIsFullScreen(int screenCode) {
        ViewGroup.LayoutParams layoutParams = ivStatusIcon.getLayoutParams();
        switch (screenCode) {
            case 10: {
                layoutParams.width = WindowUtil.dp2px(mContext, 46);
                layoutParams.height = WindowUtil.dp2px(mContext, 46);
                break;
            }
            case 11: {
                layoutParams.width = WindowUtil.dp2px(mContext, 56);
                layoutParams.height = WindowUtil.dp2px(mContext, 56);
                break;
            }
        }
        ivStatusIcon.setLayoutParams(layoutParams);
    }
}
