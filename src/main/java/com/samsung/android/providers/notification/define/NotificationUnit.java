/*
 * Holds the data gathered about one notification: identifiers from the status bar notification,
 * extracted text fields, app icon data, and per-send values such as sequence number, popup type
 * and result. Nearly every member is a plain getter or setter over one field. The exceptions are
 * setWindowId, which keeps a string key and its integer form in step, and setAppIcon, which stores
 * its own copy of the icon bytes. Several fields start at -1 to mark values not yet set, and
 * toString builds a multi-line log summary whose text fields appear only when NSLog.DEBUGGABLE()
 * is true.
 */
package com.samsung.android.providers.notification.define;

import android.app.PendingIntent;
import android.service.notification.StatusBarNotification;

import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.util.CommonUtil;

public class NotificationUnit {

  private static final String TAG = "NotificationUnit";
  /**
   * These are the values for notiType; a new unit starts as NOTY_TYPE_NORMAL.
   */
  public static final int NOTY_TYPE_ALERT = 0;
  public static final int NOTY_TYPE_NORMAL = 1;

  //<< common
  private StatusBarNotification sbn          = null;
  private int channelAlertType               = 0;
  private int appId                          = 0;
  private String appName                     = null;
  private String applicationPackage          = null;
  private int notificationUserId             = 0;
  /**
   * These start at -1 until a setter supplies the notification's time and ID.
   */
  private long notiWhen                      = -1;
  private int notificationId                 = -1;
  /**
   * Defaults to a non-null marker string rather than null, so getNotiTag returns non-null unless
   * null is set explicitly.
   */
  private String notiTag                     = "#%_VALUE_NULL_%#";
  private boolean isUrgent                   = false;
  private String groupKey                    = "";
  private String sortKey                     = "";
  /**
   * windowIdInt has no setter of its own; both setWindowId overloads derive it from the string
   * key, so the pair stays consistent. Before either call, the pair holds an empty key and -1.
   */
  private String windowId                    = "";
  private int windowIdInt                    = -1;
  private int notiFlag                       = 0;
  private boolean isKnoxSanitized            = false;
  private boolean isSamsungEmail             = false;
  //>> common

  //<< per model
  private String contentTitle                = "";
  private String contentText                 = "";
  private String addline                     = "";
  private String summaryText                 = "";
  private String infoText                    = "";

  private String extraSubText                = "";
  private String extraExtender               = "";
  private String wearExtender                = "";

  private String appIconURL                  = "";
  /**
   * Stays null until setAppIcon receives a non-empty array.
   */
  private byte[] appIcon                     = null;
  private boolean appIconNewlyAdded          = false;
  //>> per model

  //<< per send
  private int sequenceNumber                 = -1;
  private int color                          = 0x00000000;
  private int status                         = 0;
  /**
   * popupType and result have no initializer, so they start at 0 as Java field defaults.
   */
  private int popupType;
  private byte result;
  //>> per send

  private PendingIntent pendingIntent;
  /**
   * notiComponent, isSentToGear and notiType are package-private, so classes in this package can
   * read or change them without going through the setters.
   */
  ModenNotiComponent notiComponent           = null;

  int isSentToGear                           = 0;

  int notiType = NotificationUnit.NOTY_TYPE_NORMAL;
  private String category                    = null;

  private String line1;
  private String line2;

  private boolean showQuickResponses         = false;
  /**
   * -1 and null mean no reply action has been recorded; toString prints these two only while
   * showQuickResponses is true.
   */
  private int replyActionId                  = -1;
  private String replyActionKey              = null;
  private String quickResponse               = null;
  private SBNInformation sbnInfo             = null;
  /**
   * Starts as true, so a unit counts as eligible unless setEligibleForSync(false) is called.
   */
  private boolean isEligibleForSync          = true;

  /**
   * Stays -1 until an alert setting value is stored.
   */
  private int appAlertSettingValue           = -1;

  public boolean isEligibleForSync() {
    return isEligibleForSync;
  }

  public void setEligibleForSync(boolean isEligibleForSync) {
    this.isEligibleForSync = isEligibleForSync;
  }

  public String getQuickResponse() {
    return quickResponse;
  }

  public void setQuickResponse(String quickResponse) {
    this.quickResponse = quickResponse;
  }

  public int getReplyActionId() {
    return replyActionId;
  }

  public void setReplyActionId(int replyActionId) {
    this.replyActionId = replyActionId;
  }

  public String getReplyActionKey() {
    return replyActionKey;
  }

  public void setReplyActionKey(String replyActionKey) {
    this.replyActionKey = replyActionKey;
  }

  public boolean isShowQuickResponses() {
    return showQuickResponses;
  }

  public void setShowQuickResponses(boolean showQuickResponses) {
    this.showQuickResponses = showQuickResponses;
  }

  public byte getResult() {
    return result;
  }

  public void setResult(byte result) {
    this.result = result;
  }

  public int getNotiType() {
    return notiType;
  }

  public void setNotiType(int notiType) {
    this.notiType = notiType;
  }

  public StatusBarNotification getSbn() {
    return sbn;
  }

