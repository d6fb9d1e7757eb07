// Stands in for the accessory framework: the accessory manager that links wearables (the wearable
// stand-ins in range) up and down and reports them to its listener.
package com.samsung.android.sdk.accessorymanager;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.AccessoryFramework;
import com.samsung.android.sdk.accessory.Wearable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SamAccessoryManager {
    private static final int ERROR_ACCESSORY_ALREADY_CONNECTED = -1879048177;
    private static final int ERROR_ACCESSORY_NOT_CONNECTED = -1879048176;
    private static final int ERROR_SOCKET_CONNECT_FAILED = -1610612729;

    public interface AccessoryEventListener {
        void onAccessoryConnected(SamDevice accessory);

        void onAccessoryDisconnected(SamDevice accessory, int cause);

        void onError(SamDevice accessory, int errorCode);

        void onAccountLoggedIn(SamDevice accessory);

        void onAccountLoggedOut(SamDevice accessory);
    }

    private final AccessoryEventListener mListener;
    /**
     * Only attach and detach are passed on to the listener, so onAccountLoggedIn and
     * onAccountLoggedOut are never called in this stub.
     */
    private final AccessoryFramework.AccessoryListener mAccessoryListener = new AccessoryFramework.AccessoryListener() {
        @Override
        public void onAttached(Wearable wearable) {
            mListener.onAccessoryConnected(device(wearable));
        }

        @Override
        public void onDetached(Wearable wearable, int cause) {
            mListener.onAccessoryDisconnected(device(wearable), cause);
        }
    };
    private boolean mReleased;

    private SamAccessoryManager(AccessoryFramework framework, AccessoryEventListener listener) {
        mListener = listener;
        framework.addAccessoryListener(mAccessoryListener);
    }

    public static SamAccessoryManager getInstance(Context context, AccessoryEventListener listener)
            throws SsdkUnsupportedException {
        return new SamAccessoryManager(AccessoryFramework.get(context), listener);
    }

    /**
     * The assistMode argument is ignored in this stub. An unknown address or an already attached
     * wearable throws nothing; instead it posts onError with one of the codes above.
     */
    public void connect(String address, int transportType, int assistMode) throws IOException {
        checkReleased();
        final Wearable wearable = AccessoryFramework.current().findWearable(address);
        if (wearable == null) {
            error(new SamDevice(null, address), ERROR_SOCKET_CONNECT_FAILED);
        } else if (wearable.isAttached()) {
            error(device(wearable), ERROR_ACCESSORY_ALREADY_CONNECTED);
        } else {
            AccessoryFramework.current().attach(wearable, transportType);
        }
    }

    /**
     * The transportType argument is ignored in this stub, and detach is always called with 0 as
     * its cause. An unknown or unattached address posts onError instead of throwing.
     */
    public void disconnect(String address, int transportType) throws IOException {
        checkReleased();
        Wearable wearable = AccessoryFramework.current().findWearable(address);
        if (wearable == null || !wearable.isAttached()) {
            error(wearable == null ? new SamDevice(null, address) : device(wearable), ERROR_ACCESSORY_NOT_CONNECTED);
        } else {
            AccessoryFramework.current().detach(wearable, 0);
        }
    }

    public List<SamDevice> getConnectedAccessories() {
        List<SamDevice> devices = new ArrayList<>();
        for (Wearable wearable : AccessoryFramework.current().getAttachedWearables()) {
            devices.add(device(wearable));
        }
        return devices;
    }

    public void release() {
        if (mReleased || !AccessoryFramework.current().removeAccessoryListener(mAccessoryListener)) {
            throw new IllegalArgumentException("listener is not registered");
        }
        mReleased = true;
    }

    private void checkReleased() throws IOException {
        if (mReleased) {
            throw new IOException("SamAccessoryManager is released");
        }
    }

    private void error(final SamDevice device, final int errorCode) {
        AccessoryFramework.current().post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(device, errorCode);
            }
        });
    }

    private static SamDevice device(Wearable wearable) {
        return new SamDevice(wearable.getName(), wearable.getAddress());
    }
}
