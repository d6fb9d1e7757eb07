/*
 * Draws a press-and-drag control: a round tab aligned to the bottom left of this RelativeLayout,
 * rows of fading arrows beside it, and a larger target ring that appears once the tab is pressed.
 * onInterceptTouchEvent hit-tests the tab and puts the single Handle into its active state, and
 * onTouchEvent then passes move events to the Handle until the finger passes 95% of the target
 * ring's radius. At that point the listener's onTrigger runs after a long vibration. Each of
 * Handle's two Handlers animates arrows by re-posting START_WAVE to itself, and
 * showArrow/hideArrow start and cancel that chain. The display metrics must be filled in before
 * the Handle is built, because its sizes are read from them.
 */
package com.samsung.android.providers.findmyphone;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.hostmanager.R;

public class SAFindMyPhoneSlidingTab extends RelativeLayout {
    private final String LOG_TAG = "SlidingTab";
    /**
     * True from the ACTION_DOWN that grabbed the tab until up, cancel, pointer-up or a trigger;
     * while true, onInterceptTouchEvent keeps stealing events even if the finger has left the tab.
     */
    private boolean mIsTracking;
    private OnTriggerListener mOnTriggerListener;
    private final long VIBRATE_SHORT = 30L;
    private final long VIBRATE_LONG = 40L;
    private Vibrator mVibrator;
    private Handle mLeftHandle = null;
    /**
     * Starts as NO_HANDLE; setGrabbedState notifies the listener only when this value actually
     * changes.
     */
    private int mGrabbedState = OnTriggerListener.NO_HANDLE;
    /**
     * Filled from the Activity's default display in init and refreshed on every isHandleSelected
     * call; Handle reads its densityDpi and widthPixels/heightPixels for sizing and layout.
     */
    private DisplayMetrics mDisplayMetrics = null;
    private boolean bMakeAlarmArrowView = false;
    private String mDeviceType = null;
    public static final String TAG = SAFindMyPhoneSlidingTab.class.getSimpleName();
    private Context mContext;
    /**
     * Compared with the value read by reflection in isMobileKeyBoardCovered; any other value
     * counts as not covered.
     */
    private static final int MOBILE_KEYBOARD_COVERED_YES = 1;

    /**
     * Callbacks fired from the touch handlers; whichHandle and grabbedState take the NO_HANDLE or
     * LEFT_HANDLE values below.
     */
    public interface OnTriggerListener {
        public static final int NO_HANDLE = 0;
        public static final int LEFT_HANDLE = 1;
        void onGrabbedStateChange(View v, int grabbedState);
        void onTrigger(View v, int whichHandle);
    }

