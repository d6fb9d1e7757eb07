/*
 * Collects five activity-support flags through setters and turns them into a Gson JsonObject whose
 * keys match the field names.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.JsonObject;

public class ActivityRecognitionData {

    private boolean running;
    private boolean walking;
    private boolean cycling;
    private boolean rowing_machine;
    private boolean elliptical_machine;

    public void setRunningSupport(boolean support) {
        this.running = support;
    }

    public void setWalkingSupport(boolean support) {
        this.walking = support;
    }

    public void setCyclingSupport(boolean support) {
        this.cycling = support;
    }

    public void setRowing_machineSupport(boolean support) {
        this.rowing_machine = support;
    }

    public void setElliptical_machineSupport(boolean support) {
        this.elliptical_machine = support;
    }

    /**
     * Adds a property only for a flag that is true, so every value present is true and a false
     * flag is left out rather than written as false. With no flag set the result is {}; with
     * running and cycling set it is {"running":true,"cycling":true}.
     */
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        if (running) {
            object.addProperty("running", running);
        }
        if (walking) {
            object.addProperty("walking", walking);
        }
        if (cycling) {
            object.addProperty("cycling", cycling);
        }
        if (rowing_machine) {
            object.addProperty("rowing_machine", rowing_machine);
        }
        if (elliptical_machine) {
            object.addProperty("elliptical_machine", elliptical_machine);
        }
        return object;
    }
}
