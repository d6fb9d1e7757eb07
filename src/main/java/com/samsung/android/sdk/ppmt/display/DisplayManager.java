package com.samsung.android.sdk.ppmt.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.common.Slog;

import java.util.ArrayList;

/**
 * Shows and clears a card of one marketing type, and builds the click and delete intents that
 * reach PpmtReceiver.
 */
public abstract class DisplayManager {
    private static final String TAG = DisplayManager.class.getSimpleName();

    private static final int MAX_ACTION_COUNT = 5;

    /**
     * marketingType "1" is a notification and "2" a popup; any other value gives null.
     */
    public static DisplayManager getDisplayManager(String marketingType) {
        if ("1".equals(marketingType)) {
            return new NotificationDisplayManager();
        } else if ("2".equals(marketingType)) {
            return new PopupDisplayManager();
        }
        return null;
    }

    public abstract void display(Context context, Bundle data, DisplayResultHandler result);

    public abstract boolean clear(Context context, int displayid);

    /**
     * Returns null for an empty path or a file that cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Slog.w(TAG, "fail to decode " + path);
        }
        return bitmap;
    }

    /**
     * Decodes the file at path, or the resource resId when no path is given.
     */
    public static Bitmap decodeFile(Context context, String path, int resId) {
        if (!TextUtils.isEmpty(path)) {
            return decodeFile(path);
        }

        if (context == null || resId <= 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Files that cannot be decoded are left out, so the list may be shorter than paths.
     */
    public static ArrayList<Bitmap> decodeFileList(ArrayList<String> paths) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if (paths == null) {
            return bitmaps;
        }

        for (String path : paths) {
            Bitmap bitmap = decodeFile(path);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    /**
     * The action bundles stored under key0 to key4, in order, up to the first gap.
     */
    public static ArrayList<Bundle> getActionList(Bundle data, String key) {
        ArrayList<Bundle> actions = new ArrayList<>();
        if (data == null) {
            return actions;
        }

        for (int i = 0; i < MAX_ACTION_COUNT; i++) {
            Bundle action = data.getBundle(key + i);
            if (action == null) {
                break;
            }
            actions.add(action);
        }
        return actions;
    }

    /**
     * The actions travel as card_action0 to card_action4, which CardActionLauncher.onCardClick
     * reads. Click and delete intents carry different data, so their pending intents for one
     * display id stay apart.
     */
    public static Intent getClickIntent(Context context, String mid, String targetid, ArrayList<Bundle> actions) {
        Intent intent = getReceiverIntent(context, "card_click", mid, targetid);
        if (actions != null) {
            for (int i = 0; i < actions.size() && i < MAX_ACTION_COUNT; i++) {
                intent.putExtra("card_action" + i, actions.get(i));
            }
        }
        return intent;
    }

    public static Intent getDeleteIntent(Context context, String mid, String targetid) {
        return getReceiverIntent(context, "card_clear", mid, targetid);
    }

    private static Intent getReceiverIntent(Context context, String action, String mid, String targetid) {
        Intent intent = new Intent(context, PpmtReceiver.class);
        intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS");
        intent.setData(Uri.parse("ppmt://" + action + "/" + Uri.encode(mid)));
        intent.putExtra("extra_action", action);
        intent.putExtra("mid", mid);
        intent.putExtra("targetid", targetid);
        return intent;
    }
}
