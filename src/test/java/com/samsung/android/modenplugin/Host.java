package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.app.Notification;
import android.app.NotificationChannel;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.ContentObserver;
import android.provider.CalendarContract;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.android.music.MusicProvider;
import com.android.providers.calendar.CalendarProvider;
import com.samsung.android.app.reminder.ReminderProvider;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.br.scloud.server.SCloudServer;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.suota.server.FirmwareServer;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.pm.webstore.server.WebStoreServer;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.weather.server.WeatherServer;
import com.sec.android.app.clockpackage.AlarmProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowRanking;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What Android and the user do for the app on a phone, done under Robolectric: permissions granted,
 * the screens bound to the host manager service, the Application started in a named process. Used
 * by the start and the tests.
 */
public final class Host {
    private static final String[] HOST_MANAGER_ACTIONS = {
            "com.samsung.android.hostmanager.service.IUHostManager",
            "com.samsung.android.hostmanager.service.ICHostManager",
            "com.samsung.android.hostmanager.service.NSHostManager"};

    private static final Set<Intent> sRun = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final List<Intent> STARTED_INTENTS = new CopyOnWriteArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> STARTED = new HashMap<>();
    private static final List<ActivityManager.RunningServiceInfo> RUNNING = new ArrayList<>();
    private static Application sServicesApp;
    private static WeatherServer sWeatherServer;
    private static SCloudServer sCloudServer;
    private static FirmwareServer sFirmwareServer;

    private Host() {
    }

    /**
     * The servers the screens reach (weather, cloud backup, software update): their stand-ins on
     * this machine, started once; each points the code at itself by its system property.
     */
    public static synchronized void startServers() throws IOException {
        if (sWeatherServer == null) {
            sWeatherServer = WeatherServer.start(0);
            sCloudServer = SCloudServer.start(0);
            sFirmwareServer = FirmwareServer.start(0);
        }
    }

    public static SCloudServer cloudServer() {
        return sCloudServer;
    }

    public static FirmwareServer firmwareServer() {
        return sFirmwareServer;
    }

    /**
     * The user has granted what the app asks for.
     */
    public static void grantRequestedPermissions(Application app) throws Exception {
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
    }