    /**
     * Owns the views of one draggable tab (container, tab image, two arrow rows, tab ring and
     * target ring) and the Handlers that animate the arrows; the outer class creates exactly one,
     * as LEFT_HANDLE.
     */
    private class Handle {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_ACTIVE = 1;
        public static final int STATE_INACTIVE = 2;
        public static final int STATE_STOP = 3;
        protected static final int REMOVE_CIRCLE = 4;
        /**
         * Delays in milliseconds between START_WAVE messages: 150 between arrows within a wave,
         * 900 after the last arrow of a wave.
         */
        private final int FIRST_WAVE_DELAY = 900;
        private final int SECOND_WAVE_DELAY = 150;
        /**
         * Message codes for the two Handlers; REMOVE_CIRCLE is handled only by mRightHandler.
         */
        private final int START_WAVE = 100;
        private final int STOP_THREAD = 101;
        private final int ARROW_ANI_DURATION = 900;
        private int mCircleColor;
        /**
         * One of the STATE_ constants; setState compares the previous value to decide whether to
         * reset or re-enable.
         */
        private int mCurrentState;
        private Context mContext = null;
        private ViewGroup mParent = null;
        private FrameLayout mContainer = null;
        private FrameLayout mTab = null;
        private LinearLayout mArrowContainer;
        final int ARROW_COUNT = 3;
        private ImageView[] mArrowImageViews;
        private LinearLayout mLeftArrowContainer = null;
        private ImageView[] mLeftArrowImageViews = null;
        /**
         * Vertical distance from the display top to where this view would start if it ended at the
         * display bottom; both rings subtract it from their on-screen centre so they can be
         * compared with view-local touch coordinates.
         */
        private int mTopOffset;
        private TabCircle mTabCircle = null;
        private TargetCircle mTargetCircle = null;
        private int mHandleType = 0;
        /**
         * Animates the arrows in mArrowImageViews one at a time by posting START_WAVE back to
         * itself, so a single message starts a repeating chain that runs until the messages are
         * removed or the handler is dropped.
         */
        private Handler mRightHandler = new Handler() {
            public void handleMessage(Message msg) {
                int arrowIndex;
                switch (msg.what) {
                    case START_WAVE:
                        // Picks the first arrow, in wave order, whose animation has not started,
                        // and queues the next tick; if every arrow already has a started
                        // animation, no new tick is queued and the last arrow examined gets a
                        // fresh animation.
                        for (int i = 0; i < 3; i++) {
                            if (mHandleType == OnTriggerListener.LEFT_HANDLE) {
                                // For the left handle the order is reversed, index 2, then 1, then
                                // 0, so the wave begins with arrow 2.
                                arrowIndex = 3 - i - 1;
                            } else {
                                arrowIndex = i;
                            }
                            arrowImage_right = mArrowImageViews[arrowIndex];
                            Animation anim = arrowImage_right.getAnimation();
                            if ((anim == null) || (!anim.hasStarted())) {
                                // Arrows before the last queue the next tick in 150 ms; the last
                                // one waits 900 ms, giving a 150, 150, 900 ms rhythm.
                                if ((3) != (i + 1)) {
                                    sendEmptyMessageDelayed(START_WAVE, 150);
                                    break;
                                } else {
                                    sendEmptyMessageDelayed(START_WAVE, 900);
                                }
                                break;
                            }
                        }
                        // The tab ring stays visible while the wave runs; the animation below
                        // fades the chosen arrow from full to 60% opacity over 900 ms.
                        mTabCircle.setVisibility(View.VISIBLE);
                        arrowImage_right.startAnimation(makeArrowAnimation());
                        break;
                    // Stops only the arrow animated most recently and forgets it, so a later wave
                    // starts again from the loop's search.
                    case STOP_THREAD:
                        if (arrowImage_right != null) {
                            arrowImage_right.clearAnimation();
                            arrowImage_right = null;
                        }
                        break;
                    // Posted 500 ms after a trigger from processMoveEvent: it hides the target
                    // ring again, shows the tab ring and restarts the arrows.
                    case REMOVE_CIRCLE:
                        mTabCircle.setVisibility(View.VISIBLE);
                        mTargetCircle.setVisibility(View.INVISIBLE);
                        showArrow();
                        SAFindMyPhoneSlidingTab.this.log("REMOVE CIRLCE-->");
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        /**
         * Arrow being animated by each Handler, shared between its START_WAVE and STOP_THREAD
         * cases.
         */
        ImageView arrowImage_right = null;
        ImageView arrowImage_left = null;
        /**
         * Same wave logic as mRightHandler but over mLeftArrowImageViews in index order 0, 1, 2;
         * that array is only created by reInit.
         */
        private Handler mLeftHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_WAVE:
                        for (int i = 0; i < 3; i++) {
                            arrowImage_left = mLeftArrowImageViews[i];
                            Animation anim = arrowImage_left.getAnimation();
                            if ((anim == null) || (!anim.hasStarted())) {
                                if (3 != i + 1) {
                                    sendEmptyMessageDelayed(START_WAVE, 150);
                                    break;
                                } else {
                                    sendEmptyMessageDelayed(START_WAVE, 900);
                                }
                                break;
                            }
                        }
                        mTabCircle.setVisibility(View.VISIBLE);
                        arrowImage_left.startAnimation(makeArrowAnimation());
                        break;
                    case STOP_THREAD:
                        if (arrowImage_left != null) {
                            arrowImage_left.clearAnimation();
                            arrowImage_left = null;
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        private final int MAKE_TARGET_DURATION = 400;
        private final int RESET_DURATION = 200;

        /**
         * Builds the views and adds the container to parent at once, so parent must accept
         * children by the time this constructor runs.
         */
        public Handle(Context context, ViewGroup parent, int handleType) {
            mContext = context;
            mHandleType = handleType;
            mParent = parent;
            init();
        }

        /**
         * Cancels queued wave ticks and clears the current arrow's animation on both handlers;
         * resumeArrowAnimation restarts them.
         */
        private void pauseArrowAnimation() {
            if (mRightHandler != null) {
                mRightHandler.removeMessages(START_WAVE);
                mRightHandler.sendEmptyMessage(STOP_THREAD);
            }

            if (mLeftHandler != null) {
                mLeftHandler.removeMessages(START_WAVE);
                mLeftHandler.sendEmptyMessage(STOP_THREAD);
            }

        }

        /**
         * Posts a tick only if none is already queued, so repeated resumes do not start parallel
         * chains that would run at double speed.
         */
        private void resumeArrowAnimation() {
            if ((mRightHandler != null) && (!(mRightHandler.hasMessages(START_WAVE)))) {
                mRightHandler.sendEmptyMessage(START_WAVE);
            }

            if ((mLeftHandler != null) && (!(mLeftHandler.hasMessages(START_WAVE)))) {
                mLeftHandler.sendEmptyMessage(START_WAVE);
            }

        }

        /**
         * Builds the first layout: a square container whose side is 4/5 of the shorter display
         * edge, holding the tab, tab ring, right-pointing arrows and the hidden target ring;
         * reInit later replaces it.
         */
        private void init() {
            mCurrentState = STATE_NORMAL;

            // Stops the arrow waves whenever the window is not visible and restarts them when it
            // becomes visible again.
            mContainer = new FrameLayout(mContext) {
                protected void onWindowVisibilityChanged(int visibility) {
                    super.onWindowVisibilityChanged(visibility);
                    if (visibility != View.VISIBLE) {
                        hideArrow();
                    } else {
                        showArrow();
                    }
                }
            };
            DisplayMetrics metrix = mContext.getResources().getDisplayMetrics();
            // For example a 1080 x 1920 display gives 1080 * 4 / 5 = 864 pixels per side.
            int x = Math.min(metrix.widthPixels, metrix.heightPixels) * 4 / 5;
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(x, x);

            containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int gravity = Gravity.CENTER;

            FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);

            mTab = new FrameLayout(mContext);
            FrameLayout.LayoutParams cframe_l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTab.setLayoutParams(cframe_l);
            mTab.setBackgroundResource(R.drawable.manager_tab_center_circle);
            ImageView ic_dismiss = new ImageView(mContext);

            if (!SAFindMyPhoneUtils.isTablet(mContext)) {
                ic_dismiss.setBackgroundResource(R.drawable.ic_jog_dismiss);
            } else {
                ic_dismiss.setBackgroundResource(R.drawable.manager_device_accept_close);
            }

            FrameLayout.LayoutParams ic_dismiss_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);

            mTab.addView(ic_dismiss, ic_dismiss_lp);
            mTab.setVisibility(View.VISIBLE);

            mContainer.addView(mTab, tabParams);
            // Only the left handle is aligned left and given a colour; both ring views read
            // mCircleColor when they are built, so it must be set before they are created.
            if (OnTriggerListener.LEFT_HANDLE == mHandleType) {
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mCircleColor = Color.RED;
            }

            double pointLine = 0.0D;
            double tabRadious = 0.0D;

            // Integer division happens before conversion to double; with x = 864 the xhigh branch
            // gives a tab radius of 129 and a target size of 318, the other branch 141 and 423.
            if (mDisplayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                tabRadious =  ((3 * x / 20));
                pointLine = x / 3 + 30;
            } else {
                tabRadious =  (9 * x / 55);
                pointLine = x / 2 - 9;
            }
            mTabCircle = new TabCircle(mContext, (float) tabRadious);
            mTabCircle.setVisibility(View.VISIBLE);
            // The tab ring paint starts fully transparent; the ring is drawn visibly only after
            // setAlpha raises it.
            mTabCircle.setAlpha(0);
            mContainer.addView(mTabCircle, tabParams);
            makeArrowViews(mContainer, x);

            // Created invisible; showTarget makes it appear when the tab is grabbed.
            mTargetCircle = new TargetCircle(mContext, (float) pointLine);
            mTargetCircle.setVisibility(View.INVISIBLE);
            mContainer.addView(mTargetCircle, tabParams);
            mContainer.setLayoutParams(containerParams);
            mParent.addView(mContainer);
        }

        /**
         * Rebuilds the container with the same size rules as init but adds the left-pointing arrow
         * row and uses x / 2 and x / 6 for the ring sizes, for example 432 and 144 when x is 864;
         * the old container is removed first so only one is in the parent.
         */
        private void reInit() {
            mParent.removeView(mContainer);
            mTab = null;
            mContainer = null;
            mLeftArrowContainer = null;
            mLeftArrowImageViews = null;

            mContainer = new FrameLayout(mContext) {
                protected void onWindowVisibilityChanged(int visibility) {
                    super.onWindowVisibilityChanged(visibility);
                    if (visibility != View.VISIBLE) {
                        hideArrow();
                    } else {
                        showArrow();
                    }
                }
            };
            DisplayMetrics metrix = mContext.getResources().getDisplayMetrics();
            int x = Math.min(metrix.widthPixels, metrix.heightPixels) * 4 / 5;
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(x, x);
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int gravity = Gravity.CENTER;
            FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            mTab = new FrameLayout(mContext);
            FrameLayout.LayoutParams cframe_l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTab.setLayoutParams(cframe_l);
            mTab.setBackgroundResource(R.drawable.manager_tab_center_circle);
            ImageView ic_dismiss = new ImageView(mContext);
            ic_dismiss.setBackgroundResource(R.drawable.ic_jog_dismiss);
            FrameLayout.LayoutParams ic_dismiss_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            mTab.addView(ic_dismiss, ic_dismiss_lp);
            mTab.setVisibility(View.VISIBLE);
            mContainer.addView(mTab, tabParams);
            // Always aligned left here, regardless of handle type.
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // Added before the tab ring, ring and right arrows so it is drawn beneath them in the
            // frame.
            makeAlarmLeftArrowViews(mContainer, x);
            double tabRadious = 0.0D;
            double pointLine = 0.0D;
            pointLine = x / 2;
            tabRadious = x / 6;
            mTabCircle = new TabCircle(mContext, (float) tabRadious);
            mTabCircle.setVisibility(View.VISIBLE);
            mTabCircle.setAlpha(0);
            mContainer.addView(mTabCircle, tabParams);
            makeArrowViews(mContainer, x);

            mTargetCircle = new TargetCircle(mContext, (float) pointLine);
            mTargetCircle.setVisibility(View.INVISIBLE);
            mContainer.addView(mTargetCircle, tabParams);
            mContainer.setLayoutParams(containerParams);
            mParent.addView(mContainer);
        }

        /**
         * Builds a row of three left-pointing arrows separated by spacer views whose side is 3 * x
         * divided by an integer resource, stored in mLeftArrowImageViews for mLeftHandler to
         * animate.
         */
        private void makeAlarmLeftArrowViews(FrameLayout mCloneParent, int x) {
            mLeftArrowContainer = new LinearLayout(mContext);
            mLeftArrowImageViews = new ImageView[3];

            int arrowInstanceRight = 0;
            int arrowImageWidth = 3 * x / getIntegerFromXml(R.integer.padding_lp_width);
            LinearLayout.LayoutParams hidepadding = new LinearLayout.LayoutParams(
                    arrowImageWidth, 3 * x / getIntegerFromXml(R.integer.padding_lp_width), 0.0F);
            int arrowIndex =0;
            int arrowImage = 0;
            float arrowAlpha = 0.0F;
            int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

            // Walks from index 2 down to 0, so arrow 2 is added first (leftmost) and arrow 0 last.
            for (int i = 3 - 1; i >= 0; i--) {
                arrowIndex = i;
                mLeftArrowImageViews[i] = new ImageView(mContext);
                // Opacity drops 20% per index: arrow 0 gets 255, arrow 1 gets 204 and arrow 2 gets
                // 153, so the row brightens towards the right.
                arrowAlpha = 1.0F - arrowIndex * 20.0F / 100.0F;
                arrowImage = (int) (255.0D * arrowAlpha);
                arrowInstanceRight = 0;
                if (SAFindMyPhoneUtils.isTablet(mContext)) {
                    arrowInstanceRight = R.drawable.manager_arrow_l;
                } else {
                    arrowInstanceRight = R.drawable.arrow_left;
                }

                mLeftArrowContainer.addView(mLeftArrowImageViews[i]);
                // i stays between 0 and 2, so a spacer follows every arrow, including the last.
                if (i != 3) {
                    mLeftArrowContainer.addView(new View(mContext), hidepadding);
                }

                mLeftArrowImageViews[i].setImageResource(arrowInstanceRight);
                mLeftArrowImageViews[i].setAlpha(arrowImage);
            }

            FrameLayout.LayoutParams LeftcontainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);

            mCloneParent.addView(mLeftArrowContainer, LeftcontainerParams);

            // The layout params exist only after addView above, which is why the left margin is
            // set after adding the row.
            ViewGroup.MarginLayoutParams leftMarginParams = (ViewGroup.MarginLayoutParams) mLeftArrowContainer.getLayoutParams();
            leftMarginParams.leftMargin = getIntegerFromXml(R.integer.lp_left_margin);
            mLeftArrowContainer.setLayoutParams(leftMarginParams);
        }

        /**
         * Builds the three arrows that mRightHandler animates; spacer width is 3 * x / padding (80
         * on xhigh, otherwise an integer resource) and spacer height is 3 * x / 80.
         */
        private void makeArrowViews(FrameLayout mCloneParent, int x) {
            mArrowContainer = new LinearLayout(mContext);
            mArrowImageViews = new ImageView[3];
            int int_arrowImageWidth = 0;
            int int_padding = 0;
            int strButtonSize;
            if (mDisplayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                int_padding = 80;
                strButtonSize = 11 * x / 70;
            } else {
                int_padding = getIntegerFromXml(R.integer.padding_lp_value);
                strButtonSize = 17 * x / 180;
            }
            int_arrowImageWidth = 3 * x / int_padding;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(int_arrowImageWidth, 3 * x / 80, 0.0F);
            int arrowIndex = 0;
            int arrowImage = 0;
            int arrowAlphaValue = 0;
            float arrowAlpha = 0.0F;

            int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            // Loop order with the left handle: spacer then arrow, from index 2 down to 0, so the
            // row reads spacer, arrow 2, spacer, arrow 1, spacer, arrow 0.
            for (int i = 3 - 1; i >= 0; i--) {
                arrowIndex = i;
                mArrowImageViews[i] = new ImageView(mContext);
                if (OnTriggerListener.LEFT_HANDLE == mHandleType) {
                    if (SAFindMyPhoneUtils.isTablet(mContext)) {
                        arrowImage = R.drawable.manager_arrow_r;
                    } else {
                        arrowImage = R.drawable.arrow_right;
                    }

                    // Index is reversed before computing opacity, so arrow 2 (leftmost) gets 255
                    // and arrow 0 (rightmost) gets 153.
                    arrowIndex =  3 - arrowIndex - 1;
                    arrowAlpha = 1.0F - arrowIndex * 20.0F / 100.0F;
                    arrowAlphaValue = (int) (255.0D * arrowAlpha);

                    if (i != 3) {
                        mArrowContainer.addView(new View(mContext), lp);
                    }

                    mArrowContainer.addView(mArrowImageViews[i]);
                    // The row sits against the right edge of the container, offset by the right
                    // margin set below.
                    gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                } else {
                    arrowAlpha = 1.0F - arrowIndex * 20.0F / 100.0F;
                    arrowAlphaValue = (int) (255.0D * arrowAlpha);
                    gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    mArrowContainer.addView(mArrowImageViews[i]);
                    if (i != 0) {
                        mArrowContainer.addView(new View(mContext), lp);
                    }
                }
                mArrowImageViews[i].setImageResource(arrowImage);
                mArrowImageViews[i].setAlpha(arrowAlphaValue);
            }

            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);

            mCloneParent.addView(mArrowContainer, containerParams);

            // Only the left handle gets the right margin from resources; for other types the
            // params are set back unchanged.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mArrowContainer.getLayoutParams();
            if (OnTriggerListener.LEFT_HANDLE == mHandleType) {
                marginParams.rightMargin = getIntegerFromXml(R.integer.lp_right_margin);
            }
            mArrowContainer.setLayoutParams(marginParams);
        }

