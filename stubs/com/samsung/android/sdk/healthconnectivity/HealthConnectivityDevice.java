package com.samsung.android.sdk.healthconnectivity;

import android.os.RemoteException;

import com.samsung.android.sdk.healthconnectivity.object.Node;

import java.util.List;

// Stand-in for the health connectivity SDK's device status: carries register and connection statuses to the stand-in health app (HealthAppStandIn) and reads back the devices it knows.
public class HealthConnectivityDevice {
    public static List<Node> getNodeList(Node.NodeCategory category) {
        return HealthAppStandIn.getNodes();
    }

    public static Result setConnectionStatus(String deviceId, String packageName, int connectionStatus, int suspendedMode) throws RemoteException {
        return HealthAppStandIn.receiveConnectionStatus(deviceId, packageName, connectionStatus);
    }

    public static Result setRegisterStatus(String deviceId, String packageName, String modelName, int registerStatus) throws RemoteException {
        return HealthAppStandIn.receiveRegisterStatus(deviceId, packageName, modelName, registerStatus);
    }

    public interface DeviceListener {
        void onRequested();
    }

    public enum Result {
        SUCCESS,
        ERROR_ILLEGAL_STATE_NOT_REGISTERED,
        ERROR_ILLEGAL_STATE_NOT_UNREGISTERED,
        ERROR_BINDING_FAIL,
        ERROR_IO_EXCEPTION,
        ERROR_PARSING_EXCEPTION,
        ERROR_UNKNOWN
    }
}
