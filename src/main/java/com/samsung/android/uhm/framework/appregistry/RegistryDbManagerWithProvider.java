/*
 * Stores and reads an app registry and a device registry, plus an auto-switch table, through a
 * content provider's ContentResolver, using the Context each caller passes in. Adds work as
 * upserts: an update keyed by package name or bt_id runs first, and an insert follows only when
 * that update reports zero rows. Connection-state and connection-type updates first read the
 * current device row by bt_id, skip the write when nothing changed, and some then broadcast a
 * connection-updated intent carrying the device id and new state. Most writers end by dumping the
 * affected table to the log, which does anything only on eng builds. The class keeps no instance
 * state, so its static helpers simply create a new instance to call the instance methods.
 */
package com.samsung.android.uhm.framework.appregistry;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AutoSwitchData;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RegistryDbManagerWithProvider {
    private static final String TAG = "RegistryDbManagerWithProvider";

    /**
     * Returns the inserted row's Uri only when a new row was inserted. It returns null when an
     * existing row for the package was updated, when the input is null, or when the input lacks a
     * deviceId or package name, so a null result alone doesn't mean the data wasn't stored.
     */
    public Uri addAppRegistryData(AppRegistryData _appRegistryData, Context ctx){
        Uri result = null;

        // -1 means the update threw. Because the insert below runs only when the count is exactly
        // 0, a thrown update also skips the insert and the method returns null.
        int updatedCount = -1;

        Log.d(TAG, "addAppRegistryData() AppRegistryData=" + _appRegistryData);

        if(_appRegistryData == null){
            return result;
        }

        // Both ids are required because package_name is the update key below and bt_id ties the
        // app to a device; TextUtils.isEmpty treats null and an empty string alike.
        if(TextUtils.isEmpty(_appRegistryData.deviceId) || TextUtils.isEmpty(_appRegistryData.packagename)){
            Log.d(TAG, "addAppRegistryData: device not valid");
            return result;
        }

        // Keys must match the provider's app table columns; any column not put here is left
        // untouched by the update path.
        ContentValues values = new ContentValues();
        values.put("package_name", _appRegistryData.packagename);
        values.put("app_name", _appRegistryData.appName);
        values.put("version", _appRegistryData.version);
        values.put("bt_id", _appRegistryData.deviceId);

        if(_appRegistryData.image != null){
            // The image must be a BitmapDrawable, since the cast throws ClassCastException for any
            // other Drawable type and this method doesn't catch it.
            Bitmap bmp = ((BitmapDrawable)_appRegistryData.image).getBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 doesn't change the encoded bytes;
            // queryAppRegistryImageData decodes this blob back with BitmapFactory.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

            byte[] byteData = byteArrayOutputStream.toByteArray();
            // When image is null the key is absent from values, so an update keeps whatever image
            // blob the existing row already holds.
            values.put("image", byteData);
        }

        //try to update or insert it to db
        try{
            // The match is on package_name alone, so registering the same package for another
            // device overwrites the existing row's bt_id, name and version rather than adding a
            // second row.
            updatedCount = ctx.getContentResolver().update(BaseContentProvider.APP_CONTENT_URI, values, "package_name = ?",
                    new String[]{_appRegistryData.packagename});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        Log.d(TAG, "addAppRegistryData: update count is " + updatedCount);

        // Example: the first registration of a package gets count 0, the insert runs and its Uri
        // is returned; a second registration gets count 1, the insert is skipped and result stays
        // null.
        if(updatedCount == 0)   {
            try{
                result = ctx.getContentResolver().insert(BaseContentProvider.APP_CONTENT_URI, values);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }

        // Dumps the whole app table, but only on eng builds, because printAllAppData returns at
        // once otherwise.
        printAllAppData("addAppRegistryData", ctx);

        Log.d(TAG, "addAppRegistryData, result = " + result);
        return result;
    }

    /**
     * Upserts one device row keyed by bt_id. It needs a non-empty device name and bt_id, and
     * returns the inserted Uri only on the insert path; an update of a known device, or invalid
     * input, returns null.
     */
    public Uri addDeviceRegistryData(DeviceRegistryData _registryData, Context ctx){
        Uri result = null;

        Log.d(TAG, "addDeviceRegistryData() DeviceRegistryData=" + _registryData);

        if(_registryData == null){
            return result;
        }

        if(TextUtils.isEmpty(_registryData.deviceName) || TextUtils.isEmpty(_registryData.deviceBtID)){
            Log.d(TAG, "addDeviceRegistryData: device not valid");
            return result;
        }

        int updatedCount = -1;

        ContentValues values = new ContentValues();
        values.put("device_name", _registryData.deviceName);

        // Optional columns such as the fixed name and model name are put only when set, so an
        // update of a known device leaves their stored values untouched.
        if(_registryData.deviceFixedName != null){
            values.put("device_fixed_name", _registryData.deviceFixedName);
        }

        values.put("bt_id", _registryData.deviceBtID);
        values.put("package_name", _registryData.packagename);

        // last_launch is copied as given, so this can mark a device without clearing the flag on
        // other rows; updateDeviceLastLaunchRegistryData is the path that keeps it on a single
        // row.
        values.put("last_launch", _registryData.lastLaunch);

        // necklet_auto_connection is always written: a null flag is stored as the string "false",
        // which on the update path overwrites any value stored earlier.
        if(_registryData.neckletAutoConnection == null)
            values.put("necklet_auto_connection", "false");
        else
            values.put("necklet_auto_connection", _registryData.neckletAutoConnection);

        if(_registryData.deviceModelName != null){
            values.put("model_name", _registryData.deviceModelName);
        }

        // auto_switch is put only when non-zero, so this method can't reset a stored value to 0;
        // the five- and seven-argument updateDeviceConnectionState forms write it even when it is
        // 0.
        if(_registryData.deviceFeatureAutoSwitch != 0){
            values.put("auto_switch", _registryData.deviceFeatureAutoSwitch);
        }

        Log.d(TAG, "addDeviceRegistryData: try to do update, if it's faled then let's do insert");
        //try to update or insert it to db
        try{
            // Rows match on bt_id only, so a known device that comes back under another package
            // name keeps its single row and takes the new package name.
            updatedCount = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                    new String[]{_registryData.deviceBtID});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        Log.d(TAG, "addDeviceRegistryData: update count is " + updatedCount);

        if(updatedCount == 0)   {
            // connected is added only on the insert path, so re-registering a known device keeps
            // its stored connection state and only a brand-new row takes isConnected.
            values.put("connected", _registryData.isConnected);
            try{
                result = ctx.getContentResolver().insert(BaseContentProvider.DEVICE_CONTENT_URI, values);
            } catch (Exception e){
                Log.e(TAG, "error addDeviceRegistryData");
            }
        }

        printAllDeviceData("addDeviceRegistryData", ctx);

        Log.d(TAG, "addDeviceRegistryData, result = " + result);

        return result;
    }

    /**
     * Overwrites name, last_launch and connected (plus package name when non-null) on the row with
     * deviceBtID. It never inserts and returns the provider's updated-row count, which is 0 for
     * null input, no matching row, or a thrown update.
     */
    public int updateDeviceNameRegistryData(DeviceRegistryData _registryData, Context ctx){
        int result = 0;

        Log.d(TAG, "updateDeviceNameRegistryData() DeviceRegistryData=" + _registryData);

        if(_registryData == null){
            return result;
        }

        int updatedCount = 0;

        ContentValues values = new ContentValues();
        // device_name is put even when null, so a data object without a name clears the stored
        // one.
        values.put("device_name", _registryData.deviceName);
        if(_registryData.packagename != null){
            values.put("package_name", _registryData.packagename);
        }

        // last_launch and connected come straight from the data object, so whatever values it
        // holds replace the stored ones; callers must fill both before calling.
        values.put("last_launch", _registryData.lastLaunch);
        values.put("connected", _registryData.isConnected);

        try{
            updatedCount = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                    new String[]{ _registryData.deviceBtID });
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            // After a rejected update it broadcasts the update-DB request through
            // sendUpdateDBRequestIntent, and updatedCount stays 0.
            sendUpdateDBRequestIntent(ctx);
        }

        printAllDeviceData("updateDeviceNameRegistryData", ctx);

        Log.d(TAG, "updateDeviceNameRegistryData, count:" + updatedCount);
        return updatedCount;
    }

    /**
     * Sets connected for one bt_id. It returns 0 when no row matches or the stored state already
     * equals _connected, -1 if the update throws, and otherwise the updated-row count. The static
     * connected and disconnected helpers call it with 2 and 1.
     */
    public int updateDeviceConnectionState(String _deviceId, int _connected, Context ctx){
        int result = 0;
        Log.d(TAG, "updateDeviceConnectionState() deviceId=" + _deviceId + "  connected="+ _connected);

        // The cast holds because queryDevicebyDeviceIdRegistryData builds an ArrayList. It returns
        // an empty list rather than null for a null id or Context, so this check turns those cases
        // into a 0 result before any write.
        ArrayList<DeviceRegistryData> dataList = (ArrayList<DeviceRegistryData>) queryDevicebyDeviceIdRegistryData(_deviceId, ctx);

        if(dataList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return result;
        }

        // Only the first row read for this bt_id is compared, although the update below changes
        // every row carrying that bt_id.
        DeviceRegistryData data = dataList.get(0);
        if(data != null && data.isConnected == _connected) {
            Log.e(TAG, "updateDeviceConnectionState() : connection state is same.");
            return result;
        }

        ContentValues values = new ContentValues();
        // -1 separates a thrown update from the 0 returned by the early exits above; because it
        // isn't greater than 0, no broadcast is sent for it.
        result = -1;
        values.put("connected", _connected);
        // 2 means connected; a newly connected device becomes the last launched one
        if(_connected == 2) {
            // Only this row gets last_launch = 1; rows of other devices that already hold 1 keep
            // it, unlike in updateDeviceLastLaunchRegistryData, which clears them first.
            values.put("last_launch", 1);
        }

        try{
            result = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                    new String[]{_deviceId});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }

        Log.d(TAG, "updateDeviceConnectionState: count is " + result);

        // The broadcast fires only for a positive count, so the early returns and the -1 path send
        // nothing. Example: stored state 1, new state 2, update count 1 gives a broadcast with
        // deviceId and conntected set to 2.
        if(result > 0){
            Log.d(TAG, "updateDeviceConnectionState: updated. SendBroadcast!");
            Intent intent = new Intent("com.samsung.android.uhm.db.CONNECTION_UPDATED");
            Bundle extras = new Bundle();
            extras.putString("deviceId", _deviceId);
            extras.putInt("conntected", _connected);
            intent.putExtras(extras);

            BroadcastHelper.sendBroadcast(ctx, intent);
        }

        printAllDeviceData("updateDeviceConnectionState", ctx);

        return result;
    }

    /**
     * Stores a connection type string in the reserved_a column of one bt_id row. It returns 0 for
     * no row or an unchanged type, -1 for a thrown update, and otherwise the count; it sends no
     * broadcast and no update-DB request.
     */
    public int updateDeviceConnectionType(String _deviceId, String _connectedType, Context ctx){
        int result = 0;
        Log.d(TAG, "updateDeviceConnectionState() deviceId=" + _deviceId + "  _connectedType="+ _connectedType);

        ArrayList<DeviceRegistryData> dataList = (ArrayList<DeviceRegistryData>) queryDevicebyDeviceIdRegistryData(_deviceId, ctx);

        if(dataList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return result;
        }

        DeviceRegistryData data = dataList.get(0);
        // The comparison ignores case, so a type that differs from the stored one only in letter
        // case counts as unchanged and isn't written. _connectedType is the receiver here, so it
        // must be non-null once a matching row exists; a stored null compares as different.
        if(data != null && _connectedType.equalsIgnoreCase(data.reserved_a)) {
            Log.e(TAG, "updateDeviceConnectionState() : _connectedType is same.");
            return result;
        }

        ContentValues values = new ContentValues();
        result = -1;
        values.put("reserved_a", _connectedType);

        try{
            result = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                    new String[]{_deviceId});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        printAllDeviceData("updateDeviceConnectionState", ctx);

        return result;
    }

    /**
     * Also writes model_name and auto_switch. The skip check compares only connected and model
     * name, so a changed auto_switch with the same state and model isn't written. Unlike the
     * three-argument form, this one doesn't set last_launch on connect.
     */
    public int updateDeviceConnectionState(String _deviceId, int _connected, String _deviceModelName, int _autoSwitch, Context ctx){
        int result = 0;
        Log.d(TAG, "updateDeviceConnectionState() deviceId=" + _deviceId + "  connected="+ _connected + " _deviceModelName=" + _deviceModelName + " _autoSwitch=" + _autoSwitch);

        ArrayList<DeviceRegistryData> dataList = (ArrayList<DeviceRegistryData>) queryDevicebyDeviceIdRegistryData(_deviceId, ctx);

        if(dataList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return result;
        }

        DeviceRegistryData data = dataList.get(0);
        // _deviceModelName is the receiver of equals, so it must be non-null whenever a matching
        // row exists.
        if(data != null && data.isConnected == _connected && _deviceModelName.equals(data.deviceModelName)) {
            Log.e(TAG, "updateDeviceConnectionState() : connection state is same.");
            return result;
        }

        ContentValues values = new ContentValues();
        result = -1;
        values.put("connected", _connected);
        values.put("model_name", _deviceModelName);
        // auto_switch is written even when it is 0, so this form can clear a value that
        // addDeviceRegistryData would leave in place.
        values.put("auto_switch", _autoSwitch);

        try{
            result = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                    new String[]{_deviceId});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }

        Log.d(TAG, "updateDeviceConnectionState: count is " + result);

        if(result > 0){
            Log.d(TAG, "updateDeviceConnectionState: updated. SendBroadcast!");
            Intent intent = new Intent("com.samsung.android.uhm.db.CONNECTION_UPDATED");
            Bundle extras = new Bundle();
            extras.putString("deviceId", _deviceId);
            extras.putInt("conntected", _connected);
            intent.putExtras(extras);

            BroadcastHelper.sendBroadcast(ctx, intent);
        }

        printAllDeviceData("updateDeviceConnectionState", ctx);

        return result;
    }

    /**
     * Writes names, connected, model name and auto_switch, and sets last_launch when connecting,
     * as the three-argument form does. The skip check looks only at connected and device name, so
     * a change limited to the fixed name, model or auto_switch is dropped while those two still
     * match.
     */
    public int updateDeviceConnectionState(String _deviceId, String _devicename, String _devicefixedName, int _connected, String _deviceModelName, int _autoSwitch, Context ctx){
        int result = 0;
        Log.d(TAG, "updateDeviceConnectionState() deviceId=" + _deviceId + " _devicename=" + _devicename + "  connected="+ _connected + " _deviceModelName=" + _deviceModelName + " _autoSwitch=" + _autoSwitch);

        ArrayList<DeviceRegistryData> dataList = (ArrayList<DeviceRegistryData>) queryDevicebyDeviceIdRegistryData(_deviceId, ctx);

        if(dataList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionState() : getDeviceRegistryDataByDeviceId has 0 value");
            return result;
        }

        DeviceRegistryData data = dataList.get(0);
        // _devicename is the receiver of equals, so it must be non-null whenever a matching row
        // exists.
        if(data != null && data.isConnected == _connected && _devicename.equals(data.deviceName)) {
            Log.e(TAG, "updateDeviceConnectionState() : connection state is same.");
            return result;
        }

        ContentValues values = new ContentValues();
        result = -1;
        values.put("device_name", _devicename);
        // device_fixed_name is put even when null, which sets the stored fixed name to NULL.
        values.put("device_fixed_name", _devicefixedName);
        values.put("connected", _connected);
        // 2 means connected; a newly connected device becomes the last launched one
        if(_connected == 2) {
            values.put("last_launch", 1);
        }
        values.put("model_name", _deviceModelName);
        values.put("auto_switch", _autoSwitch);

        try{
            result = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                    new String[]{_deviceId});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }

        Log.d(TAG, "updateDeviceConnectionState: count is " + result);

        if(result > 0){
            Log.d(TAG, "updateDeviceConnectionState: updated. SendBroadcast!");
            Intent intent = new Intent("com.samsung.android.uhm.db.CONNECTION_UPDATED");
            Bundle extras = new Bundle();
            extras.putString("deviceId", _deviceId);
            extras.putInt("conntected", _connected);
            intent.putExtras(extras);

            BroadcastHelper.sendBroadcast(ctx, intent);
        }

        printAllDeviceData("updateDeviceConnectionState", ctx);

        return result;
    }

    /**
     * Sets connected on every device row with this package name, after comparing only the first
     * such row with the new state. It returns 0 for no row or an unchanged state, and otherwise
     * the update count, which stays 0 if the update throws. No broadcast or table dump follows.
     */
    public int updateDeviceConnectionByPackageName(String _packageName, int _connected, Context ctx){
        int result = 0;
        Log.d(TAG, "updateDeviceConnectionByPackageName() packageName=" + _packageName + "  connected="+ _connected);

        ArrayList<DeviceRegistryData> dataList = (ArrayList<DeviceRegistryData>) queryDevicebyPackageNameRegistryData(_packageName, ctx);

        if(dataList.size() == 0) {
            Log.e(TAG, "updateDeviceConnectionByPackageName() : getDeviceRegistryDataByDeviceId has 0 value");
            return result;
        }

        DeviceRegistryData data = dataList.get(0);
        // If later rows under this package hold other states, they stay unchanged whenever the
        // first row already matches _connected.
        if(data != null && data.isConnected == _connected) {
            Log.e(TAG, "updateDeviceConnectionByPackageName() : connection state is same.");
            return result;
        }

        ContentValues values = new ContentValues();
        // There is no -1 marker here, so a thrown update and an update that matched nothing both
        // return 0.
        values.put("connected", _connected);

        try{
            // Matching on package_name sets the same state on every device row registered under
            // this package.
            result = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "package_name = ?",
                    new String[]{_packageName});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            sendUpdateDBRequestIntent(ctx);
        }

        Log.d(TAG, "updateDeviceConnectionByPackageName updated count : " + result);

        return result;
    }

    /**
     * Writes the necklet_auto_connection string for one bt_id without reading the row first. The
     * value is stored exactly as given, null included. It returns the updated count, or 0 for a
     * null id or a thrown update.
     */
    public int updateDeviceFeatureNeckletAutoConnection(String _deviceId, String _featureAvailable, Context ctx){
        int result = 0;
        Log.d(TAG, "updateDeviceFeatureNeckletAutoConnection() deviceId=" + _deviceId + "  isAvailable="+ _featureAvailable);

        if(_deviceId != null){
            ContentValues values = new ContentValues();
            values.put("necklet_auto_connection", _featureAvailable);

            try{
                result = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                        new String[]{_deviceId});
            } catch (IllegalArgumentException e){
                e.printStackTrace();
                sendUpdateDBRequestIntent(ctx);
            }

            printAllDeviceData("updateDeviceFeatureNeckletAutoConnection", ctx);

            Log.d(TAG, "updateDeviceFeatureNeckletAutoConnection, count:" + result);
        }
        return result;
    }

    /**
     * Moves the last_launch mark to one device in two steps: first clear every row that holds 1,
     * then set 1 on the given bt_id. The return value is the count of the second step only.
     */
    public int updateDeviceLastLaunchRegistryData(String _deviceId, Context ctx){
        int result = 0;
        int updatedCount = 0;

        Log.d(TAG, "updateDeviceLastLaunchRegistryData() deviceId=" + _deviceId);

        if(_deviceId != null){
            // clear the previous last launched device, then mark this one
            ContentValues values = new ContentValues();
            values.put("last_launch", 0);
            try{
                // The selection is a literal with no arguments, so this clears the mark from all
                // devices, including the target one, before it is set again below.
                updatedCount = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "last_launch = 1",
                        null);
            } catch (IllegalArgumentException e){
                // A failure of this clearing step is only printed; the marking step still runs, so
                // the old mark can remain next to the new one.
                e.printStackTrace();
            }
            Log.d(TAG, "updateDeviceLastLaunchRegistryData_1, count:" + updatedCount);

            // clear() drops the 0 from the first step, so these values carry only the new mark.
            values.clear();
            values.put("last_launch", 1);

            try{
                updatedCount = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, "bt_id = ?",
                        new String[]{_deviceId});
            } catch (IllegalArgumentException e){
                e.printStackTrace();
                sendUpdateDBRequestIntent(ctx);
            }
            printAllDeviceData("updateDeviceLastLaunchRegistryData", ctx);

            Log.d(TAG, "updateDeviceLastLaunchRegistryData_2, count:" + updatedCount);
            // Example: rows A (last_launch 1) and B (0), called with B's id: step one updates 1
            // row, step two updates 1 row, the result is 1 and only B holds 1. With an unknown id,
            // step two updates 0 rows and no device keeps the mark.
            result = updatedCount;
        }

        return result;
    }

    /**
     * State 1 is the disconnected value, the same one initializeDeviceRegistryConnectionState
     * writes to every row.
     */
    public static int updateDeviceRegistryDisconnected(Context ctx, String deviceId){
        return updateDeviceRegistryConnectionState(ctx, deviceId, 1);
    }

    /**
     * State 2 is the connected value, so this path also sets last_launch on that row through the
     * three-argument update.
     */
    public static int updateDeviceRegistryConnected(Context ctx, String deviceId){
        return updateDeviceRegistryConnectionState(ctx, deviceId, 2);
    }

    /**
     * A new instance is enough because the class holds no fields; the result follows
     * updateDeviceConnectionState: 0, -1 or the update count.
     */
    public static int updateDeviceRegistryConnectionState(Context ctx, String deviceId, int connectionState){
        int result = 0;

        Log.d(TAG, "updateDeviceRegistryConnectionState:" + deviceId + ", connectionState = " + connectionState);
        RegistryDbManagerWithProvider regDbMgrWithProvider = new RegistryDbManagerWithProvider();
        result = regDbMgrWithProvider.updateDeviceConnectionState(deviceId, connectionState, ctx);

        return result;
    }

    //AppRegistry
    public List<AppRegistryData> queryAppRegistryData(AppRegistryData _appRegistryData, Context ctx){
        // Returns all app rows whose package_name equals the given one. It returns an empty list
        // for null input, a null package name or no matches. The image blob is not read here;
        // queryAppRegistryImageData reads it separately.
        Log.d(TAG, "queryAppRegistryData() appRegistryData="+_appRegistryData);

        List<AppRegistryData> result = new ArrayList<AppRegistryData>();

        if(_appRegistryData == null || _appRegistryData.packagename == null){
            Log.d(TAG, "queryAppRegistryData, size = " + result.size());
            return result;
        }

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.APP_CONTENT_URI,
                null,
                "package_name = ?",
                new String[]{_appRegistryData.packagename},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Values go to the constructor in the order package_name, app_name, version,
                // bt_id; keep that order in step with the constructor if either changes.
                result.add(new AppRegistryData(
                        cursor.getString(cursor.getColumnIndex("package_name")),
                        cursor.getString(cursor.getColumnIndex("app_name")),
                        cursor.getString(cursor.getColumnIndex("version")),
                        cursor.getString(cursor.getColumnIndex("bt_id"))
                ));
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after the loop has finished, and a null cursor from the
        // provider simply gives an empty list.
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryAppRegistryData, size = " + result.size());
        return result;
    }

    /**
     * Decodes the image blob of the first row for the package into a BitmapDrawable that uses the
     * Context's resources. It returns null for a null name, no row, or a NULL blob; bytes that
     * don't decode give a BitmapDrawable wrapping a null bitmap.
     */
    public Drawable queryAppRegistryImageData(String _packageName,  Context ctx){
        Drawable image = null;
        Log.d(TAG, "queryAppRegistryImageData() packageName="+_packageName);

        if(_packageName == null){
            Log.d(TAG, "queryAppRegistryImageData, drawable = " + image);
            return image;
        }

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.APP_CONTENT_URI,
                null,
                "package_name = ?",
                new String[]{_packageName},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row is read; getBlob yields null for a NULL column, which
            // leaves image null.
            byte[] byteData = cursor.getBlob(cursor.getColumnIndex("image"));
            if(byteData != null){
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteData));
                image = new BitmapDrawable(ctx.getResources(), bitmap);
            }
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryAppRegistryImageData, drawable = " + image);
        return image;
    }

    /**
     * Returns the stored fixed name of the first row with this bt_id, whatever its connected
     * value. It returns null for a null id, no matching row, or a NULL column.
     */
    public String queryDisconnectedDeviceFixedNameRegistryData(String deviceId, Context ctx) {

        Log.e(TAG, "queryDisconnectedDeviceFixedNameRegistryData() deviceId=" + deviceId);

        String fixedName = null;

        if(deviceId == null){
            return fixedName;
        }

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                null,
                "bt_id = ?",
                new String[]{deviceId},
                null);

        if (cursor != null && cursor.moveToFirst()) {
                fixedName = (cursor.getString(cursor.getColumnIndex("device_fixed_name")));
        }

        if (cursor != null) cursor.close();

        return fixedName;
    }

    //AppRegistry
    public List<AppRegistryData> queryAllAppRegistryData(Context ctx){
        // Reads every app row with a four-column projection, so no image blobs are loaded. A
        // SecurityException from the provider is printed, and the method returns the list as
        // filled so far. printAllAppData builds its debug dump from this.
        Log.d(TAG, "queryAllAppRegistryData()");

        List<AppRegistryData> result = new ArrayList<AppRegistryData>();

        Cursor cursor = null;

        try
        {

            cursor = ctx.getContentResolver().query(BaseContentProvider.APP_CONTENT_URI,
                    new String[] { "package_name",
                                   "app_name",
                                   "bt_id",
                                   "version" },
                    null,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                        result.add(new AppRegistryData(
                                cursor.getString(cursor.getColumnIndex("package_name")),
                                cursor.getString(cursor.getColumnIndex("app_name")),
                                cursor.getString(cursor.getColumnIndex("version")),
                                cursor.getString(cursor.getColumnIndex("bt_id"))
                        ));
                } while (cursor.moveToNext());
            }
            else
            {
                // A non-null cursor with no rows is just an empty table and isn't logged as an
                // error.
                if(cursor == null) Log.e(TAG, "queryAllAppRegistryData, cursor is NULL");
            }
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }

        if (cursor != null) cursor.close();
        Log.d(TAG, "queryAllAppRegistryData, size = " + result.size());
        return result;
    }

    /**
     * Static read of the auto-switch table, limited to rows with category 0. Any exception is
     * printed, and the list built so far is returned rather than thrown.
     */
    public static List<AutoSwitchData> queryAllAutoSwitchData(Context ctx) {
        List<AutoSwitchData> result = new ArrayList<AutoSwitchData>();

        try {
            // The category filter is written into the selection itself, so no selection arguments
            // are passed.
            Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.AUTO_SWITCH_CONTENT_URI, null, "category = 0", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AutoSwitchData data = new AutoSwitchData(
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getInt(cursor.getColumnIndex("category")),
                            cursor.getInt(cursor.getColumnIndex("type")),
                            cursor.getBlob(cursor.getColumnIndex("scan_filter")),
                            cursor.getString(cursor.getColumnIndex("features"))
                    );

                    result.add(data);

                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            Log.d(TAG,"queryAllAutoSwitchData, size = " + result.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns every device row whose device_name equals the given name, so devices sharing a name
     * all come back. It returns an empty list when the argument or its name is null.
     */
    public List<DeviceRegistryData> queryDevicebyDeviceNameRegistryData(DeviceRegistryData _DeviceRegistryData ,Context ctx){
        Log.d(TAG, "queryDevicebyDeviceNameRegistryData() deviceRegistryData="+_DeviceRegistryData);

        List<DeviceRegistryData> result = new ArrayList<DeviceRegistryData>();

        if(_DeviceRegistryData == null || _DeviceRegistryData.deviceName == null){
            Log.d(TAG, "queryDevicebyDeviceNameRegistryData, size = " + result.size());
            return result;
        }

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                null,
                "device_name = ?",
                new String[]{_DeviceRegistryData.deviceName},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a column the cursor lacks, which is why the
                // eight-or-fewer branch names only the seven older columns and leaves model_name,
                // reserved_a and auto_switch unread.
                if(cursor.getColumnCount() > 8) { //newer table with model name, reserved and auto switch columns
                    DeviceRegistryData regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                    );
                    result.add(regData);
                } else { //older table without those columns
                    result.add(new DeviceRegistryData(
                        cursor.getString(cursor.getColumnIndex("package_name")),
                        cursor.getString(cursor.getColumnIndex("device_name")),
                        cursor.getString(cursor.getColumnIndex("bt_id")),
                        cursor.getInt(cursor.getColumnIndex("last_launch")),
                        cursor.getInt(cursor.getColumnIndex("connected")),
                        cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                        cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                    ));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryDevicebyDeviceNameRegistryData, size = " + result.size());
        return result;
    }

    /**
     * Returns every device row under a package name; updateDeviceConnectionByPackageName uses the
     * first entry to decide whether to write.
     */
    public List<DeviceRegistryData> queryDevicebyPackageNameRegistryData(String _packageName, Context ctx){
        Log.d(TAG, "queryDevicebyPackageNameRegistryData() packageName="+_packageName);

        List<DeviceRegistryData> result = new ArrayList<DeviceRegistryData>();

        if(_packageName == null){
            Log.d(TAG, "queryDevicebyPackageNameRegistryData, size = " + result.size());
            return result;
        }

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                null,
                "package_name = ?",
                new String[]{_packageName},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Same column-count split as in queryDevicebyDeviceNameRegistryData, so each row
                // is read with whichever constructor its table layout allows.
                if(cursor.getColumnCount() > 8) { //newer table with model name, reserved and auto switch columns
                    DeviceRegistryData regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                    );
                    result.add(regData);
                } else { //older table without those columns

                    result.add(new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                    ));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryDevicebyPackageNameRegistryData, size = " + result.size());
        return result;
    }

    /**
     * Returns every device row with this model name; several devices of one model all come back.
     */
    public List<DeviceRegistryData> queryDevicebyModelNameRegistryData(String _modelName, Context ctx){
        Log.d(TAG, "queryDevicebyModelNameRegistryData() modelName="+_modelName);

        List<DeviceRegistryData> result = new ArrayList<DeviceRegistryData>();

        if(_modelName == null){
            Log.d(TAG, "queryDevicebyModelNameRegistryData, size = " + result.size());
            return result;
        }

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                null,
                "model_name = ?",
                new String[]{_modelName},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // More than eight columns means the model_name, reserved_a and auto_switch columns
                // exist and the ten-value constructor can read them; otherwise only the older
                // seven columns are read.
                if (cursor.getColumnCount() > 8) {
                    DeviceRegistryData regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                    );
                    result.add(regData);
                } else {
                    result.add(new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                    ));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryDevicebyModelNameRegistryData, size = " + result.size());
        return result;
    }

    /**
     * Lookup by bt_id that every connection-state and connection-type update uses to read the
     * current row before writing. It returns an empty ArrayList for a null id or null Context,
     * which lets those callers return 0 without touching the provider.
     */
    public List<DeviceRegistryData> queryDevicebyDeviceIdRegistryData(String _DeviceId, Context ctx){
        Log.e(TAG, "queryDevicebyDeviceIdRegistryData() deviceId=" + _DeviceId + ", ctx = " + ctx);

        List<DeviceRegistryData> result = new ArrayList<DeviceRegistryData>();

        if(_DeviceId == null || ctx == null){
            Log.d(TAG, "queryDevicebyDeviceIdRegistryData, size = " + result.size());
            return result;
        }

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                null,
                "bt_id = ?",
                new String[]{_DeviceId},
                null);

        DeviceRegistryData regData;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each row is logged as it is built, unlike in the other device queries, and the
                // same column-count split decides which constructor is used.
                if(cursor.getColumnCount() > 8) { //newer table with model name, reserved and auto switch columns
                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                    );
                    result.add(regData);
                    Log.d(TAG, "DeviceRegistryData : " + regData);
                } else { //older table without those columns

                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                    );

                    result.add(regData);
                    Log.d(TAG, "DeviceRegistryData : " + regData);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryDevicebyDeviceIdRegistryData, size = " + result.size());
        return result;
    }

    /**
     * Returns device rows whose auto_switch equals exactly 1, so rows holding any other non-zero
     * value, which addDeviceRegistryData can store, are left out. Unlike the other queries, it
     * returns null, not an empty list, when the query call throws, so callers must check for null.
     */
    public List<DeviceRegistryData> queryDevicebyAutoSwitchFeatureRegistryData(Context ctx){
        Log.e(TAG, "queryDevicebyAutoSwitchFeatureRegistryData()");

        List<DeviceRegistryData> result = new ArrayList<DeviceRegistryData>();

        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                    null,
                    "auto_switch = 1",
                    null,
                    null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }


        DeviceRegistryData regData;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Same column-count split as the other device queries.
                if(cursor.getColumnCount() > 8) { //newer table with model name, reserved and auto switch columns
                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                    );
                    result.add(regData);
                    Log.d(TAG, "DeviceRegistryData : " + regData);
                } else { //older table without those columns

                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                    );

                    result.add(regData);
                    Log.d(TAG, "DeviceRegistryData : " + regData);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryDevicebyDeviceIdRegistryData, size = " + result.size());
        return result;
    }

    /**
     * Reads every device row with no filter or projection. printAllDeviceData calls it for the
     * debug dump, so on eng builds each write above is followed by this full read.
     */
    public List<DeviceRegistryData> queryAllDeviceRegistryData(Context ctx){
        Log.d(TAG, "queryAllDeviceRegistryData()" );

        List<DeviceRegistryData> result = new ArrayList<DeviceRegistryData>();

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                null,
                null,
                null,
                null);

        DeviceRegistryData regData;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Same column-count split as the other device queries.
                if(cursor.getColumnCount() > 8) { //newer table with model name, reserved and auto switch columns
                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                    );

                    result.add(regData);
                } else { //older table without those columns
                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                    );

                    result.add(regData);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryAllDeviceRegistryData, size = " + result.size());

        return result;
    }

    /**
     * The six-argument query, whose last argument is a CancellationSignal (null here), first
     * appeared in API 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public List<DeviceRegistryData> queryLastLaunchDeviceRegistryData(Context ctx){
        // Returns the rows marked last_launch = 1. updateDeviceLastLaunchRegistryData keeps that
        // to one row, but the connection-state updates that set the mark on connect don't clear it
        // elsewhere, so more than one row can come back.
        Log.d(TAG, "queryLastLaunchDeviceRegistryData()" );

        List<DeviceRegistryData> result = new ArrayList<DeviceRegistryData>();

        Cursor cursor = ctx.getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI,
                null,
                "last_launch = 1",
                null,
                null,
                null);

        DeviceRegistryData regData;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Same column-count split as the other device queries.
                if(cursor.getColumnCount() > 8) { //newer table with model name, reserved and auto switch columns
                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("model_name")),
                            cursor.getString(cursor.getColumnIndex("reserved_a")),
                            cursor.getInt(cursor.getColumnIndex("auto_switch"))
                    );

                    result.add(regData);
                } else { //older table without those columns
                    regData = new DeviceRegistryData(
                            cursor.getString(cursor.getColumnIndex("package_name")),
                            cursor.getString(cursor.getColumnIndex("device_name")),
                            cursor.getString(cursor.getColumnIndex("bt_id")),
                            cursor.getInt(cursor.getColumnIndex("last_launch")),
                            cursor.getInt(cursor.getColumnIndex("connected")),
                            cursor.getString(cursor.getColumnIndex("necklet_auto_connection")),
                            cursor.getString(cursor.getColumnIndex("device_fixed_name"))
                    );

                    result.add(regData);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Log.d(TAG, "queryLastLaunchDeviceRegistryData, size = " + result.size());

        return result;
    }

    /**
     * Deletes the package's rows from the device table first and then from the app table. The
     * second delete overwrites rowsDeleted, so the return counts app rows only, and the device
     * count is only logged. Example: 2 device rows and 1 app row give 1; if the app delete throws,
     * the device count 2 is returned instead.
     */
    public int deleteAppRegistryData(String _packageName, Context ctx){
        int rowsDeleted = 0;

        Log.d(TAG, "deleteAppRegistryData() packageName="+_packageName);

        if(_packageName != null){
            String selection = "package_name=?";

            String[] selectionArgs = new String[] { _packageName };

            try{
                rowsDeleted = ctx.getContentResolver().delete(BaseContentProvider.DEVICE_CONTENT_URI,
                        selection,
                        selectionArgs);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            Log.d(TAG, "deleteAppRegistryData, DEVICE_CONTENT rowsDeleted:" + rowsDeleted);

            try{
                rowsDeleted = ctx.getContentResolver().delete(BaseContentProvider.APP_CONTENT_URI,
                        selection,
                        selectionArgs);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            Log.d(TAG, "deleteAppRegistryData, APP_CONTENT rowsDeleted:" + rowsDeleted);

            // Only the device table is dumped afterwards; the app table is not.
            printAllDeviceData("deleteAppRegistryData", ctx);
        }
        return rowsDeleted;
    }

    /**
     * Removes device rows for a package and leaves the app table alone; it returns the deleted
     * count, or 0 for a null name or a thrown delete.
     */
    public int deleteDeviceRegistryData(String _packageName, Context ctx){
        int rowsDeleted = 0;

        Log.d(TAG, "deleteDeviceRegistryData() packageName="+_packageName);

        if(_packageName != null){
            String selection = "package_name=?";

            String[] selectionArgs = new String[] { _packageName };

            try{
                rowsDeleted = ctx.getContentResolver().delete(BaseContentProvider.DEVICE_CONTENT_URI,
                        selection,
                        selectionArgs);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            printAllDeviceData("deleteDeviceRegistryData", ctx);

            Log.d(TAG, "deleteDeviceRegistryData, rowsDeleted:" + rowsDeleted);
        }
        return rowsDeleted;
    }

    public int deleteDeviceRegistryDataDeviceID (String _deviceID, Context ctx){
        int rowsDeleted = 0;

        Log.d(TAG, "deleteDeviceRegistryDataDeviceID() deviceID="+_deviceID);

        if(_deviceID != null){
            String selection = "bt_id=?";

            // The slot is overwritten with _deviceID on the next line before the array is used.
            String[] selectionArgs = new String[] { "" };
            selectionArgs[0] = _deviceID;

            try{
                rowsDeleted = ctx.getContentResolver().delete(BaseContentProvider.DEVICE_CONTENT_URI,
                        selection,
                        selectionArgs);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            printAllDeviceData("deleteDeviceRegistryData", ctx);

            Log.d(TAG, "deleteDeviceRegistryData, rowsDeleted:" + rowsDeleted);
        }
        return rowsDeleted;
    }

    /**
     * Deletes every device row with this model name, which can remove several devices at once; it
     * returns their count, or 0 for null or a thrown delete.
     */
    public int deleteDeviceRegistryDataDeviceModelName (String _modelName, Context ctx){
        int rowsDeleted = 0;

        Log.d(TAG, "deleteDeviceRegistryDataDeviceModelName() modelName="+_modelName);

        if(_modelName != null){
            String selection = "model_name=?";

            String[] selectionArgs = new String[] { _modelName };

            try{
                rowsDeleted = ctx.getContentResolver().delete(BaseContentProvider.DEVICE_CONTENT_URI,
                        selection,
                        selectionArgs);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            printAllDeviceData("deleteDeviceRegistryData", ctx);

            Log.d(TAG, "deleteDeviceRegistryDataDeviceModelName, rowsDeleted:" + rowsDeleted);
        }
        return rowsDeleted;
    }

    public int deleteAllDeviceRegistryData(Context ctx){
        int rowsDeleted = 0;
        Log.d(TAG, "deleteAllDeviceRegistryData:");
        try{
            // A null selection deletes every row in the device table; the app and auto-switch
            // tables are untouched.
            rowsDeleted = ctx.getContentResolver().delete(BaseContentProvider.DEVICE_CONTENT_URI,
                null, null);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        printAllDeviceData("deleteAllDeviceRegistryData", ctx);

        Log.d(TAG,"deleteAllDeviceRegistryData, rowsDeleted:" + rowsDeleted);
        return rowsDeleted;
    }

    /**
     * Static reset that sets connected to 1 on every device row in one update, with no per-device
     * comparison and no broadcast, and leaves last_launch as it is. It returns the number of rows
     * the provider reports, which includes rows already at 1, or 0 on a thrown update.
     */
    public static int initializeDeviceRegistryConnectionState(Context ctx){
        int result = 0;

        Log.d(TAG,"initializeDeviceRegistryConnectionState");
        ContentValues values = new ContentValues();
        try {
            // mark every device as disconnected
            values.put("connected", 1);
            result = ctx.getContentResolver().update(BaseContentProvider.DEVICE_CONTENT_URI, values, null, null);
        } catch (IllegalArgumentException e){
            Log.e(TAG,"IllegalArgumentException while updateDeviceRegistryConnectionState");
            e.printStackTrace();
        }

        Log.d(TAG,"initializeDeviceRegistryConnectionState, count:" + result);

        return result;
    }

    /**
     * Returns at once unless DEBUGGABLE() is true, so on other build types no provider query is
     * made.
     */
    public void printAllAppData(String caller, Context ctx){

        if(!DEBUGGABLE()){
            return;
        }

        List<AppRegistryData> appList = queryAllAppRegistryData(ctx);
        if(appList != null){
            Log.d(TAG, "DB:: called from " + caller);
            Log.d(TAG, "DB:: App list!!");
            for(AppRegistryData data : appList){
                Log.d(TAG, "DB:: "+ data);
            }
        }

    }

    /**
     * Same eng-only guard as printAllAppData; the caller name is logged so each dump can be
     * matched to the write that triggered it.
     */
    public void printAllDeviceData(String caller, Context ctx){

        if(!DEBUGGABLE()){
            return;
        }

        List<DeviceRegistryData> deviceList = queryAllDeviceRegistryData(ctx);
        if(deviceList != null){
            Log.d(TAG, "DB:: called from " + caller);
            Log.d(TAG, "DB:: Device list!!");
            for(DeviceRegistryData data : deviceList){
                Log.d(TAG, "DB:: "+ data);
            }
        }
    }

    public static boolean isEngBuild() {
        // Only the exact build type "eng" counts; user and userdebug builds give false.
        return Build.TYPE.equals("eng");
    }

    /**
     * Wraps isEngBuild so that a NoSuchMethodError is logged at verbose level and treated as false
     * instead of propagating to the callers.
     */
    public final static boolean DEBUGGABLE() {
        boolean isEngBinary = false;
        try {
            isEngBinary = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return isEngBinary;
    }

    /**
     * Broadcasts the update-DB request action with no extras through BroadcastHelper. Update paths
     * call it after the provider throws IllegalArgumentException; the add, connection-type, delete
     * and reset paths don't.
     */
    public static void sendUpdateDBRequestIntent(Context ctx) {
        Log.d(TAG, "sendUpdateDBRequestIntent()");
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.REQUEST_UPDATE_DB");
        BroadcastHelper.sendBroadcast(ctx, intent);
    }
}