  public void setSbn(StatusBarNotification sbn) {
    this.sbn = sbn;
  }

  public int getChannelAlertType() {
    return channelAlertType;
  }

  public void setChannelAlertType(int channelAlertType) {
    this.channelAlertType = channelAlertType;
  }

  public int getAppId() {
    return appId;
  }

  public void setAppId(int appId) {
    this.appId = appId;
  }

  public String getApplicationPackage() {
    return applicationPackage;
  }

  public void setApplicationPackage(String applicationPackage) {
    this.applicationPackage = applicationPackage;
  }

  public int getNotificationUserId() {
    return notificationUserId;
  }

  public void setNotificationUserId(int notificationUserId) {
    this.notificationUserId = notificationUserId;
  }

  public long getNotiWhen() {
    return notiWhen;
  }

  public void setNotiWhen(long notiWhen) {
    this.notiWhen = notiWhen;
  }

  public int getNotificationId() {
    return notificationId;
  }

  public void setNotificationId(int notificationId) {
    this.notificationId = notificationId;
  }

  public String getNotiTag() {
    return notiTag;
  }

  public void setNotiTag(String notiTag) {
    this.notiTag = notiTag;
  }

  /**
   * getIsUrgent and isUrgent read the same field, and setIsUrgent and setUrgent both write it.
   * Likewise, setKnoxSanitized and setSamsungEmail write the same fields as their setIs
   * counterparts.
   */
  public boolean getIsUrgent() {
    return isUrgent;
  }

  public void setIsUrgent(boolean isUrgent) {
    this.isUrgent = isUrgent;
  }

  public String getGroupKey() {
    return groupKey;
  }

  public void setGroupKey(String groupKey) {
    this.groupKey = groupKey;
  }

  public String getSortKey() {
    return sortKey;
  }

  public void setSortKey(String sortKey) {
    this.sortKey = sortKey;
  }

  public int getNotiFlag() {
    return notiFlag;
  }

  public void setNotiFlag(int notiFlag) {
    this.notiFlag = notiFlag;
  }

  public boolean getIsKnoxSanitized() {
    return isKnoxSanitized;
  }

  public void setIsKnoxSanitized(boolean isKnoxSanitized) {
    this.isKnoxSanitized = isKnoxSanitized;
  }

  public boolean getIsSamsungEmail() {
    return isSamsungEmail;
  }

  public void setIsSamsungEmail(boolean isSamsungEmail) {
    this.isSamsungEmail = isSamsungEmail;
  }

  public boolean isUrgent() {
    return isUrgent;
  }

  public void setUrgent(boolean isUrgent) {
    this.isUrgent = isUrgent;
  }

  public void setKnoxSanitized(boolean isKnoxSanitized) {
    this.isKnoxSanitized = isKnoxSanitized;
  }

  public void setSamsungEmail(boolean isSamsungEmail) {
    this.isSamsungEmail = isSamsungEmail;
  }

  public String getContentTitle() {
    return contentTitle;
  }

  public void setContentTitle(String title) {
    this.contentTitle = title;
  }

  public String getContentText() {
    return contentText;
  }

  public void setContentText(String text) {
    this.contentText = text;
  }

  public String getAddline() {
    return addline;
  }

  public void setAddline(String addline) {
    this.addline = addline;
  }

  public String getSummaryText() {
    return summaryText;
  }

  public void setSummaryText(String summaryText) {
    this.summaryText = summaryText;
  }

  public String getInfoText() {
    return infoText;
  }

  public void setInfoText(String infoText) {
    this.infoText = infoText;
  }

  public String getExtraSubText() {
    return extraSubText;
  }

  public void setExtraSubText(String extraSubText) {
    this.extraSubText = extraSubText;
  }

  public String getExtraExtender() {
    return extraExtender;
  }

  public void setExtraExtender(String extraExtender) {
    this.extraExtender = extraExtender;
  }

  public String getWearExtender() {
    return wearExtender;
  }

  public void setWearExtender(String wearExtender) {
    this.wearExtender = wearExtender;
  }

  public PendingIntent getPendingIntent() {
    return pendingIntent;
  }

  public void setPendingIntent(PendingIntent pendingIntent) {
    this.pendingIntent = pendingIntent;
  }

  public String getWindowId() {
    return windowId;
  }

  /**
   * Stores the key together with its integer form from CommonUtil.getIntWinIdFromString, so
   * getWindowIdInt matches the last key set.
   */
  public void setWindowId(String id) {
    this.windowId = id;
    this.windowIdInt = CommonUtil.getIntWinIdFromString(id);
  }

  /**
   * Takes the key from sbn.getKey(), so sbn must not be null. It does not store sbn itself; setSbn
   * does that separately.
   */
  public void setWindowId(StatusBarNotification sbn) {
    this.windowId = sbn.getKey();
    this.windowIdInt = CommonUtil.getIntWinIdFromString(this.windowId);
  }

  public int getWindowIdInt() {
    return windowIdInt;
  }

  public String getLine1() {
    return line1;
  }

  public void setLine1(String text) {
    this.line1 = text;
  }