        /**
         * Does nothing while the container is not on screen, so waves never run for hidden views;
         * otherwise shows both rows and posts a tick to any handler without one queued.
         */
        private void showArrow() {
            if (mContainer.isShown()) {
                if (mLeftArrowContainer != null) {
                    mLeftArrowContainer.setVisibility(View.VISIBLE);
                }
                mArrowContainer.setVisibility(View.VISIBLE);

                if ((mRightHandler != null) && (!(mRightHandler.hasMessages(START_WAVE)))) {
                    mRightHandler.sendEmptyMessage(START_WAVE);
                }

                if ((mLeftHandler != null) && (!(mLeftHandler.hasMessages(START_WAVE)))) {
                    mLeftHandler.sendEmptyMessage(START_WAVE);
                }
            }
        }

        /**
         * Removes queued ticks and clears every arrow's animation; a tick already being handled
         * can still post one more, which the next hideArrow or showArrow check accounts for.
         */
        private void hideArrow() {
            if (mRightHandler != null) {
                mRightHandler.removeMessages(START_WAVE);
            }

            if (mLeftHandler != null) {
                mLeftHandler.removeMessages(START_WAVE);
            }

            if (mLeftArrowContainer != null) {
                mLeftArrowContainer.setVisibility(View.INVISIBLE);

                if (mLeftArrowImageViews != null) {
                    for (ImageView child : mLeftArrowImageViews) {
                        child.clearAnimation();
                    }
                }

            }

            mArrowContainer.setVisibility(View.INVISIBLE);
            for (ImageView child : mArrowImageViews)
                child.clearAnimation();
        }

