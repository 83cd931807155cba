/*
 * Drives a looping image banner. It sizes an AutoScrollViewPager, builds one indicator dot per
 * banner in a LinearLayout, and attaches an adapter that maps a very large virtual page range onto
 * the banner list by position % count. The constructor and setData both reset the index and then
 * rebuild the dots before the adapter, because the adapter's page count and modulo read count,
 * which only initPoints sets. Page changes recolor the dots, and touches pause and resume
 * auto-scroll. A click opens the login screen when there is no token, or otherwise a screen chosen
 * by the banner's type. Views removed by the pager are pooled in reusableImgViews and reused.
 */
package com.ixtatix.telletec.view;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telletec.commom.ScreenUtil;
import com.telletec.commom.bean.Banner;
import com.telletec.commom.constant.CommonConstant;
import com.telletec.commom.view.banner.AutoScrollViewPager;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.activity.BookMallWebViewActivity;
import com.ixtatix.telletec.activity.CourseDetailActivity;
import com.ixtatix.telletec.activity.CoursePackageActivity;
import com.ixtatix.telletec.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class HeaderBannerManager {
    /**
     * Auto-scroll interval in milliseconds, handed to setInterval.
     */
    final static private int DELAY_TIME = 4000;
    Context context;
    AutoScrollViewPager imgViewpager;         //轮播图
    LinearLayout pointerLayout;               //轮播点
    /**
     * Holds mBanners.size() as of the last initPoints; the adapter and page listener divide by it,
     * so it must be set before initPoster runs.
     */
    int count = 0;
    /**
     * Stays 0 in this class, so initPoints always highlights the first dot.
     */
    int index = 0;
    List<Banner> mBanners = new ArrayList(); //轮播图图片
    List<ImageView> points = new ArrayList<ImageView>();
    int mCurrentPosterIndex = 0;//当前轮播图索引
    private HeaderBannerManager() {
    }
    /**
     * Pool filled by destroyItem and drained by instantiateItem, shared by every adapter this
     * manager creates.
     */
    private ArrayList<ImageView> reusableImgViews = new ArrayList<ImageView>();

    public HeaderBannerManager(Context context, AutoScrollViewPager imgViewpager, LinearLayout pointerLayout, List<Banner> banners, int width, int height) {
        this.context = context;
        this.imgViewpager = imgViewpager;
        this.pointerLayout = pointerLayout;
        imgViewpager.removeAllViews();
        pointerLayout.removeAllViews();
        initHeaderImgView(width, height);
        if (mBanners != null){
            mBanners.clear();
        }
        this.mBanners = banners;
        mCurrentPosterIndex = 0;
        initPoints();
        initPoster();
    }


    public void initHeaderImgView(int width, int height) {

        int viewWidth = 0;
        int viewHeight = 0;
        // Width is the screen width less 30dp, and height keeps the given width:height ratio: if
        // 30dp is 90px on a 1080px screen, width 750 and height 300 give 990 * 300 / 750 = 396.
        viewWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 30);
        if (width > 0 && height > 0)
        {
            viewHeight = (viewWidth * height / width);
        }
        else
        {
            // Without a usable size the ratio falls back to 345:72, so a width of 990 gives 990 *
            // 72 / 345 = 206 after integer division.
            viewHeight = (viewWidth * 72 / 345);
        }

        // The cast requires the pager's parent to be a RelativeLayout; other layout params throw
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imgViewpager.getLayoutParams();
        lp.height = viewHeight;
        imgViewpager.setLayoutParams(lp);
    }

    public void setData(List<Banner> banners) {
        // The caller's own list, handed in again, is kept.
        if (mBanners != null && mBanners != banners){
            mBanners.clear();
        }
        this.mBanners = banners;
        mCurrentPosterIndex = 0;
        initPoints();
        initPoster();
    }

    /**
     * @brief 初始化标记点
     */

    private void initPoints() {
        // With zero or one banner the loop is skipped, and pointerLayout and points are left
        // untouched here.
        count = mBanners.size();
        if(count > 1)
        {
            // 设置标记点选中和未选中图标及图标点的边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp.
            lp.setMargins(8, 0, 8, 0);
            pointerLayout.removeAllViews();
            points.clear();

            for (int i = 0; i < count; i++)
            {
                ImageView pointImg = new ImageView(context);
                // The count > 1 guard keeps this modulo from dividing by zero.
                if (i == index % count)
                {
                    pointImg.setBackgroundResource(R.drawable.disc_shape_rectangle_white_icon);
                }else
                {
                    pointImg.setBackgroundResource(R.drawable.disc_shape_oval_gray_icon);
                }

                pointImg.setLayoutParams(lp);
                points.add(pointImg);
                pointerLayout.addView(pointImg);
            }
        }
    }

    /**
     * @brief 轮播图
     */

    private void initPoster() {
        //绑定适配器
        PosterPagerAdapter adapter = new PosterPagerAdapter(this.context);
        imgViewpager.setAdapter(adapter);
        // A second setCurrentItem after the cycle setup moves to the adapter's start page and
        // replaces this position.
        imgViewpager.setCurrentItem(mCurrentPosterIndex);
        imgViewpager.setInterval(DELAY_TIME);
        //绑定监听器
        imgViewpager.addOnPageChangeListener(new PosterPageChange());
        imgViewpager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        imgViewpager.setCycle(true);
        // Starting mid-range lets the user swipe backwards about as far as forwards.
        imgViewpager.setCurrentItem(adapter.getStartPageIndex());

        imgViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger down pauses auto-scroll, and a move or lift restarts it; returning
                // false leaves the event to the pager so swiping still works.
                switch (event.getAction())
                    {
                    case MotionEvent.ACTION_DOWN:
                        imgViewpager.stopAutoScroll();
                    break;

                    case MotionEvent.ACTION_MOVE:
                        imgViewpager.startAutoScroll();
                    break;

                    case MotionEvent.ACTION_UP:
                        imgViewpager.startAutoScroll();
                    break;
                }
                return false;
            }
        });
        imgViewpager.startAutoScroll();
    }

    /**
     * @brief 轮播图页面切换事件
     */
    private class PosterPageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // position is a virtual page, not a banner index; the dot is picked by position %
            // count.
            mCurrentPosterIndex = position;
            // Dots exist only when initPoints saw two or more banners.
            if (points.size() > 1)
            {
                for (int i = 0; i < count; i++)
                {
                    points.get(i).setBackgroundResource(R.drawable.disc_shape_oval_gray_icon);
                }
                points.get(position % count).setBackgroundResource(R.drawable.disc_shape_rectangle_white_icon);
            }
        }
    }

    /**
     * @brief 轮播图点击事件
     * @param position 图片索引
     *
     */
    private class PosterClickListener implements View.OnClickListener{

        /**
         * Already reduced by position % count, so it indexes mBanners directly.
         */
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            imgViewpager.stopAutoScroll();
            // With no login token the login screen opens instead of the banner's target.
            if(CommonConstant.token == null)
            {
                context.startActivity(new Intent(context, LoginActivity.class));
            }else
            {
                Banner banner = mBanners.get(position);
                Intent intent = new Intent();
                // Types "1" and "2" pass the course id as "id" to the package or detail screen,
                // type "3" passes the same field as "url" to the web screen, and any other type
                // starts nothing.
                switch (banner.getType()){
                    case "1":   //跳转课程套餐
                        intent.setClass(context, CoursePackageActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("id", banner.getCourseId());
                        break;
                    case "2":   //跳转课程详情
                        intent.setClass(context, CourseDetailActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("id", banner.getCourseId());
                        break;
                    case "3":   //跳转书城
                        intent.setClass(context, BookMallWebViewActivity.class);
                        intent.putExtra("url", banner.getCourseId());
                        break;
                    default:    //其它类型没有对应页面
                        return;
                }
                context.startActivity(intent);
            }
        }
    }


    /**
     * @brief 轮播图适配器
     */
    private class PosterPagerAdapter extends PagerAdapter {

        Context context;

        public PosterPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // No banner gets no page and a single banner exactly one, with no looping. Otherwise
            // Integer.MAX_VALUE virtual pages make the scroll appear endless.
            if (count <= 1) {
                return count;
            }
            return Integer.MAX_VALUE;
        }

        public int getStartPageIndex() {
            // With several banners this is Integer.MAX_VALUE / 2 = 1073741823, rounded down to a
            // multiple of the banner count: with 4 banners, 1073741823 % 4 = 3 gives 1073741820.
            // With 0 or 1 banner it is 0.
            int startIndex = getCount() / 2;
            // 把起始页对齐到第一张图片
            if (count > 0) {
                startIndex -= (startIndex % mBanners.size());
            }
            return startIndex;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 优先复用已移除的视图
            ImageView currentView = null;
            // New views fill the pager and get 20dp side padding; pooled views keep those
            // settings.
            if (reusableImgViews.size() == 0) {
                currentView = new ImageView(context);
                currentView.setAdjustViewBounds(true);
                currentView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                currentView.setLayoutParams(lp);
                currentView.setPadding(ScreenUtil.dip2px(context, 20), 0, ScreenUtil.dip2px(context, 20), 0);
            }else{
                currentView = reusableImgViews.remove(reusableImgViews.size() - 1);
            }

            // Every virtual page with the same remainder shows the same banner, and a new Glide
            // load into a reused view replaces its earlier request.
            Glide.with(context).load(mBanners.get(position % count).getPic()).
                    apply(RequestOptions.bitmapTransform(new RoundedCorners(12))).
                    placeholder(R.drawable.viewtools_shape_default_gray_rectangle).error(R.drawable.viewtools_shape_default_gray_rectangle).
                    into(currentView);
            container.addView(currentView);

            // Setting a fresh listener replaces the one left on a reused view.
            currentView.setOnClickListener(new PosterClickListener(position % count));
            return currentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The removed view goes back to the pool for the next instantiateItem.
            reusableImgViews.add(view);
        }
    }
}
