/*
 * Every method body is empty and getCoverState gives null, so registered listeners are not kept
 * and setCoverModeToWindow leaves the window unchanged.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;
import android.view.Window;

import com.samsung.android.sdk.SsdkUnsupportedException;

// Stand-in for the vendor's cover manager: no cover is attached, so there is no cover state and no listener is ever called.
public class ScoverManager {
    public ScoverManager(Context context) {
    }

    public ScoverState getCoverState() {
        return null;
    }

    public void registerListener(StateListener listener) {
    }

    public void registerListener(ScoverStateListener listener) {
    }

    public void unregisterListener(StateListener listener) {
    }

    public void unregisterListener(ScoverStateListener listener) {
    }

    public void registerNfcTouchListener(int type, NfcLedCoverTouchListener listener) throws SsdkUnsupportedException {
    }

    public void unregisterNfcTouchListener(NfcLedCoverTouchListener listener) throws SsdkUnsupportedException {
    }

    public void setCoverModeToWindow(Window window, int coverMode) {
    }

    public abstract static class StateListener {
        public abstract void onCoverStateChanged(ScoverState state);
    }

    public interface ScoverStateListener {
        void onCoverStateChanged(ScoverState state);
    }

    public abstract static class NfcLedCoverTouchListener {
        public abstract void onCoverTouchAccept();

        public abstract void onCoverTouchReject();
    }
}
