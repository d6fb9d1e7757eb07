package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Binder interface of the unified host manager service. Clients get a Proxy from Stub.asInterface; the
 * service extends Stub. Each method has one transaction code, and arguments travel in declaration order.
 */
public interface IUHostManagerInterface extends IInterface {

    boolean syncWearableStatus(String deviceID) throws RemoteException;

    boolean backupWearable(String deviceID, String appPackage, int appVersion) throws RemoteException;

    boolean restoreWearable(BackupInfo restoreInfo, String deviceID, String appID, String appVersion) throws RemoteException;

    boolean isBackupAvailable(String deviceId) throws RemoteException;

    boolean removeBackupData(String deviceId, BackupInfo backupInfo) throws RemoteException;

    void searchLogging(String type, String tag, String message) throws RemoteException;

    void showNeatFotaLastUpdatePage() throws RemoteException;

    boolean getIsBadgeNeedToShow() throws RemoteException;

    void fotaDeviceConnectionChanged(boolean state) throws RemoteException;

    int turnOffACMode(String deviceID, boolean value) throws RemoteException;

    void setAutoSwitchOffOn(String deviceId, boolean value) throws RemoteException;

    int manageConnectionInfo(String deviceID, int connType) throws RemoteException;

    boolean manageSetupInfo(int setupCategory, String deviceID) throws RemoteException;

    boolean registerListener(String listenerHash, IHostManagerListener listener) throws RemoteException;

    boolean unRegisterListener(String listenerHash) throws RemoteException;

    ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException;

    DeviceInfo getWearableStatus(String deviceID) throws RemoteException;

    DeviceInfo getHostStatus() throws RemoteException;

    List<HistoryInfo> requestDBQuery(String deviceID, int queryType) throws RemoteException;

    List<BackupInfo> getBackupList(String deviceID) throws RemoteException;

    SettingsSetup getSettingsSetup(String deviceID) throws RemoteException;

    void onSystemBackupRequest(String deviceId, int mode) throws RemoteException;

    void cancelFileonSending(int transferID, String hPackageName) throws RemoteException;

