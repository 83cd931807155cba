/*
 * Chooses camera preview and picture sizes for the old Camera API. Preview sizes are sorted by
 * width. getBestSize then asks getSupportSize for the size closest to the camera area, which is
 * the screen width by the screen height left after the status bar and a fixed dimension. It drops
 * candidates smaller than 1280x720 until one passes or only one remains. Picture sizes are matched
 * to the chosen preview size by aspect ratio alone, and getSizeByRatio is the fallback when no
 * size lies within 0.1 of the target ratio.
 */
package com.ixtatix.telletec.camera.camera.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;

import com.ixtatix.telletec.R;
import com.ixtatix.telletec.app.GZBApp;
import com.ixtatix.telletec.camera.util.CommonUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * camera参数的获取类
 */
public class CameraParamUtil {

    /**
     * Lower bound for a preview size; getBestSize discards a candidate whose height or width is
     * below these values.
     */
    private final static int PREVIEW_MIN_HEIGHT = 720;
    private final static int PREVIEW_MIN_WIDTH = 1280;

    private static CameraParamUtil cameraParamUtil = null;

    private CameraParamUtil() {

    }

    /**
     * Created lazily on first call; the instance holds no state, so every call returns an
     * equivalent helper.
     */
    public static CameraParamUtil getInstance() {
        if (cameraParamUtil == null) {
            cameraParamUtil = new CameraParamUtil();
            return cameraParamUtil;
        } else {
            return cameraParamUtil;
        }
    }

