/*
 * Listens for devices that should trigger an auto switch over two channels at once: an RFCOMM
 * server socket served by a background accept thread, and a filtered BLE scan run by
 * BLEAutoSwitchManager. Either channel reports a device by posting MSG_SEND_INTENT to a handler on
 * the connection manager's main looper. That handler stops both listeners, broadcasts
 * ACTION_AUTO_SWITCH_REQUEST with the device's address and name, and schedules MSG_RESTART, whose
 * handling calls start() to listen again. mState and the accept-thread field are shared between
 * callers and the accept thread under this instance's lock.
 */
package com.samsung.android.hostmanager.connectionmanager.autoswitch;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class AutoSwitchManager {

   private static final String TAG = "AutoSwitchManager";

   // Unique UUID
   private static final UUID MY_UUID_SECURE =
           UUID.fromString("0E4D4A34-00A0-B708-EAAC-6043A45596ED");
   /**
    * Both listen paths advertise the same UUID, so a client finds the service whichever listen
    * call opened the socket.
    */
   private static final UUID MY_UUID_INSECURE =
           MY_UUID_SECURE;

   // Name for the SDP record when creating server socket
   private static final String NAME_SECURE = "AutoSwitchSecure";
   private static final String NAME_INSECURE = "AutoSwitchInSecure";

   /**
    * Lazily created by getInstance and kept for the life of the process.
    */
   private static AutoSwitchManager mAutoSwitchManager = null;
   private BluetoothAdapter mAdapter = null;
   /**
    * Replaced on every start() and cancelled and cleared by stop(); both run under the instance
    * lock.
    */
   private AutoSwitchManager.AcceptThread mSecureAcceptThread = null;

   private Context mContext = null;
   private DeviceData mDeviceData = null;

   // Constants that indicate the current connection state
   public static final int STATE_NONE = 0;       // we're doing nothing
   public static final int STATE_LISTEN = 1;     // now listening for incoming connections
   public static final int STATE_CONNECTED = 3;  // now connected to a remote device
   /**
    * Written by setState and directly by the accept thread inside a block synchronized on this
    * instance; STATE_CONNECTED makes the accept loop exit.
    */
   private int mState;

   /**
    * Retry delay used when the server socket could not be opened.
    */
   public static final int RETRY_LISTEN_DELAYED_TIME = 5000; // 5 sec
   /**
    * Delay before listening resumes after a switch request or after a connection from the current
    * device.
    */
   public static final int RESTART_DELAYED_TIME = 20000; // 20 sec
   /**
    * Short gap between detection and the broadcast; a newer report removes the pending message, so
    * bursts collapse into one broadcast.
    */
   public static final int SEND_INTENT_DELAYED_TIME = 100; // 100 ms

   // BLE Auto Switch
   private BLEAutoSwitchManager mBLEScanManager = null;

   // BLE Scan Callback
   private ScanCallback mBLEScanCallback = new ScanCallback(){
      // Every hit goes straight to checkSwitchCondition, because the scanner has already applied
      // the registry filters.
      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      @Override
      public void onScanResult(int callbackType, ScanResult result) {
         super.onScanResult(callbackType, result);
         BluetoothDevice device  = result.getDevice();
         DLog.d(TAG, "onScanResult : " + device.getAddress());
             checkSwitchCondition(device);
      }

      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      @Override
      public void onScanFailed(int errorCode){
              DLog.d(TAG , "onScanFailed : " + errorCode );
         }
   };

   /**
    * Distinct codes let removeMessages cancel one kind of pending work without touching the other.
    */
   private static final int MSG_RESTART = 1000;
   private static final int MSG_SEND_INTENT = 2000;

   private static final String ACTION_AUTO_SWITCH_REQUEST = "com.samsung.android.hostmanager.ACTION_AUTO_SWITCH_REQUEST";

   /**
    * Bound to the connection manager's main looper, so messages from the accept thread and the
    * scan callback are handled one at a time on that thread.
    */
   private Handler mRestartHandler = new Handler(ConnectionManager.getCMMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         DLog.d(TAG, "mRestartHandler : Received message");
         BluetoothDevice device ;

         if(msg == null){
            DLog.w(TAG, "msg is null");
            return;
         }

         switch(msg.what){
            case MSG_SEND_INTENT :
               DLog.w(TAG, "MSG_SEND_INTENT");

               // stop() must run before restartWithTimer, because cancelling the accept thread
               // removes any pending MSG_RESTART; in the other order the fresh restart would be
               // dropped.
               stop();
               // The device placed here by checkSwitchCondition or by AcceptThread.run.
               device = (BluetoothDevice)msg.obj;
               sendSwitchIntent(device);
               restartWithTimer(RESTART_DELAYED_TIME);
               break;
            case MSG_RESTART :
               DLog.w(TAG, "MSG_RESTART_MESSAGE");
               start();
               break;
            default:
               DLog.w(TAG, "it is unexpected message. error case");
         }
      }

      // Removes queued MSG_RESTART before sending, so at most one restart is pending; the new
      // message is obtained first but not yet queued, so the removal does not touch it.
      public void restartWithTimer(int msec) {

         DLog.w(TAG, "It will be restart after 20s");
         Message message = obtainMessage(MSG_RESTART);
         removeMessages(MSG_RESTART);
         sendMessageDelayed(message, msec);
      }
   };

   /**
    * Example: a scan hit at t=0 queues the broadcast for 100 ms and a restart for 20000 ms. At 100
    * ms the handler stops listening and reschedules the restart, so listening resumes near 20100
    * ms. Returns false once scheduled, and true only when there is no handler.
    */
   private boolean checkSwitchCondition(BluetoothDevice device) {
	   DLog.d(TAG, "checkSwitchCondition");

      if (mRestartHandler == null) {
         DLog.d(TAG, "run() : mCallbackHandler is null");
         return true;
      }

      Message message = new Message();

      message.what = MSG_SEND_INTENT;
      message.obj = device;

      DLog.k(TAG, "[AUTO_SWITCH] device was connected : " + device.getAddress());

      mRestartHandler.removeMessages(MSG_SEND_INTENT);

      mRestartHandler.sendMessageDelayed(message, SEND_INTENT_DELAYED_TIME);

      DLog.d(TAG, "it should disconnect in " + SEND_INTENT_DELAYED_TIME + " ms ");
      mRestartHandler.removeMessages(MSG_RESTART);
      mRestartHandler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAYED_TIME);

      return false;
   }

   /** This if for singleton (start) */
   public static AutoSwitchManager getInstance(Context context) {
      if (mAutoSwitchManager == null) {
         DLog.d(TAG, "create IntentHandler with new thread");
         mAutoSwitchManager = new AutoSwitchManager(context);
      }
      return mAutoSwitchManager;
   }
   /** This if for singleton (end) */

   /** Constructor. Prepares a new AutoSwitch session. */
   private AutoSwitchManager(Context context) {
      DLog.d(TAG, "AutoSwitchManager - BR-EDR & BLE");
      mAdapter = BluetoothAdapter.getDefaultAdapter();
      mState = STATE_NONE;
      mContext = context;
      mDeviceData = DeviceData.getInstance();
      mBLEScanManager = new BLEAutoSwitchManager(mContext, mBLEScanCallback);
      mBLEScanManager.setScanSettings();
      DLog.d(TAG, "AutoSwitchManager - mBLEScanManager created");
   }

   /**
    * Return the current connection state.
    */
   public synchronized int getState() {
      return mState;
   }

   /**
    * Set the current state of the connection
    *
    * @param state An integer defining the current connection state
    */
   private synchronized void setState(int state) {
      DLog.d(TAG, "setState() " + mState + " -> " + state);
      mState = state;
   }

   /**
    * To know some device are intending to connct in Auto Switch
    */
   public synchronized void sendSwitchIntent(BluetoothDevice connected_device ) {
      Intent intent = new Intent(ACTION_AUTO_SWITCH_REQUEST);
      try {

         String address = connected_device.getAddress();
         String modelName = connected_device.getName();

	      DLog.d(TAG, "AutoSwitch::Switching to "+modelName);

         intent.putExtra("device_address", address);
         intent.putExtra("MODEL_NAME", modelName);

         DLog.d(TAG, "AutoSwitch::startActivity for Auto Switch Gear Device!");
         BroadcastHelper.sendBroadcast(mContext,intent,"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
      } catch (Exception e) {
         DLog.w(TAG, "startActivity exception");
      }
   }


   /**
    * Start the AutoSwitchManager
    */
   public synchronized void start() {
      // Called on MSG_RESTART and by outside callers; it replaces any running listener rather than
      // adding a second one.
      DLog.d(TAG, "start AutoSwitch Thread");

      // Cancel any side thread that currently BLE Scan or is attempting to BLE Scan then start AutoSwitch Thread.
      if (mSecureAcceptThread != null) {
         DLog.d(TAG, "thread was already exist! so stop & restart");
         mSecureAcceptThread.cancel();
         mSecureAcceptThread = null;
      }

      // The scan is stopped first if it is running, and each startLEScan rebuilds its filters from
      // the registry, so a restart picks up newly registered devices.
      if (mBLEScanManager != null) {
         if (mBLEScanManager.isLEScanRunning()) {
            DLog.d(TAG, "mBLEScanManager exist! so stop & restart");
            mBLEScanManager.stopLEScan();

         }
         mBLEScanManager.startLEScan();
      }

      DLog.d(TAG, "mSecureAcceptThread start");
      // The constructor opens the server socket on the calling thread; if that fails, it schedules
      // MSG_RESTART in 5 s and run() exits at once.
      mSecureAcceptThread = new AutoSwitchManager.AcceptThread(true, mRestartHandler);
      mSecureAcceptThread.setName("THR:CM_AutoSwitch");
      mSecureAcceptThread.start();

      // Set even when the socket or the scan could not be started.
      setState(STATE_LISTEN);
   }

   /**
    * Closing the server socket unblocks accept() with an IOException, which ends the accept
    * thread.
    */
   public synchronized void stop() {
      DLog.d(TAG, "stop AutoSwitch Thread");

      if (mSecureAcceptThread != null) {
         DLog.d(TAG, "mSecureAcceptThread stop");
         mSecureAcceptThread.cancel();
         mSecureAcceptThread = null;
      } else {
         DLog.d(TAG, "mSecureAcceptThread was already null");
      }

      if (mBLEScanManager != null && mBLEScanManager.isLEScanRunning()) {
         DLog.d(TAG, "mBLEScanManager exist! so stop & restart");
         mBLEScanManager.stopLEScan();
      }

      setState(STATE_NONE);
   }

   /**
    * Unlike start(), this does not listen again now: it cancels the thread and schedules
    * MSG_RESTART after 20 s. It does nothing when Bluetooth is off or no thread exists.
    */
   public synchronized void restart() {
      if (mAdapter == null){
         mAdapter = BluetoothAdapter.getDefaultAdapter();
         DLog.w(TAG, "Bluetooth Adapter get");
         }//// BT Adapter get!
         if(!mAdapter.isEnabled()) {
            DLog.w(TAG, "Bluetooth was not enabled");
            return;
            }///// BT Disabled state
         if (mSecureAcceptThread != null) {
            DLog.d(TAG, "mSecureAcceptThread will restart");
            mSecureAcceptThread.restart();
         }
   }

   /**
    * This thread runs while listening for incoming connections. It behaves
    * like a server-side client. It runs until a connection is accepted
    * (or until cancelled).
    */
   private class AcceptThread extends Thread {
      // The local server socket
      private final BluetoothServerSocket mmServerSocket;
      private String mSocketType;
      /**
       * Always mRestartHandler when created by start(); switch and restart requests are posted to
       * it.
       */
      private Handler mCallbackHandler = null;

      /**
       * On a listen failure mmServerSocket stays null, and recovery relies only on the MSG_RESTART
       * scheduled here.
       */
      public AcceptThread(boolean secure, Handler callbackHandler) {
         super("THR:CM:AcceptThread");
         BluetoothServerSocket tmp = null;
         mSocketType = secure ? "Secure" : "Insecure";
         mCallbackHandler = callbackHandler;

         // Create a new listening server socket
            try {
               if (secure) {
                  tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME_SECURE, MY_UUID_SECURE);
               } else {
                  tmp = mAdapter.listenUsingInsecureRfcommWithServiceRecord(
                          NAME_INSECURE, MY_UUID_INSECURE);
               }

            } catch (Exception e) {
               DLog.w(TAG, "Socket Type: " + mSocketType +
                       "listen() failed", e);
               startServerWithTimeout(RETRY_LISTEN_DELAYED_TIME);
            }
         mmServerSocket = tmp;
      }

      public void run() {
         DLog.d(TAG, "[AUTO_SWITCH] Socket Type: " + mSocketType +
                 "BEGIN mAcceptThread" + this);

         // A null socket means the constructor already scheduled a retry, so the thread just ends.
         if (mmServerSocket == null) {
            DLog.d(TAG, "it will re-try get object again after 5 sec");
            return;
         }

         // Listen to the server socket if we're not connected
         while (true) {
            // Read under the outer instance's lock, the same lock setState uses.
            synchronized (AutoSwitchManager.this) {
               if (mState == STATE_CONNECTED) {
                  return;
               }
            }

            BluetoothSocket socket;
            try {
               // This is a blocking call and will only return on a
               // successful connection or an exception
               socket = mmServerSocket.accept();
            } catch (IOException e) {
               // This is also how cancel() ends the thread, since closing the server socket makes
               // accept() throw.
               DLog.w(TAG, "Socket Type: " + mSocketType +
                       "accept() failed", e);
               return;
            }

            // If a connection was accepted
            if (socket != null) {
               try {
               synchronized (AutoSwitchManager.this) {
                  // Set before the device checks so any later pass through the loop exits; it
                  // stays CONNECTED until start() sets LISTEN.
                  mState = STATE_CONNECTED;
                  BluetoothDevice connecting_device = socket.getRemoteDevice();
                  BluetoothDevice devicePaired = mDeviceData.getDevice();
                  if(connecting_device != null ) {
						// A connection from the device held in DeviceData triggers no switch; only
						// a restart is scheduled, and the finally block closes the socket.
						if(devicePaired != null && connecting_device.getAddress().equals(devicePaired.getAddress())) {
							DLog.d(TAG, "AutoSwitch start by only one device & the status of AC is true.");
                        startServerWithTimeout(RESTART_DELAYED_TIME);
                        return;
                     }

                    // Same scheduling as checkSwitchCondition: the broadcast in 100 ms replaces a
                    // pending one.
                    Message message = new Message();

            			message.what = AutoSwitchManager.MSG_SEND_INTENT;
            			message.obj = connecting_device;

            			if (mCallbackHandler == null) {
            			   DLog.d(TAG, "run() : mCallbackHandler is null");
                        return;
            			}

            			DLog.k(TAG, "[AUTO_SWITCH] device was connected : " + connecting_device.getAddress());

            			mCallbackHandler.removeMessages(AutoSwitchManager.MSG_SEND_INTENT);

            			mCallbackHandler.sendMessageDelayed(message, AutoSwitchManager.SEND_INTENT_DELAYED_TIME);

            			DLog.d(TAG, "it should disconnect in " + SEND_INTENT_DELAYED_TIME + " ms ");
            		// The handler resets this restart after it broadcasts, so listening resumes
            		// about 20 s after the switch request.
            		startServerWithTimeout(RESTART_DELAYED_TIME);
                   try {
                      // Flushed before returning; the finally block then closes the socket.
                      OutputStream out = socket.getOutputStream();
                      out.flush();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }

                     return;
                  }
               }
               } finally {
                  // Runs on every exit from the try block, including the returns inside it.
                  try {
                     socket.close();
                  } catch (IOException e) {
                     DLog.w(TAG, "Socket Type" + mSocketType + "close() of accepted socket failed", e);
                  }
               }
            }

            // Reached only when the remote device is null; the next pass sees STATE_CONNECTED and
            // the thread exits.
            DLog.d(TAG, "END mAcceptThread, socket Type: " + mSocketType);
         }
      }

      /**
       * Also removes any pending MSG_RESTART, which is why every caller that wants a restart
       * schedules it after cancelling.
       */
      public void cancel() {
         DLog.d(TAG, "[AUTO_SWITCH] Socket Type" + mSocketType +
                 "cancel " + this);
         if (mmServerSocket == null) {
            DLog.d(TAG, "mmServerSocket is null");
            return;
         }

         try {
            mmServerSocket.close();
         } catch (IOException e) {
            DLog.w(TAG, "Socket Type" + mSocketType + "close() of server failed", e);
         }

         if (mCallbackHandler != null) {
            mCallbackHandler.removeMessages(AutoSwitchManager.MSG_RESTART);
            DLog.d(TAG, "cancel() : remove restart message");
         }
      }

      /**
       * Reached through the outer restart(); it replaces immediate listening with a restart in 20
       * s.
       */
      public void restart() {
         DLog.d(TAG, "restart() requested from outside");
         this.cancel();
         startServerWithTimeout(RESTART_DELAYED_TIME);
      }

      /**
       * The latest call decides; for example, 5000 followed by 20000 leaves a single restart due
       * 20 s after the second call.
       */
      public void startServerWithTimeout(int msec) {
         if (mCallbackHandler == null) {
            DLog.d(TAG, "startServerWithTimeout() : mCallbackHandler is null");
            return;
         }
         mCallbackHandler.removeMessages(AutoSwitchManager.MSG_RESTART);
         mCallbackHandler.sendEmptyMessageDelayed(AutoSwitchManager.MSG_RESTART,
                      msec);
      }
   }


}
