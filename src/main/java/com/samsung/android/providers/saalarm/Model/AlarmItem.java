/*
 * Plain holder for one alarm's fields. It is filled either all at once through the full
 * constructor, as SAAlarmUtil.getAlarmData does from a content provider row, or left at its
 * defaults, which mark each field as unset with -1, an empty name or a zero char.
 * AlarmPacketConstructor reads it through the getters to build the alert packet, and toString
 * gives a multi-line dump for logging.
 */
package com.samsung.android.providers.saalarm.Model;

public class AlarmItem {

    /**
     * getAlarmData sets this to '0' when column 1 of the row is 0 and to '1' otherwise; the alert
     * packet sends it as a short.
     */
    private char value = 0;
    private int alarmId = -1;
    private String alarmname = "";
    private int alarmTime = -1;
    private int alarmActive = -1;
    private int alarmSnz = -1;
    private Long alertTime = -1L;
    private int snzRepeat = -1;
    private int snzduration = -1;
    private int snzCount = -1;
    /**
     * Starts out as the same boxed -1 as alertTime; only the full constructor gives it a separate
     * value.
     */
    private Long currentTime = alertTime;
    private int alarmsoundType = -1;
    private int unlimitedSnz = -1;

    public AlarmItem() {
    }

    /**
     * Arguments are assigned to the fields of the same name in declaration order, with no checks.
     * A null alertTime or currentTime is stored as is, but createAlertStartPacket calls
     * longValue() on both and would then throw a NullPointerException.
     */
    public AlarmItem(char value, int alarmId, String alarmname, int alarmTime, int alarmActive, int alarmSnz, Long alertTime, int snzRepeat,
                     int snzduration, int snzCount, Long currentTime, int alarmsoundType, int unlimitedSnz) {
        this.value = value;
        this.alarmId = alarmId;
        this.alarmname = alarmname;
        this.alarmTime = alarmTime;
        this.alarmActive = alarmActive;
        this.alarmSnz = alarmSnz;
        this.alertTime = alertTime;
        this.snzRepeat = snzRepeat;
        this.snzduration = snzduration;
        this.snzCount = snzCount;
        this.currentTime = currentTime;
        this.alarmsoundType = alarmsoundType;
        this.unlimitedSnz = unlimitedSnz;
    }

    @Override
    public String toString() {
        // Each field goes on its own line as "name: [ value ]" between a header line and an
        // underscore footer.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<---------AlarmItem----------->");
        buffer.append("\nvalue: [ " + value + " ]");
        buffer.append("\nalarmId: [ " + alarmId + " ]");
        buffer.append("\nalarmname: [ " + alarmname + " ]");
        buffer.append("\nalarmTime: [ " + alarmTime + " ]");
        buffer.append("\nalarmActive: [ " + alarmActive + " ]");
        buffer.append("\nalarmSnz: [ " + alarmSnz + " ]");
        buffer.append("\nalertTime: [ " + alertTime + " ]");
        buffer.append("\nsnzRepeat: [ " + snzRepeat + " ]");
        buffer.append("\nsnzduration: [ " + snzduration + " ]");
        buffer.append("\nsnzCount: [ " + snzCount + " ]");
        buffer.append("\ncurrentTime: [ " + currentTime + " ]");
        buffer.append("\nalarmsoundType: [ " + alarmsoundType + " ]");
        buffer.append("\nunlimitedSnz: [ " + unlimitedSnz + " ]");
        buffer.append("\n_____________________________________________________");
        return buffer.toString();
    }

    public char getValue() {
        return value;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public String getAlarmname() {
        return alarmname;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public int getAlarmActive() {
        return alarmActive;
    }

    public int getAlarmSnz() {
        return alarmSnz;
    }

    public Long getAlertTime() {
        return alertTime;
    }

    public int getSnzRepeat() {
        return snzRepeat;
    }

    public int getSnzduration() {
        return snzduration;
    }

    public int getSnzCount() {
        return snzCount;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public int getAlarmsoundType() {
        return alarmsoundType;
    }

    public int getUnlimitedSnz() {
        return unlimitedSnz;
    }

    /**
     * Besides setUnlimitedSnz, this is the only setter; every other field can be set only through
     * the constructor.
     */
    public void setValue(char value) {
        this.value = value;
    }

    /**
     * getAlarmData always passes -1 here, so this setter is how a real unlimited-snooze value gets
     * onto an existing item.
     */
    public void setUnlimitedSnz(int unlimitedSnz) {
        this.unlimitedSnz = unlimitedSnz;
    }

}
