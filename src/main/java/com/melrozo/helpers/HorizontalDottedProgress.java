/*
 * A custom View that measures room for DOT_COUNT dots at the larger radius and draws them with
 * mActiveDot highlighted. A self-reposting Runnable advances the highlight. mAnimating decides
 * whether the Runnable posts itself again. Attach, detach and visibility callbacks all go through
 * updateAnimation or stopDotAnimation, so at most one step is pending at a time.
 */
package com.melrozo.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melrozo.R;

/**
 * Indeterminate progress shown as a row of dots, centred in the view. One dot at a time is drawn
 * larger and opaque, and the highlight moves to the next dot every DOT_STEP_MS while the view is
 * attached and visible.
 */
public class HorizontalDottedProgress extends View {

    private static final int DOT_COUNT = 5;
    private static final long DOT_STEP_MS = 250;
    private static final int DOT_RADIUS_DP = 4;
    private static final int ACTIVE_DOT_RADIUS_DP = 6;
    private static final int DOT_SPACING_DP = 8;
    /**
     * Alpha of the other dots out of 255, so they look faded next to the opaque active one.
     */
    private static final int INACTIVE_ALPHA = 110;

    private Paint mPaint;
    private float mDotRadius;
    private float mActiveDotRadius;
    private float mDotSpacing;
    private int mActiveDot = 0;
    private boolean mAnimating = false;

    private final Runnable mStepRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last dot, so with five dots index 4 goes to 0.
            mActiveDot = (mActiveDot + 1) % DOT_COUNT;
            invalidate();
            if (mAnimating) {
                postDelayed(this, DOT_STEP_MS);
            }
        }
    };

    public HorizontalDottedProgress(Context context) {
        super(context);
        init(context);
    }

    public HorizontalDottedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalDottedProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Converts dp to pixels once for both measuring and drawing; for example, density 2.0
        // gives radius 8 px and active radius 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        mDotRadius = DOT_RADIUS_DP * density;
        mActiveDotRadius = ACTIVE_DOT_RADIUS_DP * density;
        mDotSpacing = DOT_SPACING_DP * density;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.DarkNavyBlue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every slot is sized for the active radius, so the width stays fixed as the highlight
        // moves. At density 1 that is 5*12 + 4*8 = 92 px plus padding.
        int desiredWidth = (int) Math.ceil(DOT_COUNT * 2 * mActiveDotRadius + (DOT_COUNT - 1) * mDotSpacing)
                + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(2 * mActiveDotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float step = 2 * mActiveDotRadius + mDotSpacing;
        float rowWidth = DOT_COUNT * 2 * mActiveDotRadius + (DOT_COUNT - 1) * mDotSpacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half of any spare width goes on each side, and adding the active radius moves from the
        // row's left edge to the first dot's centre.
        float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2f + mActiveDotRadius;
        float centerY = getPaddingTop() + contentHeight / 2f;

        for (int i = 0; i < DOT_COUNT; i++) {
            boolean active = i == mActiveDot;
            // setAlpha changes the one shared paint, so it is set again for every dot.
            mPaint.setAlpha(active ? 255 : INACTIVE_ALPHA);
            canvas.drawCircle(startX + i * step, centerY, active ? mActiveDotRadius : mDotRadius, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super, so no step is left posted to a view that is leaving its window.
        stopDotAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /**
     * Runs the animation only while the view is attached and shown, so a hidden or dismissed
     * progress posts nothing.
     */
    private void updateAnimation() {
        // getWindowToken is null until the view is attached, and isShown also needs every ancestor
        // visible, so a hidden parent stops the dots too.
        if (getWindowToken() != null && isShown()) {
            startDotAnimation();
        } else {
            stopDotAnimation();
        }
    }

    private void startDotAnimation() {
        // The guard keeps repeated attach or visibility callbacks from posting a second Runnable
        // and doubling the speed.
        if (!mAnimating) {
            mAnimating = true;
            postDelayed(mStepRunnable, DOT_STEP_MS);
        }
    }

    private void stopDotAnimation() {
        mAnimating = false;
        removeCallbacks(mStepRunnable);
    }
}
