/*
 * Shows a popup built from a bundle carried in the launching intent, using one of four layouts
 * picked by the bundle's template type: text, image, image with text, or a web page. onCreate
 * checks the extras, inflates the layout and fills the close button, bottom buttons and body. Each
 * outcome is reported through DisplayResultHandler. mSendFeedbackWhenDestroy records whether a
 * "gone_no_reaction" result is still owed when the activity is destroyed; every path that reports
 * its own result clears it before finishing. The display id is stored in PopupDisplayManager on
 * success and reset in onDestroy while it still matches, and an intent with the clear extra
 * finishes the popup.
 */
package com.samsung.android.sdk.ppmt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.samsung.android.sdk.ppmt.common.DeviceInfo;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.display.DisplayManager;
import com.samsung.android.sdk.ppmt.display.DisplayResultHandler;
import com.samsung.android.sdk.ppmt.display.PopupDisplayManager;
import com.samsung.android.sdk.ppmt.exception.InternalCardException.ImageDecodingException;
import com.samsung.android.sdk.ppmt.exception.InternalCardException.InvalidArgumentException;
import com.samsung.android.sdk.ppmt.exception.InternalCardException.NotSupportedTypeException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;

import java.util.ArrayList;

public class PpmtPopupActivity extends Activity {

    public static final String TAG = "PpmtPopupActivity";

    public static final String KEY_EXTRA_IS_FIRST_DISPLAY = "extra_is_first_display";
    public static final String KEY_EXTRA_CLEAR = "extra_clear";
    public static final String KEY_EXTRA_POPUP_DATA = "extra_popup";
    public static final String KEY_EXTRA_TTL_TO = "extra_ttlto";

    /**
     * Values read from the bundle's "btn_align" key. RIGHT_ALIGN is the default when the key is
     * absent.
     */
    private static final int RIGHT_ALIGN = 1;
    private static final int CENTER_ALIGN = 2;
    private static final int LEFT_ALIGN = 3;
    private static final int VERTICAL_ALIGN = 4;

    private FrameLayout mPopupLayout;
    private View mPopupMarginTop;
    private View mPopupMarginBottom;
    private WebView mWebView;
    private ImageView mMainImageView;
    /**
     * Template type from the bundle. Only 1 to 4 get a layout; any other value fails as an
     * unsupported card type.
     */
    private int mType;
    private String mMid;
    private String mTargetId;
    /**
     * Must be positive to display. onDestroy compares it with PopupDisplayManager's current id.
     */
    private int mDisplayId;
    /**
     * Read from KEY_EXTRA_TTL_TO. It defaults to -1 when missing, and that value fails the
     * parameter check in onCreate.
     */
    private long mTtl;
    private boolean mIsFirstDisplay;
    /**
     * Starts equal to mIsFirstDisplay and is cleared before any finish that sends its own result:
     * close, button click, back, or a failure. As a result, onDestroy sends the no-reaction result
     * only for a first display that got no other outcome.
     */
    private boolean mSendFeedbackWhenDestroy;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean clear = intent.getBooleanExtra(KEY_EXTRA_CLEAR, false);
            if (clear) {
                Slog.d(TAG, "the activity is started to clear popup");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is called later from setContentViewByType.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Slog.d(TAG, "onCreate");

        Bundle bundle = null;
        // Without an intent or extras the activity finishes without reporting anything, because no
        // message id is known yet.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean clear = getIntent().getBooleanExtra(KEY_EXTRA_CLEAR, false);
            if (clear) {
                Slog.d(TAG, "the activity is started to clear popup");
                finish();
                return;
            }

            bundle = getIntent().getBundleExtra(KEY_EXTRA_POPUP_DATA);
            mIsFirstDisplay = getIntent().getBooleanExtra(KEY_EXTRA_IS_FIRST_DISPLAY, true);
            // Only a first display owes the no-reaction feedback; a repeated display starts with
            // the flag off.
            mSendFeedbackWhenDestroy = mIsFirstDisplay;
            mTtl = getIntent().getLongExtra(KEY_EXTRA_TTL_TO, -1);
        } else {
            finish();
            return;
        }

        if (bundle == null) {
            return;
        }

