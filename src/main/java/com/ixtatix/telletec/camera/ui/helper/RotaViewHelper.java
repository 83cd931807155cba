/*
 * Animates a camera overlay of four icons and one text label when the device orientation changes,
 * and reports the label's end rotation. The single method picks a branch from the old and new
 * orientation, builds rotation animators for all five views and translation animators for the
 * label, then plays them together in one AnimatorSet. The label's horizontal target works out to
 * (screen width - label measured height) / 2 - dpToPx(39) in each branch. Measured sizes are read,
 * so a label that has not been measured yields offsets computed from zero sizes.
 */
package com.ixtatix.telletec.camera.ui.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.telletec.camera.util.CommonUtil;
import com.ixtatix.telletec.camera.util.Utils;

/**
 * Holds no state; each call builds and starts new animators, so one instance can be reused.
 */
public class RotaViewHelper {
    public RotaViewHelper() {
    }

    /**
     * Animates the icons and the label from the old orientation to the new one and
     * returns the rotation the label ends up with, or 0 if any argument is missing.
     */
    public int rotate(int oldOrientation, int newOrientation, Context context, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, TextView label) {
        // A null context or view skips all animation and returns 0, the same value the 90 to 0 and
        // 270 to 0 cases return.
        if (context != null && firstIcon != null && secondIcon != null && thirdIcon != null && fourthIcon != null && label != null) {
            ObjectAnimator translationY = null;
            ObjectAnimator labelRotation = null;
            ObjectAnimator firstRotation = null;
            ObjectAnimator secondRotation = null;
            ObjectAnimator thirdRotation = null;
            ObjectAnimator fourthRotation = null;
            ObjectAnimator translationX = null;
            // Stays 0 for the two cases that return to orientation 0; the rotation animators start
            // from a fixed angle per branch rather than reading the view's current angle.
            int resultRotation = 0;
            if (oldOrientation == 0 && newOrientation == 90) {
                labelRotation = ObjectAnimator.ofFloat(label, "rotation", 0.0F, -90.0F);
                firstRotation = ObjectAnimator.ofFloat(firstIcon, "rotation", 0.0F, -90.0F);
                secondRotation = ObjectAnimator.ofFloat(secondIcon, "rotation", 0.0F, -90.0F);
                thirdRotation = ObjectAnimator.ofFloat(thirdIcon, "rotation", 0.0F, -90.0F);
                fourthRotation = ObjectAnimator.ofFloat(fourthIcon, "rotation", 0.0F, -90.0F);
                // Simplifies to (W - h) / 2 - dpToPx(39) for screen width W and label height h;
                // with W = 1080 and h = 60 the label slides to 510 px minus dpToPx(39).
                translationX = ObjectAnimator.ofFloat(label, "translationX", 0.0F, Utils.getWidthInPx(context) - (Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F - label.getMeasuredHeight() - CommonUtil.dpToPx(39));
                // Reported as 270 although the animation ends at -90; both angles give the same
                // on-screen orientation.
                resultRotation = 270;
                // Lifts the label by half the spare height; with screen height 1920 and label
                // width 400 it moves to -760.
                translationY = ObjectAnimator.ofFloat(label, "translationY", 0.0F, -(Utils.getHeightInPx(context) - label.getMeasuredWidth()) / 2);
            } else if (oldOrientation == 90 && newOrientation == 0) {
                labelRotation = ObjectAnimator.ofFloat(label, "rotation", -90.0F, 0.0F);
                firstRotation = ObjectAnimator.ofFloat(firstIcon, "rotation", -90.0F, 0.0F);
                secondRotation = ObjectAnimator.ofFloat(secondIcon, "rotation", -90.0F, 0.0F);
                thirdRotation = ObjectAnimator.ofFloat(thirdIcon, "rotation", -90.0F, 0.0F);
                fourthRotation = ObjectAnimator.ofFloat(fourthIcon, "rotation", -90.0F, 0.0F);
                translationX = ObjectAnimator.ofFloat(label, "translationX", Utils.getWidthInPx(context) - (Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F - label.getMeasuredHeight() - CommonUtil.dpToPx(39), 0.0F);
                translationY = ObjectAnimator.ofFloat(label, "translationY", -(Utils.getHeightInPx(context) - label.getMeasuredWidth()) / 2, 0.0F);
            } else if (oldOrientation == 0 && newOrientation == 270) {
                resultRotation = 90;
                labelRotation = ObjectAnimator.ofFloat(label, "rotation", 0.0F, 90.0F);
                firstRotation = ObjectAnimator.ofFloat(firstIcon, "rotation", 0.0F, 90.0F);
                secondRotation = ObjectAnimator.ofFloat(secondIcon, "rotation", 0.0F, 90.0F);
                thirdRotation = ObjectAnimator.ofFloat(thirdIcon, "rotation", 0.0F, 90.0F);
                fourthRotation = ObjectAnimator.ofFloat(fourthIcon, "rotation", 0.0F, 90.0F);
                // Algebraically equal to the 0 to 90 target, (W - h) / 2 - dpToPx(39), so only the
                // rotation direction and the returned value differ from that case.
                translationX = ObjectAnimator.ofFloat(label, "translationX", 0.0F, -(-(Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F + CommonUtil.dpToPx(39)));
                translationY = ObjectAnimator.ofFloat(label, "translationY", 0.0F, -(Utils.getHeightInPx(context) - label.getMeasuredWidth()) / 2);
            } else if (oldOrientation == 270 && newOrientation == 0) {
                labelRotation = ObjectAnimator.ofFloat(label, "rotation", 90.0F, 0.0F);
                firstRotation = ObjectAnimator.ofFloat(firstIcon, "rotation", 90.0F, 0.0F);
                secondRotation = ObjectAnimator.ofFloat(secondIcon, "rotation", 90.0F, 0.0F);
                thirdRotation = ObjectAnimator.ofFloat(thirdIcon, "rotation", 90.0F, 0.0F);
                fourthRotation = ObjectAnimator.ofFloat(fourthIcon, "rotation", 90.0F, 0.0F);
                translationX = ObjectAnimator.ofFloat(label, "translationX", -(-(Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F + CommonUtil.dpToPx(39)), 0.0F);
                translationY = ObjectAnimator.ofFloat(label, "translationY", -(Utils.getHeightInPx(context) - label.getMeasuredWidth()) / 2, 0.0F);
            } else if (oldOrientation == 90 && newOrientation == 270) {
                resultRotation = 90;
                labelRotation = ObjectAnimator.ofFloat(label, "rotation", 270.0F, 90.0F);
                firstRotation = ObjectAnimator.ofFloat(firstIcon, "rotation", 270.0F, 90.0F);
                secondRotation = ObjectAnimator.ofFloat(secondIcon, "rotation", 270.0F, 90.0F);
                thirdRotation = ObjectAnimator.ofFloat(thirdIcon, "rotation", 270.0F, 90.0F);
                fourthRotation = ObjectAnimator.ofFloat(fourthIcon, "rotation", 270.0F, 90.0F);
                // Start and end are the same expression, so the label keeps its horizontal offset;
                // no vertical animator is created, which leaves the label's translationY
                // unchanged.
                translationX = ObjectAnimator.ofFloat(label, "translationX", Utils.getWidthInPx(context) - (Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F - label.getMeasuredHeight() - CommonUtil.dpToPx(39), Utils.getWidthInPx(context) - (Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F - label.getMeasuredHeight() - CommonUtil.dpToPx(39));
            } else {
                // Reached by every pair not matched above, such as 270 to 90, and also by equal or
                // unexpected orientation values.
                resultRotation = 270;
                labelRotation = ObjectAnimator.ofFloat(label, "rotation", 90.0F, 270.0F);
                firstRotation = ObjectAnimator.ofFloat(firstIcon, "rotation", 90.0F, 270.0F);
                secondRotation = ObjectAnimator.ofFloat(secondIcon, "rotation", 90.0F, 270.0F);
                thirdRotation = ObjectAnimator.ofFloat(thirdIcon, "rotation", 90.0F, 270.0F);
                fourthRotation = ObjectAnimator.ofFloat(fourthIcon, "rotation", 90.0F, 270.0F);
                // The start expression also equals (W - h) / 2 - dpToPx(39), so the horizontal
                // offset does not change in this branch either.
                translationX = ObjectAnimator.ofFloat(label, "translationX", (Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F - CommonUtil.dpToPx(39), Utils.getWidthInPx(context) - (Utils.getWidthInPx(context) - label.getMeasuredHeight()) / 2.0F - label.getMeasuredHeight() - CommonUtil.dpToPx(39));
            }

            AnimatorSet animatorSet = new AnimatorSet();
            // Only the last two branches leave translationY null, so the set is built without it
            // there instead of receiving a null animator.
            if (translationY != null) {
                animatorSet.playTogether(translationX, translationY, labelRotation, firstRotation, secondRotation, thirdRotation, fourthRotation);
            } else {
                animatorSet.playTogether(translationX, labelRotation, firstRotation, secondRotation, thirdRotation, fourthRotation);
            }

            // Returns as soon as the set starts; the returned rotation describes the end state,
            // not the view's angle at the moment of return.
            animatorSet.start();
            return resultRotation;
        } else {
            return 0;
        }
    }
}
