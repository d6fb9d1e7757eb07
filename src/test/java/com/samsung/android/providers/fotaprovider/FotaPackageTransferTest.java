/*
 * Checks that a firmware package handed to the FOTA request controller reaches a simulated watch
 * over BLE. The test pairs the watch, registers its band info, zips an 8292-byte image and calls
 * sendPackage with result and progress callbacks. It then waits for the app to open a GATT
 * connection, and playTheWatch answers each write until a result callback fires. The test expects
 * one success carrying the registered model number, progress reports of 67 and 100, and a
 * completion broadcast whose is_successful extra is true. The watch's band info must be registered
 * and the watch attached before sendPackage is called.
 */
package com.samsung.android.providers.fotaprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.samsung.accessory.fotaprovider.controller.ConsumerInfo;
import com.samsung.accessory.fotaprovider.controller.RequestController;
import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.suota.utils.Statics;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The FOTA provider hands the update client's package to the app, which sends it to the watch
 * over BLE (the SUOTA GATT service). Robolectric's Bluetooth shadows carry the GATT connection,
 * service discovery and writes; the test plays the watch's side of the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.fotatransfer")
public class FotaPackageTransferTest {
    /**
     * Used both as the paired watch's address and as the band-info key, so the device the app
     * connects to and the model it reports match.
     */
    private static final String WATCH = "00:11:22:AA:BB:CC";

    @Test
    public void aPackageFromTheUpdateClientIsSentToTheWatchBlockByBlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Host.pairWatch(WATCH, "Galaxy Fit (A1B2)");
        Host.bindHostManager(app);
        final List<Intent> completed = new ArrayList<>();
        // Records every completion broadcast; the test reads only the first one's is_successful
        // extra.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("com.samsung.android.gearoplugin.SUOTA_COMPLETED"));
        // The model number set here is what the success callback is expected to return at the end
        // of the test.
        BandInfoManager.getInstance().addBandInfo(WATCH, new BandInfo.Builder().setModelNumber("SM-R370")
                .setModelName("Galaxy Fit").setBinaryVersion("R370XXU0ASDP").setSerialNumber("R9AN1234")
                .setIsInitialized(true).setBandChipID("0123456789").build());
        // Gives the app time to act on the pairing, host-manager binding and band info before the
        // watch attaches.
        Host.idle(2500);
        Wearable watch = new Wearable(app, "Galaxy Fit (A1B2)", WATCH);
        watch.attach();
        Host.idle(1500);