        mType = bundle.getInt("template_type");
        mMid = bundle.getString("mid");
        mTargetId = bundle.getString("targetid");
        mDisplayId = bundle.getInt("displayid", -1);
        // A message id, a TTL of zero or more and a positive display id are all required. For
        // example, a bundle without "displayid" gets -1 and fails with CLIENT_INTERNAL_ERROR.
        if (mMid == null || mTtl < 0 || mDisplayId <= 0) {
            Slog.e(TAG, "fail to display popup. invalid params");
            displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // Each checked exception from layout selection or view setup becomes a feedback event.
        // Every branch ends in displayFail, which finishes the activity.
        try {
            setContentViewByType();
            initializeView(bundle);
        } catch (NotSupportedTypeException e) {
            displayFail(FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
        } catch (InvalidArgumentException e) {
            displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        } catch (ImageDecodingException e) {
            displayFail(FeedbackEvent.CLIENT_INTERNAL_ERROR, "img_decode_fail");
        }
    }

    /**
     * Stores this popup's id as the current display, then reports success. Types 1 to 3 reach this
     * at the end of initializeView. The web type reaches it only when the page finishes loading
     * without an earlier error.
     */
    private void displaySuccess() {
        PopupDisplayManager.setCurrentDisplayID(mDisplayId);
        new DisplayResultHandler(mMid, mTargetId, mTtl, mIsFirstDisplay).onSuccess(this);
    }

    /**
     * Reports failure with the event and an optional debug string. It clears the destroy flag so
     * onDestroy does not report a second, no-reaction result for the same popup.
     */
    private void displayFail(FeedbackEvent detail, String debugInfo) {
        new DisplayResultHandler(mMid, mTargetId, mTtl, mIsFirstDisplay).onFail(this, detail, debugInfo);
        mSendFeedbackWhenDestroy = false;
        finish();
    }

    /**
     * Like displayFail, but reports through onFailButRetry, which takes no event or debug text.
     */
    private void displayFailButRetry() {
        new DisplayResultHandler(mMid, mTargetId, mTtl, mIsFirstDisplay).onFailButRetry(this);
        mSendFeedbackWhenDestroy = false;
        finish();
    }

    /**
     * Maps mType to its layout resource. Unknown types throw, and onCreate turns that into
     * UNSUPPORTED_CARD_TYPE.
     */
    private void setContentViewByType() throws NotSupportedTypeException {
        switch (mType) {
            case 1:
                setContentView(R.layout.pop_text_only);
                break;
            case 2:
                setContentView(R.layout.pop_image_only);
                break;
            case 3:
                setContentView(R.layout.pop_image_text);
                break;
            case 4:
                setContentView(R.layout.pop_web_view);
                break;
            default:
                throw new NotSupportedTypeException();
        }
    }

    /**
     * Returns the height given to both the top and bottom spacer rows. Type 1 always uses 15% of
     * the display height; for example, a 1920 px high display gives 1920 * 15 / 100 = 288. Type 3
     * uses 0 in landscape and 15% otherwise. Every other type uses 0.
     */
    private int getPopupHorizontalMarginByType(int type) {
        switch (type) {
            case 1:
                DisplayMetrics dmLand = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dmLand);
                return dmLand.heightPixels * 15 / 100;

            case 3:
                // Orientation is read from the system resources configuration, not from this
                // activity's own resources.
                if (Configuration.ORIENTATION_LANDSCAPE == Resources.getSystem().getConfiguration().orientation) {
                    return 0;
                }
                DisplayMetrics dmPort = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dmPort);
                return dmPort.heightPixels * 15 / 100;

            default:
                return 0;
        }
    }

    private void initializeView(final Bundle bundle)
            throws InvalidArgumentException, ImageDecodingException {
        mPopupLayout = findViewById(R.id.ppmt_pop_layout);
        // Falls back to an opaque light grey when the bundle has no "color_bg".
        int bgColor = bundle.getInt("color_bg", 0xfffafafa);
        mPopupLayout.setBackgroundColor(bgColor);

        // The same value sizes both spacers. onConfigurationChanged recomputes it when the
        // configuration changes.
        int topMargin = getPopupHorizontalMarginByType(mType);
        int bottomMargin = topMargin;
        mPopupMarginTop = findViewById(R.id.ppmt_pop_layout_margin_top);
        mPopupMarginBottom = findViewById(R.id.ppmt_pop_layout_margin_bottom);
        mPopupMarginTop.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, topMargin));
        mPopupMarginBottom.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, bottomMargin));

        ImageButton closeButton = findViewById(R.id.ppmt_pop_close_btn);
        boolean isCloseVisible = bundle.getBoolean("close_visible");
        if (isCloseVisible) {
            // In right-to-left languages the close button moves to the top-left corner.
            if (DeviceInfo.isArabicStyleLanguage()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                closeButton.setLayoutParams(layoutParams);
            }

            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing counts as a dismissal: it sends the delete intent in place of the
                    // no-reaction result.
                    mSendFeedbackWhenDestroy = false;
                    Intent intent = DisplayManager.getDeleteIntent(PpmtPopupActivity.this, mMid, mTargetId);
                    sendBroadcast(intent);
                    finish();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // Runs before the body is filled, so invalid button data throws before displaySuccess can
        // be reached.
        initBottomLayout(bundle);

        // The web type returns early because success is reported later, from onPageFinished.
        if (4 == mType) {
            initializeWebView(bundle);
            return;
        }

        switch (mType) {
            case 3:
                initializeBodyText(bundle);
                // falls through to show the main image as well
            case 2:
                initializeMainImage(bundle);
                break;
            case 1:
                initializeBodyText(bundle);
                break;
            default:
                break;
        }
        // Reached only when no setup step threw.
        displaySuccess();
    }

    /**
     * A missing or empty "img_main" path throws InvalidArgumentException. The declared
     * ImageDecodingException can only come from decodeFile, and onCreate reports it with the
     * "img_decode_fail" debug string.
     */
    private void initializeMainImage(Bundle bundle)
            throws InvalidArgumentException, ImageDecodingException {
        String imagePath = bundle.getString("img_main");
        if (TextUtils.isEmpty(imagePath)) {
            Slog.e(TAG, "[" + mMid + "] fail to display. invalid bundle");
            throw new InvalidArgumentException();
        }

        Bitmap resultBmp = DisplayManager.decodeFile(imagePath);
        mMainImageView = findViewById(R.id.ppmt_pop_main_image);
        mMainImageView.setImageBitmap(resultBmp);
    }

    private void initializeBodyText(Bundle bundle) throws InvalidArgumentException {
        // Read as a CharSequence so styled text keeps its spans. Empty or missing text throws.
        CharSequence bodyText = bundle.getCharSequence("body_text");
        if (TextUtils.isEmpty(bodyText)) {
            Slog.e(TAG, "[" + mMid + "] fail to display. invalid bundle");
            throw new InvalidArgumentException();
        }

        int bodyColor = bundle.getInt("color_body", 0xde000000);
        // Right-to-left languages use a separate body text view.
        TextView bodyTextView = DeviceInfo.isArabicStyleLanguage()
                ? (TextView) PpmtPopupActivity.this.findViewById(R.id.ppmt_pop_body_message_for_rtl)
                : (TextView) PpmtPopupActivity.this.findViewById(R.id.ppmt_pop_body_message);
        bodyTextView.setText(bodyText);
        bodyTextView.setTextColor(bodyColor);
    }

    private void initializeWebView(Bundle bundle) throws InvalidArgumentException {
        // Until the page loads, the dim effect is removed and the popup frame is hidden.
        // onPageFinished restores both, but only when no error was seen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupLayout.setVisibility(View.GONE);

        String webUrl = bundle.getString("web");
        if (TextUtils.isEmpty(webUrl)) {
            Slog.e(TAG, "[" + mMid + "] fail to display. invalid bundle");
            throw new InvalidArgumentException();
        }

        mWebView = findViewById(R.id.ppmt_pop_webview);
        mWebView.setWebViewClient(new WebViewClient() {
            // Makes sure only the first error is reported, and stops a later onPageFinished from
            // reporting success after an error.
            private boolean mErrorReceived = false;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleError(errorCode, description);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from subresources such as images or scripts are ignored; only a failure
                // of the main page ends the popup.
                if (request.isForMainFrame()) {
                    handleError(error.getErrorCode(), error.getDescription());
                }
            }

            private void handleError(int errorCode, CharSequence errorString) {
                Slog.w(TAG, "[" + mMid + "] fail to display webview. error code:" + errorCode + " " + errorString);
                // Only the first error counts. Connection, timeout, I/O, proxy-auth, file and
                // unknown errors, and any code not listed, lead to a retry. Bad URL, missing file,
                // SSL handshake, unsupported scheme or auth, and redirect loops are permanent
                // failures. These are reported as CONSUME_FAIL with "C" plus the code; for
                // example, ERROR_BAD_URL (-12) gives "C-12".
                if (!mErrorReceived) {
                    switch (errorCode) {
                        case WebViewClient.ERROR_FILE:
                        case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                        case WebViewClient.ERROR_CONNECT:
                        case WebViewClient.ERROR_IO:
                        case WebViewClient.ERROR_TIMEOUT:
                        case WebViewClient.ERROR_UNKNOWN:
                            displayFailButRetry();
                            break;
                        case WebViewClient.ERROR_FILE_NOT_FOUND:
                        case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                        case WebViewClient.ERROR_BAD_URL:
                        case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                        case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                        case WebViewClient.ERROR_REDIRECT_LOOP:
                            displayFail(FeedbackEvent.CONSUME_FAIL, "C" + errorCode);
                            break;
                        default:
                            displayFailButRetry();
                            break;
                    }
                    mErrorReceived = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After an error the activity is already finishing, so a late page-finished
                // callback must not show the popup or report success.
                if (!mErrorReceived) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    mPopupLayout.setVisibility(View.VISIBLE);
                    displaySuccess();
                }
            }
        });
        mWebView.loadUrl(webUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Requires first-button text and a non-empty first action list. The second button is optional,
     * but if it has text it also needs actions. For example, "btn2_text" set with an empty
     * "btn2_action" throws InvalidArgumentException.
     */
    private void initBottomLayout(Bundle bundle) throws InvalidArgumentException {
        boolean isBottomLayoutVisible = bundle.getBoolean("bottom_visible");
        if (!isBottomLayoutVisible) {
            return;
        }

        String btnText1 = bundle.getString("btn1_text");
        final ArrayList<Bundle> actionList1 = DisplayManager.getActionList(bundle, "btn1_action");
        String btnText2 = bundle.getString("btn2_text");
        final ArrayList<Bundle> actionList2 = DisplayManager.getActionList(bundle, "btn2_action");
        int btnAlign = bundle.getInt("btn_align", RIGHT_ALIGN);

        if (TextUtils.isEmpty(btnText1) || actionList1.size() <= 0 || (!TextUtils.isEmpty(btnText2) && actionList2.size() <= 0)) {
            Slog.e(TAG, "fail to display. invalid bundle");
            throw new InvalidArgumentException();
        }

        LinearLayout bottomLayout1 = findViewById(R.id.ppmt_pop_bottom1);
        // Vertical alignment with two buttons gives each button its own row, bottom1 and bottom2,
        // and passes no second button. Otherwise one row holds both buttons, and a lone first
        // button is forced to CENTER_ALIGN so it spans the row.
        if (btnAlign == VERTICAL_ALIGN && !TextUtils.isEmpty(btnText2)) {
            LinearLayout bottomLayout2 = findViewById(R.id.ppmt_pop_bottom2);
            initBottomLayout(bottomLayout1, bundle, btnText1, actionList1, null, null, btnAlign);
            initBottomLayout(bottomLayout2, bundle, btnText2, actionList2, null, null, btnAlign);
        } else {
            initBottomLayout(bottomLayout1, bundle, btnText1, actionList1, btnText2, actionList2, TextUtils.isEmpty(btnText2) ? CENTER_ALIGN : btnAlign);
        }
    }

    /**
     * Fills one bottom row. Colors fall back to fixed defaults when the bundle lacks them.
     */
    private void initBottomLayout(LinearLayout bottomLayout, final Bundle bundle, String btnText1,
                                  final ArrayList<Bundle> actionList1, String btnText2, final ArrayList<Bundle> actionList2, int btnAlign) {
        int colorBottom = bundle.getInt("color_bottom", 0xfff5f5f5);
        int colorLine = bundle.getInt("color_line", 0xffe6e6e6);
        int colorText = bundle.getInt("color_btn_text", 0xde000000);

        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setBackgroundColor(colorBottom);

        LinearLayout button;
        TextView buttonText;
        final View line = bottomLayout.findViewById(R.id.ppmt_pop_line);
        line.setBackgroundColor(colorLine);
        // Right-to-left languages swap the two slots: the first button goes into the button2 slot
        // and the second into the button1 slot.
        if (DeviceInfo.isArabicStyleLanguage()) {
            buttonText = bottomLayout.findViewById(R.id.ppmt_pop_button2_text);
            button = bottomLayout.findViewById(R.id.ppmt_pop_button2);
        } else {
            buttonText = bottomLayout.findViewById(R.id.ppmt_pop_button1_text);
            button = bottomLayout.findViewById(R.id.ppmt_pop_button1);
        }

        buttonText.setText(btnText1);
        buttonText.setTextColor(colorText);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click clears the destroy flag and broadcasts a click intent that carries this
                // button's action list.
                mSendFeedbackWhenDestroy = false;
                Intent intent = DisplayManager.getClickIntent(PpmtPopupActivity.this, mMid, mTargetId, actionList1);
                sendBroadcast(intent);
                finish();
            }
        });

        // With weight 1 and MATCH_PARENT width, the button fills the row. In center alignment with
        // two buttons, both get weight 1 and split the row evenly.
        if (btnAlign == CENTER_ALIGN || btnAlign == VERTICAL_ALIGN) {
            button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        }

        if (!TextUtils.isEmpty(btnText2)) {
            LinearLayout button2;
            TextView buttonText2;
            if (DeviceInfo.isArabicStyleLanguage()) {
                buttonText2 = bottomLayout.findViewById(R.id.ppmt_pop_button1_text);
                button2 = bottomLayout.findViewById(R.id.ppmt_pop_button1);
            } else {
                buttonText2 = bottomLayout.findViewById(R.id.ppmt_pop_button2_text);
                button2 = bottomLayout.findViewById(R.id.ppmt_pop_button2);
            }

            // The text is read again from the same "btn2_text" key. The vertical case never
            // reaches this block because its second text is null.
            buttonText2.setText(bundle.getString("btn2_text"));
            buttonText2.setTextColor(colorText);
            button2.setVisibility(View.VISIBLE);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSendFeedbackWhenDestroy = false;
                    Intent intent = DisplayManager.getClickIntent(PpmtPopupActivity.this, mMid, mTargetId, actionList2);
                    sendBroadcast(intent);
                    finish();
                }
            });

            LinearLayout buttonLayout = bottomLayout.findViewById(R.id.ppmt_pop_button_layout);
            // Center alignment weights the second button and shows a divider line between the two.
            // Right and left alignment set the row's gravity and show the three margin views.
            // Vertical needs nothing here.
            switch (btnAlign) {
                case CENTER_ALIGN:
                    button2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
                    bottomLayout.findViewById(R.id.ppmt_pop_line_for_centeralign).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.ppmt_pop_line_for_centeralign).setBackgroundColor(colorLine);
                    break;
                case RIGHT_ALIGN:
                    buttonLayout.setGravity(Gravity.RIGHT);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                    break;
                case LEFT_ALIGN:
                    buttonLayout.setGravity(Gravity.LEFT);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getHitRect(rect);
        if (!rect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (mSendFeedbackWhenDestroy) {
            mSendFeedbackWhenDestroy = false;
            Intent intent = DisplayManager.getDeleteIntent(this, mMid, mTargetId);
            sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the spacers after a change such as a rotation. For type 3 this switches
        // between 0 in landscape and 15% of the height in portrait.
        int topMargin = getPopupHorizontalMarginByType(mType);
        int bottomMargin = topMargin;
        mPopupMarginTop.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, topMargin));
        mPopupMarginBottom.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, bottomMargin));
    }

    @Override
    protected void onDestroy() {
        Slog.d(TAG, "onDestroy");

        mMainImageView = null;
        mWebView = null;
        // Sends the no-reaction result as an explicit broadcast to PpmtReceiver. That receiver
        // routes "handle_display_result" to DisplayResultHandler.
        if (mSendFeedbackWhenDestroy) {
            Intent intent = new Intent(this, PpmtReceiver.class);
            intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS");
            intent.putExtra("extra_action", "handle_display_result");
            intent.putExtra("display_result", "gone_no_reaction");
            intent.putExtra("mid", mMid);
            intent.putExtra("targetid", mTargetId);
            sendBroadcast(intent);
        }

        // The id is reset only while it is still this popup's, so a newer popup's current id is
        // not cleared.
        if (mDisplayId == PopupDisplayManager.getCurrentDisplayID()) {
            PopupDisplayManager.setCurrentDisplayID(-1);
        }

        super.onDestroy();
    }
}
