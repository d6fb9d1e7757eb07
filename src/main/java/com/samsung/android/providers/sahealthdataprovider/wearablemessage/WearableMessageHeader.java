/*
 * With no SerializedName annotations, Gson uses the field names themselves as JSON keys, so
 * renaming a field changes the wire format. toString is the way out to text: it serializes the
 * whole object.
 */
package com.samsung.android.providers.sahealthdataprovider.wearablemessage;

import com.google.gson.Gson;

/**
 * A wearable message on its way to Health: the header fields and the body as a JSON string. The
 * field names are the keys of the message JSON.
 */
public class WearableMessageHeader {
    private String message;
    /**
     * Primitive: when absent from parsed JSON it reads as 0, and it is always written.
     */
    private int sequence_num;
    private String sender;
    private String receiver;
    private String source_node;
    private String destination_node;
    private String device;
    /**
     * A double, so Gson writes 1 as 1.0.
     */
    private double version;
    private String type;
    /**
     * Stays a string, so Gson escapes it again when writing: a body {"a":1} appears as "{\"a\":1}"
     * in the output.
     */
    private String body;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSequence_num() {
        return sequence_num;
    }

    public void setSequence_num(int sequence_num) {
        this.sequence_num = sequence_num;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSource_node() {
        return source_node;
    }

    public void setSource_node(String source_node) {
        this.source_node = source_node;
    }

    public String getDestination_node() {
        return destination_node;
    }

    public void setDestination_node(String destination_node) {
        this.destination_node = destination_node;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Uses a fresh default Gson, which omits null strings but always writes the primitives. A
        // header with only type set still prints sequence_num 0 and version 0.0.
        return new Gson().toJson(this);
    }
}