  public String getLine2() {
    return line2;
  }

  public void setLine2(String text) {
    this.line2 = text;
  }

  public String getAppIconURL() {
    return appIconURL;
  }

  public void setAppIconURL(String url) {
    this.appIconURL = url;
  }

  /**
   * Copies the caller's bytes into a new array, so later changes to the caller's array do not
   * alter the stored icon. A null icon is logged and an empty array is ignored, and in both cases
   * any earlier icon is kept: after a 100-byte icon, setAppIcon(new byte[0]) leaves those 100
   * bytes in place.
   */
  public void setAppIcon(byte[] icon) {
    try {
      if (icon != null) {
        if (icon.length > 0) {
          appIcon = new byte[icon.length];
          System.arraycopy(icon, 0, appIcon, 0, icon.length);
        }
      } else {
        NSLog.i(TAG, "app icon == null");
      }
    } catch (Exception e) {
      NSLog.i(TAG, e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Returns the stored array itself, not a copy, so a caller that writes into it changes this
   * unit's icon. null means no non-empty icon has been set.
   */
  public byte[] getAppIcon() {

    if (appIcon != null) {
      return appIcon;
    } else {
      return null;
    }
  }

  public int getPopUpType() {
    return popupType;
  }

  public void setPopUpType(int popupType) {
    this.popupType = popupType;
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  public void setSequenceNumber(int sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public ModenNotiComponent getNotiComponent() {
    return notiComponent;
  }

  public void setNotiComponent(ModenNotiComponent notiComponent) {
    this.notiComponent = notiComponent;
  }

  public int getIsSentToGear() {
    return isSentToGear;
  }

  public void setIsSentToGear(int isSentToGear) {
    this.isSentToGear = isSentToGear;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public boolean isAppIconNewlyAdded() {
    return appIconNewlyAdded;
  }

  public void setAppIconNewlyAdded(boolean appIconNewlyAdded) {
    this.appIconNewlyAdded = appIconNewlyAdded;
  }

  public int getAppAlertSettingValue() {
    return appAlertSettingValue;
  }

  public void setAppAlertSettingValue(int appAlertSettingValue) {
    this.appAlertSettingValue = appAlertSettingValue;
  }

  public SBNInformation getSbnInfo() {
    return sbnInfo;
  }

  public void setSbnInfo(SBNInformation sbnInfo) {
    this.sbnInfo = sbnInfo;
  }

  /**
   * Builds a multi-line log summary of identifiers, keys, flags, color and category. Fields such
   * as the appIcon bytes, sbn, pendingIntent, status and quickResponse are left out.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("NotificationUnit ---> sequenceNumber: [" + this.sequenceNumber + "]");
    sb.append(" | channelAlertType: " + this.channelAlertType);
    sb.append(" | appAlertSettingValue: " + this.appAlertSettingValue);
    sb.append(" | isUrgent: " + this.isUrgent);
    sb.append(" | notiWhen: " + this.notiWhen);

    sb.append("\nappId: " + this.appId);
    sb.append(" | appName: " + this.appName);
    sb.append(" | applicationPackage: " + this.applicationPackage);
    sb.append(" | notificationUserId: " + this.notificationUserId);

    sb.append("\npopupType: " + this.popupType);
    sb.append(" | notificationId: " + this.notificationId);
    sb.append(" | notiTag: " + this.notiTag);
    sb.append(" | windowIdInt: " + this.windowIdInt);
    sb.append(" | windowId: " + this.windowId);

    sb.append("\ngroupKey: " + this.groupKey);
    sb.append(" | sortKey: " + this.sortKey);

    sb.append(" | notiFlag: " + this.notiFlag);
    sb.append(" | isKnoxSanitized: " + this.isKnoxSanitized);
    sb.append(" | isSamsungEmail: " + this.isSamsungEmail);
    sb.append(" | color: " + this.color);
    sb.append(" | category: " + this.category);

    // Notification text is added only when NSLog.DEBUGGABLE() returns true; otherwise the content
    // stays out of the log.
    if (NSLog.DEBUGGABLE()) {
      sb.append("\ncontentTitle: [" + this.contentTitle + "]\n");
      sb.append("contentText: [" + this.contentText + "]\n");
      sb.append("addline: [" + this.addline + "]\n");
      sb.append("summaryText: [" + this.summaryText + "]\n");
      sb.append("infoText: [" + this.infoText + "]\n");
      sb.append("extraSubText: [" + this.extraSubText + "]\n");
      sb.append("line1: [" + this.line1 + "]\n");
      sb.append("line2: [" + this.line2 + "]");
    }
    sb.append("\nappIconURL: " + this.appIconURL);
    sb.append(" | appIconNewlyAdded: " + this.appIconNewlyAdded);
    sb.append(" | showQuickResponses: " + this.showQuickResponses);
    // Reply action details are added only when quick responses are enabled for this unit.
    if (showQuickResponses) {
      sb.append(" | replyActionId: " + this.replyActionId);
      sb.append(" | replyActionKey: " + this.replyActionKey);
    }
    return sb.toString();
  }
}
