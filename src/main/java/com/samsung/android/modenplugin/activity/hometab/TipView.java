/*
 * Shows a tip card that it inflates into itself, made of content text, an optional image, an
 * action button and a close icon. XML attributes can prefill the content and button text, and they
 * hide the view when both title and content are empty. Clicks on the button container or the
 * cancel icon close the tip before notifying IHandler; any other routed click goes to its onClick.
 * The visible flag, rather than View visibility, backs isShown and is reported through
 * TipsVisibilitylistener. Only the attribute-taking constructors run init, and every child-view
 * method relies on init having run.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.CommonUtils;

/**
 * This class implements tip view.
 */
public class TipView extends RelativeLayout implements View.OnClickListener {

    /**
     * When this is null, every click is ignored, including the close icon.
     */
    private IHandler        mListener;
    private TextView        mContent;
    private Button          mButton;
    private FrameLayout     mButtonContainer;
    private LinearLayout    mButtonContainerParentLayout;
    private RelativeLayout.LayoutParams    mButtonContainerLayoutParam;

    private RelativeLayout imageViewContainer;

    private ImageView tipsImage;

    private ImageView cancelButton;

    /**
     * Set by show, cleared by close and forceClose; only forceClose also changes View visibility.
     */
    private boolean visible;

    public interface IHandler {
        void onClick();
        void onButtonClick();

        void onClose();
    }

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v.getId() == R.id.button_container) {
                // Closing first means the listener sees the tip already marked hidden and its
                // visibility listener already notified.
                close();
                mListener.onButtonClick();
            }else if(v.getId() == R.id.content_cancel_icon){
                close();
                mListener.onClose();
            }else {
                mListener.onClick();
            }
        }
    }

    protected void init(Context context, AttributeSet attrs) {
        // The array is recycled in finally even if a read throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        String title     = null;
        String content  = null;
        String button   = null;

        try {
            // The title is not shown anywhere; it only feeds the emptiness check further down.
            title    = a.getString(R.styleable.PluginCustomsAttributes_itemText);
            content = a.getString(R.styleable.PluginCustomsAttributes_itemSubText);
            button  = a.getString(R.styleable.PluginCustomsAttributes_itemButtonText);
        } finally {
            a.recycle();
        }

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.tip_view, this, true);

        imageViewContainer = (RelativeLayout) findViewById(R.id.imageView_container);
        tipsImage = (ImageView) findViewById(R.id.tips_image);

        mContent = (TextView) findViewById(R.id.content);
        mButton = (Button) findViewById(R.id.button);
        // The button itself ignores taps, so the surrounding container receives them and copies
        // the button's content description for accessibility.
        mButton.setClickable(false);
        mButtonContainer = (FrameLayout) findViewById(R.id.button_container);
        mButtonContainer.setOnClickListener(this);
        mButtonContainer.setContentDescription( mButton.getContentDescription() );
        mButtonContainerParentLayout =  (LinearLayout) findViewById(R.id.button_container_llayout);
        mButtonContainerLayoutParam =  (LayoutParams) mButtonContainerParentLayout.getLayoutParams();

        cancelButton = (ImageView) findViewById(R.id.content_cancel_icon);
        cancelButton.setOnClickListener(this);
        // In right-to-left layouts the content text is pushed to the right edge.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mContent.setGravity(Gravity.RIGHT);

        }
        if (!TextUtils.isEmpty(content)) {
            setContent(content);
        }

        if (!TextUtils.isEmpty(button)) {
            setButtonText(button);
        }

        // The view is hidden only when both strings are empty; a title alone keeps it visible even
        // though no content is set.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            setVisibility(View.GONE);
        }

        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
    }

    public void setListener(IHandler iHandler) {
        this.mListener = iHandler;
    }

    public void setContent(int resId) {
        mContent.setText(resId);
    }

    public void setContent(String string) {
        mContent.setText(string);
    }

    public void setButtonText(int resId) {
        mButton.setText(resId);
    }

    public void setButtonText(String string) {
        mButton.setText(string);
    }

    public void setImageVisibility(int status) {
        imageViewContainer.setVisibility(status);
    }

    public void setImage(int resId) {
        // The image is scaled to the fixed tip image height before display; see
        // getOptimizedTipImage.
        tipsImage.setImageBitmap(getOptimizedTipImage(resId));
    }

    public void show() {
        // Only the flag and listener change here; the view's own visibility is left as it was.
        visible = true;
        if (tipVisibilitylistener != null) {
            tipVisibilitylistener.onVisibilityChanged(true);
        }
    }

    private TipsCard.TipsVisibilitylistener tipVisibilitylistener;

    //Listener which indicates visibility change of the tip card to it's container.
    public void setTipVisibilitylistener(TipsCard.TipsVisibilitylistener tipVisibilitylistener) {
        this.tipVisibilitylistener = tipVisibilitylistener;
    }

    public TipsCard.TipsVisibilitylistener getTipVisibilitylistener() {
        return tipVisibilitylistener;
    }

    public void close() {
        visible = false;
        if (tipVisibilitylistener != null) {
            tipVisibilitylistener.onVisibilityChanged(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling also toggles whether the button container accepts taps.
        mButtonContainer.setClickable(enabled);
    }

    public boolean getEnabled() {
        return isEnabled();
    }

    public void forceClose() {
        // Acts only while marked visible, and unlike close it does not notify the visibility
        // listener.
        if (visible) {
            visible = false;
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickable(boolean enable) {
        // Only the button container is affected; this view's own clickable state is not changed.
        mButtonContainer.setClickable(enable);
    }

    /**
     * This function sets button visibility
     * @param visible
     */
    public void setButtonVisibility(int visible) {
        mButtonContainer.setVisibility(visible);
    }

    /**
     * This function sets the button alignment
     */
    public void setButtonAlignment(int alignment){
        // Passing ALIGN_PARENT_RIGHT swaps that rule for CENTER_IN_PARENT, and any other value
        // keeps right alignment.
        mButtonContainerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if(alignment == RelativeLayout.ALIGN_PARENT_RIGHT) {
            mButtonContainerLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mButtonContainerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        // Setting the params again makes the parent lay out the container with the updated rules.
        mButtonContainerParentLayout.setLayoutParams(mButtonContainerLayoutParam);
    }

    @Override
    public boolean isShown() {
        return visible;
    }

    private Bitmap getOptimizedTipImage(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        float height = getResources().getDimension(R.dimen.tip_card_image_height);
        // Keeps the drawable's aspect ratio at the target height. A 200×100 drawable with height
        // 60 gives width 120; both values are truncated to int.
        float width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();

        return CommonUtils.getBitmapFromDrawableWithActualSize(drawable, (int) width, (int) height);
    }

}