        /**
         * Drops queued wave ticks without clearing animations or hiding views; unlike the methods
         * above it calls both handlers without a null check.
         */
        private void onRecycle() {
            if (mRightHandler.hasMessages(START_WAVE)) {
                mRightHandler.removeMessages(START_WAVE);
            }

            if (mLeftHandler.hasMessages(START_WAVE)) {
                mLeftHandler.removeMessages(START_WAVE);
            }

        }

        /**
         * Shared by both handlers; each call returns a new animation so arrows never share one
         * instance.
         */
        private AlphaAnimation makeArrowAnimation() {
            AlphaAnimation anim = new AlphaAnimation(1.0F, 0.6F);
            anim.setDuration(ARROW_ANI_DURATION);
            anim.setInterpolator(AnimationUtils.loadInterpolator(
                    mContext, android.R.anim.linear_interpolator));
            return anim;
        }

        /**
         * Called from onLayout to move the container away from where RelativeLayout placed it;
         * right edge = display width minus the new left edge and bottom = top plus container
         * height.
         */
        public void makeLayout() {
            Resources r = getResources();

            int l = 0;
            int t = 0;
            int b = 0;
            int x = 0;
            int w = 0;

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                // For these display sizes, for example 720 x 1280 with a 576-pixel container at
                // left 0, the container moves down by 576 / 16 = 36 and gets left 72 and right 720
                // - 72 = 648.
                if (((r.getDisplayMetrics().widthPixels == 720) && (r.getDisplayMetrics().heightPixels == 1280))
                        || ((r.getDisplayMetrics().widthPixels == 1280) && (r.getDisplayMetrics().heightPixels == 720)) ||
                        ((r.getDisplayMetrics().widthPixels == 960) && (r.getDisplayMetrics().heightPixels == 540)) ||
                        ((r.getDisplayMetrics().widthPixels == 540) && (r.getDisplayMetrics().heightPixels == 960))) {
                    int gap = mContainer.getHeight() / 16;
                    t = mContainer.getTop() + gap;
                    x = mContainer.getLeft() + mContainer.getWidth() / 8;
                }
                else
                {
                    // Here the top offset is derived from the container's current top rather than
                    // its height.
                    t = mContainer.getTop() + mContainer.getTop() * 2 / 8;
                    x = mContainer.getLeft() + mContainer.getWidth() / 8;
                }

                w = mDisplayMetrics.widthPixels - x;
                b = t + mContainer.getHeight();
            }
            else
            {
                // Landscape places the left edge at the container's horizontal middle and moves it
                // down by 1/8 of its height.
                x = mContainer.getLeft() + mContainer.getWidth() * 8 / 16;
                t = mContainer.getTop() + mContainer.getHeight() * 1 / 8;
                w = mDisplayMetrics.widthPixels - x;
                b = t + mContainer.getHeight();
            }

