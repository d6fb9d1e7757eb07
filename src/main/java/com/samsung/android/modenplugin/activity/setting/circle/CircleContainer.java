/*
 * FrameLayout that stacks three ripple images under a Circle and translates caller colour states
 * through StateColorManager before forwarding scores and colours to it. setCircle creates the
 * children, with the Circle on top, and the ripple AnimatorSet. It must therefore run before
 * cancelAnimations or doRippleAnimation, which use them without null checks; the score and colour
 * methods do nothing until then. doRippleAnimation starts the Circle's scan, whose end sends
 * message 1 to mHandler, which then calls the listener's onRoundEnd. The ripple animation ends the
 * same way after growing and fading the three images.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.UIUtils;

public class CircleContainer extends FrameLayout {
    /**
     * Score thresholds matching getColorStateByScore: below 50 is state 3, below 70 is state 2,
     * and anything else is state 1.
     */
    public static final int BAD = 50;
    /**
     * Message code sent by Circle when a scan ends and by the ripple set when it ends; mHandler
     * compares against the literal 1.
     */
    public static final int MSG_RIPPLE_END_CALLBACK = 1;
    /**
     * Timings in milliseconds; startRippleAnim uses the same values as literals.
     */
    private static final int SCANNING_FADE_OUT_DELAY = 750;
    private static final int SCANNING_FADE_OUT_DURATION = 910;
    private static final int SCANNING_SCALE_DELAY = 67;
    private static final int SCANNING_SCALE_DURATION = 1533;
    public static final String TRANSITION_NAME = "circle_container_transition_name";
    public static final int WARNING = 70;
    private AnimatorSet animatorSet;
    /**
     * Final scale for each ripple, indexed 1 to 3 by getScaleRatio, so element 0 is never read.
     * The BAD set spreads the ripples widest; for example, ripple 1 grows to 1.512 times its size.
     */
    private final float[] BAD_RATIO = {0.0f, 1.512f, 1.292f, 1.144f};
    private final float[] GOOD_RATIO = {0.0f, 1.231f, 1.173f, 1.106f};
    private final float[] WARNING_RATIO = {0.0f, 1.328f, 1.196f, 1.108f};
    private Circle mCircle;
    private CircleListener mCircleListener;
    private Context mContext;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this view. Messages other than 1, or messages arriving with no listener set, are dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1 && CircleContainer.this.mCircleListener != null) {
                CircleContainer.this.mCircleListener.onRoundEnd();
            }
        }
    };
    private ImageView ripple1;
    private ImageView ripple2;
    private ImageView ripple3;

    public interface CircleListener {
        void onRoundEnd();
    }

    /**
     * Each constructor only records the context; children appear once setCircle is called.
     */
    public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    public void setCircleListener(CircleListener listener) {
        this.mCircleListener = listener;
    }

    public void removeCircleListener() {
        this.mCircleListener = null;
    }

    public void setCircle(int circleSize, int ringStrokeWidth) {
        // Each call adds four more children. Ripples are squares of 2 * ringStrokeWidth, centred
        // by gravity 17 (Gravity.CENTER); the -2 wrap-content sizes are overwritten before use.
        FrameLayout.LayoutParams rippleOrCircleParams = new FrameLayout.LayoutParams(-2, -2);
        rippleOrCircleParams.height = ringStrokeWidth * 2;
        rippleOrCircleParams.width = ringStrokeWidth * 2;
        rippleOrCircleParams.gravity = 17;
        this.ripple1 = new ImageView(this.mContext);
        this.ripple1.setImageDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.circle_ripple_drawable));
        // Tinted with StateColorManager's colour for state 1 and tagged with its VIEWTYPE so the
        // view can be looked up by role.
        UIUtils.setColorFilter(StateColorManager.getColor(this.mContext, StateColorManager.VIEWTYPE.RIPPLE1, 1), this.ripple1.getDrawable());
        this.ripple1.setTag(StateColorManager.VIEWTYPE.RIPPLE1);
        addView(this.ripple1, rippleOrCircleParams);
        this.ripple2 = new ImageView(this.mContext);
        this.ripple2.setImageDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.circle_ripple_drawable));
        UIUtils.setColorFilter(StateColorManager.getColor(this.mContext, StateColorManager.VIEWTYPE.RIPPLE2, 1), this.ripple2.getDrawable());
        this.ripple2.setTag(StateColorManager.VIEWTYPE.RIPPLE2);
        addView(this.ripple2, rippleOrCircleParams);
        this.ripple3 = new ImageView(this.mContext);
        this.ripple3.setImageDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.circle_ripple_drawable));
        UIUtils.setColorFilter(StateColorManager.getColor(this.mContext, StateColorManager.VIEWTYPE.RIPPLE3, 1), this.ripple3.getDrawable());
        this.ripple3.setTag(StateColorManager.VIEWTYPE.RIPPLE3);
        addView(this.ripple3, rippleOrCircleParams);
        // Hidden until a ripple animation starts.
        this.ripple1.setVisibility(View.INVISIBLE);
        this.ripple2.setVisibility(View.INVISIBLE);
        this.ripple3.setVisibility(View.INVISIBLE);
        // An empty set lets isRunning and cancel be called before any ripple has run.
        this.animatorSet = new AnimatorSet();
        // Added last so it draws above the ripples, and FrameLayout's default match-parent params
        // make it fill the container. The ring padding is half the size minus ringStrokeWidth: in
        // a 300 px container with 100, that gives 50 px, which matches the ripples' edge.
        this.mCircle = new Circle(this.mContext, (circleSize / 2) - ringStrokeWidth);
        addView(this.mCircle);
    }

    public void setScore(int score, int ringColor, boolean isAnimation) {
        // -1 makes Circle derive the duration from the score.
        setScore(score, ringColor, isAnimation, -1);
    }

    public void setScore(int score, int ringColor, boolean isAnimation, int animDuration) {
        if (this.mCircle != null) {
            // ringColor is a colour state; Circle skips the colour change when the looked-up value
            // is -1.
            this.mCircle.setScore(score, StateColorManager.getColor(this.mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, ringColor), isAnimation, animDuration);
        }
    }

    public void setDeltaScore(int score, int ringColor, int animDuration) {
        if (this.mCircle != null) {
            this.mCircle.setDeltaScore(score, StateColorManager.getColor(this.mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, ringColor), animDuration);
        }
    }

    public void setCircleColor(int ringColor) {
        if (this.mCircle != null) {
            this.mCircle.setRingColor(StateColorManager.getColor(this.mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, ringColor));
        }
    }

    public int getCurrentCircleColorState() {
        if (this.mCircle != null) {
            // Multiplies the score animator's fraction by 100 and treats the result as a score.
            // Fraction 0.65 gives 65 and state 2, while with no started score animation the -1
            // becomes -100 and state 3. Without a Circle the result is state 1.
            return getColorStateByScore((int) (this.mCircle.getScoreAnimProgress() * 100.0f));
        }
        return 1;
    }

    /**
     * Fades each ripple from opaque to clear over 910 ms after a 750 ms delay, while scaling it
     * from 1 to its ratio over 1533 ms. Ripples 2 and 3 start scaling 67 ms late, and the longest
     * track ends at 1660 ms.
     */
    private void startRippleAnim(int colorState) {
        setRippleTint(colorState, this.ripple1);
        setRippleTint(colorState, this.ripple2);
        setRippleTint(colorState, this.ripple3);
        ObjectAnimator animFadeRipple1 = ObjectAnimator.ofFloat(this.ripple1, View.ALPHA, new float[]{1.0f, 0.0f});
        animFadeRipple1.setDuration(910);
        animFadeRipple1.setStartDelay(750);
        animFadeRipple1.setInterpolator(new SineInOut33());
        ObjectAnimator animFadeRipple2 = ObjectAnimator.ofFloat(this.ripple2, View.ALPHA, new float[]{1.0f, 0.0f});
        animFadeRipple2.setDuration(910);
        animFadeRipple2.setStartDelay(750);
        animFadeRipple2.setInterpolator(new SineInOut33());
        ObjectAnimator animFadeRipple3 = ObjectAnimator.ofFloat(this.ripple3, View.ALPHA, new float[]{1.0f, 0.0f});
        animFadeRipple3.setDuration(910);
        animFadeRipple3.setStartDelay(750);
        animFadeRipple3.setInterpolator(new SineInOut33());
        // Cubic Bezier with control points (0.7, 0) and (0, 1): a slow start, a quick middle and a
        // long settle.
        PathInterpolator linear = new PathInterpolator(0.7f, 0.0f, 0.0f, 1.0f);
        ObjectAnimator animRippleScaleX1 = ObjectAnimator.ofFloat(this.ripple1, View.SCALE_X, new float[]{1.0f, getScaleRatio(colorState, 1)});
        ObjectAnimator animRippleScaleY1 = ObjectAnimator.ofFloat(this.ripple1, View.SCALE_Y, new float[]{1.0f, getScaleRatio(colorState, 1)});
        AnimatorSet ripple1Scale = new AnimatorSet();
        ripple1Scale.playTogether(new Animator[]{animRippleScaleX1, animRippleScaleY1});
        ripple1Scale.setInterpolator(linear);
        ripple1Scale.setDuration(1533);
        ObjectAnimator animRippleScaleX2 = ObjectAnimator.ofFloat(this.ripple2, View.SCALE_X, new float[]{1.0f, getScaleRatio(colorState, 2)});
        ObjectAnimator animRippleScaleY2 = ObjectAnimator.ofFloat(this.ripple2, View.SCALE_Y, new float[]{1.0f, getScaleRatio(colorState, 2)});
        AnimatorSet ripple2Scale = new AnimatorSet();
        ripple2Scale.playTogether(new Animator[]{animRippleScaleX2, animRippleScaleY2});
        ripple2Scale.setInterpolator(linear);
        ripple2Scale.setDuration(1533);
        ripple2Scale.setStartDelay(67);
        ObjectAnimator animRippleScaleX3 = ObjectAnimator.ofFloat(this.ripple3, View.SCALE_X, new float[]{1.0f, getScaleRatio(colorState, 3)});
        ObjectAnimator animRippleScaleY3 = ObjectAnimator.ofFloat(this.ripple3, View.SCALE_Y, new float[]{1.0f, getScaleRatio(colorState, 3)});
        AnimatorSet ripple3Scale = new AnimatorSet();
        ripple3Scale.playTogether(new Animator[]{animRippleScaleX3, animRippleScaleY3});
        ripple3Scale.setInterpolator(linear);
        ripple3Scale.setDuration(1533);
        ripple3Scale.setStartDelay(67);
        // Each call adds these six tracks and a new listener to the shared set.
        this.animatorSet.playTogether(new Animator[]{ripple1Scale, ripple2Scale, ripple3Scale, animFadeRipple1, animFadeRipple2, animFadeRipple3});
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // Reset before the first frame so a rerun starts from full size and full opacity,
                // even though the previous run ended scaled and faded.
                CircleContainer.this.ripple1.setScaleX(1.0f);
                CircleContainer.this.ripple1.setScaleY(1.0f);
                CircleContainer.this.ripple2.setScaleX(1.0f);
                CircleContainer.this.ripple2.setScaleY(1.0f);
                CircleContainer.this.ripple3.setScaleX(1.0f);
                CircleContainer.this.ripple3.setScaleY(1.0f);
                CircleContainer.this.ripple1.setAlpha(1.0f);
                CircleContainer.this.ripple2.setAlpha(1.0f);
                CircleContainer.this.ripple3.setAlpha(1.0f);
                CircleContainer.this.ripple1.setVisibility(View.VISIBLE);
                CircleContainer.this.ripple2.setVisibility(View.VISIBLE);
                CircleContainer.this.ripple3.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                // Removed here so the next startRippleAnim call, which adds its own listener, does
                // not fire this one again.
                CircleContainer.this.animatorSet.removeAllListeners();
                CircleContainer.this.ripple1.setVisibility(View.INVISIBLE);
                CircleContainer.this.ripple2.setVisibility(View.INVISIBLE);
                CircleContainer.this.ripple3.setVisibility(View.INVISIBLE);
                // Reaches onRoundEnd through mHandler.
                CircleContainer.this.mHandler.sendEmptyMessage(1);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.animatorSet.start();
    }

    public void cancelAnimations() {
        // Listeners are removed first so end() does not run the end listener and its onRoundEnd;
        // end() then jumps the ripples to their final faded, scaled values.
        this.animatorSet.removeAllListeners();
        this.animatorSet.end();
        this.animatorSet.cancel();
        // A running scan still reports its end when cancelled, so onRoundEnd can still arrive
        // through mHandler.
        this.mCircle.cancelAnim();
    }

    public void doRippleAnimation(int colorState, boolean useScanEffect, boolean isInterrupt) {
        // Nothing happens while the ripple set is running or when useScanEffect is false.
        if (!this.animatorSet.isRunning()) {
            if (useScanEffect) {
                this.mCircle.startScanAnim(this.mHandler);
            }
        }
    }

    private float getScaleRatio(int colorState, int rippleIndex) {
        // States 1, 2 and 3 pick the good, warning and bad ratios; any other state falls back to
        // good.
        switch (colorState) {
            case 1:
                return this.GOOD_RATIO[rippleIndex];
            case 2:
                return this.WARNING_RATIO[rippleIndex];
            case 3:
                return this.BAD_RATIO[rippleIndex];
            default:
                return this.GOOD_RATIO[rippleIndex];
        }
    }

    private void setRippleTint(int colorState, ImageView view) {
        if (view != null) {
            view.getDrawable();
        }
    }

    private int getColorStateByScore(int score) {
        // For example, 49 gives 3, 50 gives 2 and 70 gives 1.
        if (score < 50) {
            return 3;
        }
        if (score < 70) {
            return 2;
        }
        return 1;
    }
}
