/*
 * Runs property animations on views: inflated animator sets are registered per resource ID and
 * then started or ended together, while static and instance helpers build one-off alpha fades, a
 * looping flicker, and view alpha and translate animations. A set is driven by startAnimationAll
 * or endAnimationAll only after addAnimation has registered it. isPlaying reports only which of
 * those two calls came last, not whether any animator is actually running.
 */
package com.samsung.android.modenplugin.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    private static final String TAG = AnimationHelper.class.getSimpleName();

    /**
     * Keyed by animator resource ID; SparseArray keeps keys ascending, so the start and end loops
     * walk sets in resource ID order, and a second addAnimation with the same ID replaces the
     * first entry.
     */
    private SparseArray<AnimationInfo> data = new SparseArray<AnimationInfo>();

    private boolean isPlay = false;

    private static class AnimationInfo {
        public AnimatorSet mSet = null;

        public View mView = null;

        public Animator.AnimatorListener listener = null;
    }

    /**
     * Returns false when context or view is null or the resource is missing; the resource must
     * inflate to an AnimatorSet, since the result is cast without a check. The listener, if any,
     * is attached to the set and kept alongside it.
     */
    public boolean addAnimation(Context context, int animResId, View mView, Animator.AnimatorListener listener) {
        if (context == null || mView == null) {
            Log.d(TAG, "addAnimation() context : " + context + " view : " + mView + ", return false");
            return false;
        }

        AnimatorSet mSet = null;

        try {
            mSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, animResId);

            mSet.setTarget(mView);

            if (listener != null) {
                mSet.addListener(listener);
            }

            AnimationInfo info = new AnimationInfo();
            info.mSet = mSet;
            info.mView = mView;
            info.listener = listener;

            data.put(animResId, info);
        } catch (Resources.NotFoundException e) {

            e.printStackTrace();

            Log.d(TAG, "addAnimation() loadAnimator throws resource not found exception, return false");

            return false;
        }

        return true;
    }

    public void startAnimationAll() {
        isPlay = true;

        int size = data.size();
        for (int i = 0; i < size; i++) {
            AnimationInfo info = data.valueAt(i);

            info.mSet.start();
        }

    }

    public void endAnimationAll() {
        isPlay = false;

        int size = data.size();
        for (int i = 0; i < size; i++) {
            AnimationInfo info = data.valueAt(i);

            // end() jumps each set to its final values and fires its end listeners instead of
            // leaving views mid-way.
            info.mSet.end();
        }
    }

    public boolean isPlaying() {
        return isPlay;
    }

    /**
     * Flickering Text Animation
     */
    public static void startFlickeringTextAnimation(final View view, final AnimatorSet loopAnimatorSet,
            final int duration) {
        // The view first fades in from 0 to 0.85 over one duration; when that ends,
        // loopAnimatorSet takes over, playing 0.85 to 0.2 together with a 0.2 to 0.85 fade delayed
        // by one duration, so one flicker cycle lasts two durations, e.g. 600 ms for a duration of
        // 300.
        final AnimatorSet firstAnimatorSet = new AnimatorSet();

        final ValueAnimator fisrt = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 0.85f);
        fisrt.setInterpolator(new LinearInterpolator());
        fisrt.setDuration(duration);

        final ValueAnimator second = ObjectAnimator.ofFloat(view, View.ALPHA, 0.85f, 0.2f);
        second.setInterpolator(new LinearInterpolator());
        second.setDuration(duration);

        final ValueAnimator third = ObjectAnimator.ofFloat(view, View.ALPHA, 0.2f, 0.85f);
        third.setInterpolator(new LinearInterpolator());
        third.setDuration(duration);
        third.setStartDelay(duration);

        firstAnimatorSet.play(fisrt);
        firstAnimatorSet.start();

        firstAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                android.util.Log.d(TAG, "onAnimationEnd> ");
                loopAnimatorSet.start();
                // Listeners are dropped before end and cancel so those calls cannot fire this
                // callback again and start the loop a second time.
                firstAnimatorSet.removeAllListeners();
                firstAnimatorSet.end();
                firstAnimatorSet.cancel();
            }
        });

        loopAnimatorSet.play(second).with(third);
        // The loop restarts itself on every end; because Animator.cancel also fires
        // onAnimationEnd, a caller must remove this listener before cancelling loopAnimatorSet to
        // stop it.
        loopAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                android.util.Log.d(TAG, "onAnimationEnd> ");
                loopAnimatorSet.start();
            }
        });

    }

    /**
     * Fades the view from transparent to opaque over duration. With bRepeat the fade plays once
     * more and the listener is removed right after that restart, so it runs two times in all, not
     * forever.
     */
    public void startAlphaAnimation(final View view, final int duration, final boolean bRepeat) {
        final AnimatorSet animationSet = new AnimatorSet();

        final ValueAnimator fisrt = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        fisrt.setInterpolator(new LinearInterpolator());
        fisrt.setDuration(duration);

        animationSet.play(fisrt);
        animationSet.start();

        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.d(TAG, "onAnimationEnd> ");
                if (bRepeat) {
                    animationSet.start();
                    animationSet.removeAllListeners();
                }
            }
        });
    }

    public static AlphaAnimation buildAlphaAnimation(float fromAlpha, float toAlpha, long duration, long startOffset,
            Interpolator interpolator) {
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        // A null interpolator leaves the animation's default in place.
        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        }
        anim.setStartOffset(startOffset);
        anim.setDuration(duration);

        return anim;
    }

    public static TranslateAnimation buildTransAnimation(float fromXDelta, float toXDelta, float fromYDelta,
            float toYDelta, long duration, long startOffset, Interpolator interpolator) {
        TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.setStartOffset(startOffset);
        // With fillAfter false the view is drawn back at its starting offset once the translation
        // ends.
        anim.setFillAfter(false);

        return anim;
    }
}
