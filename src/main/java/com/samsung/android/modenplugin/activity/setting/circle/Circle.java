/*
 * Custom View that draws a background ring and, on top of it, one of two things: a clockwise
 * progress arc starting at 12 o'clock, or two rotating quarter arcs while scanning. setProgress
 * turns scores from 0 to 100 into sweep angles. It is fed by three animators built once in
 * setupAnimators: a score animator that grows from empty, a delta animator that runs from the
 * previous target to the new one, and a scan animator that turns the quarter arcs half a turn. The
 * isScanning flag picks the branch onDraw takes. startScanAnim sets it, while setScore,
 * setDeltaScore and cancelAnim clear it. When a scan ends, the handler given to startScanAnim
 * receives message 1.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class Circle extends View {
    /**
     * Degrees in a full ring; setProgress maps score 100 to 360 and score 25 to 90.
     */
    private static final int PROGRESS_FACTOR = 360;
    /**
     * Scan length in milliseconds; setScore also uses 1667 as the growth time of a full score, so
     * score 60 animates in 1000 ms.
     */
    private static final int SCANNING_DURATION = 1667;
    public static final String TAG = Circle.class.getSimpleName();
    /**
     * Set by startScanAnim and cleared when the scan animator ends, so each handler gets at most
     * one end message.
     */
    private Handler callbackHandler = null;
    private final Paint bgPaint;
    protected float ringBgThickness;
    protected int ringColor;
    private int ringColorAlpha;
    protected float ringFgThickness;
    /**
     * Gap in pixels between the view edge and the outer side of the foreground stroke.
     */
    private int ringPadding;
    protected final RectF arcElements;
    private ValueAnimator mDeltaScoreAnimator;
    private boolean isScanning;
    private int mScore;
    private ValueAnimator mScanAnimator;
    private ValueAnimator mScoreAnimator;
    /**
     * Sweep angle in degrees, not a score.
     */
    private float progress;
    private final Paint ringPaint;
    /**
     * Rotation of the scan arcs, from 0 to 180 degrees.
     */
    private float scanStartAngle;

    Circle(Context context, int ringPadding) {
        super(context);
        this.isScanning = false;
        this.ringColorAlpha = 255;
        this.mScore = 0;
        this.ringPadding = ringPadding;
        this.ringBgThickness = context.getResources().getDimensionPixelSize(R.dimen.circle_bg_ring_thickness);
        this.ringFgThickness = context.getResources().getDimensionPixelSize(R.dimen.circle_fg_ring_thickness);
        // Initial foreground colour, kept until a caller passes a colour other than -1.
        this.ringColor = getResources().getColor(R.color.score_state_warning_color_gm);
        this.bgPaint = new Paint();
        this.bgPaint.setStyle(Paint.Style.STROKE);
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setColor(getResources().getColor(R.color.circle_bg_paint_color));
        this.bgPaint.setStrokeWidth(this.ringBgThickness);
        this.ringPaint = new Paint();
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setStrokeCap(Paint.Cap.ROUND);
        this.ringPaint.setColor(this.ringColor);
        this.ringPaint.setAlpha(this.ringColorAlpha);
        this.ringPaint.setStrokeWidth(this.ringFgThickness);
        this.arcElements = new RectF();
        setupAnimators();
    }

    private void setupAnimators() {
        this.mScoreAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.mScoreAnimator.setInterpolator(new SineInOut60());
        this.mScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction from 0 to 1 is multiplied by the target score: fraction 0.5 with
                // mScore 80 gives 40, which is drawn as 144 degrees.
                Circle.this.setProgress((Float) animation.getAnimatedValue() * Circle.this.mScore);
            }
        });
        // The 0 to 1 range is only a placeholder; setDeltaScore and the end listener replace it
        // with from and to scores, so the animated value is a score.
        this.mDeltaScoreAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.mDeltaScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Circle.this.setProgress((Float) animation.getAnimatedValue());
            }
        });
        this.mDeltaScoreAnimator.addListener(new Animator.AnimatorListener() {
            // cancel() also reports onAnimationEnd, so this flag keeps a cancelled animation from
            // being restarted.
            private boolean cancelled;

            public void onAnimationStart(Animator animation) {
                this.cancelled = false;
            }

            public void onAnimationEnd(Animator animation) {
                if (this.cancelled) {
                    return;
                }
                // The target score may have changed while animating; continue towards it.
                final float curProgress = ((Float) Circle.this.mDeltaScoreAnimator.getAnimatedValue()).floatValue();
                // Exact float comparison against the int target; an animation that reached its
                // target stops the chain here.
                if (curProgress != Circle.this.mScore) {
                    // Posted to the current thread's looper so the restart runs after this end
                    // callback returns; it reuses the last duration that was set.
                    new Handler().post(new Runnable() {
                        public void run() {
                            Circle.this.mDeltaScoreAnimator.setFloatValues(new float[]{curProgress, Circle.this.mScore});
                            Circle.this.mDeltaScoreAnimator.start();
                        }
                    });
                }
            }

            public void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Default interpolator and no repeat, so each scan is one half turn.
        this.mScanAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 180.0f});
        this.mScanAnimator.setDuration(SCANNING_DURATION);
        this.mScanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Circle.this.scanStartAngle = ((Float) animation.getAnimatedValue()).floatValue();
                Circle.this.invalidate();
            }
        });
        this.mScanAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // This also runs when cancelAnim cancels a running scan, since cancel() reports
                // onAnimationEnd. isScanning stays true here, so the last scan frame keeps drawing
                // until something clears it.
                if (Circle.this.callbackHandler != null) {
                    Circle.this.callbackHandler.sendEmptyMessage(1);
                }
                Circle.this.callbackHandler = null;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval, so the rectangle is inset by half its width; padding
        // 10 and thickness 8 give an inset of 14 px.
        float strokePadding = this.ringPadding + (this.ringFgThickness / 2.0f);
        this.arcElements.set(strokePadding, strokePadding, canvas.getWidth() - strokePadding, canvas.getHeight() - strokePadding);
        canvas.drawArc(this.arcElements, 0.0f, 360.0f, false, this.bgPaint);
        if (this.isScanning) {
            // Overwrites ringPaint's colour; after a scan the progress arc keeps the second scan
            // colour until a later call supplies a colour other than -1.
            this.ringPaint.setColor(getResources().getColor(R.color.circle_ripple_green));
            // Angle 0 is 3 o'clock and positive angles run clockwise. The first arc spans -90+a to
            // a and the second spans 90+a to 180+a, so at a = 180 each arc sits where the other
            // began.
            canvas.drawArc(this.arcElements, -90.0f + this.scanStartAngle, 90.0f, false, this.ringPaint);
            this.ringPaint.setColor(getResources().getColor(R.color.circle_ripple_blue));
            canvas.drawArc(this.arcElements, this.scanStartAngle + 90.0f, 90.0f, false, this.ringPaint);
        } else {
            // Sweeps progress degrees clockwise from 12 o'clock.
            canvas.drawArc(this.arcElements, -90.0f, this.progress, false, this.ringPaint);
        }
    }

    public void setScore(int score, int ringColor, boolean isAnimation, int animDuration) {
        // Out-of-range scores become 0, not the nearest bound, so 120 draws an empty ring.
        if (score < 0 || score > 100) {
            score = 0;
        }
        this.isScanning = false;
        this.mScore = score;
        // -1 keeps the current colour.
        if (ringColor != -1) {
            this.ringPaint.setColor(ringColor);
        }
        if (isAnimation) {
            if (animDuration > 0) {
                // Restarts from fraction 0, so the ring grows from empty each time.
                this.mScoreAnimator.setDuration(animDuration).start();
            } else {
                // The duration is proportional to the score: 60 * 1667 / 100 = 1000 ms, and score
                // 0 gives zero duration.
                this.mScoreAnimator.setDuration((((long) this.mScore) * 1667) / 100).start();
            }
        } else {
            setProgress(this.mScore);
        }
    }

    /**
     * If either animator is running, only mScore changes and ringColor is ignored. A running
     * delta animation continues toward the new target from its end listener. A running score
     * animation picks the new target up on its next frame.
     */
    public void setDeltaScore(int score, int ringColor, int animDuration) {
        Log.d(TAG, "setDeltaScore");
        if (score < 0 || score > 100) {
            score = 0;
        }
        this.isScanning = false;
        // Starts from the previous target, not the drawn arc: a previous 40 and a new 70 animate
        // from 40 to 70.
        float currentProgress = this.mScore;
        this.mScore = score;
        if (!this.mDeltaScoreAnimator.isRunning() && !this.mScoreAnimator.isRunning()) {
            if (ringColor != -1) {
                this.ringPaint.setColor(ringColor);
            }
            this.mDeltaScoreAnimator.setFloatValues(new float[]{currentProgress, this.mScore});
            // The duration is taken as given; ValueAnimator rejects a negative duration with
            // IllegalArgumentException.
            this.mDeltaScoreAnimator.setDuration(animDuration).start();
        }
    }

    public void setRingColor(int ringColor) {
        Log.d(TAG, "setRingColor");
        if (ringColor != -1) {
            this.ringPaint.setColor(ringColor);
        }
    }

    private void setProgress(float progress) {
        // Converts score units to degrees, so 50 becomes 180.
        this.progress = (PROGRESS_FACTOR * progress) / 100.0f;
        invalidate();
    }

    public void startScanAnim(Handler handler) {
        Log.d(TAG, "startScanAnim");
        this.isScanning = true;
        // The handler stored here receives message 1 when the scan animator ends.
        this.callbackHandler = handler;
        this.mScanAnimator.start();
    }

    public float getScoreAnimProgress() {
        // Returns the fraction from 0 to 1, not a score. isStarted also holds during a start
        // delay, and -1 means no score animation has started or it has finished.
        if (this.mScoreAnimator.isStarted()) {
            return ((Float) this.mScoreAnimator.getAnimatedValue()).floatValue();
        }
        return -1.0f;
    }

    public void cancelAnim() {
        this.isScanning = false;
        // Only the scan and delta animators are cancelled, so a score animation keeps running.
        // Cancelling the delta animator sets its cancelled flag, so no restart is posted.
        this.mScanAnimator.cancel();
        this.mDeltaScoreAnimator.cancel();
        invalidate();
        Log.d(TAG, " cancelAnim invalidate");
    }
}
