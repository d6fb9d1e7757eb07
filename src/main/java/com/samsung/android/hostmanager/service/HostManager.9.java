package com.samsung.android.hostmanager.service;

import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.util.DebugUtil;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FOTAMainManager;
import com.samsung.android.hostmanager.suota.FotaApplication;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothGattReceiver;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.suota.bluetooth.SuotaManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HostManager extends Service implements
        FOTAIntentServiceResultReceiver.ResultReceiver {

    private static final String TAG = HostManager.class.getSimpleName();
    FotaApplication application;
    public static HostManager instance;
    private Context mContext;
    private String reason;
    private boolean isAllowToStop;
    private FOTAMainManager mFOTAMainManager;
    /**
     * FOTA Manager
     */
    public BluetoothManager bluetoothManager;
    /**
     * File name to upgrade
     */
    private static String fileName;
    /**
     * Both names are static, so they are shared by every HostManager. fileName is always the last
     * path segment of fileNameWithPath.
     */
    private static String fileNameWithPath;
    boolean isFOTARunningBackground = false;
    /**
     * This is overwritten for each file in updateBandOnClickListener.
     */
    public float FOTA_PROGRESS_DIFFERENCE = 0.5f;
    public int count = 0;
    /**
     * Previous progress of update
     */
    private float previousProgress = -1;
    /**
     * Memory type of the update target
     */
    int memoryType;
    private ArrayList<String> suotaFileNames;
    private BroadcastReceiver connectionStateReceiver;
    private BroadcastReceiver bluetoothGattReceiver;
    private BroadcastReceiver progressUpdateReceiver;
    /**
     * This is written both by initDeviceActivity and by bluetoothGattReceiver.
     */
    private volatile boolean isConnectDialogShowing;
    /**
     * This stays -1 until initDeviceActivity picks the update path. The Neat path always sets 1.
     */
    private int mNumberOfFilesToBeUpdated = -1;
    boolean isAutoDownload = false;

    /**
     * Unzip the files of the given zip file
     *
     * @param zipFilePath   The zip file path
     * @param destDirectory The destination to store the output files
     */
    public ArrayList<String> unzip(String zipFilePath,
                                   String destDirectory) {

        ArrayList<String> fileNames = new ArrayList<String>();

        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        //If NeATFOTA, clean up the directory for leftover files
        if (CommonUtils.isNeatFota()) {
            OTALOG.d(TAG, "Unzipping inside Neat Fota");
            File folder = new File(destDirectory);

            File[] files = folder.listFiles();
            for (File file : files) {
                // Every entry that is not a zip is deleted, so the archive survives if it sits in
                // this folder. File.delete only removes directories that are empty.
                if (!TextUtils.isEmpty(file.getName()) && !file.getName().contains(".zip")) {
                    boolean deletedFile = file.delete();
                    OTALOG.d(TAG, "Unzipping inside Neat Fota and deleting: " + file.getName() + " and result is: " + deletedFile);
                }
            }
        }


        ZipInputStream zipIn = null;
        FileInputStream zStream = null;
        FileOutputStream oStream = null;
        BufferedOutputStream bufStream = null;
        try {
            zStream = new FileInputStream(zipFilePath);

            zipIn = new ZipInputStream(zStream);
            // The separator is added back after canonicalizing so the prefix check below matches
            // whole directory names. For example, "/x/fota2/a" does not pass for the destination
            // "/x/fota/".
            String destCanonicalPath = new File(destDirectory + File.separator).getCanonicalPath();
            if (!destCanonicalPath.endsWith(File.separator)) {
                destCanonicalPath = destCanonicalPath + File.separator;
            }
            ZipEntry entry = zipIn.getNextEntry();
            // iterates over entries in the zip file
            while (entry != null) {
                String name = entry.getName();
                File newFile = new File(destDirectory + File.separator + name);
                String dirPath = newFile.getAbsolutePath();
                String canonicalPath = newFile.getCanonicalPath();
                OTALOG.d(TAG, "Cannonical Path: " + canonicalPath);
                OTALOG.d(TAG, "Destination Dir: " + destDirectory);
                // An entry whose resolved path leaves the destination aborts the whole unzip.
                // SecurityException is not caught below, so it reaches the caller after the
                // finally block closes the streams. Entries already written stay on disk.
                if (!canonicalPath.startsWith(destCanonicalPath)) {
                    throw new SecurityException("Unzip failed. Unzip path " + canonicalPath + " dose not contain destination directory: " + destDirectory);

                }
                android.util.Log.i(TAG, "Unzipping to " + newFile.getAbsolutePath());
                // Paths are collected in archive order, before the entry is written. If an
                // IOException occurs, the caller gets the partial list and no exception.
                fileNames.add(newFile.getAbsolutePath());

                File file = new File(newFile.getParent());
                file.mkdirs();
                oStream = new FileOutputStream(newFile);
                bufStream = new BufferedOutputStream(oStream);
                byte[] bytesIn = new byte[1024];
                int read = 0;
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies exactly one entry.
                while ((read = zipIn.read(bytesIn)) > 0) {
                    bufStream.write(bytesIn, 0, read);
                }
                bufStream.flush();
                bufStream.close();
                oStream.close();
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
            zipIn.closeEntry();
            zipIn.close();
            zStream.close();
        } catch (IOException e) {
            android.util.Log.i(TAG, "Some unzipping issue");
            e.printStackTrace();
        } finally {
            if (zipIn != null) {
                try {
                    zipIn.closeEntry();
                    zipIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zStream != null) {
                try {
                    zStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufStream != null) {
                try {
                    bufStream.flush();
                    bufStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oStream != null) {
                try {
                    oStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileNames;
    }

    /**
     * Hands the battery check and the start of the copy process to the FOTA main manager.
     */
    public void checkGearBatteryLevelAndStartCopyProcess(final int status) {
        if (mFOTAMainManager == null) {
            OTALOG.d(TAG, "checkGearBatteryLevelAndStartCopyProcess mFOTAMainManager is NULL");
            // If no manager is held yet, the shared FOTAMainManager instance is fetched once and
            // then kept.
            mFOTAMainManager = FOTAMainManager.getInstance();
        }
        mFOTAMainManager.checkGearBatteryLevelAndStartCopyProcess(status);
    }

    public void initDeviceActivity() {
        /**
         *  if NeatFOTA is available
         *  a single file is to be updated.
         * */
        if (CommonUtils.isNeatFota() && FOTAMainManager.getInstance().isNeatFotaAvailable()) {
            OTALOG.d(TAG, "======Going for Neat Fota updation======");
            //Override suotaFileNames array for NeatFOTA
            if (suotaFileNames == null) {
                suotaFileNames = new ArrayList<>();
            }
            // The list is emptied even when no Neat files are present. It is then replaced with
            // the stored names below.
            suotaFileNames.clear();

            /**
             * if NeatFOTA files are available
             * update values with NeatFOTA
             * */
            if (FOTAMainManager.getInstance().isNeatFilesAvailable()) {
                android.util.Log.i(TAG, "startFOTAProcess: Neat files are available");
                com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(57350, HMApplication.getAppContext());
                suotaFileNames.add(FOTAMainManager.getInstance().getNeatFotaFileName());

                //update values in utils
                com.samsung.android.hostmanager.suota.utils.Util.setFileNames(suotaFileNames, HMApplication.getAppContext());
                com.samsung.android.hostmanager.suota.utils.Util.setSuotaFilesSize(FOTAMainManager.getInstance().getNeatFotaFileSize(), HMApplication.getAppContext());

                IUHostManager.getInstance().updateCurrentView(2);
                isFOTARunningBackground = false;
                isAutoDownload = false;
            }
            // The Neat path always uses count 2 and a single file, whether or not the Neat files
            // were found.
            count = 2;
            mNumberOfFilesToBeUpdated = 1;
            previousProgress = -1;
            isConnectDialogShowing = false;
            // The list is read back from Util. When Neat files were available, it holds the single
            // name stored above. Otherwise it holds whatever list was saved earlier. get(0) needs
            // at least one stored name.
            suotaFileNames = com.samsung.android.hostmanager.suota.utils.Util.getFileNames(HMApplication.getAppContext());
            fileNameWithPath = suotaFileNames.get(0);
            // This keeps the part after the last "/". For example, "/a/b/x.bin" becomes "x.bin". A
            // name without "/" gives index -1 + 1 = 0 and is kept whole.
            fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
        }
        /**
         * else
         * pick R370 SUOTA files
         * default case
         * */
        else {

            mNumberOfFilesToBeUpdated = com.samsung.android.hostmanager.suota.utils.Util.numberOfFilesNeedsToBeUpdated();
            if (com.samsung.android.hostmanager.suota.utils.Util.isSuotaFilesPresent(mNumberOfFilesToBeUpdated)) {
                previousProgress = -1;
                isConnectDialogShowing = false;
                suotaFileNames = com.samsung.android.hostmanager.suota.utils.Util.getFileNames(HMApplication.getAppContext());
                fileNameWithPath = suotaFileNames.get(0);
                fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);

                //For R370, the second file is used when the firmware is to be installed
                if (mNumberOfFilesToBeUpdated == 1 && fileName.contains("R370")) {
                    count = 2;
                    if (com.samsung.android.hostmanager.suota.utils.Util.getIsFwToBeInstalled(mContext)) {
                        fileNameWithPath = suotaFileNames.get(1);
                        fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
                    }
                } else {
                    count = 1;
                }
            } else {
                // A missing file ends the flow here, before any receivers are registered or the
                // SuotaManager is created.
                suotaFileException();
                return;
            }
        }

        WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(), mSUOTAInstallReceiver);

        OTALOG.i(TAG, "initDeviceActivity() fileNameWithPath: " + fileNameWithPath + " fileName: " + fileName);
        // instance must be set before the SuotaManager is constructed, because it is passed to it.
        instance = this;
        showSelectedNotification(57350);
        bluetoothManager = new SuotaManager(HMApplication.getAppContext(), instance);

        application = FotaApplication.getInstance();
        com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(true, HMApplication.getAppContext());
        // Each receiver below is registered only while its field is null, so one still held in a
        // field is not registered a second time.
        unregisterFotaReceivers();
        if (connectionStateReceiver == null) {
            OTALOG.d(TAG, "Registering Connection State Receiver");
            connectionStateReceiver = new BluetoothGattReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    // A missing "state" extra defaults to 0, which connectionStateChanged treats
                    // as a disconnect.
                    int state = intent.getIntExtra("state", 0);
                    OTALOG.d(TAG, "connectionStateReceiver state: " + state);
                    connectionStateChanged(state);
                }
            };
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).registerReceiver(connectionStateReceiver, new IntentFilter("ConnectionState"));
        }
        if (bluetoothGattReceiver == null) {
            OTALOG.d(TAG, "Registering Bluetooth Gatt Receiver");
            bluetoothGattReceiver = new BluetoothGattReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    OTALOG.i(TAG, "bluetoothGattReceiver onReceive: " + HostManager.this.bluetoothGattReceiver);
                    HostManager.this.processStep(intent);

                    IUHostManager.getInstance().showHideConnectionDialog(4);
                    // Every GATT update lands here, including the step 1 broadcast sent by
                    // startSendingFileToDevice. The flag makes sure updateBandOnClickListener is
                    // scheduled only once per initDeviceActivity, which resets the flag to false.
                    if (!isConnectDialogShowing) {
                        isConnectDialogShowing = true;
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateBandOnClickListener();
                            }
                        }, 2000);
                    }
                }
            };
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).registerReceiver(bluetoothGattReceiver, new IntentFilter("BluetoothGattUpdate"));
        }
        if (progressUpdateReceiver == null) {
            OTALOG.d(TAG, "Registering Progress Update Receiver");
            progressUpdateReceiver = new BluetoothGattReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    // The extra is read under the key "progess", so senders must use that
                    // spelling. The value is only logged.
                    int progess = intent.getIntExtra("progess", 0);
                    Log.i(TAG, "progressUpdateReceiver onReceive progess: " + progess);
                }
            };
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).registerReceiver(progressUpdateReceiver, new IntentFilter("ProgressUpdate"));
        }

        try {
            // isAllowToStop and reason are set before connectionFlowStop reads the instance state.
            // If the BT address is invalid, the exception is only printed and the receivers stay
            // registered.
            isAllowToStop = true;
            reason = "Fota Start";
            connectionFlowStop(true, reason);
        } catch (InvalidBTAddressException e) {
            e.printStackTrace();
        }
    }

    private void suotaFileException() {
        // This marks the run as failed and clears the running flag before receivers are
        // unregistered and the connection is stopped.
        com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(57344, HMApplication.getAppContext());

        com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
        unregisterFotaReceivers();
        try {
            connectionFlowStop(false, "fota fail");
        } catch (InvalidBTAddressException e) {
            OTALOG.e(TAG, "suotaFileException catched: " + e.toString());
        }

        // bluetoothManager is created only after file checks pass in initDeviceActivity, so it can
        // still be null on this path.
        if (bluetoothManager != null) {
            bluetoothManager.sendFailedFromAppSignal(false);
            bluetoothManager.refreshValuesForFailedCase();
        }
        IUHostManager.getInstance().sendErrorToPlugin(17);
        IUHostManager.getInstance().sendFinishActivitySignal();
    }

    public void processStep(Intent intent) {
        bluetoothManager.processStep(intent);
    }


    private void connectionStateChanged(int state) {
        android.util.Log.i(TAG, "connection state changed to: " + state);
        // Only state 0 is acted on. Codes 19 and 20 let a disabled adapter be told apart from a
        // dropped link.
        if (state == 0) {
            DebugUtil.makeToast(HMApplication.getAppContext(), (application.device + " disconnected."));
            //Distinguish a disabled bluetooth from a lost connection
            if (isBluetoothDisabled()) {
                resetAfterFailed(19);
            } else {
                resetAfterFailed(20);

            }
        }

    }

    public boolean isBluetoothDisabled() {
        try {
            BluetoothAdapter bta = BluetoothAdapter
                    .getDefaultAdapter();

            /**
             * A missing or disabled adapter counts as bluetooth disabled.
             */
            if (bta == null || !bta.isEnabled()) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "isBluetoothDisabled: " + e.getLocalizedMessage());
            e.printStackTrace();
            // If the adapter query throws, bluetooth is reported as enabled, so the caller resets
            // with 20 rather than 19.
            return false;
        }
        return false;
    }


    public void updateBandOnClickListener() {
        OTALOG.d(TAG, "updateBandOnClickListener()");

        if (!TextUtils.isEmpty(fileName)) {
            BluetoothDevice device = bluetoothManager.getDevice();
            Log.i(TAG, "update band onclick device: " + device);

            // The refresh flag is read before setDevice and written back after it, so it keeps its
            // earlier value whatever setDevice does to it.
            boolean isRefresh = bluetoothManager.isRefreshPending();
            bluetoothManager.setDevice(device);
            bluetoothManager.setRefreshPending(isRefresh);

            android.util.Log.i(TAG, "update band onclick device filename: " + fileName);

            if (fileName.contains("R370") && com.samsung.android.hostmanager.suota.utils.Util.getIsRsrcToBeInstalled(HMApplication.getAppContext())) {
                // R370 with resources to install uses 0.15 instead of 0.5. The value is reset on
                // every call, so it never carries over between files.
                FOTA_PROGRESS_DIFFERENCE = 0.15f;
            } else {
                FOTA_PROGRESS_DIFFERENCE = 0.5f;
            }

            bluetoothManager.setFileName(fileName);

            try {
                com.samsung.android.hostmanager.suota.utils.File file = com.samsung.android.hostmanager.suota.utils.File.getByFileName(fileName);
                bluetoothManager.setFile(file);
                // The file must be set on bluetoothManager before the memory type is applied and
                // before sending starts 2 s later.
                initParameterSettings();
                android.util.Log.i(TAG, "File is set");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendFileOnClickListener();
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
                OTALOG.d(TAG, "Please check if file is available in the path!!");
                // A name with no matching file fails with code 17 and sets the same failure status
                // as suotaFileException.
                resetAfterFailed(17);
                com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(57344, HMApplication.getAppContext());
            }
        } else {
            Toast.makeText(HMApplication.getAppContext(), "Please enter file name!!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void initParameterSettings() {
        // The memory type is always 3 here, so the memoryType 4 branch in startSendingFileToDevice
        // is not reached from this path.
        setMemoryType(3);
    }

    /**
     * Set the memory type
     *
     * @param memoryType The memory type
     */
    private void setMemoryType(int memoryType) {
        Log.i(TAG, "setMemoryType: " + memoryType);
        this.memoryType = memoryType;
        bluetoothManager.setMemoryType(memoryType);
    }

    private void sendFileOnClickListener() {
        android.util.Log.i(TAG, "sendFileOnClickListener()");
        startSendingFileToDevice();
    }

    private void startSendingFileToDevice() {
        Intent i = new Intent();
        if (memoryType == 4) {
            try {
                // Integer.decode accepts the 0x prefix, so "0x50" gives 80.
                int addr = Integer.decode("0x50");
                bluetoothManager.setI2CDeviceAddress(addr);
            } catch (NumberFormatException e) {
                new AlertDialog.Builder(HMApplication.getAppContext())
                        .setTitle("I2C Parameter Error")
                        .setMessage("Invalid I2C device address.")
                        .setPositiveButton(android.R.string.yes,
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(
                                            android.content.DialogInterface dialog,
                                            int which) {
                                    }
                                }).show();
                return;
            }
        }

        android.util.Log.i(TAG, "bluetooth manager type: " + bluetoothManager.type);
        int blockSize;
        if (bluetoothManager.type == 1) {
            blockSize = 0;
            try {
                // If getBlockSize throws NumberFormatException, blockSize stays 0 and the check
                // below stops the transfer.
                blockSize = Math.abs(FOTAConstants.getBlockSize());
            } catch (NumberFormatException e) {
            }
            if (blockSize == 0) {
                new AlertDialog.Builder(HMApplication.getAppContext())
                        .setTitle("Invalid block size")
                        .setMessage("The block size cannot be zero.")
                        .setPositiveButton(android.R.string.yes,
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(
                                            android.content.DialogInterface dialog,
                                            int which) {
                                    }
                                }).show();
                return;
            }
        } else {
            // Any manager type other than 1 sends with a block size of 1.
            blockSize = 1;
        }
        if (bluetoothManager.getFile() != null) {
            // The chunk size is set before the block size, and both must be set before step 1 is
            // broadcast.
            bluetoothManager.getFile().setFileChunkSize();
            bluetoothManager.getFile().setFileBlockSize(blockSize);

            OTALOG.d(TAG, "startSendingFileToDevice sending step 1");
            i.setAction("BluetoothGattUpdate");
            // Step 1 goes out on "BluetoothGattUpdate", so bluetoothGattReceiver picks it up and
            // passes it to processStep.
            i.putExtra("step", 1);
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).sendBroadcast(i);
        } else {
            OTALOG.d(TAG, "BluetoothManager getFile is Null !!");
            resetAfterFailed(17);
            com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(57344, HMApplication.getAppContext());
        }
    }

}
