package com.samsung.accessory.fotaprovider;

import com.samsung.accessory.fotaprovider.controller.AccessoryUtil;
import com.samsung.accessory.fotaprovider.controller.ConnectionController;
import com.samsung.accessory.fotaprovider.controller.RequestController;

/**
 * What the app gives the FOTA provider to reach its accessory; a subclass sets the three
 * controllers in its constructor.
 */
abstract public class AccessoryController {
    protected ConnectionController connectionController;
    protected RequestController requestController;
    protected AccessoryUtil accessoryUtil;

    public ConnectionController getConnectionController() {
        return connectionController;
    }

    public RequestController getRequestController() {
        return requestController;
    }
}