            int containerWidth = mContainer.getWidth();
            l = x;

            Log.i(TAG, "Total width :" + mDisplayMetrics.widthPixels + "containerWidth :" + containerWidth + " left : " + x + " top : " + t + " right : " + w + " Bottom : " + b);
            mContainer.layout(l, t, w, b);
        }

        /**
         * Records the new state before acting so callers of getState see it immediately; the
         * effect of STATE_NORMAL depends on which state it leaves.
         */
        public void setState(int state) {
            int oldState = mCurrentState;
            mCurrentState = state;

            switch (state) {
                case STATE_ACTIVE:
                    showTarget();
                    break;
                case STATE_STOP:
                    // Stopping cancels waves and then discards both handlers, so later showArrow,
                    // hideArrow, pause and resume calls skip them through their null checks.
                    if (mRightHandler != null) {
                        mRightHandler.removeMessages(START_WAVE);
                        mRightHandler.sendEmptyMessage(STOP_THREAD);
                        mRightHandler = null;
                    }

                    if (mLeftHandler != null) {
                        mLeftHandler.removeMessages(START_WAVE);
                        mLeftHandler.sendEmptyMessage(STOP_THREAD);
                        mLeftHandler = null;
                    }

                    break;
                case STATE_INACTIVE:
                    setDisable();
                    break;
                case STATE_NORMAL:
                    // Returning to normal from a grab shrinks the target away, and from disabled
                    // restores the tab; normal to normal does nothing.
                    if (oldState == STATE_ACTIVE) {
                        reset();
                    }
                    if (oldState == STATE_INACTIVE)
                        setEnable();
                    break;
                default:
                    break;
            }
        }

