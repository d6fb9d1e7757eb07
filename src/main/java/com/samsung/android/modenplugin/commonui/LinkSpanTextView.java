/*
 * Shows text in which chosen character ranges act as tappable links, each with its own listener.
 * initSpannableText stores its arguments and builds the spannable text. A LinkSpan draws each
 * range and handles taps, while a SpanChanger watches selection spans to colour the link being
 * selected. A tap runs the listener, then rebuilds the whole text from the stored arguments, which
 * clears the selected state.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class LinkSpanTextView extends TextView {
    public static final String TAG = LinkSpanTextView.class.getSimpleName();

    public interface ClickListener {
        void onClick();
    }

    private String mText = "";
    private int mCount;
    private int[] mStartLn;
    private int[] mEndLn;
    private ClickListener[] mListeners;

    public LinkSpanTextView(Context context) {
        super(context);
    }

    public LinkSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LinkSpanTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

    }

    // set text, start index, end index with click property.
    public void initSpannableText(String text, int[] startLn, int[] endLn, // mStart, mEnd(from
                                                                            // 0) of links
            ClickListener[] listeners, int count) {
        // startLn[i] is the first index and endLn[i] the index past the end of link i; listeners
        // needs an entry for each of the first count links. Example: "Read terms and privacy" with
        // starts {5, 15}, ends {10, 22}, count 2 links "terms" and "privacy".
        mText = text;
        mCount = count;
        mStartLn = startLn;
        mEndLn = endLn;
        mListeners = listeners;

        // LinkMovementMethod routes taps to the clickable spans and sets the selection spans that
        // SpanChanger reacts to.
        setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpanChanger spanChanger = new SpanChanger(this);
        // Attached as an empty inclusive span before the text is appended, so it grows over the
        // whole text and hears of every span added or changed inside it, selection included.
        ssb.setSpan(spanChanger, 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.append(text);
        for (int i = 0; i < count; ++i) {
            LinkSpan ls = new LinkSpan(getResources().getColor(R.color.link_pressed_bg_color),
                    this, i);
            ssb.setSpan(ls, startLn[i], endLn[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(ssb);
    }

    class LinkSpan extends ClickableSpan { // clickable spans that make link around text.
        private int bg;
        private boolean selected;
        private int index;

        public LinkSpan(int bg, TextView tv, int index) {
            this.bg = bg;
            this.index = index;
        }

        /**
         * The highlight is cleared before the listener runs; the rebuild afterwards replaces every
         * span and the watcher, so no link stays selected. A null listener entry skips only the
         * callback.
         */
        @Override
        public void onClick(View view) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
            ((TextView) view).setHighlightColor(0); // set transparent
            if (mListeners[index] != null) {
                mListeners[index].onClick();

            }
            initSpannableText(mText, mStartLn, mEndLn, mListeners, mCount);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.learn_more_link_color));
            ds.setUnderlineText(true);
            if (!selected) {
                ds.bgColor = 0x00010101; // set unselected color
            }
        }
    }

    static class SpanChanger implements SpanWatcher {
        private TextView tv;
        private LinkSpan selectedSpan = null;

        public SpanChanger(TextView tv) {
            this.tv = tv;
        }

        /**
         * Acts only when the selection end marker moves; the first LinkSpan there sets the
         * highlight colour and becomes the one selected span, clearing the previous span's flag.
         */
        private void changeColor(Spannable span, Object what, int start, int end) {
            if (what == Selection.SELECTION_END) {
                LinkSpan[] spans = span.getSpans(start, end, LinkSpan.class);
                if (spans != null && spans.length > 0) {
                    tv.setHighlightColor(spans[0].bg);
                    if (selectedSpan != null) {
                        selectedSpan.selected = false; // deselect the previous link
                    }
                    selectedSpan = spans[0];
                    selectedSpan.selected = true;
                }
            }
        }

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            changeColor(text, what, start, end);

        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {

        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int start,
                int end) {
            changeColor(text, what, start, end); // update highlight when the selection moves

        }
    }
}
