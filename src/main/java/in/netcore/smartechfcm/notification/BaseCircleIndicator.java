/*
 * Draws a row or column of dot views, one per page, with one dot shown as selected. Each
 * constructor reads XML attributes into an IndicatorConfig, and configure turns that into sizes,
 * drawables, layout direction and four animators. initIndicators builds the dots with zero-length
 * animators so each starts in its final look. selectDot later swaps drawables and plays the full
 * animators, reversing the old dot and playing forward on the new one. lastPosition holds the
 * previously selected index; it is read here but set by callers.
 */
package in.netcore.smartechfcm.notification;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import in.netcore.smartechfcm.AnimResources;
import in.netcore.smartechfcm.DrawableResources;
import in.netcore.smartechfcm.StyleableResources;

public class BaseCircleIndicator extends LinearLayout {

    protected int margin = -1;
    protected int indicatorWidth = -1;
    protected int indicatorHeight = -1;
    /**
     * Index of the dot drawn as selected, or -1 when none; selectDot reverts this dot before
     * highlighting the new one.
     */
    protected int lastPosition = -1;

    protected Animator unselectedAnimator;
    protected Animator selectedAnimator;

    /**
     * Copies of the two animators with duration 0, used while building dots so each dot jumps
     * straight to its end state.
     */
    protected Animator unselectedInitialAnimator;
    protected Animator selectedInitialAnimator;

    protected int unselectedDrawable;
    protected int selectedDrawable;

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {

        IndicatorConfig config = readConfig(context, attrs);
        configure(config);

    }

    private IndicatorConfig readConfig(Context context, AttributeSet attrs) {

        IndicatorConfig config = new IndicatorConfig();

        // Without attributes the IndicatorConfig defaults stand: horizontal, centered, the default
        // animator and dot drawable, and -1 sizes.
        if (attrs == null) return config;

        TypedArray typedArray =  context.obtainStyledAttributes(attrs, StyleableResources.BaseCircleIndicator);
        config.widthSetting = typedArray.getDimensionPixelSize(StyleableResources.BaseCircleIndicator_ci_width, -1);
        config.heightSetting  = typedArray.getDimensionPixelSize(StyleableResources.BaseCircleIndicator_ci_height, -1);
        config.marginSetting  = typedArray.getDimensionPixelSize(StyleableResources.BaseCircleIndicator_ci_margin, -1);
        config.animatorRes  = typedArray.getResourceId(StyleableResources.BaseCircleIndicator_ci_animator, AnimResources.scale_with_alpha);
        config.animatorReverseRes  = typedArray.getResourceId(StyleableResources.BaseCircleIndicator_ci_animator_reverse, 0);
        config.drawableRes  = typedArray.getResourceId(StyleableResources.BaseCircleIndicator_ci_drawable, DrawableResources.dot_indicator);
        config.unselectedDrawableRes  = typedArray.getResourceId(StyleableResources.BaseCircleIndicator_ci_drawable_unselected, config.drawableRes);
        // Unset orientation and gravity read as -1, which configure maps to horizontal and
        // Gravity.CENTER.
        config.orientation  = typedArray.getInt(StyleableResources.BaseCircleIndicator_ci_orientation, -1);
        config.gravity  = typedArray.getInt(StyleableResources.BaseCircleIndicator_ci_gravity, -1);

        typedArray.recycle();

        return config;

    }

    public void configure(IndicatorConfig config) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Negative sizes fall back to 5dp rounded to whole pixels, e.g. density 2.625 gives 13.125
        // + 0.5 = 13.625, cast to 13.
        int defaultSize = (int) (5 * displayMetrics.density+0.5f);
        indicatorWidth = config.widthSetting < 0 ? defaultSize : config.widthSetting;
        indicatorHeight = config.heightSetting < 0 ? defaultSize : config.heightSetting;
        margin = config.marginSetting < 0 ? defaultSize : config.marginSetting;

        // Each animator is its own instance because an Animator drives one target at a time, and
        // these are retargeted independently.
        selectedAnimator = loadAnimator(config);
        selectedInitialAnimator =  loadAnimator(config);
        selectedInitialAnimator.setDuration(0);

