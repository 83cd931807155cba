/*
 * Keeps the crop window at a fixed aspect ratio while a left or right edge is dragged. The dragged
 * edge moves first, then the top and bottom edges move apart or together by equal amounts so the
 * height fits the new width. If either of those edges then crosses the image margin and the
 * rectangle still fits, that edge is snapped to the image, the opposite edge is shifted by the
 * negated snap offset, and the dragged edge is adjusted again. All four edge coordinates are
 * shared state held on Edge.
 */
package com.ixtatix.telletec.camera.camera.crop;

import android.graphics.Rect;

import com.ixtatix.telletec.camera.util.CommonUtil;

class VerticalHandleHelper extends HandleHelper {


    private Edge mEdge;

    VerticalHandleHelper(Edge edge) {
        super(null, edge);
        mEdge = edge;
    }

    /**
     * 左右拖动
     * 实际仍然是 调整上下边使综合满足比例
     */
    @Override
    void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        mEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        float newHeight = CommonUtil.calculateHeight(left, right, targetAspectRatio);
        float currentHeight = (bottom - top);
        float distance = newHeight - currentHeight;
        // Half the height change goes to each side, so the window grows or shrinks about its
        // vertical centre. For example, a needed height of 300 against a current 200 moves top up
        // by 50 and bottom down by 50.
        float deltaY = distance / 2f;
        top -= deltaY;
        bottom += deltaY;
        Edge.TOP.setCoordinate(top);
        Edge.BOTTOM.setCoordinate(bottom);
        /*
         * Check if the top edge crosses the image window
         */
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            if (!mEdge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) {
                float offset = Edge.TOP.snapToRect(imageRect);
                Edge.BOTTOM.offset(-offset);
                mEdge.adjustCoordinate(targetAspectRatio);
            }
        }
        /*
         * Check if the bottom edge crosses the image window
         */
        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            if (!mEdge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) {
                float offset = Edge.BOTTOM.snapToRect(imageRect);
                Edge.TOP.offset(-offset);
                mEdge.adjustCoordinate(targetAspectRatio);
            }
        }
    }

}
