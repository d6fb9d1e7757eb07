/*
 * Turns music events delivered as Message objects into broadcasts. onReceivedEvent picks a handler
 * by msg.arg1, and each handler pulls either play state or track metadata out of msg.obj. Metadata
 * from both sources goes through one shared helper that builds the metadata intent. The type
 * expected in msg.obj depends on arg1: Integer for state, RemoteController.MetadataEditor for
 * metadata, and Bundle for the third code, so senders must pair them correctly. Nothing is
 * broadcast when the handler was built with a null Context.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Bundle;
import android.os.Message;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.util.MusicUtil;

@TargetApi(18)
public class MusicEventHandler implements EventCallback {

    private static final String TAG = "MusicEventHandler";
    
    /**
     * Values of Message.arg1 that onReceivedEvent dispatches on; any other value is only logged.
     */
    public static final int MUSIC_EVENT_STATE_UPDATE       = 10001;
    public static final int MUSIC_EVENT_META_DATA_UPDATE   = 10002;
    public static final int MUSIC_EVENT_META_DATA_UPDATE_SONY   = 10003;

    /**
     * Actions of the outgoing broadcasts, whose extras are playstate, or title, artist, album and
     * albumart.
     */
    private static final String ACTION_MUSICPROVIDER_METADATA_NOTI = "com.samsung.accessory.goproviders.samusic.metachanged";
    private static final String ACTION_MUSICPROVIDER_PLAYSTATE_NOTI = "com.samsung.accessory.goproviders.samusic.playstatechanged";

    private Context     mContext;

    public MusicEventHandler(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void onReceivedEvent(Message msg) {
        if (msg == null) return;

        switch (msg.arg1) {
        case MUSIC_EVENT_STATE_UPDATE:
            processClientStateUpdate(msg);
            break;
        case MUSIC_EVENT_META_DATA_UPDATE:
            processClientMetaDataUpdate(msg);
            break;
        case MUSIC_EVENT_META_DATA_UPDATE_SONY:
            processClientMetaDataUpdate4Sony(msg);
            break;
        default:
            NSLog.i(TAG, "onReceivedEvent - this event did not define in Event");
        }
    }
    
    void processClientStateUpdate(Message msg) {
        NSLog.i(TAG, "[Listener] processClientStateUpdate()");
        // msg.obj must hold an Integer here; it is unboxed and put into the playstate extra
        // unchanged.
        int msgobj = (Integer)msg.obj;
        Intent intent = new Intent(ACTION_MUSICPROVIDER_PLAYSTATE_NOTI);
        intent.putExtra("playstate", msgobj);

        if (mContext != null) {
            BroadcastHelper.sendBroadcast(mContext, intent);
            NSLog.i(TAG, "processClientStateUpdate() - send complete");
        }
    }
    
    void processClientMetaDataUpdate(Message msg) {
        NSLog.i(TAG, "[Listener] processClientMetaDataUpdate()");
        
        String notiTitle = null;
        String notiArtist = null;
        String notiAlbum = null;
        String notiAlbumArt = null;
        // The cast assumes arg1 was MUSIC_EVENT_META_DATA_UPDATE. Each field starts null, so
        // anything not found is broadcast as a null extra.
        RemoteController.MetadataEditor msgEditor = (RemoteController.MetadataEditor)msg.obj;

        try {
            notiTitle = msgEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
            notiArtist = msgEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
            notiAlbum = msgEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, null);
            Bitmap mAlbumartBitmap = msgEditor.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, null);
            
            // A missing title is filled from the album artist key, e.g. a track with no title but
            // album artist X is sent with title X.
            if (notiTitle == null) {
                notiTitle = msgEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, null);
            }
            // A recycled bitmap can no longer be read, so it is treated like missing art and
            // albumart stays null.
            if (mAlbumartBitmap != null && !mAlbumartBitmap.isRecycled()) {
                notiAlbumArt = MusicUtil.convertBitmap(mAlbumartBitmap);
            } else {
                NSLog.i(TAG, "processClientMetaDataUpdate() mAlbumartBitmap is null");
            }

        } catch (NullPointerException e) {
            // Fields read before the exception keep their values, and the broadcast below still
            // goes out with the rest null.
            NSLog.e(TAG, "NPE in processClientMetaDataUpdate()", e);
        }

        sendBroadcastMetadataNoti(notiTitle, notiArtist, notiAlbum, notiAlbumArt);
    }
    
    /**
     * Reads the four fields from a notification extras Bundle: title from EXTRA_TITLE, artist from
     * EXTRA_TEXT and art from EXTRA_LARGE_ICON; nothing sets the album, so it is always sent as
     * null.
     */
    void processClientMetaDataUpdate4Sony(Message msg) {
        NSLog.i(TAG, "[Listener] processClientMetaDataUpdate4Sony()");
        String albumNoti = null;
        String titleNoti = null;
        String artistNoti = null;
        String notiAlbumArt = null;
        Bundle msgBundle = (Bundle)msg.obj;
        titleNoti = msgBundle.getString(Notification.EXTRA_TITLE);
        Bitmap mAlbumartBitmap = (Bitmap) msgBundle.getParcelable(Notification.EXTRA_LARGE_ICON);
        CharSequence notificationText = null;
        try {
            notificationText = msgBundle.getCharSequence(Notification.EXTRA_TEXT);
        } catch (NullPointerException e) {
            NSLog.e(TAG, "MusicProvider - notificationText is null");
        }
        // The CharSequence is flattened to a plain String for the extra; missing text gives a null
        // artist.
        artistNoti = notificationText != null ? notificationText.toString() : null;
        if (mAlbumartBitmap != null && !mAlbumartBitmap.isRecycled()) {
            notiAlbumArt = MusicUtil.convertBitmap(mAlbumartBitmap);
        } else {
            NSLog.i(TAG, "MusicProvider - onNotificationPosted() mAlbumartBitmap is null");
        }
        sendBroadcastMetadataNoti(titleNoti, artistNoti, albumNoti, notiAlbumArt);
    }
    
    /**
     * Shared by both metadata paths so the extra keys stay the same whichever source produced the
     * data; null arguments are put as null extras rather than left out.
     */
    private void sendBroadcastMetadataNoti(String strTitle, String strArtist, String strAlbum,
            String strAlbumArt) {
        Intent intent = new Intent(ACTION_MUSICPROVIDER_METADATA_NOTI);
        intent.putExtra("title", strTitle);
        intent.putExtra("artist", strArtist);
        intent.putExtra("album", strAlbum);
        intent.putExtra("albumart", strAlbumArt);

        if (mContext != null) {
            BroadcastHelper.sendBroadcast(mContext, intent);
            NSLog.i(TAG, "[Listener] processClientMetaDataUpdate() - send complete");
        }
    }
}
