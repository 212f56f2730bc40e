/*
 * Draws a focus frame and an enlarged copy of the focused card on top of a host view's canvas. The
 * host calls onFocused and onUnfocused from its focus listener and drawHighlight from its own
 * drawing pass. onFocused starts ObjectAnimators that call setScaleUp by reflection; it stores
 * currentScale and asks the host to redraw, so each frame is painted at the new scale. hostView
 * must be set before any animation runs or anything is drawn, because drawHighlight measures
 * against it and both setters invalidate it.
 */
package com.welranix.gamecenter.metro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.welranix.gamecenter.R;

public class FocusHighlighter {
    private View hostView;
    private View targetView;
    private View focusedView;
    private int focusViewId = -1;
    private int[] hostLocation;
    private int[] targetLocation;
    /**
     * Scale applied to the frame and the focused view's copy; written by setScaleUp on each
     * animation frame and reset to 1 when a new view takes focus.
     */
    private float currentScale = 1.0f;
    private float maxScale = 1.1f;
    private boolean useHighlight = false;

    private Drawable hoverDrawable;
    private Drawable highlightDrawable;
    private Drawable shadowDrawable;

    public FocusHighlighter(Context context) {
        super();
        hostLocation = new int[2];
        targetLocation = new int[2];
        hoverDrawable = context.getResources().getDrawable(R.drawable.hover);
        highlightDrawable = context.getResources().getDrawable(R.drawable.item_highlight);
        shadowDrawable = context.getResources().getDrawable(R.drawable.item_shadow);

    }

    ValueAnimator scaleUpAnimator;
    ValueAnimator scaleDownAnimator;
    ValueAnimator idleAnimator;
    ValueAnimator updateAnimator;
    /**
     * Starts idleAnimator only when one has been assigned; otherwise does nothing.
     */
    public void startIdleAnimation(){
        if (idleAnimator != null) {
            idleAnimator.start();
        }
    }

    public void setFocusViewId(int viewId){
        focusViewId = viewId;
    }


    /**
     * Meant to run after the host's children are drawn, so the frame and the copy sit above them;
     * with no focused view it draws nothing.
     */
    public void drawHighlight(Canvas canvas) {
        if (focusedView == null || targetView == null) {
            return;
        }
        canvas.save();
        //targetView:控件，focusedView:需要缩放的view
        if (hostLocation == null) {
            hostLocation = new int[2];
        }
        if (targetLocation == null) {
            targetLocation = new int[2];
        }
        hostView.getLocationInWindow(hostLocation);
        targetView.getLocationInWindow(targetLocation);
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();

        // Shifts the origin so the scaled target stays centred on its real spot: target at window
        // x 300, host at 100, width 200 and scale 1.1 give 300-100-200*0.1/2 = 190, and 220 scaled
        // pixels from 190 end at 410, centred on 300.
        int translateX = (int) (targetLocation[0] - hostLocation[0] - targetWidth * (currentScale - 1) / 2);
        int translateY = (int) (targetLocation[1] - hostLocation[1] - targetHeight * (currentScale - 1) / 2);  //获取view坐标

        canvas.translate(translateX, translateY);
        canvas.scale(currentScale, currentScale);
        Rect padding = new Rect();
        // Each drawable's own padding pushes its bounds outside the target, so a shadow or glow
        // surrounds the card; the left and top edges also move in by the target's padding.
        if (!useHighlight) {
            hoverDrawable.getPadding(padding);
            hoverDrawable.setBounds( -padding.left + targetView.getPaddingLeft(),
                    -padding.top + targetView.getPaddingTop(), targetWidth + padding.right,
                    targetHeight + padding.bottom);
            hoverDrawable.draw(canvas);
        }else{
            // The shadow goes down first so the highlight frame lands over it.
            shadowDrawable.getPadding(padding);
            shadowDrawable.setBounds( -padding.left + targetView.getPaddingLeft(),
                    -padding.top + targetView.getPaddingTop(), targetWidth + padding.right,
                    targetHeight + padding.bottom);
            shadowDrawable.draw(canvas);

            highlightDrawable.getPadding(padding);
            highlightDrawable.setBounds( -padding.left + targetView.getPaddingLeft(),
                    -padding.top + targetView.getPaddingTop(), targetWidth + padding.right,
                    targetHeight + padding.bottom);
            highlightDrawable.draw(canvas);
        }

        // The focused view is drawn last, under the same translate and scale, so it appears
        // enlarged above the frame.
        focusedView.draw(canvas);
        canvas.restore();
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    public void setUseHighlight(boolean useHighlight) {
        this.useHighlight = useHighlight;
    }

    public void onFocused(View view) {

        // Animations restart only when focus moves to a different view; a repeat call for the same
        // view just invalidates it.
        if (focusedView != view) {
            // ObjectAnimator resolves a property name to a setter, so "ScaleUp" drives setScaleUp
            // and "ScaleDown" drives setScaleDown; renaming those methods stops the animation.
            scaleUpAnimator = ObjectAnimator.ofFloat(this,
                    "ScaleUp", 1.0f, 1.13f).setDuration(250);
            updateAnimator = ObjectAnimator.ofFloat(this, "Update", 1.0f, 1.0f)
                    .setDuration(250);
            scaleUpAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
            focusedView = view;

            // The frame is sized from the descendant with focusViewId, falling back to the focused
            // view itself when none is found.
            targetView = focusedView.findViewById(focusViewId);
            if (targetView == null) {
                targetView = focusedView;
            }
            // Resetting before the start makes every newly focused view grow from normal size.
            currentScale = 1.0f;
            scaleUpAnimator.start();
            updateAnimator.start();
        }
        if (focusedView != null) {
            focusedView.invalidate();
        }
    }

    public void onUnfocused(View view) {
        // Clearing both views makes drawHighlight draw nothing from now on, while the scale-down
        // animator still runs and keeps invalidating the host.
        focusedView = targetView = null;
        if (view != null) {
            scaleDownAnimator = ObjectAnimator.ofFloat(this, "ScaleDown",
                    1.13f, 1.0f).setDuration(150);
            scaleDownAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
            scaleDownAnimator.start();
        }
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Called by the ScaleDown animator with values from 1.13 to 1.0; stores each one in maxScale
     * and redraws the host.
     */
    public void setScaleDown(float scale) {
        this.maxScale = scale;
        hostView.postInvalidate();
    }

    /**
     * Called by the ScaleUp animator with values from 1.0 to 1.13; postInvalidate makes the host
     * redraw, and its drawing pass calls drawHighlight with the new scale.
     */
    public void setScaleUp(float currentScale) {
        this.currentScale = currentScale;
        hostView.postInvalidate();
    }
}
