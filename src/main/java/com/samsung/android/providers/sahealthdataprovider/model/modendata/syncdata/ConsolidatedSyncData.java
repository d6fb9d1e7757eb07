/*
 * Top-level envelope for a sync message: routing strings (message, sender, receiver, device,
 * type), a sequence number, a version, and a body list of arbitrary objects. The constructor takes
 * the five strings, the sequence number and version come only from setters, and body elements are
 * appended one at a time with addFields. Gson serializes each body element by its runtime type, so
 * wrapper objects from ConsolidateDataSyncBody become separate objects in the body array.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConsolidatedSyncData {

    @SerializedName("message")
    private String mMessage;

    /**
     * Starts as an empty ArrayList so addFields works right after construction; after
     * setBody(null) the next addFields throws NullPointerException.
     */
    @SerializedName("body")
    private List<Object> mBody = new ArrayList<>();

    /**
     * Stays 0 unless setSequenceNumber is called, and as a primitive it is always written to the
     * JSON.
     */
    @SerializedName("sequence_num")
    private int mSequenceNumber;

    @SerializedName("sender")
    private String mSender;

    @SerializedName("receiver")
    private String mReceiver;

    @SerializedName("version")
    private double mVersion;

    @SerializedName("device")
    private String mDevice;

    @SerializedName("type")
    private String mType;

    public ConsolidatedSyncData(String message, String sender, String receiver, String device, String type) {
        super();
        this.mMessage = message;
        this.mSender = sender;
        this.mReceiver = receiver;
        this.mDevice = device;
        this.mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.mSequenceNumber = sequenceNumber;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        this.mSender = sender;
    }

    public String getReceiver() {
        return mReceiver;
    }

    public void setReceiver(String receiver) {
        this.mReceiver = receiver;
    }

    public double getVersion() {
        return mVersion;
    }

    public void setVersion(double version) {
        this.mVersion = version;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public List<Object> getBody() {
        return mBody;
    }

    public void setBody(List<Object> body) {
        this.mBody = body;
    }

    public void addFields(Object bodyData){
        mBody.add(bodyData);
    }

}
