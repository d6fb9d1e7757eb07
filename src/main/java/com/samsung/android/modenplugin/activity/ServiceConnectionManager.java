/*
 * Keeps one bound service connection behind a small state machine so that callers can wait for the
 * service without binding twice. Callers register an IServiceBinderResult through
 * checkServiceConnection, which starts a bind from IDLE or FAILED. The platform callbacks then
 * move the state to PREPARED, or to FAILED followed by IDLE, and each move tells every queued
 * listener the outcome. release unbinds a prepared connection and resets a failed one. Subclasses
 * receive the binder through bindService just before listeners are told it is ready.
 */
package com.samsung.android.modenplugin.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ServiceConnectionManager {
    /**
     * Starts at IDLE; only tran assigns it, so every state change goes through exit and entry.
     */
    State _State = State.IDLE;
    private String _SevicePath;
    private Context _Context;
    /**
     * Listeners waiting for the next outcome; each notify clears the whole list, so a registration
     * hears exactly one result.
     */
    ArrayList<IServiceBinderResult> _BinderResultListener = new ArrayList<IServiceBinderResult>();

    public ServiceConnectionManager(Context context, String path) {
        _SevicePath = path;
        _Context = context;
    }
    
    ServiceConnection _ServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onServiceBinded(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onUnbinded();
        }
    };

    /**
     * The old state's exit runs before the new state's entry; entry may call tran again, so one
     * call can chain, e.g. FAILED notifies and then settles at IDLE before the outer tran returns.
     */
    void tran(State next) {
        exit();
        _State = next;
        entry();
    }

    private void entry() {
        Log.d("ServiceBinder", "entry:"+_State.toString());
        switch (_State) {
            // FAILED is passed through: listeners are told and the machine is back at IDLE, ready
            // for a new bind.
            case FAILED:
                notifyFailed();
                tran(State.IDLE);
                break;
                
            case INIT:
                onBindService();
                break;
                
            case PREPARED:
                notifyPrepared();
                break;
                
            // Unbinds and moves straight to IDLE, so release leaves the machine idle by the time
            // it returns.
            case RELEASING:
                onUnbindService();
                tran(State.IDLE);
                break;
                
            case IDLE:
            default:
                break;
        }
    }
    
    private void notifyPrepared() {
        // Listeners are called in registration order, and the list is cleared only after all of
        // them ran.
        Iterator<IServiceBinderResult> iteraotr = _BinderResultListener
                .iterator();
        while (iteraotr.hasNext()) {
            IServiceBinderResult admin = iteraotr.next();
            admin.onServiceBinded();
        }
        _BinderResultListener.clear();
    }
    
    private void notifyFailed() {
        Iterator<IServiceBinderResult> iteraotr = _BinderResultListener
                .iterator();
        while (iteraotr.hasNext()) {
            IServiceBinderResult admin = iteraotr.next();
            admin.onServiceBindFailed();
        }
        _BinderResultListener.clear();
    }

    /**
     * Called while still in INIT with the connected binder; listeners are notified only after it
     * returns, so they can rely on what it stored.
     */
    protected abstract void bindService(IBinder binder);

    /**
     * A connection arriving in any state other than INIT is ignored.
     */
    private void onServiceBinded(IBinder service) {
        switch (_State) {
            case INIT:
                bindService(service);
                tran(State.PREPARED);
                break;
            case FAILED:
            case IDLE:
            case PREPARED:
            case RELEASING:
            default:
                break;
        }
    }

    /**
     * A disconnect during INIT counts as a failed bind; after PREPARED it drops to IDLE without
     * unbinding, so the next checkServiceConnection binds again.
     */
    private void onUnbinded() {
        switch (_State) {
            case FAILED:
                tran(State.IDLE);
                break;
            case INIT:
                tran(State.FAILED);
                break;
            case PREPARED:
                tran(State.IDLE);
                break;
            case RELEASING:
                tran(State.IDLE);
                break;
            default:
                break;
        }
    }
    
    private void onBindService() {
        // The intent action comes from the path given to the constructor, and the package is
        // pinned so only that package's service can match.
        Intent i = new Intent(_SevicePath);
        i.setPackage("com.sec.android.app.samsungapps");
        // If bindService returns false no callback will come, so the failure is raised here and
        // the listeners are told at once.
        if (!_Context.bindService(i, _ServiceConnection, Context.BIND_AUTO_CREATE)) {
            tran(State.FAILED);
        }
    }
    
    private void onUnbindService() {
        _Context.unbindService(_ServiceConnection);
    }

    /**
     * Only logs; no state has exit work.
     */
    private void exit() {
        Log.d("ServiceBinder", "exit:"+_State.toString());
        switch (_State) {
            case FAILED:
                break;
            case IDLE:
                break;
            case INIT:
                break;
            case PREPARED:
                break;
            case RELEASING:
                break;
            default:
                break;
        }
    }
    
    /**
     * Exactly one of these methods is called per registration, after which the listener is
     * dropped.
     */
    public interface IServiceBinderResult {
        public void onServiceBinded();
        public void onServiceBindFailed();
    }

    /**
     * The listener is added before the switch so that in PREPARED it is notified at once; during
     * INIT it simply waits, e.g. two calls from IDLE produce one bind and two onServiceBinded
     * calls.
     */
    public void checkServiceConnection(IServiceBinderResult adminListener) {
        Log.d("ServiceBinder", "checkService:"+_State.toString());
        _BinderResultListener.add(adminListener);
        switch (_State) {
            case FAILED:
            case IDLE:
                tran(State.INIT);
                break;
            case INIT:
                break;
            case PREPARED:
                notifyPrepared();
                break;
            case RELEASING:
                notifyFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false only while a bind is pending in INIT, where nothing is changed and the caller
     * must retry later; every other state returns true.
     */
    public boolean release() {
        Log.d("ServiceBinder", "release:"+_State.toString());
        switch (_State) {
            case FAILED:
                tran(State.IDLE);
                break;

            case IDLE:
                break;
                
            case INIT:
                return false;

            case PREPARED:
                tran(State.RELEASING);
                break;

            case RELEASING:
            default:
                break;
        }
        return true;
    }

    enum State {
        IDLE, INIT, FAILED, PREPARED, RELEASING;
    }
}