    void setSettingsSetup(String deviceID, String tag, String value) throws RemoteException;

    ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceId) throws RemoteException;

    ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceId) throws RemoteException;

    ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) throws RemoteException;

    ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceId) throws RemoteException;

    ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) throws RemoteException;

    ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) throws RemoteException;

    void setMyAppsSetup(String deviceId, List<MyAppsSetup> appsList) throws RemoteException;

    void checkSCloudGDPRError() throws RemoteException;

    void setUserAgreementStatusForChinaModel(boolean isAgreed, String currentWatchBTAddress) throws RemoteException;

    boolean isUserConfirmationAgreedForChinaModel(String currentWatchBTAddress) throws RemoteException;

    int getCurrentBNRStatus() throws RemoteException;

    int getCurrentBNRPhs1State() throws RemoteException;

    void startScan(String deviceID) throws RemoteException;

    int getNotificationMaxByte(String deviceId) throws RemoteException;

    void cloudBackup(String path, int type, String deviceID, String appPackage) throws RemoteException;

    void cloudRestore(String path, int type, String deviceID, String appID, String appVersion) throws RemoteException;

    void startSytemRestore(String deviceID, int mode) throws RemoteException;

    void registerGearLogs(String deviceID) throws RemoteException;

    void registerITEventForTpkInstallation(String deviceID) throws RemoteException;

    List<String> getDevicesToSend(String packageName) throws RemoteException;

    boolean getShowWhileUsingPhoneSetting(String deviceID) throws RemoteException;

    boolean getLimitNotificationSetting(String deviceId) throws RemoteException;

    boolean getIsEulaPassed() throws RemoteException;

    void sendEULAFinishMessage(String mDeviceId) throws RemoteException;

    void stopRestore() throws RemoteException;

    void startReset(String deviceId) throws RemoteException;

    boolean getIsRestoreEulaPassNeededDevice(String deviceId) throws RemoteException;

    String getWappListPackageName(String deviceID, String className) throws RemoteException;

    ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException;

    ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException;

    void saveUnknownSourcesPermission(boolean isPermit) throws RemoteException;

    void updatePreference(String device_id, String key, String strValue) throws RemoteException;

    String getPreference(String device_id, String key) throws RemoteException;

    boolean getPreferenceBoolean(String key) throws RemoteException;

    int getNumberOfGearContacts(String device_id) throws RemoteException;

    boolean getConnectedCMProxyState() throws RemoteException;

    String getDefaultPDClassName() throws RemoteException;

    byte[] getImageByteArray(String deviceID, String imgFileName) throws RemoteException;

    byte[] getImageData(String deviceID, String imgFileName, String type) throws RemoteException;

    String getAppSettingString(String deviceID, String settingFileName) throws RemoteException;

    void pushResultFileToHM(String settingFileName, String data, String deviceID) throws RemoteException;

    ArrayList<String> getTextinputNames(String deviceID, int type) throws RemoteException;

    String getTextinputString(String deviceID, String name, int type) throws RemoteException;

    String getTextinputStringCheckedValue(String deviceID, String name, int type, int checkedValue) throws RemoteException;

    int getTextupdateCount(String deviceID, int type) throws RemoteException;

    int getTextinputCheckedIndex(String deviceID, int num, int type) throws RemoteException;

    String getTextinputBody(String deviceID, int num, int type) throws RemoteException;

    void getTextinputDelete(String deviceID, int num, int type) throws RemoteException;

    void getTextinputUpdate(String deviceID, int num, String body, int type) throws RemoteException;

    void sendMessageListToWMS(String deviceId) throws RemoteException;

    void setCallRejectOnOff(String deviceId, boolean switchStatus) throws RemoteException;

    boolean getCallRejectOnOff(String deviceId) throws RemoteException;

    void resumeConnect(String deviceId) throws RemoteException;

    boolean getIsfirstConnection() throws RemoteException;

    void setIsFirstConnection(boolean isFirstConnection) throws RemoteException;

    boolean getIsGearResetNeeded() throws RemoteException;

    void setIsGearResetNeeded(boolean isResetNeeded) throws RemoteException;

    void initConnType() throws RemoteException;

    String[] getAppsData(String deviceId) throws RemoteException;

    void requestAppsIcon(String deviceId) throws RemoteException;

    String getPreferenceWithFilename(String deviceID, String prefFileName, String key) throws RemoteException;

    boolean getPreBooleanWithFilename(String deviceID, String prefFileName, String key) throws RemoteException;

    void requestTokenWithReqCode(int requestCode, String deviceID) throws RemoteException;

    void requestAuthCodeWithReqCode(int requestCode, String deviceID, String packageName) throws RemoteException;

    int getConnectedType(String BTAddress) throws RemoteException;

    String getConnectedDeviceId() throws RemoteException;

    String getConnectedDeviceInfo(String devId, String item) throws RemoteException;

    String getDeviceType(String btAddress) throws RemoteException;

    void setPreferenceWithFilename(String deviceID, String prefFileName, String key, String value) throws RemoteException;

    void setPreferenceBooleanWithFilename(String deviceID, String prefFileName, String key, boolean value) throws RemoteException;

    boolean setPreference(String deviceID, String prefFileName, String key, String value, String valueType) throws RemoteException;

    ArrayList<FontsSetup> getFontsSetup(String deviceId) throws RemoteException;

    void setFontsSetup(String deviceId, List<FontsSetup> fontsList) throws RemoteException;

    ArrayList<TTSSetup> getTTSSetup(String deviceId) throws RemoteException;

    void setTTSSetup(String deviceId, List<TTSSetup> list) throws RemoteException;

    ArrayList<IMESetup> getIMESetup(String deviceId) throws RemoteException;

    void setIMESetup(String deviceId, List<IMESetup> list) throws RemoteException;

    List<WearableConnectInfo> getWearableList() throws RemoteException;

    boolean getWearableInfo() throws RemoteException;

    boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException;

    boolean getWearableBatteryUsageInfo() throws RemoteException;

    boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException;

    boolean registerEXAPPListener(String listenerHash, IAPPHostManagerListener listener) throws RemoteException;

    boolean unRegisterEXAPPListener(String listenerHash) throws RemoteException;

    void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException;

    boolean getBatteryInfoForCard(String deviceID) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo batteryUsageInfo) throws RemoteException;

    boolean connectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException;

    boolean disconnectWifiDirect(String BTAddress) throws RemoteException;

    NotificationInfo getNotificationInfo(String packageName) throws RemoteException;

    void forceConnectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException;

    int getinstalledAppType(String deviceId, String packageName) throws RemoteException;

    boolean isConnecting() throws RemoteException;

    void syncGearAppsForYouInfo() throws RemoteException;

    void syncAppsyncCompleted() throws RemoteException;

    void syncAppInstallInfo() throws RemoteException;

    void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> appsList) throws RemoteException;

    void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> appsList) throws RemoteException;

    void orderMyAppsSetupData(String deviceId, boolean isSortByRecentsEnabled) throws RemoteException;

    void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> widgetList) throws RemoteException;

    void setQuickSettingsOrderSetup(String deviceId, List<QuickSettingsOrderList> widgetList) throws RemoteException;

    String getDeviceVersion(String deviceId) throws RemoteException;

    void initDeviceActivity() throws RemoteException;

    boolean getGearWearOnOffSetting(String deviceId) throws RemoteException;

    void logging(String tag, String message) throws RemoteException;

    boolean getNumberSyncRegister(String deviceId) throws RemoteException;

    boolean getNumberSyncOnOff(String deviceId) throws RemoteException;

    void getUpdateBageCount() throws RemoteException;

    void getCloudBNRInfo() throws RemoteException;

    void doCloudBNRBackup() throws RemoteException;

    void doCloudBNRRestore(String backupId, boolean restoreAfterReset) throws RemoteException;

    void setCloudBNRAutobackup(boolean isOn) throws RemoteException;

    void doGSIMStatusLog(String deviceId) throws RemoteException;

    void sendIntentRes(String deviceid, String remote_app_id, String data, String result, int error_code) throws RemoteException;

    boolean isConnected(String btAddress) throws RemoteException;

    long getInstallingTizenTimeStamp(String actionId) throws RemoteException;

    void removeInstallingTizenApp(String actionId) throws RemoteException;

    void clearPreference(String prefName) throws RemoteException;

    void settingFullSync(String deviceId) throws RemoteException;

    boolean settingSync(int actionMsgId, String tagName, String parent, String data) throws RemoteException;

    boolean settingSyncWithAttribute(int actionMsgId, String tagName, String parentName, String attributeName, String data) throws RemoteException;

    boolean settingSyncList(int actionMsgId, String tagName, String parentName, List<String> list) throws RemoteException;

    boolean settingSyncWithSendAttr(int actionMsgId, String tagName, String parent, String data, int fromWhere) throws RemoteException;

    SoundSetting getSoundSetting() throws RemoteException;

    DisplaySetting getDisplaySetting() throws RemoteException;

    AdvancedFeatures getAdvancedFeatures() throws RemoteException;

    void setSelectedList(String list, int ongoing_case) throws RemoteException;

    void initObserver() throws RemoteException;

    ArrayList<BandAlarm> getAllBandAlarms() throws RemoteException;

    void addAlarmRequestFromUI(BandAlarm alarm) throws RemoteException;

    void deleteAlarmRequestFromUI(int[] deleteAlarmList) throws RemoteException;

    void updateAlarmRequestFromUI(BandAlarm alarm) throws RemoteException;

    BandAlarm getBandAlarmByAlarmId(int alarmId) throws RemoteException;

    void sendSAMessageToBand(String mDeviceId, int channelId, String msgType, String data) throws RemoteException;

    boolean sendMessagetoHM(int msgType, String data, String btaddress) throws RemoteException;

    boolean getValue(int type) throws RemoteException;

    String getInfo(int ID, String btaddress) throws RemoteException;

    void setInfo(int ID, String btaddress, String data) throws RemoteException;

    long getLastManualUpdateVersionCheckTime() throws RemoteException;

    String getLastDeviceSwVersion() throws RemoteException;

    int getFOTAStatus() throws RemoteException;

    int getFotaFailReason() throws RemoteException;

    boolean isFeatureSupported(String deviceId, int featureId) throws RemoteException;

    HandWashData getHandWashData() throws RemoteException;

    void updateHandWashDataToBand(HandWashData handwashdata) throws RemoteException;

    int getFailedToCopyCount() throws RemoteException;

    void setFailedToCopyCount(int count) throws RemoteException;

    void setFOTAStatus(int state) throws RemoteException;

    String getCurDeviceSWVersionInfoInServer() throws RemoteException;

    boolean getHomeSwUpdateDNSValue() throws RemoteException;

    void setLastSWVersionCheckTime(long time) throws RemoteException;

    boolean getFOTAProcessIsIntentionallyClosed() throws RemoteException;

    long getLatestSWVersionDownloadSize() throws RemoteException;

    long getLastSWVersionCheckTime() throws RemoteException;

    void setLatestDeviceSWVersionInfo(String latestSWVersion) throws RemoteException;

    void setCurDeviceSWVersionInfoInServer(String latestSWVersion) throws RemoteException;

    void setHomeSwUpdateDNSValue(boolean dnsValue) throws RemoteException;

    void setFOTAProcessIsIntentionallyClosed(boolean flag) throws RemoteException;

    void setLaterButtonClickCount(int laterButtonClickCount) throws RemoteException;

    void initializeFOTAProcess() throws RemoteException;

    boolean getDownloadUpdateAutomatically() throws RemoteException;

    String getLatestDeviceSWVersionInfo() throws RemoteException;

    void setLastManualUpdateVersionCheckTime(long lastManualUpdateVersionCheckTime) throws RemoteException;

    String getLatestSWVersionDownloadUrl() throws RemoteException;

    void setLatestSWVersionDownloadUrl(String latestSWVersionDownloadUrl) throws RemoteException;

    void setLatestSWVersionDownloadSize(long latestSWVersionDownloadSize) throws RemoteException;

    void downloadFirmwareFile(String fotaBinaryPath, String url) throws RemoteException;

    int getLaterButtonClickCount() throws RemoteException;

    void checkGearBatteryLevelAndStartCopyProcess(int checkStatus) throws RemoteException;

    SUOTAData getLatestSwVersionDownloadDescriptionMap() throws RemoteException;

    boolean getFOTAProcessIsRunning() throws RemoteException;

    void setDownloadUpdateAutomatically(boolean downloadUpdateAutomatically) throws RemoteException;

    void startFOTAProcess() throws RemoteException;

    int getSuotaFileSize() throws RemoteException;

    void reservedTEMPLATE01() throws RemoteException;

    void reservedTEMPLATE02() throws RemoteException;

    void reservedTEMPLATE03() throws RemoteException;

    void reservedTEMPLATE04() throws RemoteException;

    void reservedTEMPLATE05() throws RemoteException;

    void reservedTEMPLATE06() throws RemoteException;

    void reservedTEMPLATE07() throws RemoteException;

    void reservedTEMPLATE08() throws RemoteException;

    void reservedTEMPLATE09() throws RemoteException;

    void reservedTEMPLATE10() throws RemoteException;

    void reservedTEMPLATE11() throws RemoteException;

    void reservedTEMPLATE12() throws RemoteException;

    void reservedTEMPLATE13() throws RemoteException;

    void reservedTEMPLATE14() throws RemoteException;

    void reservedTEMPLATE15() throws RemoteException;

    void reservedTEMPLATE16() throws RemoteException;

    void reservedTEMPLATE17() throws RemoteException;

    void reservedTEMPLATE18() throws RemoteException;

    void reservedTEMPLATE19() throws RemoteException;

    void reservedTEMPLATE20() throws RemoteException;

    void reservedTEMPLATE21() throws RemoteException;

    void reservedTEMPLATE22() throws RemoteException;

    void reservedTEMPLATE23() throws RemoteException;

    void reservedTEMPLATE24() throws RemoteException;

    void reservedTEMPLATE25() throws RemoteException;

    void reservedTEMPLATE26() throws RemoteException;

    void reservedTEMPLATE27() throws RemoteException;

    void reservedTEMPLATE30() throws RemoteException;

    void reservedTEMPLATE31() throws RemoteException;

    void reservedTEMPLATE32() throws RemoteException;

    void canceledDownloadCheck() throws RemoteException;

    void showSelectedNotification(int notificationId) throws RemoteException;

    void registerRoamingEventListener(String listenerHash, RoamingEventListener roamingEventListener) throws RemoteException;

    void unRegisterRoamingEventListener(String listenerHash, RoamingEventListener roamingEventListener) throws RemoteException;

    int getConnectedDeviceTypeInt() throws RemoteException;

    int getDeviceTypeInt(String deviceId) throws RemoteException;

    boolean getHMPrefBoolean(String deviceID, String key, boolean defValue) throws RemoteException;

    void cmdSATokenTestMode(String deviceId, int command) throws RemoteException;

    Bundle createSABundleFromPref(String prefName) throws RemoteException;

    boolean isDownloadInProgress(String packageName) throws RemoteException;

    boolean isDataExchanging() throws RemoteException;

    boolean parseValidationFromXML(String content) throws RemoteException;

    boolean installSpecialAppViaStub(String targetDeviceID, String packageName, boolean updateCheck, String callerPlugin) throws RemoteException;

    void checkForceFotaforModenLite() throws RemoteException;

    boolean getDimScreenPreference() throws RemoteException;

    boolean getHMPreferenceBoolean(String deviceId, String prefName, String prefKey, boolean defValue) throws RemoteException;

    void setHMPreferenceBoolean(String deviceId, String prefName, String prefKey, boolean value) throws RemoteException;

    void setFotaStringPreference(String key, String strValue) throws RemoteException;

    void setFotaBooleanPreference(String key, boolean blValue) throws RemoteException;

    String getFotaStringPreference(String key) throws RemoteException;

    boolean getFotaBooleanPreference(String key) throws RemoteException;

    void setScheduleFota(boolean isStart) throws RemoteException;

    void setFotaProgressChecker(boolean setFotaProgressChecker) throws RemoteException;

    SUOTAData getLastUpdateSuccessDescription() throws RemoteException;

    void setFotaPreference(List<String> prefFilenameList, List<String> keyList, List<String> typeList, List<String> data) throws RemoteException;

    List<String> getFotaPreference(List<String> prefFilenameList, List<String> keyList, List<String> typeList, List<String> defaultList) throws RemoteException;

    boolean isLatestSWVersion(String deviceId, String installedVersion, String HR_VERSION_MODENLITE, boolean isPrefUpdateNeeded) throws RemoteException;

    void clearSAPrefData() throws RemoteException;

    void dummyIsRemovable() throws RemoteException;

    void dummyExecuteApp() throws RemoteException;

    void dummyInstallApp() throws RemoteException;

    void dummyUninstallApp() throws RemoteException;

    void dummyUpdateApp() throws RemoteException;

    void dummyReinstallApp() throws RemoteException;

    void dummyFetchAppsForYouFromVolleyForcefully() throws RemoteException;

    void dummyFetchWatchFaceFromVolleyForcefully() throws RemoteException;

    void dummyClearWebStoreInstalledAppNames() throws RemoteException;

    void dummyIsappInstalled() throws RemoteException;

    void dummyInstallTizenAppWithId() throws RemoteException;

    void dummyInstallTizenApp() throws RemoteException;

    boolean dummyUninstallWatchFace(String deviceID, String packageName, String clockType) throws RemoteException;

    List<ClocksSetup> dummyGetClocksSetup(String deviceID) throws RemoteException;

    void dummySetClocksSetup(String deviceID, List<ClocksSetup> clockList, String idleClockPkgName) throws RemoteException;

    void dummySendJSONDataFromApp(String deviceID, int messageID, String data) throws RemoteException;

    String dummyGetDefaultClockPkgName(String deviceID) throws RemoteException;

    String[] dummyGetHomeBGImageNames(String deviceID, String subPath) throws RemoteException;

    void reserved19() throws RemoteException;

    void dummySetAddGalleryImage(String deviceID, String clockName, String fileName, String imagePath) throws RemoteException;

    boolean getLabsMenuStatus(String deviceId, int labsMenu) throws RemoteException;

    void setLabsMenuStatus(String deviceId, int labsMenu, boolean isOn) throws RemoteException;

    void syncLabsStatus(String deviceId, int modelNumber, boolean isOn) throws RemoteException;

    void startCallService(String deviceID) throws RemoteException;

    boolean hasForegroundAppUsagePermission() throws RemoteException;

    void PMlogging(String tag, String message) throws RemoteException;

    void requestAuthCode(String deviceID) throws RemoteException;

    void requestWearableToken(String deviceID) throws RemoteException;

    void requestToken(String requestMode, String deviceID) throws RemoteException;

    void procHandleGearAuthCode(int requestCode, String deviceID) throws RemoteException;

    void requestTokenFromUI(String deviceID, boolean settingValue) throws RemoteException;

    Bundle getSHealthSupportInfo() throws RemoteException;

    void syncSHealthSupportInfo() throws RemoteException;

    void sendGearAuthCodeMessage(String deviceID) throws RemoteException;

    void sendReactivationLockMessage(int requestID, String deviceID, String accountID) throws RemoteException;

    void procHandleReactivationLock(int requestCode, String deviceID) throws RemoteException;

    String getSIMCarrier(String deviceID, String mcc, String mnc) throws RemoteException;

    boolean getThreeGSettingValue(String deviceID) throws RemoteException;

    void request3GConnectionSettings(boolean settingValue) throws RemoteException;

    void reserved02() throws RemoteException;

    void reserved03() throws RemoteException;

    void reserved06() throws RemoteException;

    void reserved07() throws RemoteException;

    void reserved08() throws RemoteException;

    void reserved09() throws RemoteException;

    void reserved10() throws RemoteException;

    void reserved11() throws RemoteException;

    void reserved12() throws RemoteException;

    void reserved13() throws RemoteException;

    void reserved14() throws RemoteException;

    void reserved15() throws RemoteException;

    void reserved16() throws RemoteException;

    void reserved17() throws RemoteException;

    void reserved18() throws RemoteException;

    void reservedBnR02() throws RemoteException;

    public static abstract class Stub extends Binder implements IUHostManagerInterface {
        private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IUHostManagerInterface";
        static final int TRANSACTION_syncWearableStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_backupWearable = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_restoreWearable = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isBackupAvailable = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeBackupData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_searchLogging = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_showNeatFotaLastUpdatePage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getIsBadgeNeedToShow = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_fotaDeviceConnectionChanged = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_turnOffACMode = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setAutoSwitchOffOn = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_manageConnectionInfo = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_manageSetupInfo = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_unRegisterListener = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getAllWearableStatus = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getWearableStatus = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getHostStatus = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_requestDBQuery = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getBackupList = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getSettingsSetup = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onSystemBackupRequest = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_cancelFileonSending = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setSettingsSetup = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getMyWidgetsSetup = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getMyWidgetOrder = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getQuickSettingsSetup = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getQuickSettingsListOrder = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getMyAppsSetup = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getAppsOrderSetup = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setMyAppsSetup = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_checkSCloudGDPRError = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_setUserAgreementStatusForChinaModel = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_isUserConfirmationAgreedForChinaModel = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getCurrentBNRStatus = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_getCurrentBNRPhs1State = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getNotificationMaxByte = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_cloudBackup = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_cloudRestore = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_startSytemRestore = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_registerGearLogs = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_registerITEventForTpkInstallation = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getDevicesToSend = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getShowWhileUsingPhoneSetting = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getLimitNotificationSetting = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getIsEulaPassed = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_sendEULAFinishMessage = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_stopRestore = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_startReset = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getIsRestoreEulaPassNeededDevice = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getWappListPackageName = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getConnectedWearableDevices = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_getAllBondedWearableDevices = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_saveUnknownSourcesPermission = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_updatePreference = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_getPreference = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getPreferenceBoolean = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getNumberOfGearContacts = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_getConnectedCMProxyState = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getDefaultPDClassName = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_getImageByteArray = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_getImageData = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_getAppSettingString = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_pushResultFileToHM = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_getTextinputNames = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_getTextinputString = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_getTextinputStringCheckedValue = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_getTextupdateCount = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_getTextinputCheckedIndex = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_getTextinputBody = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_getTextinputDelete = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_getTextinputUpdate = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_sendMessageListToWMS = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_setCallRejectOnOff = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_getCallRejectOnOff = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_resumeConnect = IBinder.FIRST_CALL_TRANSACTION + 76;
        static final int TRANSACTION_getIsfirstConnection = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_setIsFirstConnection = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_getIsGearResetNeeded = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_setIsGearResetNeeded = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_initConnType = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_getAppsData = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_requestAppsIcon = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_getPreferenceWithFilename = IBinder.FIRST_CALL_TRANSACTION + 84;
        static final int TRANSACTION_getPreBooleanWithFilename = IBinder.FIRST_CALL_TRANSACTION + 85;
        static final int TRANSACTION_requestTokenWithReqCode = IBinder.FIRST_CALL_TRANSACTION + 86;
        static final int TRANSACTION_requestAuthCodeWithReqCode = IBinder.FIRST_CALL_TRANSACTION + 87;
        static final int TRANSACTION_getConnectedType = IBinder.FIRST_CALL_TRANSACTION + 88;
        static final int TRANSACTION_getConnectedDeviceId = IBinder.FIRST_CALL_TRANSACTION + 89;
        static final int TRANSACTION_getConnectedDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 90;
        static final int TRANSACTION_getDeviceType = IBinder.FIRST_CALL_TRANSACTION + 91;
        static final int TRANSACTION_setPreferenceWithFilename = IBinder.FIRST_CALL_TRANSACTION + 92;
        static final int TRANSACTION_setPreferenceBooleanWithFilename = IBinder.FIRST_CALL_TRANSACTION + 93;
        static final int TRANSACTION_setPreference = IBinder.FIRST_CALL_TRANSACTION + 94;
        static final int TRANSACTION_getFontsSetup = IBinder.FIRST_CALL_TRANSACTION + 95;
        static final int TRANSACTION_setFontsSetup = IBinder.FIRST_CALL_TRANSACTION + 96;
        static final int TRANSACTION_getTTSSetup = IBinder.FIRST_CALL_TRANSACTION + 97;
        static final int TRANSACTION_setTTSSetup = IBinder.FIRST_CALL_TRANSACTION + 98;
        static final int TRANSACTION_getIMESetup = IBinder.FIRST_CALL_TRANSACTION + 99;
        static final int TRANSACTION_setIMESetup = IBinder.FIRST_CALL_TRANSACTION + 100;
        static final int TRANSACTION_getWearableList = IBinder.FIRST_CALL_TRANSACTION + 101;
        static final int TRANSACTION_getWearableInfo = IBinder.FIRST_CALL_TRANSACTION + 102;
        static final int TRANSACTION_getWearableInfoByDeviceId = IBinder.FIRST_CALL_TRANSACTION + 103;
        static final int TRANSACTION_getWearableBatteryUsageInfo = IBinder.FIRST_CALL_TRANSACTION + 104;
        static final int TRANSACTION_getWearableBatteryUsageInfoByDeviceId = IBinder.FIRST_CALL_TRANSACTION + 105;
        static final int TRANSACTION_registerEXAPPListener = IBinder.FIRST_CALL_TRANSACTION + 106;
        static final int TRANSACTION_unRegisterEXAPPListener = IBinder.FIRST_CALL_TRANSACTION + 107;
        static final int TRANSACTION_onWearableStatusInfo = IBinder.FIRST_CALL_TRANSACTION + 108;
        static final int TRANSACTION_getBatteryInfoForCard = IBinder.FIRST_CALL_TRANSACTION + 109;
        static final int TRANSACTION_onWearableBatteryUsageInfo = IBinder.FIRST_CALL_TRANSACTION + 110;
        static final int TRANSACTION_connectWifiDirect = IBinder.FIRST_CALL_TRANSACTION + 111;
        static final int TRANSACTION_disconnectWifiDirect = IBinder.FIRST_CALL_TRANSACTION + 112;
        static final int TRANSACTION_getNotificationInfo = IBinder.FIRST_CALL_TRANSACTION + 113;
        static final int TRANSACTION_forceConnectWifiDirect = IBinder.FIRST_CALL_TRANSACTION + 114;
        static final int TRANSACTION_getinstalledAppType = IBinder.FIRST_CALL_TRANSACTION + 115;
        static final int TRANSACTION_isConnecting = IBinder.FIRST_CALL_TRANSACTION + 116;
        static final int TRANSACTION_syncGearAppsForYouInfo = IBinder.FIRST_CALL_TRANSACTION + 117;
        static final int TRANSACTION_syncAppsyncCompleted = IBinder.FIRST_CALL_TRANSACTION + 118;
        static final int TRANSACTION_syncAppInstallInfo = IBinder.FIRST_CALL_TRANSACTION + 119;
        static final int TRANSACTION_setAppsOrderSetup = IBinder.FIRST_CALL_TRANSACTION + 120;
        static final int TRANSACTION_setHideAppsInMyAppSetup = IBinder.FIRST_CALL_TRANSACTION + 121;
        static final int TRANSACTION_orderMyAppsSetupData = IBinder.FIRST_CALL_TRANSACTION + 122;
        static final int TRANSACTION_setWidgetsOrderSetup = IBinder.FIRST_CALL_TRANSACTION + 123;
        static final int TRANSACTION_setQuickSettingsOrderSetup = IBinder.FIRST_CALL_TRANSACTION + 124;
        static final int TRANSACTION_getDeviceVersion = IBinder.FIRST_CALL_TRANSACTION + 125;
        static final int TRANSACTION_initDeviceActivity = IBinder.FIRST_CALL_TRANSACTION + 126;
        static final int TRANSACTION_getGearWearOnOffSetting = IBinder.FIRST_CALL_TRANSACTION + 127;
        static final int TRANSACTION_logging = IBinder.FIRST_CALL_TRANSACTION + 128;
        static final int TRANSACTION_getNumberSyncRegister = IBinder.FIRST_CALL_TRANSACTION + 129;
        static final int TRANSACTION_getNumberSyncOnOff = IBinder.FIRST_CALL_TRANSACTION + 130;
        static final int TRANSACTION_getUpdateBageCount = IBinder.FIRST_CALL_TRANSACTION + 131;
        static final int TRANSACTION_getCloudBNRInfo = IBinder.FIRST_CALL_TRANSACTION + 132;
        static final int TRANSACTION_doCloudBNRBackup = IBinder.FIRST_CALL_TRANSACTION + 133;
        static final int TRANSACTION_doCloudBNRRestore = IBinder.FIRST_CALL_TRANSACTION + 134;
        static final int TRANSACTION_setCloudBNRAutobackup = IBinder.FIRST_CALL_TRANSACTION + 135;
        static final int TRANSACTION_doGSIMStatusLog = IBinder.FIRST_CALL_TRANSACTION + 136;
        static final int TRANSACTION_sendIntentRes = IBinder.FIRST_CALL_TRANSACTION + 137;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 138;
        static final int TRANSACTION_getInstallingTizenTimeStamp = IBinder.FIRST_CALL_TRANSACTION + 139;
        static final int TRANSACTION_removeInstallingTizenApp = IBinder.FIRST_CALL_TRANSACTION + 140;
        static final int TRANSACTION_clearPreference = IBinder.FIRST_CALL_TRANSACTION + 141;
        static final int TRANSACTION_settingFullSync = IBinder.FIRST_CALL_TRANSACTION + 142;
        static final int TRANSACTION_settingSync = IBinder.FIRST_CALL_TRANSACTION + 143;
        static final int TRANSACTION_settingSyncWithAttribute = IBinder.FIRST_CALL_TRANSACTION + 144;
        static final int TRANSACTION_settingSyncList = IBinder.FIRST_CALL_TRANSACTION + 145;
        static final int TRANSACTION_settingSyncWithSendAttr = IBinder.FIRST_CALL_TRANSACTION + 146;
        static final int TRANSACTION_getSoundSetting = IBinder.FIRST_CALL_TRANSACTION + 147;
        static final int TRANSACTION_getDisplaySetting = IBinder.FIRST_CALL_TRANSACTION + 148;
        static final int TRANSACTION_getAdvancedFeatures = IBinder.FIRST_CALL_TRANSACTION + 149;
        static final int TRANSACTION_setSelectedList = IBinder.FIRST_CALL_TRANSACTION + 150;
        static final int TRANSACTION_initObserver = IBinder.FIRST_CALL_TRANSACTION + 151;
        static final int TRANSACTION_getAllBandAlarms = IBinder.FIRST_CALL_TRANSACTION + 152;
        static final int TRANSACTION_addAlarmRequestFromUI = IBinder.FIRST_CALL_TRANSACTION + 153;
        static final int TRANSACTION_deleteAlarmRequestFromUI = IBinder.FIRST_CALL_TRANSACTION + 154;
        static final int TRANSACTION_updateAlarmRequestFromUI = IBinder.FIRST_CALL_TRANSACTION + 155;
        static final int TRANSACTION_getBandAlarmByAlarmId = IBinder.FIRST_CALL_TRANSACTION + 156;
        static final int TRANSACTION_sendSAMessageToBand = IBinder.FIRST_CALL_TRANSACTION + 157;
        static final int TRANSACTION_sendMessagetoHM = IBinder.FIRST_CALL_TRANSACTION + 158;
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 159;
        static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 160;
        static final int TRANSACTION_setInfo = IBinder.FIRST_CALL_TRANSACTION + 161;
        static final int TRANSACTION_getLastManualUpdateVersionCheckTime = IBinder.FIRST_CALL_TRANSACTION + 162;
        static final int TRANSACTION_getLastDeviceSwVersion = IBinder.FIRST_CALL_TRANSACTION + 163;
        static final int TRANSACTION_getFOTAStatus = IBinder.FIRST_CALL_TRANSACTION + 164;
        static final int TRANSACTION_getFotaFailReason = IBinder.FIRST_CALL_TRANSACTION + 165;
        static final int TRANSACTION_isFeatureSupported = IBinder.FIRST_CALL_TRANSACTION + 166;
        static final int TRANSACTION_getHandWashData = IBinder.FIRST_CALL_TRANSACTION + 167;
        static final int TRANSACTION_updateHandWashDataToBand = IBinder.FIRST_CALL_TRANSACTION + 168;
        static final int TRANSACTION_getFailedToCopyCount = IBinder.FIRST_CALL_TRANSACTION + 169;
        static final int TRANSACTION_setFailedToCopyCount = IBinder.FIRST_CALL_TRANSACTION + 170;
        static final int TRANSACTION_setFOTAStatus = IBinder.FIRST_CALL_TRANSACTION + 171;
        static final int TRANSACTION_getCurDeviceSWVersionInfoInServer = IBinder.FIRST_CALL_TRANSACTION + 172;
        static final int TRANSACTION_getHomeSwUpdateDNSValue = IBinder.FIRST_CALL_TRANSACTION + 173;
        static final int TRANSACTION_setLastSWVersionCheckTime = IBinder.FIRST_CALL_TRANSACTION + 174;
        static final int TRANSACTION_getFOTAProcessIsIntentionallyClosed = IBinder.FIRST_CALL_TRANSACTION + 175;
        static final int TRANSACTION_getLatestSWVersionDownloadSize = IBinder.FIRST_CALL_TRANSACTION + 176;
        static final int TRANSACTION_getLastSWVersionCheckTime = IBinder.FIRST_CALL_TRANSACTION + 177;
        static final int TRANSACTION_setLatestDeviceSWVersionInfo = IBinder.FIRST_CALL_TRANSACTION + 178;
        static final int TRANSACTION_setCurDeviceSWVersionInfoInServer = IBinder.FIRST_CALL_TRANSACTION + 179;
        static final int TRANSACTION_setHomeSwUpdateDNSValue = IBinder.FIRST_CALL_TRANSACTION + 180;
        static final int TRANSACTION_setFOTAProcessIsIntentionallyClosed = IBinder.FIRST_CALL_TRANSACTION + 181;
        static final int TRANSACTION_setLaterButtonClickCount = IBinder.FIRST_CALL_TRANSACTION + 182;
        static final int TRANSACTION_initializeFOTAProcess = IBinder.FIRST_CALL_TRANSACTION + 183;
        static final int TRANSACTION_getDownloadUpdateAutomatically = IBinder.FIRST_CALL_TRANSACTION + 184;
        static final int TRANSACTION_getLatestDeviceSWVersionInfo = IBinder.FIRST_CALL_TRANSACTION + 185;
        static final int TRANSACTION_setLastManualUpdateVersionCheckTime = IBinder.FIRST_CALL_TRANSACTION + 186;
        static final int TRANSACTION_getLatestSWVersionDownloadUrl = IBinder.FIRST_CALL_TRANSACTION + 187;
        static final int TRANSACTION_setLatestSWVersionDownloadUrl = IBinder.FIRST_CALL_TRANSACTION + 188;
        static final int TRANSACTION_setLatestSWVersionDownloadSize = IBinder.FIRST_CALL_TRANSACTION + 189;
        static final int TRANSACTION_downloadFirmwareFile = IBinder.FIRST_CALL_TRANSACTION + 190;
        static final int TRANSACTION_getLaterButtonClickCount = IBinder.FIRST_CALL_TRANSACTION + 191;
        static final int TRANSACTION_checkGearBatteryLevelAndStartCopyProcess = IBinder.FIRST_CALL_TRANSACTION + 192;
        static final int TRANSACTION_getLatestSwVersionDownloadDescriptionMap = IBinder.FIRST_CALL_TRANSACTION + 193;
        static final int TRANSACTION_getFOTAProcessIsRunning = IBinder.FIRST_CALL_TRANSACTION + 194;
        static final int TRANSACTION_setDownloadUpdateAutomatically = IBinder.FIRST_CALL_TRANSACTION + 195;
        static final int TRANSACTION_startFOTAProcess = IBinder.FIRST_CALL_TRANSACTION + 196;
        static final int TRANSACTION_getSuotaFileSize = IBinder.FIRST_CALL_TRANSACTION + 197;
        static final int TRANSACTION_reservedTEMPLATE01 = IBinder.FIRST_CALL_TRANSACTION + 198;
        static final int TRANSACTION_reservedTEMPLATE02 = IBinder.FIRST_CALL_TRANSACTION + 199;
        static final int TRANSACTION_reservedTEMPLATE03 = IBinder.FIRST_CALL_TRANSACTION + 200;
        static final int TRANSACTION_reservedTEMPLATE04 = IBinder.FIRST_CALL_TRANSACTION + 201;
        static final int TRANSACTION_reservedTEMPLATE05 = IBinder.FIRST_CALL_TRANSACTION + 202;
        static final int TRANSACTION_reservedTEMPLATE06 = IBinder.FIRST_CALL_TRANSACTION + 203;
        static final int TRANSACTION_reservedTEMPLATE07 = IBinder.FIRST_CALL_TRANSACTION + 204;
        static final int TRANSACTION_reservedTEMPLATE08 = IBinder.FIRST_CALL_TRANSACTION + 205;
        static final int TRANSACTION_reservedTEMPLATE09 = IBinder.FIRST_CALL_TRANSACTION + 206;
        static final int TRANSACTION_reservedTEMPLATE10 = IBinder.FIRST_CALL_TRANSACTION + 207;
        static final int TRANSACTION_reservedTEMPLATE11 = IBinder.FIRST_CALL_TRANSACTION + 208;
        static final int TRANSACTION_reservedTEMPLATE12 = IBinder.FIRST_CALL_TRANSACTION + 209;
        static final int TRANSACTION_reservedTEMPLATE13 = IBinder.FIRST_CALL_TRANSACTION + 210;
        static final int TRANSACTION_reservedTEMPLATE14 = IBinder.FIRST_CALL_TRANSACTION + 211;
        static final int TRANSACTION_reservedTEMPLATE15 = IBinder.FIRST_CALL_TRANSACTION + 212;
        static final int TRANSACTION_reservedTEMPLATE16 = IBinder.FIRST_CALL_TRANSACTION + 213;
        static final int TRANSACTION_reservedTEMPLATE17 = IBinder.FIRST_CALL_TRANSACTION + 214;
        static final int TRANSACTION_reservedTEMPLATE18 = IBinder.FIRST_CALL_TRANSACTION + 215;
        static final int TRANSACTION_reservedTEMPLATE19 = IBinder.FIRST_CALL_TRANSACTION + 216;
        static final int TRANSACTION_reservedTEMPLATE20 = IBinder.FIRST_CALL_TRANSACTION + 217;
        static final int TRANSACTION_reservedTEMPLATE21 = IBinder.FIRST_CALL_TRANSACTION + 218;
        static final int TRANSACTION_reservedTEMPLATE22 = IBinder.FIRST_CALL_TRANSACTION + 219;
        static final int TRANSACTION_reservedTEMPLATE23 = IBinder.FIRST_CALL_TRANSACTION + 220;
        static final int TRANSACTION_reservedTEMPLATE24 = IBinder.FIRST_CALL_TRANSACTION + 221;
        static final int TRANSACTION_reservedTEMPLATE25 = IBinder.FIRST_CALL_TRANSACTION + 222;
        static final int TRANSACTION_reservedTEMPLATE26 = IBinder.FIRST_CALL_TRANSACTION + 223;
        static final int TRANSACTION_reservedTEMPLATE27 = IBinder.FIRST_CALL_TRANSACTION + 224;
        static final int TRANSACTION_reservedTEMPLATE30 = IBinder.FIRST_CALL_TRANSACTION + 225;
        static final int TRANSACTION_reservedTEMPLATE31 = IBinder.FIRST_CALL_TRANSACTION + 226;
        static final int TRANSACTION_reservedTEMPLATE32 = IBinder.FIRST_CALL_TRANSACTION + 227;
        static final int TRANSACTION_canceledDownloadCheck = IBinder.FIRST_CALL_TRANSACTION + 228;
        static final int TRANSACTION_showSelectedNotification = IBinder.FIRST_CALL_TRANSACTION + 229;
        static final int TRANSACTION_registerRoamingEventListener = IBinder.FIRST_CALL_TRANSACTION + 230;
        static final int TRANSACTION_unRegisterRoamingEventListener = IBinder.FIRST_CALL_TRANSACTION + 231;
        static final int TRANSACTION_getConnectedDeviceTypeInt = IBinder.FIRST_CALL_TRANSACTION + 232;
        static final int TRANSACTION_getDeviceTypeInt = IBinder.FIRST_CALL_TRANSACTION + 233;
        static final int TRANSACTION_getHMPrefBoolean = IBinder.FIRST_CALL_TRANSACTION + 234;
        static final int TRANSACTION_cmdSATokenTestMode = IBinder.FIRST_CALL_TRANSACTION + 235;
        static final int TRANSACTION_createSABundleFromPref = IBinder.FIRST_CALL_TRANSACTION + 236;
        static final int TRANSACTION_isDownloadInProgress = IBinder.FIRST_CALL_TRANSACTION + 237;
        static final int TRANSACTION_isDataExchanging = IBinder.FIRST_CALL_TRANSACTION + 238;
        static final int TRANSACTION_parseValidationFromXML = IBinder.FIRST_CALL_TRANSACTION + 239;
        static final int TRANSACTION_installSpecialAppViaStub = IBinder.FIRST_CALL_TRANSACTION + 240;
        static final int TRANSACTION_checkForceFotaforModenLite = IBinder.FIRST_CALL_TRANSACTION + 241;
        static final int TRANSACTION_getDimScreenPreference = IBinder.FIRST_CALL_TRANSACTION + 242;
        static final int TRANSACTION_getHMPreferenceBoolean = IBinder.FIRST_CALL_TRANSACTION + 243;
        static final int TRANSACTION_setHMPreferenceBoolean = IBinder.FIRST_CALL_TRANSACTION + 244;
        static final int TRANSACTION_setFotaStringPreference = IBinder.FIRST_CALL_TRANSACTION + 245;
        static final int TRANSACTION_setFotaBooleanPreference = IBinder.FIRST_CALL_TRANSACTION + 246;
        static final int TRANSACTION_getFotaStringPreference = IBinder.FIRST_CALL_TRANSACTION + 247;
        static final int TRANSACTION_getFotaBooleanPreference = IBinder.FIRST_CALL_TRANSACTION + 248;
        static final int TRANSACTION_setScheduleFota = IBinder.FIRST_CALL_TRANSACTION + 249;
        static final int TRANSACTION_setFotaProgressChecker = IBinder.FIRST_CALL_TRANSACTION + 250;
        static final int TRANSACTION_getLastUpdateSuccessDescription = IBinder.FIRST_CALL_TRANSACTION + 251;
        static final int TRANSACTION_setFotaPreference = IBinder.FIRST_CALL_TRANSACTION + 252;
        static final int TRANSACTION_getFotaPreference = IBinder.FIRST_CALL_TRANSACTION + 253;
        static final int TRANSACTION_isLatestSWVersion = IBinder.FIRST_CALL_TRANSACTION + 254;
        static final int TRANSACTION_clearSAPrefData = IBinder.FIRST_CALL_TRANSACTION + 255;
        static final int TRANSACTION_dummyIsRemovable = IBinder.FIRST_CALL_TRANSACTION + 256;
        static final int TRANSACTION_dummyExecuteApp = IBinder.FIRST_CALL_TRANSACTION + 257;
        static final int TRANSACTION_dummyInstallApp = IBinder.FIRST_CALL_TRANSACTION + 258;
        static final int TRANSACTION_dummyUninstallApp = IBinder.FIRST_CALL_TRANSACTION + 259;
        static final int TRANSACTION_dummyUpdateApp = IBinder.FIRST_CALL_TRANSACTION + 260;
        static final int TRANSACTION_dummyReinstallApp = IBinder.FIRST_CALL_TRANSACTION + 261;
        static final int TRANSACTION_dummyFetchAppsForYouFromVolleyForcefully = IBinder.FIRST_CALL_TRANSACTION + 262;
        static final int TRANSACTION_dummyFetchWatchFaceFromVolleyForcefully = IBinder.FIRST_CALL_TRANSACTION + 263;
        static final int TRANSACTION_dummyClearWebStoreInstalledAppNames = IBinder.FIRST_CALL_TRANSACTION + 264;
        static final int TRANSACTION_dummyIsappInstalled = IBinder.FIRST_CALL_TRANSACTION + 265;
        static final int TRANSACTION_dummyInstallTizenAppWithId = IBinder.FIRST_CALL_TRANSACTION + 266;
        static final int TRANSACTION_dummyInstallTizenApp = IBinder.FIRST_CALL_TRANSACTION + 267;
        static final int TRANSACTION_dummyUninstallWatchFace = IBinder.FIRST_CALL_TRANSACTION + 268;
        static final int TRANSACTION_dummyGetClocksSetup = IBinder.FIRST_CALL_TRANSACTION + 269;
        static final int TRANSACTION_dummySetClocksSetup = IBinder.FIRST_CALL_TRANSACTION + 270;
        static final int TRANSACTION_dummySendJSONDataFromApp = IBinder.FIRST_CALL_TRANSACTION + 271;
        static final int TRANSACTION_dummyGetDefaultClockPkgName = IBinder.FIRST_CALL_TRANSACTION + 272;
        static final int TRANSACTION_dummyGetHomeBGImageNames = IBinder.FIRST_CALL_TRANSACTION + 273;
        static final int TRANSACTION_reserved19 = IBinder.FIRST_CALL_TRANSACTION + 274;
        static final int TRANSACTION_dummySetAddGalleryImage = IBinder.FIRST_CALL_TRANSACTION + 275;
        static final int TRANSACTION_getLabsMenuStatus = IBinder.FIRST_CALL_TRANSACTION + 276;
        static final int TRANSACTION_setLabsMenuStatus = IBinder.FIRST_CALL_TRANSACTION + 277;
        static final int TRANSACTION_syncLabsStatus = IBinder.FIRST_CALL_TRANSACTION + 278;
        static final int TRANSACTION_startCallService = IBinder.FIRST_CALL_TRANSACTION + 279;
        static final int TRANSACTION_hasForegroundAppUsagePermission = IBinder.FIRST_CALL_TRANSACTION + 280;
        static final int TRANSACTION_PMlogging = IBinder.FIRST_CALL_TRANSACTION + 281;
        static final int TRANSACTION_requestAuthCode = IBinder.FIRST_CALL_TRANSACTION + 282;
        static final int TRANSACTION_requestWearableToken = IBinder.FIRST_CALL_TRANSACTION + 283;
        static final int TRANSACTION_requestToken = IBinder.FIRST_CALL_TRANSACTION + 284;
        static final int TRANSACTION_procHandleGearAuthCode = IBinder.FIRST_CALL_TRANSACTION + 285;
        static final int TRANSACTION_requestTokenFromUI = IBinder.FIRST_CALL_TRANSACTION + 286;
        static final int TRANSACTION_getSHealthSupportInfo = IBinder.FIRST_CALL_TRANSACTION + 287;
        static final int TRANSACTION_syncSHealthSupportInfo = IBinder.FIRST_CALL_TRANSACTION + 288;
        static final int TRANSACTION_sendGearAuthCodeMessage = IBinder.FIRST_CALL_TRANSACTION + 289;
        static final int TRANSACTION_sendReactivationLockMessage = IBinder.FIRST_CALL_TRANSACTION + 290;
        static final int TRANSACTION_procHandleReactivationLock = IBinder.FIRST_CALL_TRANSACTION + 291;
        static final int TRANSACTION_getSIMCarrier = IBinder.FIRST_CALL_TRANSACTION + 292;
        static final int TRANSACTION_getThreeGSettingValue = IBinder.FIRST_CALL_TRANSACTION + 293;
        static final int TRANSACTION_request3GConnectionSettings = IBinder.FIRST_CALL_TRANSACTION + 294;
        static final int TRANSACTION_reserved02 = IBinder.FIRST_CALL_TRANSACTION + 295;
        static final int TRANSACTION_reserved03 = IBinder.FIRST_CALL_TRANSACTION + 296;
        static final int TRANSACTION_reserved06 = IBinder.FIRST_CALL_TRANSACTION + 297;
        static final int TRANSACTION_reserved07 = IBinder.FIRST_CALL_TRANSACTION + 298;
        static final int TRANSACTION_reserved08 = IBinder.FIRST_CALL_TRANSACTION + 299;
        static final int TRANSACTION_reserved09 = IBinder.FIRST_CALL_TRANSACTION + 300;
        static final int TRANSACTION_reserved10 = IBinder.FIRST_CALL_TRANSACTION + 301;
        static final int TRANSACTION_reserved11 = IBinder.FIRST_CALL_TRANSACTION + 302;
        static final int TRANSACTION_reserved12 = IBinder.FIRST_CALL_TRANSACTION + 303;
        static final int TRANSACTION_reserved13 = IBinder.FIRST_CALL_TRANSACTION + 304;
        static final int TRANSACTION_reserved14 = IBinder.FIRST_CALL_TRANSACTION + 305;
        static final int TRANSACTION_reserved15 = IBinder.FIRST_CALL_TRANSACTION + 306;
        static final int TRANSACTION_reserved16 = IBinder.FIRST_CALL_TRANSACTION + 307;
        static final int TRANSACTION_reserved17 = IBinder.FIRST_CALL_TRANSACTION + 308;
        static final int TRANSACTION_reserved18 = IBinder.FIRST_CALL_TRANSACTION + 309;
        static final int TRANSACTION_reservedBnR02 = IBinder.FIRST_CALL_TRANSACTION + 310;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUHostManagerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUHostManagerInterface) {
                return (IUHostManagerInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_syncWearableStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.syncWearableStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_backupWearable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    boolean _result = this.backupWearable(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_restoreWearable: {
                    data.enforceInterface(DESCRIPTOR);
                    BackupInfo _arg0 = (data.readInt() != 0 ? BackupInfo.CREATOR.createFromParcel(data) : null);
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    boolean _result = this.restoreWearable(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBackupAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isBackupAvailable(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeBackupData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    BackupInfo _arg1 = (data.readInt() != 0 ? BackupInfo.CREATOR.createFromParcel(data) : null);
                    boolean _result = this.removeBackupData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_searchLogging: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.searchLogging(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showNeatFotaLastUpdatePage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.showNeatFotaLastUpdatePage();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsBadgeNeedToShow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getIsBadgeNeedToShow();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_fotaDeviceConnectionChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.fotaDeviceConnectionChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_turnOffACMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    int _result = this.turnOffACMode(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAutoSwitchOffOn: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setAutoSwitchOffOn(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_manageConnectionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _result = this.manageConnectionInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageSetupInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _result = this.manageSetupInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IHostManagerListener _arg1 = IHostManagerListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerListener(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unRegisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.unRegisterListener(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAllWearableStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<DeviceInfo> _result = this.getAllWearableStatus();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWearableStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    DeviceInfo _result = this.getWearableStatus(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getHostStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo _result = this.getHostStatus();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_requestDBQuery: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List<HistoryInfo> _result = this.requestDBQuery(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getBackupList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<BackupInfo> _result = this.getBackupList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getSettingsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    SettingsSetup _result = this.getSettingsSetup(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onSystemBackupRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onSystemBackupRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelFileonSending: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.cancelFileonSending(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSettingsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.setSettingsSetup(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMyWidgetsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<MyWidgetsSetup> _result = this.getMyWidgetsSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getMyWidgetOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<WidgetOrderList> _result = this.getMyWidgetOrder(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getQuickSettingsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<QuickSettingsSetup> _result = this.getQuickSettingsSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getQuickSettingsListOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<QuickSettingsOrderList> _result = this.getQuickSettingsListOrder(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getMyAppsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<MyAppsSetup> _result = this.getMyAppsSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAppsOrderSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<AppsOrderSetup> _result = this.getAppsOrderSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setMyAppsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<MyAppsSetup> _arg1 = data.createTypedArrayList(MyAppsSetup.CREATOR);
                    this.setMyAppsSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkSCloudGDPRError: {
                    data.enforceInterface(DESCRIPTOR);
                    this.checkSCloudGDPRError();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserAgreementStatusForChinaModel: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    String _arg1 = data.readString();
                    this.setUserAgreementStatusForChinaModel(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isUserConfirmationAgreedForChinaModel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isUserConfirmationAgreedForChinaModel(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCurrentBNRStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCurrentBNRStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentBNRPhs1State: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCurrentBNRPhs1State();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startScan: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.startScan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationMaxByte: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.getNotificationMaxByte(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cloudBackup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.cloudBackup(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cloudRestore: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    this.cloudRestore(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSytemRestore: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.startSytemRestore(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGearLogs: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.registerGearLogs(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerITEventForTpkInstallation: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.registerITEventForTpkInstallation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDevicesToSend: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<String> _result = this.getDevicesToSend(_arg0);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getShowWhileUsingPhoneSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getShowWhileUsingPhoneSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLimitNotificationSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getLimitNotificationSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIsEulaPassed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getIsEulaPassed();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendEULAFinishMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.sendEULAFinishMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopRestore: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRestore();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startReset: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.startReset(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsRestoreEulaPassNeededDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getIsRestoreEulaPassNeededDevice(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWappListPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getWappListPackageName(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConnectedWearableDevices: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<ConnectionManagerDeviceInfo> _result = this.getConnectedWearableDevices();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAllBondedWearableDevices: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<ConnectionManagerDeviceInfo> _result = this.getAllBondedWearableDevices();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_saveUnknownSourcesPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.saveUnknownSourcesPermission(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatePreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.updatePreference(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getPreference(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPreferenceBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getPreferenceBoolean(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNumberOfGearContacts: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.getNumberOfGearContacts(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getConnectedCMProxyState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getConnectedCMProxyState();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDefaultPDClassName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDefaultPDClassName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getImageByteArray: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    byte[] _result = this.getImageByteArray(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getImageData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    byte[] _result = this.getImageData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getAppSettingString: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getAppSettingString(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_pushResultFileToHM: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.pushResultFileToHM(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTextinputNames: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    ArrayList<String> _result = this.getTextinputNames(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getTextinputString: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    String _result = this.getTextinputString(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTextinputStringCheckedValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    String _result = this.getTextinputStringCheckedValue(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTextupdateCount: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _result = this.getTextupdateCount(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTextinputCheckedIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _result = this.getTextinputCheckedIndex(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTextinputBody: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    String _result = this.getTextinputBody(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTextinputDelete: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.getTextinputDelete(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTextinputUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    this.getTextinputUpdate(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessageListToWMS: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.sendMessageListToWMS(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCallRejectOnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setCallRejectOnOff(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCallRejectOnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getCallRejectOnOff(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resumeConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.resumeConnect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsfirstConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getIsfirstConnection();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIsFirstConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setIsFirstConnection(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsGearResetNeeded: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getIsGearResetNeeded();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIsGearResetNeeded: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setIsGearResetNeeded(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initConnType: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initConnType();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppsData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String[] _result = this.getAppsData(_arg0);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_requestAppsIcon: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.requestAppsIcon(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreferenceWithFilename: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = this.getPreferenceWithFilename(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPreBooleanWithFilename: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _result = this.getPreBooleanWithFilename(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestTokenWithReqCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.requestTokenWithReqCode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuthCodeWithReqCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.requestAuthCodeWithReqCode(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectedType: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.getConnectedType(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getConnectedDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.getConnectedDeviceInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getDeviceType(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPreferenceWithFilename: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.setPreferenceWithFilename(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreferenceBooleanWithFilename: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _arg3 = data.readInt() != 0;
                    this.setPreferenceBooleanWithFilename(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    boolean _result = this.setPreference(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFontsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<FontsSetup> _result = this.getFontsSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setFontsSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<FontsSetup> _arg1 = data.createTypedArrayList(FontsSetup.CREATOR);
                    this.setFontsSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTTSSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<TTSSetup> _result = this.getTTSSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setTTSSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<TTSSetup> _arg1 = data.createTypedArrayList(TTSSetup.CREATOR);
                    this.setTTSSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIMESetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ArrayList<IMESetup> _result = this.getIMESetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setIMESetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<IMESetup> _arg1 = data.createTypedArrayList(IMESetup.CREATOR);
                    this.setIMESetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWearableList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<WearableConnectInfo> _result = this.getWearableList();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWearableInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWearableInfo();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWearableInfoByDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getWearableInfoByDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWearableBatteryUsageInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWearableBatteryUsageInfo();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getWearableBatteryUsageInfoByDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getWearableBatteryUsageInfoByDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerEXAPPListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IAPPHostManagerListener _arg1 = IAPPHostManagerListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerEXAPPListener(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unRegisterEXAPPListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.unRegisterEXAPPListener(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onWearableStatusInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    WearableStatusInfo _arg0 = (data.readInt() != 0 ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableStatusInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBatteryInfoForCard: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getBatteryInfoForCard(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onWearableBatteryUsageInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    WearableBatteryUsageInfo _arg0 = (data.readInt() != 0 ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableBatteryUsageInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectWifiDirect: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ConnectListener _arg1 = ConnectListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.connectWifiDirect(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disconnectWifiDirect: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.disconnectWifiDirect(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNotificationInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    NotificationInfo _result = this.getNotificationInfo(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_forceConnectWifiDirect: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ConnectListener _arg1 = ConnectListener.Stub.asInterface(data.readStrongBinder());
                    this.forceConnectWifiDirect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getinstalledAppType: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _result = this.getinstalledAppType(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isConnecting: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isConnecting();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_syncGearAppsForYouInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncGearAppsForYouInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncAppsyncCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncAppsyncCompleted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncAppInstallInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncAppInstallInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppsOrderSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<AppsOrderSetup> _arg1 = data.createTypedArrayList(AppsOrderSetup.CREATOR);
                    this.setAppsOrderSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHideAppsInMyAppSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<HideAppsSetup> _arg1 = data.createTypedArrayList(HideAppsSetup.CREATOR);
                    this.setHideAppsInMyAppSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_orderMyAppsSetupData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.orderMyAppsSetupData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWidgetsOrderSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<WidgetOrderList> _arg1 = data.createTypedArrayList(WidgetOrderList.CREATOR);
                    this.setWidgetsOrderSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQuickSettingsOrderSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<QuickSettingsOrderList> _arg1 = data.createTypedArrayList(QuickSettingsOrderList.CREATOR);
                    this.setQuickSettingsOrderSetup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getDeviceVersion(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_initDeviceActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initDeviceActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGearWearOnOffSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getGearWearOnOffSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_logging: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.logging(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNumberSyncRegister: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getNumberSyncRegister(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNumberSyncOnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getNumberSyncOnOff(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getUpdateBageCount: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getUpdateBageCount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCloudBNRInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getCloudBNRInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCloudBNRBackup: {
                    data.enforceInterface(DESCRIPTOR);
                    this.doCloudBNRBackup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCloudBNRRestore: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.doCloudBNRRestore(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCloudBNRAutobackup: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setCloudBNRAutobackup(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doGSIMStatusLog: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.doGSIMStatusLog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntentRes: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    int _arg4 = data.readInt();
                    this.sendIntentRes(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isConnected(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getInstallingTizenTimeStamp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    long _result = this.getInstallingTizenTimeStamp(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_removeInstallingTizenApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.removeInstallingTizenApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.clearPreference(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_settingFullSync: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.settingFullSync(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_settingSync: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    boolean _result = this.settingSync(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_settingSyncWithAttribute: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    boolean _result = this.settingSyncWithAttribute(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_settingSyncList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    List<String> _arg3 = data.createStringArrayList();
                    boolean _result = this.settingSyncList(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_settingSyncWithSendAttr: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    int _arg4 = data.readInt();
                    boolean _result = this.settingSyncWithSendAttr(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSoundSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    SoundSetting _result = this.getSoundSetting();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getDisplaySetting: {
                    data.enforceInterface(DESCRIPTOR);
                    DisplaySetting _result = this.getDisplaySetting();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAdvancedFeatures: {
                    data.enforceInterface(DESCRIPTOR);
                    AdvancedFeatures _result = this.getAdvancedFeatures();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setSelectedList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.setSelectedList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initObserver();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllBandAlarms: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<BandAlarm> _result = this.getAllBandAlarms();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_addAlarmRequestFromUI: {
                    data.enforceInterface(DESCRIPTOR);
                    BandAlarm _arg0 = (data.readInt() != 0 ? BandAlarm.CREATOR.createFromParcel(data) : null);
                    this.addAlarmRequestFromUI(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteAlarmRequestFromUI: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    this.deleteAlarmRequestFromUI(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAlarmRequestFromUI: {
                    data.enforceInterface(DESCRIPTOR);
                    BandAlarm _arg0 = (data.readInt() != 0 ? BandAlarm.CREATOR.createFromParcel(data) : null);
                    this.updateAlarmRequestFromUI(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBandAlarmByAlarmId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    BandAlarm _result = this.getBandAlarmByAlarmId(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_sendSAMessageToBand: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.sendSAMessageToBand(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessagetoHM: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _result = this.sendMessagetoHM(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getValue: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.getValue(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _result = this.getInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.setInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastManualUpdateVersionCheckTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getLastManualUpdateVersionCheckTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getLastDeviceSwVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getLastDeviceSwVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getFOTAStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getFOTAStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getFotaFailReason: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getFotaFailReason();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isFeatureSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _result = this.isFeatureSupported(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getHandWashData: {
                    data.enforceInterface(DESCRIPTOR);
                    HandWashData _result = this.getHandWashData();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_updateHandWashDataToBand: {
                    data.enforceInterface(DESCRIPTOR);
                    HandWashData _arg0 = (data.readInt() != 0 ? HandWashData.CREATOR.createFromParcel(data) : null);
                    this.updateHandWashDataToBand(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFailedToCopyCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getFailedToCopyCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setFailedToCopyCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setFailedToCopyCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFOTAStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setFOTAStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurDeviceSWVersionInfoInServer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getCurDeviceSWVersionInfoInServer();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getHomeSwUpdateDNSValue: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getHomeSwUpdateDNSValue();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setLastSWVersionCheckTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.setLastSWVersionCheckTime(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFOTAProcessIsIntentionallyClosed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getFOTAProcessIsIntentionallyClosed();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLatestSWVersionDownloadSize: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getLatestSWVersionDownloadSize();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getLastSWVersionCheckTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getLastSWVersionCheckTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setLatestDeviceSWVersionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setLatestDeviceSWVersionInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCurDeviceSWVersionInfoInServer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setCurDeviceSWVersionInfoInServer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHomeSwUpdateDNSValue: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setHomeSwUpdateDNSValue(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFOTAProcessIsIntentionallyClosed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setFOTAProcessIsIntentionallyClosed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLaterButtonClickCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setLaterButtonClickCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initializeFOTAProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.initializeFOTAProcess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDownloadUpdateAutomatically: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getDownloadUpdateAutomatically();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLatestDeviceSWVersionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getLatestDeviceSWVersionInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setLastManualUpdateVersionCheckTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.setLastManualUpdateVersionCheckTime(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLatestSWVersionDownloadUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getLatestSWVersionDownloadUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setLatestSWVersionDownloadUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setLatestSWVersionDownloadUrl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLatestSWVersionDownloadSize: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.setLatestSWVersionDownloadSize(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadFirmwareFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.downloadFirmwareFile(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLaterButtonClickCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getLaterButtonClickCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_checkGearBatteryLevelAndStartCopyProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.checkGearBatteryLevelAndStartCopyProcess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLatestSwVersionDownloadDescriptionMap: {
                    data.enforceInterface(DESCRIPTOR);
                    SUOTAData _result = this.getLatestSwVersionDownloadDescriptionMap();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getFOTAProcessIsRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getFOTAProcessIsRunning();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setDownloadUpdateAutomatically: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setDownloadUpdateAutomatically(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startFOTAProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startFOTAProcess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSuotaFileSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSuotaFileSize();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE01: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE01();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE02: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE03: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE03();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE04: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE04();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE05: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE05();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE06: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE06();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE07: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE07();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE08: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE08();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE09: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE09();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE10: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE10();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE11: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE11();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE12: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE12();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE13: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE13();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE14: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE14();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE15: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE15();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE16: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE16();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE17: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE17();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE18: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE18();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE19: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE19();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE20: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE20();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE21: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE21();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE22: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE22();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE23: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE23();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE24: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE24();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE25: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE25();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE26: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE26();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE27: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE27();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE30: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE30();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE31: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE31();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedTEMPLATE32: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedTEMPLATE32();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_canceledDownloadCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    this.canceledDownloadCheck();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showSelectedNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.showSelectedNotification(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoamingEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    RoamingEventListener _arg1 = RoamingEventListener.Stub.asInterface(data.readStrongBinder());
                    this.registerRoamingEventListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterRoamingEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    RoamingEventListener _arg1 = RoamingEventListener.Stub.asInterface(data.readStrongBinder());
                    this.unRegisterRoamingEventListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectedDeviceTypeInt: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getConnectedDeviceTypeInt();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDeviceTypeInt: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.getDeviceTypeInt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getHMPrefBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    boolean _result = this.getHMPrefBoolean(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_cmdSATokenTestMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.cmdSATokenTestMode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createSABundleFromPref: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    Bundle _result = this.createSABundleFromPref(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isDownloadInProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isDownloadInProgress(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isDataExchanging: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isDataExchanging();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_parseValidationFromXML: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.parseValidationFromXML(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_installSpecialAppViaStub: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    String _arg3 = data.readString();
                    boolean _result = this.installSpecialAppViaStub(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkForceFotaforModenLite: {
                    data.enforceInterface(DESCRIPTOR);
                    this.checkForceFotaforModenLite();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDimScreenPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getDimScreenPreference();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getHMPreferenceBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _arg3 = data.readInt() != 0;
                    boolean _result = this.getHMPreferenceBoolean(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setHMPreferenceBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _arg3 = data.readInt() != 0;
                    this.setHMPreferenceBoolean(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFotaStringPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.setFotaStringPreference(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFotaBooleanPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setFotaBooleanPreference(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFotaStringPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getFotaStringPreference(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getFotaBooleanPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getFotaBooleanPreference(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setScheduleFota: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setScheduleFota(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFotaProgressChecker: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setFotaProgressChecker(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastUpdateSuccessDescription: {
                    data.enforceInterface(DESCRIPTOR);
                    SUOTAData _result = this.getLastUpdateSuccessDescription();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setFotaPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    List<String> _arg2 = data.createStringArrayList();
                    List<String> _arg3 = data.createStringArrayList();
                    this.setFotaPreference(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFotaPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    List<String> _arg2 = data.createStringArrayList();
                    List<String> _arg3 = data.createStringArrayList();
                    List<String> _result = this.getFotaPreference(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_isLatestSWVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _arg3 = data.readInt() != 0;
                    boolean _result = this.isLatestSWVersion(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_clearSAPrefData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearSAPrefData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyIsRemovable: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyIsRemovable();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyExecuteApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyExecuteApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyInstallApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyInstallApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyUninstallApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyUninstallApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyUpdateApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyUpdateApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyReinstallApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyReinstallApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyFetchAppsForYouFromVolleyForcefully: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyFetchAppsForYouFromVolleyForcefully();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyFetchWatchFaceFromVolleyForcefully: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyFetchWatchFaceFromVolleyForcefully();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyClearWebStoreInstalledAppNames: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyClearWebStoreInstalledAppNames();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyIsappInstalled: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyIsappInstalled();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyInstallTizenAppWithId: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyInstallTizenAppWithId();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyInstallTizenApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dummyInstallTizenApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyUninstallWatchFace: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    boolean _result = this.dummyUninstallWatchFace(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_dummyGetClocksSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<ClocksSetup> _result = this.dummyGetClocksSetup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_dummySetClocksSetup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<ClocksSetup> _arg1 = data.createTypedArrayList(ClocksSetup.CREATOR);
                    String _arg2 = data.readString();
                    this.dummySetClocksSetup(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummySendJSONDataFromApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.dummySendJSONDataFromApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummyGetDefaultClockPkgName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.dummyGetDefaultClockPkgName(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_dummyGetHomeBGImageNames: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String[] _result = this.dummyGetHomeBGImageNames(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_reserved19: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved19();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dummySetAddGalleryImage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.dummySetAddGalleryImage(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLabsMenuStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _result = this.getLabsMenuStatus(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setLabsMenuStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _arg2 = data.readInt() != 0;
                    this.setLabsMenuStatus(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncLabsStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _arg2 = data.readInt() != 0;
                    this.syncLabsStatus(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startCallService: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.startCallService(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasForegroundAppUsagePermission: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasForegroundAppUsagePermission();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_PMlogging: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.PMlogging(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuthCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.requestAuthCode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWearableToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.requestWearableToken(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.requestToken(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_procHandleGearAuthCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.procHandleGearAuthCode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestTokenFromUI: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.requestTokenFromUI(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSHealthSupportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _result = this.getSHealthSupportInfo();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_syncSHealthSupportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncSHealthSupportInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGearAuthCodeMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.sendGearAuthCodeMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendReactivationLockMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.sendReactivationLockMessage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_procHandleReactivationLock: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.procHandleReactivationLock(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSIMCarrier: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = this.getSIMCarrier(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getThreeGSettingValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getThreeGSettingValue(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_request3GConnectionSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.request3GConnectionSettings(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved02: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved02();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved03: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved03();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved06: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved06();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved07: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved07();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved08: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved08();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved09: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved09();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved10: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved10();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved11: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved11();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved12: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved12();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved13: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved13();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved14: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved14();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved15: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved15();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved16: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved16();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved17: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved17();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserved18: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reserved18();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reservedBnR02: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedBnR02();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(IUHostManagerInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUHostManagerInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements IUHostManagerInterface {
            public static IUHostManagerInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean syncWearableStatus(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncWearableStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().syncWearableStatus(deviceID);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean backupWearable(String deviceID, String appPackage, int appVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(appPackage);
                    _data.writeInt(appVersion);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_backupWearable, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().backupWearable(deviceID, appPackage, appVersion);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean restoreWearable(BackupInfo restoreInfo, String deviceID, String appID, String appVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (restoreInfo != null) {
                        _data.writeInt(1);
                        restoreInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(deviceID);
                    _data.writeString(appID);
                    _data.writeString(appVersion);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_restoreWearable, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().restoreWearable(restoreInfo, deviceID, appID, appVersion);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBackupAvailable(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isBackupAvailable, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isBackupAvailable(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean removeBackupData(String deviceId, BackupInfo backupInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    if (backupInfo != null) {
                        _data.writeInt(1);
                        backupInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeBackupData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().removeBackupData(deviceId, backupInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void searchLogging(String type, String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(tag);
                    _data.writeString(message);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_searchLogging, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().searchLogging(type, tag, message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showNeatFotaLastUpdatePage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_showNeatFotaLastUpdatePage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().showNeatFotaLastUpdatePage();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsBadgeNeedToShow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIsBadgeNeedToShow, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getIsBadgeNeedToShow();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void fotaDeviceConnectionChanged(boolean state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_fotaDeviceConnectionChanged, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().fotaDeviceConnectionChanged(state);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int turnOffACMode(String deviceID, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(value ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOffACMode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().turnOffACMode(deviceID, value);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAutoSwitchOffOn(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(value ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setAutoSwitchOffOn, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAutoSwitchOffOn(deviceId, value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int manageConnectionInfo(String deviceID, int connType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(connType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_manageConnectionInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().manageConnectionInfo(deviceID, connType);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean manageSetupInfo(int setupCategory, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(setupCategory);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_manageSetupInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().manageSetupInfo(setupCategory, deviceID);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean registerListener(String listenerHash, IHostManagerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(listenerHash);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().registerListener(listenerHash, listener);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unRegisterListener(String listenerHash) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(listenerHash);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unRegisterListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().unRegisterListener(listenerHash);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<DeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllWearableStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAllWearableStatus();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(DeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInfo getWearableStatus(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWearableStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWearableStatus(deviceID);
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInfo getHostStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHostStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHostStatus();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<HistoryInfo> requestDBQuery(String deviceID, int queryType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<HistoryInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(queryType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestDBQuery, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().requestDBQuery(deviceID, queryType);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(HistoryInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<BackupInfo> getBackupList(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<BackupInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getBackupList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBackupList(deviceID);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(BackupInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SettingsSetup getSettingsSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SettingsSetup _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSettingsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSettingsSetup(deviceID);
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? SettingsSetup.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onSystemBackupRequest(String deviceId, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSystemBackupRequest, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSystemBackupRequest(deviceId, mode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelFileonSending(int transferID, String hPackageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transferID);
                    _data.writeString(hPackageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cancelFileonSending, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cancelFileonSending(transferID, hPackageName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSettingsSetup(String deviceID, String tag, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(tag);
                    _data.writeString(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSettingsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSettingsSetup(deviceID, tag, value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<MyWidgetsSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMyWidgetsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMyWidgetsSetup(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(MyWidgetsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<WidgetOrderList> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMyWidgetOrder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMyWidgetOrder(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(WidgetOrderList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<QuickSettingsSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getQuickSettingsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getQuickSettingsSetup(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(QuickSettingsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<QuickSettingsOrderList> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getQuickSettingsListOrder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getQuickSettingsListOrder(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(QuickSettingsOrderList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<MyAppsSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMyAppsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMyAppsSetup(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(MyAppsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<AppsOrderSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAppsOrderSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAppsOrderSetup(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AppsOrderSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setMyAppsSetup(String deviceId, List<MyAppsSetup> appsList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(appsList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setMyAppsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setMyAppsSetup(deviceId, appsList);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkSCloudGDPRError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_checkSCloudGDPRError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().checkSCloudGDPRError();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserAgreementStatusForChinaModel(boolean isAgreed, String currentWatchBTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isAgreed ? 1 : 0);
                    _data.writeString(currentWatchBTAddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setUserAgreementStatusForChinaModel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setUserAgreementStatusForChinaModel(isAgreed, currentWatchBTAddress);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isUserConfirmationAgreedForChinaModel(String currentWatchBTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(currentWatchBTAddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isUserConfirmationAgreedForChinaModel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isUserConfirmationAgreedForChinaModel(currentWatchBTAddress);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentBNRStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentBNRStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurrentBNRStatus();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentBNRPhs1State() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentBNRPhs1State, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurrentBNRPhs1State();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startScan(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startScan(deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNotificationMaxByte(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNotificationMaxByte, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNotificationMaxByte(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cloudBackup(String path, int type, String deviceID, String appPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(type);
                    _data.writeString(deviceID);
                    _data.writeString(appPackage);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cloudBackup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cloudBackup(path, type, deviceID, appPackage);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cloudRestore(String path, int type, String deviceID, String appID, String appVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(type);
                    _data.writeString(deviceID);
                    _data.writeString(appID);
                    _data.writeString(appVersion);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cloudRestore, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cloudRestore(path, type, deviceID, appID, appVersion);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startSytemRestore(String deviceID, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startSytemRestore, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startSytemRestore(deviceID, mode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGearLogs(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerGearLogs, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerGearLogs(deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerITEventForTpkInstallation(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerITEventForTpkInstallation, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerITEventForTpkInstallation(deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getDevicesToSend(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDevicesToSend, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDevicesToSend(packageName);
                    }
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getShowWhileUsingPhoneSetting(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getShowWhileUsingPhoneSetting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getShowWhileUsingPhoneSetting(deviceID);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getLimitNotificationSetting(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLimitNotificationSetting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLimitNotificationSetting(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getIsEulaPassed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIsEulaPassed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getIsEulaPassed();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendEULAFinishMessage(String mDeviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mDeviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendEULAFinishMessage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendEULAFinishMessage(mDeviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRestore() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopRestore, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopRestore();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startReset(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startReset, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startReset(deviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsRestoreEulaPassNeededDevice(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIsRestoreEulaPassNeededDevice, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getIsRestoreEulaPassNeededDevice(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getWappListPackageName(String deviceID, String className) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(className);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWappListPackageName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWappListPackageName(deviceID, className);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ConnectionManagerDeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedWearableDevices, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConnectedWearableDevices();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ConnectionManagerDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<ConnectionManagerDeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllBondedWearableDevices, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAllBondedWearableDevices();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ConnectionManagerDeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void saveUnknownSourcesPermission(boolean isPermit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isPermit ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_saveUnknownSourcesPermission, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().saveUnknownSourcesPermission(isPermit);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updatePreference(String device_id, String key, String strValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(device_id);
                    _data.writeString(key);
                    _data.writeString(strValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updatePreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updatePreference(device_id, key, strValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPreference(String device_id, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(device_id);
                    _data.writeString(key);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPreference(device_id, key);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getPreferenceBoolean(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPreferenceBoolean, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPreferenceBoolean(key);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getNumberOfGearContacts(String device_id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(device_id);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNumberOfGearContacts, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNumberOfGearContacts(device_id);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getConnectedCMProxyState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedCMProxyState, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConnectedCMProxyState();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDefaultPDClassName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDefaultPDClassName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDefaultPDClassName();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getImageByteArray(String deviceID, String imgFileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(imgFileName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getImageByteArray, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getImageByteArray(deviceID, imgFileName);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getImageData(String deviceID, String imgFileName, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(imgFileName);
                    _data.writeString(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getImageData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getImageData(deviceID, imgFileName, type);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAppSettingString(String deviceID, String settingFileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(settingFileName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAppSettingString, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAppSettingString(deviceID, settingFileName);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void pushResultFileToHM(String settingFileName, String data, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(settingFileName);
                    _data.writeString(data);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_pushResultFileToHM, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().pushResultFileToHM(settingFileName, data, deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<String> getTextinputNames(String deviceID, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextinputNames, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTextinputNames(deviceID, type);
                    }
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTextinputString(String deviceID, String name, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(name);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextinputString, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTextinputString(deviceID, name, type);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTextinputStringCheckedValue(String deviceID, String name, int type, int checkedValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(name);
                    _data.writeInt(type);
                    _data.writeInt(checkedValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextinputStringCheckedValue, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTextinputStringCheckedValue(deviceID, name, type, checkedValue);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getTextupdateCount(String deviceID, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextupdateCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTextupdateCount(deviceID, type);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getTextinputCheckedIndex(String deviceID, int num, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(num);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextinputCheckedIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTextinputCheckedIndex(deviceID, num, type);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getTextinputBody(String deviceID, int num, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(num);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextinputBody, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTextinputBody(deviceID, num, type);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getTextinputDelete(String deviceID, int num, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(num);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextinputDelete, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getTextinputDelete(deviceID, num, type);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTextinputUpdate(String deviceID, int num, String body, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(num);
                    _data.writeString(body);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTextinputUpdate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getTextinputUpdate(deviceID, num, body, type);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessageListToWMS(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessageListToWMS, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendMessageListToWMS(deviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCallRejectOnOff(String deviceId, boolean switchStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(switchStatus ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setCallRejectOnOff, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setCallRejectOnOff(deviceId, switchStatus);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getCallRejectOnOff(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCallRejectOnOff, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCallRejectOnOff(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void resumeConnect(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_resumeConnect, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().resumeConnect(deviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsfirstConnection() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIsfirstConnection, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getIsfirstConnection();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIsFirstConnection(boolean isFirstConnection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isFirstConnection ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setIsFirstConnection, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setIsFirstConnection(isFirstConnection);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsGearResetNeeded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIsGearResetNeeded, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getIsGearResetNeeded();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIsGearResetNeeded(boolean isResetNeeded) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isResetNeeded ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setIsGearResetNeeded, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setIsGearResetNeeded(isResetNeeded);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initConnType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_initConnType, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().initConnType();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getAppsData(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAppsData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAppsData(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestAppsIcon(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestAppsIcon, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestAppsIcon(deviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPreferenceWithFilename(String deviceID, String prefFileName, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(prefFileName);
                    _data.writeString(key);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPreferenceWithFilename, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPreferenceWithFilename(deviceID, prefFileName, key);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getPreBooleanWithFilename(String deviceID, String prefFileName, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(prefFileName);
                    _data.writeString(key);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPreBooleanWithFilename, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPreBooleanWithFilename(deviceID, prefFileName, key);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestTokenWithReqCode(int requestCode, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestTokenWithReqCode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestTokenWithReqCode(requestCode, deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAuthCodeWithReqCode(int requestCode, String deviceID, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(deviceID);
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestAuthCodeWithReqCode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestAuthCodeWithReqCode(requestCode, deviceID, packageName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectedType(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedType, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConnectedType(BTAddress);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getConnectedDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedDeviceId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConnectedDeviceId();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getConnectedDeviceInfo(String devId, String item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devId);
                    _data.writeString(item);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedDeviceInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConnectedDeviceInfo(devId, item);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDeviceType(String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceType, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDeviceType(btAddress);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPreferenceWithFilename(String deviceID, String prefFileName, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(prefFileName);
                    _data.writeString(key);
                    _data.writeString(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPreferenceWithFilename, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPreferenceWithFilename(deviceID, prefFileName, key, value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPreferenceBooleanWithFilename(String deviceID, String prefFileName, String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(prefFileName);
                    _data.writeString(key);
                    _data.writeInt(value ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPreferenceBooleanWithFilename, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPreferenceBooleanWithFilename(deviceID, prefFileName, key, value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPreference(String deviceID, String prefFileName, String key, String value, String valueType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(prefFileName);
                    _data.writeString(key);
                    _data.writeString(value);
                    _data.writeString(valueType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setPreference(deviceID, prefFileName, key, value, valueType);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<FontsSetup> getFontsSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<FontsSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFontsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFontsSetup(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(FontsSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setFontsSetup(String deviceId, List<FontsSetup> fontsList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(fontsList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFontsSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFontsSetup(deviceId, fontsList);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<TTSSetup> getTTSSetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<TTSSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTTSSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTTSSetup(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(TTSSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setTTSSetup(String deviceId, List<TTSSetup> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(list);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setTTSSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTTSSetup(deviceId, list);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<IMESetup> getIMESetup(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<IMESetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIMESetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getIMESetup(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(IMESetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIMESetup(String deviceId, List<IMESetup> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(list);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setIMESetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setIMESetup(deviceId, list);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<WearableConnectInfo> getWearableList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<WearableConnectInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWearableList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWearableList();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(WearableConnectInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWearableInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWearableInfo();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWearableInfoByDeviceId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWearableInfoByDeviceId(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableBatteryUsageInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWearableBatteryUsageInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWearableBatteryUsageInfo();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWearableBatteryUsageInfoByDeviceId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWearableBatteryUsageInfoByDeviceId(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean registerEXAPPListener(String listenerHash, IAPPHostManagerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(listenerHash);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerEXAPPListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().registerEXAPPListener(listenerHash, listener);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unRegisterEXAPPListener(String listenerHash) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(listenerHash);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unRegisterEXAPPListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().unRegisterEXAPPListener(listenerHash);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (wearableStatusInfo != null) {
                        _data.writeInt(1);
                        wearableStatusInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onWearableStatusInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onWearableStatusInfo(wearableStatusInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getBatteryInfoForCard(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getBatteryInfoForCard, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBatteryInfoForCard(deviceID);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo batteryUsageInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (batteryUsageInfo != null) {
                        _data.writeInt(1);
                        batteryUsageInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onWearableBatteryUsageInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onWearableBatteryUsageInfo(batteryUsageInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean connectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_connectWifiDirect, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().connectWifiDirect(BTAddress, listener);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean disconnectWifiDirect(String BTAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectWifiDirect, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().disconnectWifiDirect(BTAddress);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationInfo getNotificationInfo(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNotificationInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNotificationInfo(packageName);
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? NotificationInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void forceConnectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(BTAddress);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_forceConnectWifiDirect, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().forceConnectWifiDirect(BTAddress, listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getinstalledAppType(String deviceId, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getinstalledAppType, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getinstalledAppType(deviceId, packageName);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isConnecting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isConnecting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isConnecting();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void syncGearAppsForYouInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncGearAppsForYouInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().syncGearAppsForYouInfo();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncAppsyncCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncAppsyncCompleted, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().syncAppsyncCompleted();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncAppInstallInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncAppInstallInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().syncAppInstallInfo();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> appsList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(appsList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setAppsOrderSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAppsOrderSetup(deviceId, appsList);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> appsList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(appsList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setHideAppsInMyAppSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setHideAppsInMyAppSetup(deviceId, appsList);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void orderMyAppsSetupData(String deviceId, boolean isSortByRecentsEnabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(isSortByRecentsEnabled ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_orderMyAppsSetupData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().orderMyAppsSetupData(deviceId, isSortByRecentsEnabled);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> widgetList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(widgetList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setWidgetsOrderSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setWidgetsOrderSetup(deviceId, widgetList);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setQuickSettingsOrderSetup(String deviceId, List<QuickSettingsOrderList> widgetList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeTypedList(widgetList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setQuickSettingsOrderSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setQuickSettingsOrderSetup(deviceId, widgetList);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceVersion(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceVersion, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDeviceVersion(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void initDeviceActivity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_initDeviceActivity, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().initDeviceActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getGearWearOnOffSetting(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getGearWearOnOffSetting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getGearWearOnOffSetting(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void logging(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_logging, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().logging(tag, message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getNumberSyncRegister(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNumberSyncRegister, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNumberSyncRegister(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getNumberSyncOnOff(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNumberSyncOnOff, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNumberSyncOnOff(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getUpdateBageCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getUpdateBageCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getUpdateBageCount();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCloudBNRInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCloudBNRInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getCloudBNRInfo();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCloudBNRBackup() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doCloudBNRBackup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().doCloudBNRBackup();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCloudBNRRestore(String backupId, boolean restoreAfterReset) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(backupId);
                    _data.writeInt(restoreAfterReset ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doCloudBNRRestore, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().doCloudBNRRestore(backupId, restoreAfterReset);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCloudBNRAutobackup(boolean isOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isOn ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setCloudBNRAutobackup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setCloudBNRAutobackup(isOn);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doGSIMStatusLog(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doGSIMStatusLog, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().doGSIMStatusLog(deviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntentRes(String deviceid, String remote_app_id, String data, String result, int error_code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceid);
                    _data.writeString(remote_app_id);
                    _data.writeString(data);
                    _data.writeString(result);
                    _data.writeInt(error_code);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendIntentRes, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendIntentRes(deviceid, remote_app_id, data, result, error_code);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected(String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isConnected(btAddress);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getInstallingTizenTimeStamp(String actionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(actionId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInstallingTizenTimeStamp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getInstallingTizenTimeStamp(actionId);
                    }
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void removeInstallingTizenApp(String actionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(actionId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeInstallingTizenApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeInstallingTizenApp(actionId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearPreference(String prefName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(prefName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_clearPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().clearPreference(prefName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void settingFullSync(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_settingFullSync, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().settingFullSync(deviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean settingSync(int actionMsgId, String tagName, String parent, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(actionMsgId);
                    _data.writeString(tagName);
                    _data.writeString(parent);
                    _data.writeString(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_settingSync, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().settingSync(actionMsgId, tagName, parent, data);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean settingSyncWithAttribute(int actionMsgId, String tagName, String parentName, String attributeName, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(actionMsgId);
                    _data.writeString(tagName);
                    _data.writeString(parentName);
                    _data.writeString(attributeName);
                    _data.writeString(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_settingSyncWithAttribute, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().settingSyncWithAttribute(actionMsgId, tagName, parentName, attributeName, data);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean settingSyncList(int actionMsgId, String tagName, String parentName, List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(actionMsgId);
                    _data.writeString(tagName);
                    _data.writeString(parentName);
                    _data.writeStringList(list);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_settingSyncList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().settingSyncList(actionMsgId, tagName, parentName, list);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean settingSyncWithSendAttr(int actionMsgId, String tagName, String parent, String data, int fromWhere) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(actionMsgId);
                    _data.writeString(tagName);
                    _data.writeString(parent);
                    _data.writeString(data);
                    _data.writeInt(fromWhere);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_settingSyncWithSendAttr, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().settingSyncWithSendAttr(actionMsgId, tagName, parent, data, fromWhere);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SoundSetting getSoundSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SoundSetting _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSoundSetting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSoundSetting();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? SoundSetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DisplaySetting getDisplaySetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DisplaySetting _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDisplaySetting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDisplaySetting();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? DisplaySetting.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public AdvancedFeatures getAdvancedFeatures() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AdvancedFeatures _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAdvancedFeatures, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAdvancedFeatures();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? AdvancedFeatures.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSelectedList(String list, int ongoing_case) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(list);
                    _data.writeInt(ongoing_case);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSelectedList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSelectedList(list, ongoing_case);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initObserver() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_initObserver, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().initObserver();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArrayList<BandAlarm> getAllBandAlarms() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<BandAlarm> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllBandAlarms, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAllBandAlarms();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(BandAlarm.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void addAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (alarm != null) {
                        _data.writeInt(1);
                        alarm.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_addAlarmRequestFromUI, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().addAlarmRequestFromUI(alarm);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteAlarmRequestFromUI(int[] deleteAlarmList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(deleteAlarmList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deleteAlarmRequestFromUI, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deleteAlarmRequestFromUI(deleteAlarmList);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (alarm != null) {
                        _data.writeInt(1);
                        alarm.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateAlarmRequestFromUI, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateAlarmRequestFromUI(alarm);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public BandAlarm getBandAlarmByAlarmId(int alarmId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                BandAlarm _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(alarmId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getBandAlarmByAlarmId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBandAlarmByAlarmId(alarmId);
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? BandAlarm.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendSAMessageToBand(String mDeviceId, int channelId, String msgType, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mDeviceId);
                    _data.writeInt(channelId);
                    _data.writeString(msgType);
                    _data.writeString(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendSAMessageToBand, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendSAMessageToBand(mDeviceId, channelId, msgType, data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sendMessagetoHM(int msgType, String data, String btaddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(msgType);
                    _data.writeString(data);
                    _data.writeString(btaddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessagetoHM, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().sendMessagetoHM(msgType, data, btaddress);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getValue(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getValue, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getValue(type);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getInfo(int ID, String btaddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ID);
                    _data.writeString(btaddress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getInfo(ID, btaddress);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setInfo(int ID, String btaddress, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ID);
                    _data.writeString(btaddress);
                    _data.writeString(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setInfo(ID, btaddress, data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLastManualUpdateVersionCheckTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLastManualUpdateVersionCheckTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLastManualUpdateVersionCheckTime();
                    }
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getLastDeviceSwVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLastDeviceSwVersion, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLastDeviceSwVersion();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getFOTAStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFOTAStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFOTAStatus();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getFotaFailReason() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFotaFailReason, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFotaFailReason();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFeatureSupported(String deviceId, int featureId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(featureId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isFeatureSupported, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isFeatureSupported(deviceId, featureId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public HandWashData getHandWashData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                HandWashData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHandWashData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHandWashData();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? HandWashData.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateHandWashDataToBand(HandWashData handwashdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (handwashdata != null) {
                        _data.writeInt(1);
                        handwashdata.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateHandWashDataToBand, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateHandWashDataToBand(handwashdata);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getFailedToCopyCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFailedToCopyCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFailedToCopyCount();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setFailedToCopyCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFailedToCopyCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFailedToCopyCount(count);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFOTAStatus(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFOTAStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFOTAStatus(state);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCurDeviceSWVersionInfoInServer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCurDeviceSWVersionInfoInServer, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurDeviceSWVersionInfoInServer();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getHomeSwUpdateDNSValue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHomeSwUpdateDNSValue, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHomeSwUpdateDNSValue();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLastSWVersionCheckTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLastSWVersionCheckTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLastSWVersionCheckTime(time);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getFOTAProcessIsIntentionallyClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFOTAProcessIsIntentionallyClosed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFOTAProcessIsIntentionallyClosed();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getLatestSWVersionDownloadSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLatestSWVersionDownloadSize, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLatestSWVersionDownloadSize();
                    }
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getLastSWVersionCheckTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLastSWVersionCheckTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLastSWVersionCheckTime();
                    }
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLatestDeviceSWVersionInfo(String latestSWVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(latestSWVersion);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLatestDeviceSWVersionInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLatestDeviceSWVersionInfo(latestSWVersion);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCurDeviceSWVersionInfoInServer(String latestSWVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(latestSWVersion);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setCurDeviceSWVersionInfoInServer, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setCurDeviceSWVersionInfoInServer(latestSWVersion);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHomeSwUpdateDNSValue(boolean dnsValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(dnsValue ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setHomeSwUpdateDNSValue, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setHomeSwUpdateDNSValue(dnsValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFOTAProcessIsIntentionallyClosed(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFOTAProcessIsIntentionallyClosed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFOTAProcessIsIntentionallyClosed(flag);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLaterButtonClickCount(int laterButtonClickCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(laterButtonClickCount);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLaterButtonClickCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLaterButtonClickCount(laterButtonClickCount);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initializeFOTAProcess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_initializeFOTAProcess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().initializeFOTAProcess();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getDownloadUpdateAutomatically() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDownloadUpdateAutomatically, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDownloadUpdateAutomatically();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getLatestDeviceSWVersionInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLatestDeviceSWVersionInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLatestDeviceSWVersionInfo();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLastManualUpdateVersionCheckTime(long lastManualUpdateVersionCheckTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(lastManualUpdateVersionCheckTime);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLastManualUpdateVersionCheckTime, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLastManualUpdateVersionCheckTime(lastManualUpdateVersionCheckTime);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLatestSWVersionDownloadUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLatestSWVersionDownloadUrl, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLatestSWVersionDownloadUrl();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLatestSWVersionDownloadUrl(String latestSWVersionDownloadUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(latestSWVersionDownloadUrl);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLatestSWVersionDownloadUrl, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLatestSWVersionDownloadUrl(latestSWVersionDownloadUrl);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLatestSWVersionDownloadSize(long latestSWVersionDownloadSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(latestSWVersionDownloadSize);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLatestSWVersionDownloadSize, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLatestSWVersionDownloadSize(latestSWVersionDownloadSize);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadFirmwareFile(String fotaBinaryPath, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fotaBinaryPath);
                    _data.writeString(url);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_downloadFirmwareFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().downloadFirmwareFile(fotaBinaryPath, url);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLaterButtonClickCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLaterButtonClickCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLaterButtonClickCount();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void checkGearBatteryLevelAndStartCopyProcess(int checkStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(checkStatus);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_checkGearBatteryLevelAndStartCopyProcess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().checkGearBatteryLevelAndStartCopyProcess(checkStatus);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SUOTAData getLatestSwVersionDownloadDescriptionMap() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SUOTAData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLatestSwVersionDownloadDescriptionMap, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLatestSwVersionDownloadDescriptionMap();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? SUOTAData.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getFOTAProcessIsRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFOTAProcessIsRunning, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFOTAProcessIsRunning();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDownloadUpdateAutomatically(boolean downloadUpdateAutomatically) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(downloadUpdateAutomatically ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDownloadUpdateAutomatically, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setDownloadUpdateAutomatically(downloadUpdateAutomatically);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startFOTAProcess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startFOTAProcess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startFOTAProcess();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSuotaFileSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSuotaFileSize, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSuotaFileSize();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reservedTEMPLATE01() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE01, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE01();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE02, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE02();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE03() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE03, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE03();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE04() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE04, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE04();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE05() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE05, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE05();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE06() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE06, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE06();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE07() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE07, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE07();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE08() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE08, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE08();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE09() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE09, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE09();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE10, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE10();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE11, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE11();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE12() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE12, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE12();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE13, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE13();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE14, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE14();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE15, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE15();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE16, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE16();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE17, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE17();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE18() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE18, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE18();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE19() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE19, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE19();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE20() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE20, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE20();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE21() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE21, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE21();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE22() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE22, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE22();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE23() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE23, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE23();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE24() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE24, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE24();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE25() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE25, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE25();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE26() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE26, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE26();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE27() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE27, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE27();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE30() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE30, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE30();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE31() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE31, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE31();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedTEMPLATE32() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedTEMPLATE32, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedTEMPLATE32();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void canceledDownloadCheck() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_canceledDownloadCheck, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().canceledDownloadCheck();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showSelectedNotification(int notificationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(notificationId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_showSelectedNotification, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().showSelectedNotification(notificationId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoamingEventListener(String listenerHash, RoamingEventListener roamingEventListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(listenerHash);
                    _data.writeStrongBinder(roamingEventListener != null ? roamingEventListener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerRoamingEventListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerRoamingEventListener(listenerHash, roamingEventListener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterRoamingEventListener(String listenerHash, RoamingEventListener roamingEventListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(listenerHash);
                    _data.writeStrongBinder(roamingEventListener != null ? roamingEventListener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unRegisterRoamingEventListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unRegisterRoamingEventListener(listenerHash, roamingEventListener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectedDeviceTypeInt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedDeviceTypeInt, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConnectedDeviceTypeInt();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getDeviceTypeInt(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceTypeInt, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDeviceTypeInt(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getHMPrefBoolean(String deviceID, String key, boolean defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(key);
                    _data.writeInt(defValue ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHMPrefBoolean, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHMPrefBoolean(deviceID, key, defValue);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cmdSATokenTestMode(String deviceId, int command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(command);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cmdSATokenTestMode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cmdSATokenTestMode(deviceId, command);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle createSABundleFromPref(String prefName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(prefName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_createSABundleFromPref, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().createSABundleFromPref(prefName);
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isDownloadInProgress(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isDownloadInProgress, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isDownloadInProgress(packageName);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isDataExchanging() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isDataExchanging, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isDataExchanging();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean parseValidationFromXML(String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_parseValidationFromXML, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().parseValidationFromXML(content);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean installSpecialAppViaStub(String targetDeviceID, String packageName, boolean updateCheck, String callerPlugin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(targetDeviceID);
                    _data.writeString(packageName);
                    _data.writeInt(updateCheck ? 1 : 0);
                    _data.writeString(callerPlugin);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_installSpecialAppViaStub, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().installSpecialAppViaStub(targetDeviceID, packageName, updateCheck, callerPlugin);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void checkForceFotaforModenLite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_checkForceFotaforModenLite, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().checkForceFotaforModenLite();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getDimScreenPreference() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDimScreenPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDimScreenPreference();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getHMPreferenceBoolean(String deviceId, String prefName, String prefKey, boolean defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(prefName);
                    _data.writeString(prefKey);
                    _data.writeInt(defValue ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHMPreferenceBoolean, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHMPreferenceBoolean(deviceId, prefName, prefKey, defValue);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setHMPreferenceBoolean(String deviceId, String prefName, String prefKey, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(prefName);
                    _data.writeString(prefKey);
                    _data.writeInt(value ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setHMPreferenceBoolean, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setHMPreferenceBoolean(deviceId, prefName, prefKey, value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFotaStringPreference(String key, String strValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(strValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFotaStringPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFotaStringPreference(key, strValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFotaBooleanPreference(String key, boolean blValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(blValue ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFotaBooleanPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFotaBooleanPreference(key, blValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFotaStringPreference(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFotaStringPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFotaStringPreference(key);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getFotaBooleanPreference(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFotaBooleanPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFotaBooleanPreference(key);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setScheduleFota(boolean isStart) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isStart ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setScheduleFota, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setScheduleFota(isStart);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFotaProgressChecker(boolean setFotaProgressChecker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(setFotaProgressChecker ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFotaProgressChecker, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFotaProgressChecker(setFotaProgressChecker);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SUOTAData getLastUpdateSuccessDescription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SUOTAData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLastUpdateSuccessDescription, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLastUpdateSuccessDescription();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? SUOTAData.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setFotaPreference(List<String> prefFilenameList, List<String> keyList, List<String> typeList, List<String> data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(prefFilenameList);
                    _data.writeStringList(keyList);
                    _data.writeStringList(typeList);
                    _data.writeStringList(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFotaPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFotaPreference(prefFilenameList, keyList, typeList, data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getFotaPreference(List<String> prefFilenameList, List<String> keyList, List<String> typeList, List<String> defaultList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(prefFilenameList);
                    _data.writeStringList(keyList);
                    _data.writeStringList(typeList);
                    _data.writeStringList(defaultList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFotaPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFotaPreference(prefFilenameList, keyList, typeList, defaultList);
                    }
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLatestSWVersion(String deviceId, String installedVersion, String HR_VERSION_MODENLITE, boolean isPrefUpdateNeeded) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(installedVersion);
                    _data.writeString(HR_VERSION_MODENLITE);
                    _data.writeInt(isPrefUpdateNeeded ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isLatestSWVersion, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isLatestSWVersion(deviceId, installedVersion, HR_VERSION_MODENLITE, isPrefUpdateNeeded);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void clearSAPrefData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_clearSAPrefData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().clearSAPrefData();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyIsRemovable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyIsRemovable, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyIsRemovable();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyExecuteApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyExecuteApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyExecuteApp();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyInstallApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyInstallApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyInstallApp();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyUninstallApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyUninstallApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyUninstallApp();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyUpdateApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyUpdateApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyUpdateApp();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyReinstallApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyReinstallApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyReinstallApp();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyFetchAppsForYouFromVolleyForcefully() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyFetchAppsForYouFromVolleyForcefully, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyFetchAppsForYouFromVolleyForcefully();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyFetchWatchFaceFromVolleyForcefully() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyFetchWatchFaceFromVolleyForcefully, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyFetchWatchFaceFromVolleyForcefully();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyClearWebStoreInstalledAppNames() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyClearWebStoreInstalledAppNames, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyClearWebStoreInstalledAppNames();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyIsappInstalled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyIsappInstalled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyIsappInstalled();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyInstallTizenAppWithId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyInstallTizenAppWithId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyInstallTizenAppWithId();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummyInstallTizenApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyInstallTizenApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummyInstallTizenApp();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean dummyUninstallWatchFace(String deviceID, String packageName, String clockType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(packageName);
                    _data.writeString(clockType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyUninstallWatchFace, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().dummyUninstallWatchFace(deviceID, packageName, clockType);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ClocksSetup> dummyGetClocksSetup(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ClocksSetup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyGetClocksSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().dummyGetClocksSetup(deviceID);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ClocksSetup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void dummySetClocksSetup(String deviceID, List<ClocksSetup> clockList, String idleClockPkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeTypedList(clockList);
                    _data.writeString(idleClockPkgName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummySetClocksSetup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummySetClocksSetup(deviceID, clockList, idleClockPkgName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummySendJSONDataFromApp(String deviceID, int messageID, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(messageID);
                    _data.writeString(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummySendJSONDataFromApp, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummySendJSONDataFromApp(deviceID, messageID, data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String dummyGetDefaultClockPkgName(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyGetDefaultClockPkgName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().dummyGetDefaultClockPkgName(deviceID);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String[] dummyGetHomeBGImageNames(String deviceID, String subPath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(subPath);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummyGetHomeBGImageNames, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().dummyGetHomeBGImageNames(deviceID, subPath);
                    }
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reserved19() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved19, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved19();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dummySetAddGalleryImage(String deviceID, String clockName, String fileName, String imagePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(clockName);
                    _data.writeString(fileName);
                    _data.writeString(imagePath);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dummySetAddGalleryImage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().dummySetAddGalleryImage(deviceID, clockName, fileName, imagePath);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getLabsMenuStatus(String deviceId, int labsMenu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(labsMenu);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLabsMenuStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLabsMenuStatus(deviceId, labsMenu);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLabsMenuStatus(String deviceId, int labsMenu, boolean isOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(labsMenu);
                    _data.writeInt(isOn ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLabsMenuStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLabsMenuStatus(deviceId, labsMenu, isOn);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncLabsStatus(String deviceId, int modelNumber, boolean isOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(modelNumber);
                    _data.writeInt(isOn ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncLabsStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().syncLabsStatus(deviceId, modelNumber, isOn);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startCallService(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startCallService, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startCallService(deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasForegroundAppUsagePermission() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_hasForegroundAppUsagePermission, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().hasForegroundAppUsagePermission();
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void PMlogging(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_PMlogging, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().PMlogging(tag, message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAuthCode(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestAuthCode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestAuthCode(deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWearableToken(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestWearableToken, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestWearableToken(deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestToken(String requestMode, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestMode);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestToken, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestToken(requestMode, deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void procHandleGearAuthCode(int requestCode, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_procHandleGearAuthCode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().procHandleGearAuthCode(requestCode, deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestTokenFromUI(String deviceID, boolean settingValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(settingValue ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestTokenFromUI, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestTokenFromUI(deviceID, settingValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getSHealthSupportInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSHealthSupportInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSHealthSupportInfo();
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void syncSHealthSupportInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncSHealthSupportInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().syncSHealthSupportInfo();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGearAuthCodeMessage(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendGearAuthCodeMessage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendGearAuthCodeMessage(deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendReactivationLockMessage(int requestID, String deviceID, String accountID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeString(deviceID);
                    _data.writeString(accountID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendReactivationLockMessage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendReactivationLockMessage(requestID, deviceID, accountID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void procHandleReactivationLock(int requestCode, String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_procHandleReactivationLock, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().procHandleReactivationLock(requestCode, deviceID);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSIMCarrier(String deviceID, String mcc, String mnc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(mcc);
                    _data.writeString(mnc);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSIMCarrier, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSIMCarrier(deviceID, mcc, mnc);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getThreeGSettingValue(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getThreeGSettingValue, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getThreeGSettingValue(deviceID);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void request3GConnectionSettings(boolean settingValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(settingValue ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_request3GConnectionSettings, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().request3GConnectionSettings(settingValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved02, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved02();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved03() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved03, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved03();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved06() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved06, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved06();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved07() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved07, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved07();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved08() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved08, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved08();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved09() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved09, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved09();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved10, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved10();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved11, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved11();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved12() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved12, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved12();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved13, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved13();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved14, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved14();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved15, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved15();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved16, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved16();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved17, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved17();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserved18() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reserved18, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reserved18();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reservedBnR02() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reservedBnR02, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reservedBnR02();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
