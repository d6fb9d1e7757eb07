/*
 * Pulls a notification's title and body text out of its RemoteViews by reflection. It prefers the
 * big content view when one is set, reads the private mActions list, and writes each action into a
 * Parcel to read back its setText calls. It matches each call's view id against ids looked up by
 * name in com.android.internal.R$id. A match for "title" fills msgTitle, and other names add lines
 * to msgBody. The caller supplies both buffers, and errors are logged, leaving whatever was
 * collected so far.
 */
package com.samsung.android.providers.notification.process;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.samsung.android.neatplugin.R;
import com.samsung.android.providers.notification.log.NSLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ParseAlgorithm {

    private static final String TAG = "ParseAlgorithm";
    /**
     * Notification whose views are read; set once in the constructor and never replaced.
     */
    private final Notification notification;


    /**
     * Order matters: each name is searched in turn over all actions, so body lines come out in
     * this order, for example inbox lines before big_text and text.
     */
    private final String[] viewNameToBeParsed ={
            "title",
            "text2",
            "inbox_text0",
            "inbox_text1",
            "inbox_text2",
            "inbox_text3",
            "inbox_text4",
            "inbox_text5",
            "inbox_text6",
            "inbox_more",
            "big_text",
            "text"};
    public ParseAlgorithm(Notification not)
    {
        this.notification = not;
    }
    /**
     * Parses the RemoteViews to identify the titlie and message
     * correctly
     *
     * @param msgTitle
     *         A stringbuffer to append the Title of notification
     * @param msgBody
     *         A Stringbuffer to append the body of notification. Body can be multiline
     **/
    public void parse(StringBuffer msgTitle, StringBuffer msgBody)
    {
        NSLog.FUNC_BEGIN(TAG,"parse");
        //check if either of these is null, then return
        if(msgTitle == null || msgBody == null)
        {
            NSLog.e(TAG,"parse() - Either line1 or line2 is null, returning");
            return;
        }
        // Buffers are cleared first, so on any early return below they stay empty.
        msgTitle.setLength(0);
        msgBody.setLength(0);
        String className = "com.android.internal.R$id";
        Class<?> r_id = null;
        Field view_id = null;

        try {
            RemoteViews rv = notification.bigContentView != null? notification.bigContentView: notification.contentView;
            if(rv == null){
                NSLog.e(TAG,"parse() - RemoteViews is null!");
                return;
            }
            // mActions is taken from the superclass of the view's runtime class; if it is missing,
            // the outer handler logs it and both buffers stay empty.
            Field actions = rv.getClass().getSuperclass().getDeclaredField("mActions");
            actions.setAccessible(true);
            @SuppressWarnings("unchecked")
            ArrayList<Parcelable> parcels = (ArrayList<Parcelable>)actions.get(rv);

                for (int i = 0;i < viewNameToBeParsed.length ;i++){
                    // One Parcel per name, reused across actions by setting its size to zero, and
                    // recycled in finally even when the id lookup throws.
                    Parcel p = Parcel.obtain();
                    try {
                    r_id = Class.forName(className);
                    // A name with no such id throws NoSuchFieldException, which skips only that
                    // name; later names are still tried.
                    view_id = r_id.getField(viewNameToBeParsed[i]);
                    int value = view_id.getInt(null);
                    for (Parcelable parcelable : parcels) {
                        // Recycled bitmaps are skipped without being written to the parcel.
                        if (parcelable instanceof Bitmap) {
                            if (((Bitmap) parcelable).isRecycled()) {
                                NSLog.w2(TAG, " isRecycled:" + ((Bitmap) parcelable).isRecycled());
                                continue;
                            }
                        }

                        parcelable.writeToParcel(p, 0);
                        // Rewind so reading starts at the first value just written.
                        p.setDataPosition(0);
                        int tag = p.readInt();
                        // Only actions whose leading int is 2 and whose next string is "setText"
                        // are read further; others reset the parcel and move on.
                        if (tag != 2) {
                            p.setDataSize(0);
                            continue;
                        }
                        String methodName = p.readString();
                        if (methodName == null || !methodName.equals("setText")) {
                            p.setDataSize(0);
                            continue;
                        }
                        // The int between the method name and the text is read and discarded to
                        // reach the text.
                        p.readInt();
                        CharSequence str = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(p);
                        if (str != null) {
                            String text = str.toString();
                            // The view id is read after the text and compared with the id for the
                            // current name.
                            int actionViewId = p.readInt();
                            if (value == actionViewId) {
                                NSLog.w2(TAG, " View matched  " + viewNameToBeParsed[i]);
                                // The search for "title" stops at its first matching action.
                                if (viewNameToBeParsed[i].equalsIgnoreCase("title")) {
                                    msgTitle.append(text);
                                    p.setDataSize(0);
                                    break;
                                } else {
                                    // The "\n" prefix makes the check match whole lines: with body
                                    // "a\nb\n", text "b" gives "\nb\n", found in "\na\nb\n", so it
                                    // is skipped. Empty text is skipped too. After an append the
                                    // search for this name stops, so each name adds at most one
                                    // line.
                                    if (!text.equals("") && !(("\n" + msgBody.toString()).contains("\n" + text + "\n"))) {
                                        msgBody.append(text + "\n");
                                        p.setDataSize(0);
                                        break;
                                    } else if (msgTitle.length() == 0 && msgBody.length() == 0 && actionViewId == R.color.fp_activity_base_rounded_corner_background) {
                                        msgBody.append(text);
                                        p.setDataSize(0);
                                        break;
                                    }
                                }
                            }
                        }
                        // Reset before writing the next action when this one did not match.
                        p.setDataSize(0);
                    }
                } catch (RuntimeException e) {
                    NSLog.e(TAG, "parse() - Run time Ex :" + e.getMessage());
                } catch(NoSuchFieldException e){
                    NSLog.e(TAG,"parse() - Do not have field : " + viewNameToBeParsed[i], e);
                } catch (Exception e) {
                    NSLog.e(TAG,"parse() - Big Error accessing object!", e);
                } finally {
                    p.recycle();
                }
            }
        } catch(RuntimeException e){
            NSLog.e(TAG, "parse() Run time Exception : " + e.getMessage());
        } catch (Exception e) {
            NSLog.e(TAG,"parse() - Big Could not access mActions!",e);
        }
    }
}