    /**
     * 根据预览尺寸获取合适的图片尺寸
     *
     * @param cameraParam    相机属性
     * @param preViewPicSize 预览尺寸
     * @return 图片尺寸，无可用尺寸时返回null
     */
    public Camera.Size getPictureSizeNew(Camera.Parameters cameraParam, Camera.Size preViewPicSize) {
        if (preViewPicSize == null || cameraParam == null) return null;

        List<Camera.Size> photoSizes = cameraParam.getSupportedPictureSizes();
        if (photoSizes.size() <= 0) {
            return null;
        }
        // With one size there is nothing to compare, so it is returned even if its ratio differs
        // from the preview.
        if (photoSizes.size() == 1) {
            return photoSizes.get(0);//只有一个时直接返回
        }

        Point previewPoint = new Point();
        previewPoint.x = preViewPicSize.width;
        previewPoint.y = preViewPicSize.height;

        //给相机的图片尺寸列表排序
        Collections.sort(photoSizes, new Comparator<Camera.Size>() {
            // Orders sizes by ascending width; Collections.sort is stable, so sizes of equal width
            // keep the camera's order.
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                if (lhs.width == rhs.width) {
                    return 0;
                } else if (lhs.width > rhs.width) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // With acc at Double.MAX_VALUE no height distance can reach acc, so getSupportSize picks
        // purely by the smallest ratio difference. Ties go to the later size, which is wider or of
        // equal width.
        Camera.Size previewBest = getSupportSize(photoSizes, previewPoint, Double.MAX_VALUE);
        return previewBest;
    }

    /**
     * 获取合适的预览尺寸
     *
     * @param cameraParam 相机属性
     * @return 预览尺寸，无可用尺寸时返回null
     */
    public Camera.Size getPreviewSizeNew(Camera.Parameters cameraParam, Context context) {
        //获取相机支持的预览尺寸
        List<Camera.Size> previewSizes = cameraParam.getSupportedPreviewSizes();
        if (previewSizes == null || previewSizes.size() <= 0) return null;
        if (previewSizes.size() == 1) {
            return previewSizes.get(0);//只有一个时直接返回
        }

        //给相机的预览尺寸列表排序
        Collections.sort(previewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                if (lhs.width == rhs.width) {
                    return 0;
                } else if (lhs.width > rhs.width) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        //获得最好的适配大小
        return getBestSize(previewSizes, context);
    }

    public boolean isSupportedFocusMode(List<String> focusList, String focusMode) {
        for (int i = 0; i < focusList.size(); i++) {
            if (focusMode.equals(focusList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isSupportedPictureFormats(List<Integer> supportedPictureFormats, int jpeg) {
        Iterator<Integer> supportedPictureFormatsIterator = supportedPictureFormats.iterator();
        while (supportedPictureFormatsIterator.hasNext()) {
            int i = supportedPictureFormatsIterator.next();
            if (jpeg == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得最好的适配大小
     *
     * @param sizeList
     * @param context
     * @return
     */
    private Camera.Size getBestSize(List<Camera.Size> sizeList, Context context) {
        if (sizeList.size() == 1) {
            return sizeList.get(0);
        }
        // The context must be an Activity here, since it is cast.
        Point previewPoint = getActivityPoint((Activity) context);
        Camera.Size previewBest = getSupportSize(sizeList, previewPoint, Double.MIN_VALUE);
        int index = sizeList.indexOf(previewBest);
        //如果长或宽小了
        if (previewBest.height < PREVIEW_MIN_HEIGHT || previewBest.width < PREVIEW_MIN_WIDTH) {
            // Removes from the same list that was passed in, so each recursive call sees one fewer
            // candidate. If every size is below the minimum, the recursion ends when one size
            // remains and returns it regardless of the minimum.
            sizeList.remove(index);
            previewBest = getBestSize(sizeList, context);
        }
        return previewBest;
    }


    //获取activity的宽高值
    private Point getActivityPoint(Activity context) {
        //获取屏幕宽高
        Point screenPoint = new Point();
        screenPoint.x = CommonUtil.getScreenW(context);
        // The height is getPhotoHeight rather than the full screen height, so the target ratio is
        // that of the camera area.
        screenPoint.y = getPhotoHeight();
        return screenPoint;
    }


    //选取与目标宽高比例最接近的尺寸
    private Camera.Size getSupportSize(List<Camera.Size> sizes, Point screenPoint, double acc) {

        // Example: an area 1080 wide and 1700 high gives minSize 1080, maxSize 1700 and a
        // targetRatio of about 0.635.
        int minSize = Math.min(screenPoint.x, screenPoint.y);
        int maxSize = Math.max(screenPoint.x, screenPoint.y);
        float heightDistance;
        double dif;
        double targetRatio = (double) minSize / maxSize;

        Camera.Size bSize = null; // 最优分辨率
        double minDiff = Double.MAX_VALUE;  // 最优的误差 越小近似度越高
        float bestHeightDistance = Float.MAX_VALUE; // of the size picked so far
        // With acc at Double.MIN_VALUE, any size with a non-zero height distance goes through the
        // nearest-height branch. A size whose height equals minSize goes through the ratio branch,
        // and afterwards sizes of a different height can no longer replace it, because
        // bestHeightDistance becomes 0. Continuing the 1080x1700 example: 1280x720 (ratio 0.5625,
        // difference 0.073) is taken at distance 360, then 1920x1080 (distance 0) replaces it and
        // is returned.
        for (Camera.Size size : sizes) {
            if (acc == Double.MIN_VALUE && size.width == maxSize && size.height == minSize) {
                break;
            }
            dif = Math.abs(targetRatio - (double) size.height / size.width);
            // Sizes whose height-to-width ratio is more than 0.1 from the target are never picked
            // in this loop.
            if (dif > 0.1) {
                continue;
            }
            heightDistance = Math.abs(size.height - minSize);
            if (heightDistance >= acc) {
                // A size is taken when its height is nearer to the target than the best so far.
                if (heightDistance < bestHeightDistance) {
                    bSize = size;
                    bestHeightDistance = heightDistance;
                }
                continue;
            }
            if (dif <= minDiff) {
                bSize = size;
                minDiff = dif;
                bestHeightDistance = heightDistance;
            }
        }
        // Falls back to getSizeByRatio when the loop picked no size.
        return getSizeByRatio(sizes, bSize, targetRatio);
    }

    //未找到合适尺寸时按比例差距选取
    private Camera.Size getSizeByRatio(List<Camera.Size> sizes, Camera.Size bSize, double targetRatio) {
        // 没有找到合适的，暂不考虑分辨率。找差距最小的
        if (bSize == null) {
            // Reached only when the loop above kept nothing; picks the size with the smallest
            // absolute ratio difference, keeping the first one on ties.
            double minDiff;
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double currentDiff = targetRatio - (double) size.height / size.width;
                if (Math.abs(currentDiff) < minDiff) {
                    bSize = size;
                    minDiff = Math.abs(currentDiff);
                }
            }
        }

        if (bSize == null) {
            return sizes.get(0);
        }

        return bSize;
    }

    //获取camera页面的高度
    public static int getPhotoHeight() {
        // Uses the application-wide context, so the result does not depend on the caller's
        // context.
        Context context = GZBApp.context;
        int statusBarHeight = CommonUtil.getStatusBarHeight(context);
        int screenH = CommonUtil.getScreenH(context);
        Resources resources = context.getResources();
        return screenH - statusBarHeight - resources.getDimensionPixelSize(R.dimen.subjective_basic_core_105_dp);
    }
}