        public int getState() {
            return mCurrentState;
        }

        /**
         * Grows the target ring from half to full size about its centre while fading it in over
         * 400 ms, keeping the end state; the paint alpha of 97 is the value processMoveEvent uses
         * when the finger is at the ring's centre.
         */
        private void showTarget() {
            AnimationSet trAnim = new AnimationSet(true);
            double cxVal = mTargetCircle.getWidth() / 2;
            float cx = (float) cxVal;
            float cy = (float) cxVal;
            Animation scale = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, cx, cy);
            trAnim.addAnimation(scale);

            Animation alpha = new AlphaAnimation(0.0F, 1.0F);
            trAnim.addAnimation(alpha);
            trAnim.setDuration(MAKE_TARGET_DURATION);
            trAnim.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
            trAnim.setFillAfter(true);
            mTargetCircle.startAnimation(trAnim);
            mTargetCircle.setAlpha(97);
            mTargetCircle.setVisibility(View.VISIBLE);
        }

        /**
         * Reverses showTarget over 400 ms, then marks the ring invisible, hides the tab ring paint
         * and restarts the arrows.
         */
        private void reset() {
            AnimationSet trAnim = new AnimationSet(true);
            double cxVal = mTargetCircle.getWidth() / 2;
            float cx = (float) cxVal;
            float cy = (float) cxVal;
            ScaleAnimation scale = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, cx, cy);
            trAnim.addAnimation(scale);
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
            trAnim.addAnimation(alpha);
            trAnim.setDuration(400L);
            trAnim.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.linear_interpolator));
            mTargetCircle.clearAnimation();
            mTargetCircle.startAnimation(trAnim);
            mTargetCircle.setVisibility(View.INVISIBLE);
            mTabCircle.setAlpha(0);
            mTabCircle.setVisibility(View.VISIBLE);
            showArrow();
        }

        /**
         * Fades the tab to 35% opacity over 200 ms and keeps it there, hiding the tab ring and
         * arrows; setEnable reverses each step.
         */
        private void setDisable() {
            Animation anim = new AlphaAnimation(1.0F, 0.35F);
            anim.setDuration(200L);
            anim.setFillAfter(true);
            mTab.startAnimation(anim);
            mTabCircle.setVisibility(View.INVISIBLE);
            hideArrow();
        }

        private void setEnable() {
            Animation anim = new AlphaAnimation(0.35F, 1.0F);
            anim.setDuration(200L);
            anim.setFillAfter(true);
            mTab.startAnimation(anim);
            mTabCircle.setVisibility(View.VISIBLE);
            showArrow();
        }

        /**
         * Acts only while the tab is grabbed: it either fires the trigger or updates the arrows
         * and target ring brightness from how far the finger has moved.
         */
        public void processMoveEvent(MotionEvent event) {
            if (mCurrentState == STATE_ACTIVE) {
                float eventX = event.getX();
                float eventY = event.getY();
                // Once the finger is at least 0.95 radius from the ring centre, both rings are
                // blanked, tracking ends, the listener is told, and the ring is restored 500 ms
                // later through REMOVE_CIRCLE.
                if (mTargetCircle.isThresholdReached(eventX, eventY)) {
                    mTargetCircle.clearAnimation();
                    mTabCircle.clearAnimation();
                    mTargetCircle.setAlpha(0);
                    mTabCircle.setAlpha(0);
                    mTargetCircle.invalidate();
                    mTabCircle.invalidate();
                    // Clearing the flag here means the rest of the gesture is no longer
                    // intercepted or handled, even though the Handle stays in STATE_ACTIVE until
                    // something else changes it.
                    mIsTracking = false;
                    SAFindMyPhoneSlidingTab.this.dispatchTriggerEvent(mHandleType);
                    SAFindMyPhoneSlidingTab.this.setGrabbedState(OnTriggerListener.NO_HANDLE);
                    this.mRightHandler.postDelayed(new Runnable() {
                        public void run() {
                            SAFindMyPhoneSlidingTab.this.log("Crossed Boundary-->");
                            mRightHandler.sendEmptyMessage(REMOVE_CIRCLE);
                        }
                    },500);
                } else {
                    // Arrows run only while the finger is still near the tab.
                    if (mTabCircle.isInCircle(eventX, eventY)) {
                        showArrow();
                    } else {
                        hideArrow();
                    }

                    double distance = mTargetCircle.getTargetProximityRatio(eventX, eventY);
                    mTabCircle.setAlpha(0);
                    // Brightness grows with distance: 97 at the centre, 176 at half the radius and
                    // just under 247 right below the 0.95 trigger point.
                    mTargetCircle.setAlpha((int) (distance * 158.0D + 97.D));
                    mTabCircle.invalidate();
                }
            }
        }

        /**
         * Refreshes the display metrics and the top offset on every call before hit-testing, so
         * both ring tests use current values; the context must be an Activity for the cast to
         * work.
         */
        public boolean isHandleSelected(float eventX, float eventY) {
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(SAFindMyPhoneSlidingTab.this.mDisplayMetrics);

                // When the platform reports the keyboard as covered, an extra 808 pixels is
                // subtracted from the offset.
                if (!isMobileKeyBoardCovered(mContext))
                    {
                        mTopOffset = (mDisplayMetrics.heightPixels - getMeasuredHeight());
                    }
                    else
                    {
                        mTopOffset = (mDisplayMetrics.heightPixels - (getMeasuredHeight() + 808));
                    }
                    SAFindMyPhoneSlidingTab.this.log("mTopOffset : " + mTopOffset);
                // Clamped at zero so a view taller than the display never shifts the ring centres
                // downward.
                if (mTopOffset < 0) {
                    mTopOffset = 0;
                }
                boolean ret = mTabCircle.isInCircle(eventX, eventY);
                return ret;
            }


        /**
         * Ring drawn around the container centre that marks how far the tab must be dragged; its
         * radius sets the scale of the proximity ratio.
         */
        public class TargetCircle extends View {
            private Paint mLinePaint;
            private float mRadius;

            public TargetCircle(Context context, float radius) {
                super(context);
                init(radius);
            }

            private void init(float radius) {
                mLinePaint = new Paint();
                mLinePaint.setAntiAlias(true);

                mLinePaint.setColor(mCircleColor);

                mLinePaint.setStyle(Paint.Style.STROKE);
                mLinePaint.setStrokeWidth(getFloatFromXml(R.string.paint_stroke_width_3));
                // The radius is reduced by four stroke widths and then divided by a factor read
                // from a string resource, so both depend on the resource values.
                mRadius = (radius - mLinePaint.getStrokeWidth() * 4.0F);
                mRadius = (mRadius / (getFloatFromXml(R.string.Tabcircle_radius_factor)));
            }

            public void setAlpha(int alpha) {
                if (mLinePaint != null)
                    mLinePaint.setAlpha(alpha);
            }

            public boolean isThresholdReached(float eventX, float eventY) {
                boolean ret = false;
                double ratio = getTargetProximityRatio(eventX, eventY);
                if (ratio >= 0.95D) {
                    ret = true;
                }
                return ret;
            }

            /**
             * Distance from the touch point to the ring's centre in units of the ring radius: 0 at
             * the centre, 1 on the ring; the centre's y is shifted by mTopOffset to match
             * view-local touch coordinates.
             */
            public double getTargetProximityRatio(float eventX, float eventY) {
                int[] loc = new int[2];
                getLocationOnScreen(loc);

                float vx = loc[0] + getWidth() / 2;
                float vy = loc[1] + getHeight() / 2 - mTopOffset;

                double dx = Math.abs(eventX - vx);
                double dy = Math.abs(eventY - vy);

                return Math.sqrt(dx * dx + dy * dy) / mRadius;
            }

            public void onDraw(Canvas canvas) {
                canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), mRadius, mLinePaint);
            }
        }

        /**
         * Ring around the tab used for hit-testing the grab; its stroke width depends on whether
         * the display is medium density.
         */
        public class TabCircle extends View {
            private Paint mLinePaint;
            private float mRadius;

            public TabCircle(Context context, float points) {
                super(context);

                init(points);
            }

            public void setAlpha(int alpha) {
                if (mLinePaint != null)
                    mLinePaint.setAlpha(alpha);
            }

            private void init(float points) {
                mLinePaint = new Paint();
                mLinePaint.setAntiAlias(true);

                mLinePaint.setColor(mCircleColor);

                mLinePaint.setStyle(Paint.Style.STROKE);
                if (mDisplayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                    mLinePaint.setStrokeWidth(getFloatFromXml(R.string.paint_stroke_width_1));
                else {
                    mLinePaint.setStrokeWidth(getFloatFromXml(R.string.paint_stroke_width_2));
                }

                // Divides the size passed in by a factor from a string resource; isInCircle
                // measures distances in units of this radius.
                mRadius = (points / (getFloatFromXml(R.string.TargetCircle_radious_factor)));
            }

            /**
             * Accepts touches up to 1.3 radii from the ring centre, so the grab area is larger
             * than the drawn ring.
             */
            public boolean isInCircle(float eventX, float eventY) {
                int[] loc = new int[2];
                getLocationOnScreen(loc);

                float vx = loc[0] + getWidth() / 2;
                float vy = loc[1] + getHeight() / 2 - mTopOffset;

                double dx = Math.abs(eventX - vx);
                double dy = Math.abs(eventY - vy);
                double dcis = Math.sqrt(dx * dx + dy * dy) / mRadius;
                boolean ret = dcis < 1.3D;

                return ret; }

            public void onDraw(Canvas canvas) {
                canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), mRadius, mLinePaint);
            }
        }
    }

    /**
     * Both constructors need context to be an Activity, because init reads display metrics through
     * its window manager.
     */
    public SAFindMyPhoneSlidingTab(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SAFindMyPhoneSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Reads an int field named mobileKeyboardCovered from the Configuration by reflection; when
     * the field is missing or inaccessible the exception is logged and false is returned, as it is
     * for a null context.
     */
    public static boolean isMobileKeyBoardCovered(Context context) {
        boolean isCovered = false;
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();

            Class<?> configType = config.getClass();
            try {
                int isMobileKeyBoardCovered = configType.getDeclaredField("mobileKeyboardCovered").getInt(config);
                Log.i(TAG, "isMobileKeyBoardCovered() value:" + isMobileKeyBoardCovered);
                isCovered = isMobileKeyBoardCovered == MOBILE_KEYBOARD_COVERED_YES;
            } catch (NoSuchFieldException NSFE) {
                Log.i(TAG, "isMobileKeyBoardCovered() NoSuchFieldException");
            } catch (IllegalAccessException IAE) {
                Log.i(TAG, "isMobileKeyBoardCovered() IllegalAccessException");
            }
        }
        Log.i(TAG, "isMobileKeyBoardCovered() return :" + isCovered);
        return isCovered;
    }

    /**
     * Forward to the single Handle; pause and resume stop and restart its arrow waves, recycle
     * only removes queued ticks.
     */
    public void pauseAnimation() {
        mLeftHandle.pauseArrowAnimation();
    }

    public void recycle() {
        mLeftHandle.onRecycle();
    }

    public void resumeAnimation() {
        mLeftHandle.resumeArrowAnimation();
    }

    /**
     * Metrics are filled before the Handle is created because its init reads mDisplayMetrics;
     * reInit then replaces the first container with the version that has left arrows.
     */
    private void init() {
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mLeftHandle = new Handle(mContext, this, OnTriggerListener.LEFT_HANDLE);
        mLeftHandle.reInit();
    }

    /**
     * Disables the tab so onInterceptTouchEvent ignores it until the state is set back to normal.
     */
    public void inactiveHandle() {
        mLeftHandle.setState(Handle.STATE_INACTIVE);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    /**
     * Clears only this view's reference; the Handle keeps its own copy of the context.
     */
    public void resetContext() {
        if (mContext != null)
            mContext = null;
    }

    /**
     * Vibrates for 40 ms before notifying, and still vibrates when no listener is set.
     */
    private void dispatchTriggerEvent(int whichHandle) {
        vibrate(VIBRATE_LONG);
        if (mOnTriggerListener != null)
            mOnTriggerListener.onTrigger(this, whichHandle);
    }

    private void setGrabbedState(int newState)
    {
        Log.e("Test", "---setGrabbedState--");
        if (newState != mGrabbedState) {
            mGrabbedState = newState;
            if (mOnTriggerListener != null)
                mOnTriggerListener.onGrabbedStateChange(this, mGrabbedState);
        }

    }

    /**
     * Lets RelativeLayout place children first, then moves the container with makeLayout on every
     * layout pass.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mLeftHandle.makeLayout();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // A hit on a disabled tab counts as a miss.
        boolean isLeftHandle = mLeftHandle.isHandleSelected(x, y)
                && mLeftHandle.getState() != Handle.STATE_INACTIVE;

        // Returns true, so the gesture goes to onTouchEvent, whenever a gesture is already tracked
        // or the touch hits an enabled tab; only ACTION_DOWN changes state here.
        if ((mIsTracking) || (isLeftHandle)) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    vibrate(VIBRATE_SHORT);
                    mIsTracking = true;
                    if (isLeftHandle) {
                        mLeftHandle.setState(Handle.STATE_ACTIVE);
                        setGrabbedState(OnTriggerListener.LEFT_HANDLE);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * While tracking, consumes every event: up, cancel and pointer-up release the grab and return
     * the Handle to normal, and moves drive processMoveEvent only while the Handle is active.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsTracking) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    mIsTracking = false;
                    mLeftHandle.setState(Handle.STATE_NORMAL);
                    setGrabbedState(OnTriggerListener.NO_HANDLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mLeftHandle.getState() == Handle.STATE_ACTIVE) {
                        mLeftHandle.processMoveEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    mIsTracking = false;
                    mLeftHandle.setState(Handle.STATE_NORMAL);
                    setGrabbedState(OnTriggerListener.NO_HANDLE);
            }

            return true;
        }
        // mIsTracking is false at this point, so the result is whatever the parent class returns.
        return (mIsTracking) || (super.onTouchEvent(event));
    }

    /**
     * Looks up the system vibrator service on first use and reuses it afterwards.
     */
    private synchronized void vibrate(long duration) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) getContext().getSystemService("vibrator");
        }
        this.mVibrator.vibrate(duration);
    }
    public void log(String msg) {
        Log.i(LOG_TAG, msg);
    }

    /**
     * Reads an integer resource; used for spacer sizes and arrow margins.
     */
    public Integer getIntegerFromXml(int resourceId) {
        return Integer.valueOf(getResources().getInteger(resourceId));
    }


    /**
     * Float values are stored as string resources and parsed here, so a string that is not a
     * number throws NumberFormatException.
     */
    public Float getFloatFromXml(int resourceId) {
        return Float.parseFloat(getResources().getString(resourceId));
    }
}