        unselectedAnimator = createAnimator(config);
        unselectedInitialAnimator = createAnimator(config);
        unselectedInitialAnimator.setDuration(0);

        // A zero resource falls back: the selected dot to the default dot, the unselected dot to
        // the configured drawable resource.
        selectedDrawable = config.drawableRes != 0 ? config.drawableRes : DrawableResources.dot_indicator;
        unselectedDrawable = config.unselectedDrawableRes != 0 ? config.unselectedDrawableRes : config.drawableRes;

        // Only an exact VERTICAL gives a vertical layout; -1 or any other value means horizontal.
        setOrientation(config.orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        setGravity(config.gravity >= 0 ? config.gravity : Gravity.CENTER);

    }

    protected Animator loadAnimator(IndicatorConfig config) {

        Animator animator = AnimatorInflater.loadAnimator(getContext(), config.animatorRes);
        return animator;

    }

    protected Animator createAnimator(IndicatorConfig config) {

        Animator animator;

        // Without a dedicated reverse animator, the normal one is played backwards
        if (config.animatorReverseRes == 0) {

            animator = AnimatorInflater.loadAnimator(getContext(), config.animatorRes);
            animator.setInterpolator(new BaseCircleIndicator.ReverseInterpolator());

        } else {

            animator = AnimatorInflater.loadAnimator(getContext(), config.animatorReverseRes);

        }

        return animator;

    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFromAttributes(context, attrs);
    }

    /**
     * Adds count dots in order, the one at currentPosition with the selected look; a
     * currentPosition outside 0..count-1 leaves every dot unselected.
     */
    protected void initIndicators(int count, int currentPosition) {

        int orientation = getOrientation();

        for (int i = 0; i < count; i++) {

            if (currentPosition == i) {

                addDot(orientation, selectedDrawable, selectedInitialAnimator);

            } else {

                addDot(orientation, unselectedDrawable, unselectedInitialAnimator);

            }

        }

    }

    protected void addDot(int orientation, int backgroundDrawableId, Animator animator) {

        // One animator instance is shared by all dots built in a pass, so a run still going is
        // finished, jumping its old dot to the end values, before it is pointed at the new dot.
        if (animator.isRunning()) {

            animator.end();
            animator.cancel();

        }

        View dot = new View(getContext());

        dot.setBackgroundResource(backgroundDrawableId);
        addView(dot, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) dot.getLayoutParams();

        // Margins go only along the layout axis, so with 10px margins neighbouring dots sit 20px
        // apart.
        if (orientation == HORIZONTAL) {

            params.leftMargin = margin;
            params.rightMargin = margin;

        } else {

            params.topMargin = margin;
            params.bottomMargin = margin;

        }

        dot.setLayoutParams(params);

        animator.setTarget(dot);
        animator.start();

    }

    protected void selectDot(int currentPosition) {

        // Both animators are ended first so a quick second selection leaves the earlier dots in
        // their final state before retargeting.
        if (unselectedAnimator.isRunning()) {

            unselectedAnimator.end();
            unselectedAnimator.cancel();

        }

        if (selectedAnimator.isRunning()) {

            selectedAnimator.end();
            selectedAnimator.cancel();

        }

        // getChildAt returns null for an index outside the children, so a stale lastPosition is
        // skipped instead of failing.
        if (lastPosition >= 0) {

            View currentDot = getChildAt(lastPosition);

            if (currentDot != null) {

                currentDot.setBackgroundResource(unselectedDrawable);
                unselectedAnimator.setTarget(currentDot);
                unselectedAnimator.start();

            }

        }

        // selectDot does not store currentPosition; the caller updates lastPosition afterwards.
        View selectedDot = getChildAt(currentPosition);

        if (selectedDot != null) {

            selectedDot.setBackgroundResource(selectedDrawable);
            selectedAnimator.setTarget(selectedDot);
            selectedAnimator.start();

        }

    }

    /**
     * Maps progress v to |1 - v|, so 0 gives 1, 0.25 gives 0.75 and 1 gives 0: the animation runs
     * from its end values back to its start.
     */
    protected class ReverseInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float value) {
            return Math.abs(1.0f - value);
        }

    }

}