    /**
     * Bluetooth is on and the watch is paired with the phone under its name: bonded, with the name
     * as its alias.
     */
    public static void pairWatch(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setAlias(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /**
     * Another app is installed on the phone; the calendar, the clock app, the reminder app and the
     * music player come with their stand-ins' providers (stubs/), the clock and the reminder app
     * with their launcher entries.
     */
    public static void installPackage(Application app, String packageName, int versionCode)
            throws PackageManager.NameNotFoundException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        switch (packageName) {
            case "com.android.providers.calendar":
                Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
                break;
            case "com.sec.android.app.clockpackage":
                Robolectric.setupContentProvider(AlarmProvider.class, "com.samsung.sec.android.clockpackage");
                addLauncher(app, packageName);
                break;
            case "com.samsung.android.app.reminder":
                Robolectric.setupContentProvider(ReminderProvider.class, packageName);
                addLauncher(app, packageName);
                break;
            case "com.android.music":
                Robolectric.setupContentProvider(MusicProvider.class, packageName);
                break;
            default:
                break;
        }
    }

    /**
     * Android binds the screens to the service of the main process, the one instance that the app
     * also starts; Robolectric needs the binders handed to it.
     */
    public static HostManager bindHostManager(Application app) {
        // As on Android, an unbind does not call the connection's onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        HostManager service = (HostManager) createService(app, new ComponentName(app, HostManager.class), null).get();
        for (String action : HOST_MANAGER_ACTIONS) {
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, HostManager.class), binder);
        }
        return service;
    }

    /**
     * A screen that shows the watch's widgets or quick settings, bound to the host manager: counts
     * the times the host manager tells it that the watch changed them (4007); the screen reads them
     * then.
     */
    public static AtomicInteger countWatchListChanges(Application app) {
        AtomicInteger changes = new AtomicInteger();
        HostManagerInterface screens = HostManagerInterface.getInstance();
        screens.init(app);
        idle(50);
        screens.setMyAppsSetupListener(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4007) {
                    changes.incrementAndGet();
                }
            }
        });
        return changes;
    }

    /**
     * The user turns the app on for the watch of that address in the plug-in's Notifications >
     * Manage notifications: the screen's repository marks it in the watch's list, as the app's
     * switch does.
     */
    public static void turnOnNotifications(Application app, String address, String packageName) {
        NSHostManager.getInstance().init(app);
        idle(100);
        DataRepository repository = DataRepository.getInstance();
        repository.createRepository(app, address);
        for (NotificationApp listed : repository.getNSHostManager().getNotificationList(address, 3, true)) {
            if (listed.getPackageName().equals(packageName)) {
                repository.setMarkedApp(listed, true, false);
            }
        }
        idle(500);
    }

    /**
     * A service of the app that the app binds at its start: Android creates it on the bind,
     * Robolectric does not.
     */
    public static void createBoundService(Class<? extends Service> service) {
        Robolectric.buildService(service).create();
    }

    /**
     * Starts the Application as Android starts it in a process of that name.
     */
    public static void startProcess(Application app, String processName) {
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        app.onCreate();
        idle(500);
    }

    /**
     * Android starts the activity that the app asked for last, with the intent it gave, and the
     * activity comes to the front. Null when the app started none.
     */
    public static ActivityController<? extends Activity> startNextActivity(Application app)
            throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(screen, intent).setup();
        idle(500);
        return activity;
    }

    /**
     * Android runs the services of a class that the app started (startService): an IntentService
     * handles each intent at once, another service gets onStartCommand; those that idle has started
     * already count too. Returns the intents it ran.
     */
    public static List<Intent> runStartedServices(Application app, Class<? extends Service> service) {
        List<Intent> ran = new ArrayList<>();
        List<Intent> others = new ArrayList<>();
        for (Intent intent : STARTED_INTENTS) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())
                    && sRun.add(intent)) {
                ran.add(intent);
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null || !service.getName().equals(intent.getComponent().getClassName())) {
                others.add(intent);
                continue;
            }
            sRun.add(intent);
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
            ran.add(intent);
        }
        for (Intent other : others) {
            app.startService(other);
        }
        return ran;
    }

    /**
     * JobScheduler keeps the work that the app enqueues, so that runJobs can hand it to the job
     * service as Android does. A test class that uses it names it in {@code @Config(shadows = ...)}.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        private static final List<Object[]> sWork = new CopyOnWriteArrayList<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            sWork.add(new Object[] {job, work});
            return super.enqueue(job, work);
        }
    }

    /**
     * JobScheduler runs a one-off job once its override deadline has passed, and a job that waits
     * for content changes once a change has come under one of its URIs and its update delay has
     * passed, as Android does; the job is then no longer pending. A class that uses it names it in
     * {@code @Config(shadows = ...)}.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class ScheduledJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Override
        @Implementation
        public int schedule(JobInfo job) {
            int result = super.schedule(job);
            Handler main = new Handler(Looper.getMainLooper());
            Runnable run = () -> {
                if (getPendingJob(job.getId()) == job) {
                    cancel(job.getId());
                    startJob(job, new ConcurrentLinkedQueue<>());
                }
            };
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            if (job.getTriggerContentUris() != null) {
                for (JobInfo.TriggerContentUri trigger : job.getTriggerContentUris()) {
                    boolean descendants =
                            (trigger.getFlags() & JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS) != 0;
                    resolver.registerContentObserver(trigger.getUri(), descendants, new ContentObserver(main) {
                        @Override
                        public void onChange(boolean selfChange) {
                            resolver.unregisterContentObserver(this);
                            main.postDelayed(run, job.getTriggerContentUpdateDelay());
                        }
                    });
                }
            } else if (job.hasLateConstraint() && !job.isPeriodic()) {
                main.postDelayed(run, job.getMaxExecutionDelayMillis());
            }
            return result;
        }
    }

    /**
     * Android hands a broadcast sent to a named receiver class to that receiver only, on the main
     * thread (Robolectric also to every receiver whose filter takes its action, so a receiver that
     * passes a broadcast on to another receiver of the app gets it back, without end). A class that
     * uses it names it in {@code @Config(shadows = ...)}.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ExplicitBroadcasts extends ShadowContextImpl {
        @Implementation
        @Override
        protected void sendBroadcast(Intent intent) {
            sendBroadcast(intent, null);
        }

        @Implementation
        @Override
        protected void sendBroadcast(Intent intent, String receiverPermission) {
            if (intent.getComponent() == null) {
                super.sendBroadcast(intent, receiverPermission);
                return;
            }
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).getBroadcastIntents().add(intent);
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                if (wrapper.broadcastReceiver.getClass().getName().equals(intent.getComponent().getClassName())) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> wrapper.broadcastReceiver.onReceive(wrapper.context, intent));
                }
            }
        }
    }

    /**
     * Android hands a job to its job service, with the job's extras and the given work.
     */
    private static ServiceController<? extends JobService> startJob(JobInfo job,
            ConcurrentLinkedQueue<JobWorkItem> work) {
        IJobCallback callback = (IJobCallback) java.lang.reflect.Proxy.newProxyInstance(
                IJobCallback.class.getClassLoader(), new Class<?>[] {IJobCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "dequeueWork":
                            return work.poll();
                        case "completeWork":
                            return true;
                        default:
                            return null;
                    }
                });
        Binder binder = new Binder();
        binder.attachInterface(callback, IJobCallback.class.getName());
        JobParameters params = new JobParameters(binder, null, job.getId(), job.getExtras(), new Bundle(),
                null, 0, false, false, false, null, null, null);
        ServiceController<? extends JobService> controller;
        try {
            controller = Robolectric.buildService(Class.forName(job.getService().getClassName())
                    .asSubclass(JobService.class)).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.get().onStartJob(params);
        return controller;
    }

    /**
     * Android runs the enqueued work of a job service, each item in a job of its id, and waits until
     * the service finishes it. Returns how many jobs ran.
     */
    public static int runJobs(Class<? extends JobService> service, long timeoutMs) throws Exception {
        int ran = 0;
        while (!JobQueue.sWork.isEmpty()) {
            Object[] next = JobQueue.sWork.remove(0);
            JobInfo job = (JobInfo) next[0];
            if (!service.getName().equals(job.getService().getClassName())) {
                continue;
            }
            ConcurrentLinkedQueue<JobWorkItem> work = new ConcurrentLinkedQueue<>();
            work.add((JobWorkItem) next[1]);
            ServiceController<? extends JobService> controller = startJob(job, work);
            for (long waited = 0; !((ShadowJobService) Shadow.extract(controller.get())).getIsJobFinished() && waited < timeoutMs; waited += 60) {
                idle(50);
            }
            controller.destroy();
            ran++;
        }
        return ran;
    }

    /**
     * Android creates each service that the app asked to start (once) and hands it the start
     * command; it is then among the running services.
     */
    public static void startRequestedServices(Application app) {
        servicesOf(app);
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            STARTED_INTENTS.add(intent);
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            if (!component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            ServiceController<? extends Service> service = createService(app, component, intent);
            if (service != null) {
                service.withIntent(intent).startCommand(0, STARTED.size());
            }
        }
    }

    /**
     * Android creates a service of the app once, at its first bind or start; it is then among the
     * running services. Null when the app has no such class.
     */
    private static ServiceController<? extends Service> createService(Application app, ComponentName component,
            Intent intent) {
        servicesOf(app);
        ServiceController<? extends Service> service = STARTED.get(component.getClassName());
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(component.getClassName())
                        .asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                return null;
            }
            STARTED.put(component.getClassName(), service);
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = component;
            running.process = app.getPackageName();
            RUNNING.add(running);
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(am).setServices(new ArrayList<>(RUNNING));
        }
        return service;
    }

    private static void servicesOf(Application app) {
        if (sServicesApp != app) {
            sServicesApp = app;
            STARTED.clear();
            RUNNING.clear();
            STARTED_INTENTS.clear();
        }
    }

    /**
     * The phone is on Wi-Fi.
     */
    public static void wifiOn(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * The phone's location providers are on and place it at latitude, longitude.
     */
    public static void location(Application app, double latitude, double longitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location here = new Location(provider);
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            here.setAccuracy(20);
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(here);
        }
    }

    /**
     * The phone's data partition is a real folder with free space (Android's /data is not on this
     * machine).
     */
    public static void dataPartition(Application app) {
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", app.getDataDir());
    }

    /**
     * The user has signed in to the account on the sign-in page: what that page's token exchange
     * leaves in the app's account preferences. The account server itself is not rebuilt.
     */
    public static void signIn(String userId, String accessToken) {
        SamsungAccountData account = new SamsungAccountData();
        account.put(SamsungAccountData.PrefKeyList.USERID.toString(), userId);
        account.put(SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString(), accessToken);
        account.put(SamsungAccountData.PrefKeyList.REFRESH_TOKEN.toString(), "r-" + accessToken);
        account.put(SamsungAccountData.PrefKeyList.CC.toString(), "USA");
        account.writeDataToPreference(SARequestAppInfo.SERVICE_ID.HM);
    }

    /**
     * The host manager's part once a wearable is connected: it requests the service's agent and,
     * where the agent has findPeers, has it look for its peer on the wearable. Returns the agent.
     */
    public static SAAgentV2 requestAgent(Application app, Class<? extends SAAgentV2> agentClass) throws Exception {
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        SAAgentV2.requestAgent(app, agentClass.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                result.offer(agent);
            }

            @Override
            public void onError(int errorCode, String message) {
                result.offer(message);
            }
        });
        Object agent = result.poll(5, TimeUnit.SECONDS);
        if (!(agent instanceof SAAgentV2)) {
            throw new IllegalStateException("no agent " + agentClass.getName() + ": " + agent);
        }
        try {
            agentClass.getMethod("findPeers").invoke(agent);
        } catch (NoSuchMethodException e) {
            return (SAAgentV2) agent;
        }
        idle(200);
        return (SAAgentV2) agent;
    }

    /**
     * Android binds the app's notification listener once the user has granted it notification
     * access, and tells it that it is connected.
     */
    public static <T extends NotificationListenerService> T bindNotificationListener(Class<T> listenerClass) {
        T listener = Robolectric.buildService(listenerClass).create().get();
        listener.onListenerConnected();
        idle(200);
        return listener;
    }

    /**
     * An app posts a notification on one of its channels: Android adds it to the active
     * notifications and hands it to the notification listener with its ranking (the channel), as
     * long as the test runs the listener with ShadowRankedNotificationListenerService.
     */
    public static StatusBarNotification postNotification(NotificationListenerService listener, String packageName,
            int id, Notification notification, NotificationChannel channel) {
        String key = shadowOf(listener).addActiveNotification(packageName, id, notification);
        NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
        ReflectionHelpers.setField(ranking, "mKey", key);
        ReflectionHelpers.setField(ranking, "mImportance", channel.getImportance());
        ((ShadowRanking) Shadow.extract(ranking)).setChannel(channel);
        NotificationListenerService.RankingMap rankingMap =
                new NotificationListenerService.RankingMap(new NotificationListenerService.Ranking[] {ranking});
        Object shadow = Shadow.extract(listener);
        if (shadow instanceof ShadowRankedNotificationListenerService) {
            ((ShadowRankedNotificationListenerService) shadow).setCurrentRanking(rankingMap);
        }
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.onNotificationPosted(sbn, rankingMap);
                return sbn;
            }
        }
        throw new IllegalStateException("no active notification " + key);
    }

    /**
     * An app is installed on the phone, with a launcher activity and the given label.
     */
    public static void installApp(Application app, String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(app.getPackageManager()).installPackage(info);
        addLauncher(app, packageName);
    }

    private static void addLauncher(Application app, String packageName) throws PackageManager.NameNotFoundException {
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * The user puts the phone down: its screen goes off.
     */
    public static void screenOff(Application app) {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
    }

    /**
     * Runs the main looper until the condition holds or timeoutMs of real time have passed (work
     * on the app's own threads takes real time); returns whether it holds.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        for (long end = System.currentTimeMillis() + timeoutMs; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
        }
        return true;
    }

    /**
     * The wearable-manager app (version 2.2.00) is installed with its plug-in information
     * service, which answers a plug-in's request for the installed plug-ins (message 1001) with the
     * plug-in itself, for that device (message 2001, a JSON array under "result").
     */
    public static void installManagerApp(Application app, String deviceId) {
        ComponentName service = new ComponentName("com.samsung.android.app.watchmanager",
                "com.samsung.android.app.watchmanager.PluginInfoService");
        Intent intent = new Intent("com.samsung.uhm.action.PLUGIN_INFO_SERVICE");
        PackageInfo manager = new PackageInfo();
        manager.packageName = service.getPackageName();
        manager.versionName = "2.2.00";
        manager.applicationInfo = new ApplicationInfo();
        manager.applicationInfo.packageName = service.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(manager);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(intent.getAction()));
        Messenger pluginInfo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1001 || msg.replyTo == null) {
                    return;
                }
                try {
                    JSONObject plugin = new JSONObject().put("deviceId", deviceId)
                            .put("packageName", app.getPackageName()).put("pluginType", "wearable")
                            .put("isEnabled", "true");
                    Message reply = Message.obtain(null, 2001);
                    reply.getData().putString("result", new JSONArray().put(plugin).toString());
                    msg.replyTo.send(reply);
                } catch (JSONException | RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(intent).setComponent(service),
                service, pluginInfo.getBinder());
    }

    /**
     * The web store's servers: their stand-in on this machine, its certificate one of the phone's
     * system CA certificates, and the code's own test setting file pointing the store at it.
     */
    public static WebStoreServer startWebStore() throws IOException, GeneralSecurityException, InterruptedException {
        WebStoreServer server = WebStoreServer.start(0);
        trustSystemCertificate(server.getCertificate());
        File config = new File(Environment.getExternalStorageDirectory(), "test_web_store/web_store.properties");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("domain=" + server.getDomain() + "\nmcc=450\n").getBytes(StandardCharsets.UTF_8));
        return server;
    }

    /**
     * The certificate is one of the phone's system CA certificates: Android lists those in its
     * "AndroidCAStore" key store under "system:" aliases, a store Robolectric does not have.
     */
    public static void trustSystemCertificate(X509Certificate certificate) throws GeneralSecurityException, IOException {
        KeyStore cas = KeyStore.getInstance("PKCS12");
        cas.load(null, null);
        cas.setCertificateEntry("system:" + certificate.getSubjectX500Principal().getName(), certificate);
        Security.removeProvider("HostSystemCAs");
        Security.addProvider(new Provider("HostSystemCAs", "1.0", "the phone's system CA certificates") {
            {
                putService(new Service(this, "KeyStore", "AndroidCAStore", SystemCAStore.class.getName(), null, null) {
                    @Override
                    public Object newInstance(Object parameter) {
                        return new SystemCAStore(cas);
                    }
                });
            }
        });
    }

    private static final class SystemCAStore extends KeyStoreSpi {
        private final KeyStore mCas;

        SystemCAStore(KeyStore cas) {
            mCas = cas;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            try {
                return mCas.getCertificate(alias);
            } catch (KeyStoreException e) {
                return null;
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Enumeration<String> engineAliases() {
            try {
                return mCas.aliases();
            } catch (KeyStoreException e) {
                return Collections.emptyEnumeration();
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return engineGetCertificate(alias) != null;
        }

        @Override
        public int engineSize() {
            return Collections.list(engineAliases()).size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return false;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            try {
                return mCas.getCertificateAlias(cert);
            } catch (KeyStoreException e) {
                return null;
            }
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static void idle(long ms) {
        // As on Android, an unbind does not call the connection's onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        for (long waited = 0; waited < ms; waited += 50) {
            startRequestedServices(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
