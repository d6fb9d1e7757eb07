/*
 * Caches launcher icons for the default-on apps of the connected wearable in the database, then
 * sends them one at a time through ForwardScheduler. prepareForImageSync takes the first connected
 * device, waits for its NotificationManager to finish initializing, and stores an icon for each
 * default-on app not yet cached at the capability icon size and image type. If the database still
 * reports an unsent default app, it pushes scheduler message 11. sendNextAppIcon reads the next
 * unsent app's cached icon by URL, queues it as message 5, and queues message 11 again 60000 ms
 * later. markAppIconSendSuccess writes only successful sends back to the database.
 */
package com.samsung.android.providers.notification.process;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotificationIconData;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NotiUtil;

import java.util.ArrayList;

public class NotiImageSyncManager {
    private static final String TAG = "NotiImageSyncManager";

    public void prepareForImageSync() {
        NSLog.FUNC_BEGIN(TAG, "prepareForImageSync");

        // A null here covers both no connected device and any exception while looking one up.
        String deviceId = getConnectedDevId();
        if (deviceId == null) {
            NSLog.e(TAG, "prepareForImageSync() - deviceId == null");
            return;
        }

        // Capabilities supply the icon size and image type used as part of the cache key below, so
        // nothing can be checked or cached without them.
        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        if (capabilities == null) {
            NSLog.e(TAG, "prepareForImageSync() - capabilities == null");
            return;
        }

        NotificationManager notificationManager = NotificationManager.getInstance(deviceId);

        // Polls every 30 ms with no upper bound. An interrupt is logged, the interrupt flag is
        // restored and the wait ends.
        while (!notificationManager.isInitialized()) {
            try {
                NSLog.i(TAG, "prepareForImageSync() - app list not yet prepared, sleeping now");
                Thread.sleep(30);
            } catch (InterruptedException e) {
                NSLog.e(TAG, "error in prepareForImageSync()", e);
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                NSLog.e(TAG, "error in prepareForImageSync()", e);
            }
        }

        // Reached only after the loop ends. A break on interrupt leaves the manager uninitialized,
        // and the method returns here instead of reading an unprepared app list.
        if (!notificationManager.isInitialized()) {
            NSLog.e(TAG, "prepareForImageSync() - app list not prepared");
            return;
        }

        ArrayList<NotificationApp> defaultOnAppList = notificationManager.getNSSupportedDefaultOnAppList();
        if (defaultOnAppList == null) {
            NSLog.e(TAG, "prepareForImageSync() - defaultOnAppList == null");
            return;
        }

        DBProvider db = NotificationData.getInstance().getDBProvider();

        if (db == null) {
            NSLog.e(TAG, "prepareForImageSync() - db == null");
            return;
        }

        // Icons are square, so width and height both come from the same capability value. For
        // example, a size of 48 caches 48x48 icons under that size and image type.
        int iconWidth = capabilities.getNotiIconSize();
        int iconHeight = capabilities.getNotiIconSize();
        byte imageType = capabilities.getSupportNotificationImage();

        for (NotificationApp app : defaultOnAppList) {
            // The cache check is keyed by package, user, app id, size and type. An app cached at
            // another size or type is rendered again.
            if (!db.isImageCached(app.getPackageName(), app.getUserId(), app.getAppId(), iconWidth, iconHeight, imageType)) {
                NSLog.i(TAG, "prepareForImageSync() - image not present in db, adding now for : [" + app.getPackageName() + "  |  " + app.getUserId() + "]");
                byte[] iconArray = NotiUtil.getAppIconByteArr(app.getPackageName(), app.getUserId(), iconWidth, iconHeight, imageType);
                // A null icon array leaves the app uncached, so the next call tries that app
                // again.
                if (iconArray != null) {
                    db.addImageToCache(app.getPackageName(), app.getUserId(), app.getAppId(), iconWidth, iconHeight, imageType, iconArray, 1, CommonUtil.generateHash(iconArray));
                }
            }
        }

        // Checks the database rather than what this loop added, so icons cached on earlier calls
        // but still unsent also start the send chain.
        if (db.getUnsentDefaultApp() != null) {
            ForwardScheduler.getInstance().pushSchedulerModen(11);
        } else {
            NSLog.i(TAG, "prepareForImageSync() - no more app icon to syn");
        }
    }

    private String getConnectedDevId() {

        String deviceId = null;
        try {
            // Only the first connected device is used. A null or empty list throws, and the catch
            // turns that into a null return.
            deviceId = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
        } catch (Exception e) {
            NSLog.i(TAG, "This exception should never come - getConnectedDevId()", e);
        }

        return deviceId;
    }

    public void sendNextAppIcon() {
        NSLog.FUNC_BEGIN(TAG, "sendNextAppIcon");

        DBProvider db = NotificationData.getInstance().getDBProvider();
        if (db == null) {
            NSLog.e(TAG, "sendNextAppIcon() - db == null");
            return;
        }

        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        if (capabilities == null) {
            NSLog.e(TAG, "sendNextAppIcon() - capabilities == null");
            return;
        }

        NotificationIconData defaultOnAppInfo = db.getUnsentDefaultApp();

        if (defaultOnAppInfo != null) {
            int appId = defaultOnAppInfo.getAppId();
            String appIconUrl = NotiUtil.generateAppIconUrl(appId);

            byte[] appIcon = null;
            try {
                // Reads with the same capability size and type that prepareForImageSync cached
                // with. A read that throws leaves appIcon null and is handled below.
                appIcon = db.getCachedImage(appIconUrl, capabilities.getNotiIconSize(), capabilities.getNotiIconSize(), capabilities.getSupportNotificationImage());
            } catch (Exception e) {
                NSLog.e(TAG, "error in sendNextAppIcon()", e);
            }

            // A missing or failed read is sent as an empty byte array instead of null, so the
            // request still goes out for this URL.
            if (appIcon == null) {
                appIcon = new byte[0];
            }
            NotificationUnit notiUnit = new NotificationUnit();
            notiUnit.setAppIconURL(appIconUrl);
            notiUnit.setAppIcon(appIcon);
            notiUnit.setNotiComponent(NotiConstructor.makeSyncAppIconRequest());

            NSLog.i(TAG, "sendNextAppIcon() - sending icon for : [" + defaultOnAppInfo.getPackageName() + "  |  " + defaultOnAppInfo.getUserId() + "] - appIconUrl: " + appIconUrl);
            // The icon request is queued as message 5 before the delayed follow-up.
            ForwardScheduler.getInstance().pushSchedulerModen(5, notiUnit);

            // Schedule the next icon send after a delay
            ForwardScheduler.getInstance().pushSchedulerModen(11, null, 60000);
        } else {
            NSLog.i(TAG, "sendNextAppIcon() - no more app icon to sync");
        }
    }

    public void markAppIconSendSuccess(String appIconUrl, boolean isSuccess) {
        NSLog.FUNC_BEGIN(TAG, "markAppIconSendSuccess(iconUrl: " + appIconUrl + ", success: " + isSuccess + ")");
        
        DBProvider db = NotificationData.getInstance().getDBProvider();
        if (db == null) {
            NSLog.e(TAG, "sendNextAppIcon() - db == null");
            return;
        }

        // A failed send changes nothing in the database, so the icon stays unsent.
        if (isSuccess) {
            db.markAppIconSent(appIconUrl);
        }
    }
}