        File zip = new File(app.getFilesDir(), "fota/package.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("R370_FOTA.bin"));
            // 2 * 4096 + 100 = 8292 bytes, all zero. The image is more than two 4096-byte units
            // long, so the transfer takes several blocks instead of one.
            out.write(new byte[2 * 4096 + 100]);
            out.closeEntry();
        }
        // Filled by onSuccess or onFailure. playTheWatch stops as soon as this list holds
        // anything, so it doubles as the stop signal.
        final List<Object> results = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        FotaProviderInitializer.getAccessoryController().getRequestController().sendPackage(zip.getPath(),
                new RequestController.RequestCallback.Result() {
                    @Override
                    public void onSuccess(ConsumerInfo consumerInfo) {
                        results.add(consumerInfo);
                    }

                    @Override
                    public void onFailure(RequestError error) {
                        results.add(error);
                    }
                }, new RequestController.RequestCallback.FileTransfer() {
                    @Override
                    public void onFileTransferStart() {
                    }

                    @Override
                    public void onFileProgress(int percent) {
                        progress.add(percent);
                    }
                });

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WATCH);
        // Polls in 200 ms steps for up to 10 s until the app has opened a GATT connection to the
        // watch's address.
        for (long waited = 0; waited < 10000 && shadowOf(device).getBluetoothGatts().isEmpty(); waited += 200) {
            Host.idle(200);
        }
        assertEquals("no GATT connection", 1, shadowOf(device).getBluetoothGatts().size());
        // Up to 20 s for the whole transfer; the first GATT object is the one the app opened.
        playTheWatch(device, shadowOf(device).getBluetoothGatts().get(0), 20000, results);

        // Exactly one callback, and it must be onSuccess: a RequestError in the list would fail
        // the cast on the next line.
        assertEquals(1, results.size());
        assertEquals("SM-R370", ((ConsumerInfo) results.get(0)).getModelNumber());
        assertEquals(Arrays.asList(67, 100), progress);
        assertTrue(completed.get(0).getBooleanExtra("is_successful", false));
        watch.detach();
        Host.idle(500);
    }

    /**
     * The watch's side of the update service: it answers on its status characteristic, started
     * after the memory device is set, done after each block and after the end signal. Android
     * delivers the write callbacks after the write returns, Robolectric within it.
     */
    private static void playTheWatch(BluetoothDevice device, BluetoothGatt gatt, long ms, List<Object> done) {
        // Builds the update service with every characteristic the app looks up. Each one is
        // readable, writable and notifying and carries the descriptor, so enabling notifications
        // on any of them can succeed.
        BluetoothGattService service = new BluetoothGattService(Statics.SPOTA_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : Arrays.asList(Statics.SPOTA_MEM_DEV_UUID, Statics.SPOTA_GPIO_MAP_UUID, Statics.SPOTA_MEM_INFO_UUID,
                Statics.SPOTA_PATCH_LEN_UUID, Statics.SPOTA_PATCH_DATA_UUID, Statics.SPOTA_SERV_STATUS_UUID,
                Statics.SPOTA_FILE_TOTAL_SIZE)) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(Statics.SPOTA_DESCRIPTOR_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
        // Registered before the connection change below, so service discovery started after
        // connecting finds it.
        shadowOf(gatt).addDiscoverableService(service);
        // Keeps the app's own callback so the wrapper below can forward events to it.
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        final Handler stack = new Handler(Looper.getMainLooper());
        // Connection and discovery events pass straight through. Read, write and descriptor-write
        // events are posted to the main looper so the app gets them only after its call has
        // returned.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                stack.post(() -> app.onCharacteristicRead(g, c, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                stack.post(() -> app.onCharacteristicWrite(g, c, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                stack.post(() -> app.onDescriptorWrite(g, d, status));
            }
        });
        // Reports the connection as established, which starts the app's side of the exchange.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        BluetoothGattCharacteristic status = service.getCharacteristic(Statics.SPOTA_SERV_STATUS_UUID);
        BluetoothGattCharacteristic memDev = service.getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
        BluetoothGattCharacteristic data = service.getCharacteristic(Statics.SPOTA_PATCH_DATA_UUID);
        // The last value already answered on each characteristic, so one write gets exactly one
        // status reply.
        byte[] lastMemDev = null;
        byte[] lastData = null;
        // Each round idles 200 ms, then answers at most one new write. Memory-device writes are
        // checked before data writes.
        for (long waited = 0; waited < ms && done.isEmpty(); waited += 200) {
            Host.idle(200);
            int reply = -1;
            // Compared by content against a cloned snapshot, so a later change to the array the
            // app passed in is not mistaken for a new write.
            if (memDev.getValue() != null && !Arrays.equals(memDev.getValue(), lastMemDev)) {
                lastMemDev = memDev.getValue().clone();
                // A memory-device value whose fourth byte is 0xfe gets reply 0x02, and any other
                // gets 0x01. A value with fewer than four bytes would throw here.
                reply = (lastMemDev[3] & 0xff) == 0xfe ? 0x02 : 0x01;
            } else if (data.getValue() != null && data.getValue() != lastData) {
                lastData = data.getValue();
                reply = 0x02;
            }
            if (reply >= 0) {
                // The reply is placed on the status characteristic and delivered as a notification
                // to the app's real callback.
                status.setValue(new byte[]{(byte) reply});
                app.onCharacteristicChanged(gatt, status);
            }
        }
        // Lets callbacks and broadcasts queued by the last reply, such as the completion
        // broadcast, run before the test's assertions.
        Host.idle(500);
    }
}
