// Stands in for the accessory framework: one in-process framework that reads the app's accessory
// services XML, creates the agents and carries connections, channel bytes, messages and files
// between the agents and the wearable stand-ins (Wearable).
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccessoryFramework {
    private static final String TAG = "AccessoryFramework";

    static final String META_DATA_SERVICES = "AccessoryServicesLocation";

    static final int TRANSPORT_BLE = 4;

    static final int CONNECTION_SUCCESS = 0;
    static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 1028;
    static final int CONNECTION_ALREADY_EXIST = 1029;
    static final int CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE = 1030;
    static final int CONNECTION_FAILURE_PEER_AGENT_REJECTED = 1031;
    static final int CONNECTION_LOST_PEER_DISCONNECTED = 513;
    static final int CONNECTION_LOST_DEVICE_DETACHED = 521;
    static final int ERROR_FATAL = 2048;

    private static final int FT_ERROR_REQUEST_NOT_QUEUED = -1;
    private static final int FT_ERROR_NONE = 0;
    private static final int FT_ERROR_FILE_IO = 2;
    private static final int FT_ERROR_CONNECTION_LOST = 5;

    private static AccessoryFramework sInstance;

    /**
     * What the accessory manager hears about wearables linking up and dropping.
     */
    public interface AccessoryListener {
        void onAttached(Wearable wearable);

        void onDetached(Wearable wearable, int cause);
    }

    static final class ServiceProfile {
        final String id;
        final String name;
        final String impl;
        final String version;
        final Set<Integer> channels = new HashSet<>();

        ServiceProfile(String id, String name, String impl, String version) {
            this.id = id;
            this.name = name;
            this.impl = impl;
            this.version = version;
        }
    }

    private static final class IncomingFile {
        final Wearable.Link link;
        final File file;
        final BlockingQueue<Boolean> result;

        IncomingFile(Wearable.Link link, File file, BlockingQueue<Boolean> result) {
            this.link = link;
            this.file = file;
            this.result = result;
        }
    }

    private final Context mContext;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private Map<String, ServiceProfile> mProfiles;
    private final Map<String, SAAgentV2> mAgents = new ConcurrentHashMap<>();
    private final Map<String, Wearable> mWearables = new ConcurrentHashMap<>();
    private final List<AccessoryListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<SAAgentV2, SAFileTransfer.EventListener> mFileListeners = new ConcurrentHashMap<>();
    private final Map<Integer, IncomingFile> mIncomingFiles = new ConcurrentHashMap<>();
    private final AtomicInteger mTransactionIds = new AtomicInteger();

    private AccessoryFramework(Context context) {
        mContext = context;
        mThread = new HandlerThread("AccessoryFramework");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    /**
     * One framework per application: a new application (a new process, a new test) gets a fresh
     * one. The accessory listeners stay: the app's own singletons, which registered them, outlive
     * a test in the same JVM.
     */
    public static synchronized AccessoryFramework get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            AccessoryFramework old = sInstance;
            sInstance = new AccessoryFramework(app);
            if (old != null) {
                sInstance.mListeners.addAll(old.mListeners);
                old.mThread.quitSafely();
            }
        }
        return sInstance;
    }

    /**
     * The framework of the current application.
     */
    public static synchronized AccessoryFramework current() {
        return sInstance;
    }

    public void post(final Runnable task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "callback failed", e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Waits until the framework has run everything posted before this call.
     */
    void drain() {
        if (Looper.myLooper() == mThread.getLooper()) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- services (the app's accessory services XML, named by the manifest meta-data) ----

    public synchronized void registerServices() {
        mProfiles = readProfiles();
        Log.i(TAG, "registered " + mProfiles.size() + " service profiles");
    }

    private synchronized Map<String, ServiceProfile> profiles() {
        if (mProfiles == null) {
            registerServices();
        }
        return mProfiles;
    }

    ServiceProfile profile(String profileId) {
        return profiles().get(profileId);
    }

    ServiceProfile profileForImpl(String className) {
        for (ServiceProfile profile : profiles().values()) {
            if (profile.impl.equals(className)) {
                return profile;
            }
        }
        return null;
    }

    private Map<String, ServiceProfile> readProfiles() {
        Map<String, ServiceProfile> profiles = new LinkedHashMap<>();
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            String location = info.metaData == null ? null : info.metaData.getString(META_DATA_SERVICES);
            if (location == null) {
                Log.e(TAG, "the manifest names no " + META_DATA_SERVICES);
                return profiles;
            }
            String name = location.substring(location.lastIndexOf('/') + 1);
            if (name.lastIndexOf('.') > 0) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            int id = mContext.getResources().getIdentifier(name, "xml", mContext.getPackageName());
            if (id == 0) {
                Log.e(TAG, "no accessory services resource " + location);
                return profiles;
            }
            XmlResourceParser parser = mContext.getResources().getXml(id);
            try {
                ServiceProfile current = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("serviceProfile".equals(parser.getName())) {
                        current = new ServiceProfile(parser.getAttributeValue(null, "id"),
                                parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "serviceImpl"),
                                parser.getAttributeValue(null, "version"));
                        profiles.put(current.id, current);
                    } else if ("serviceChannel".equals(parser.getName()) && current != null) {
                        current.channels.add(Integer.parseInt(parser.getAttributeValue(null, "id")));
                    }
                }
            } finally {
                parser.close();
            }
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
            Log.e(TAG, "cannot read the accessory services", e);
        }
        return profiles;
    }

    // ---- agents ----

    void register(SAAgentV2 agent) {
        mAgents.put(agent.getClass().getName(), agent);
    }

    void requestAgent(final String className, final SAAgentV2.RequestAgentCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                ServiceProfile profile = profileForImpl(className);
                if (profile == null) {
                    callback.onError(SAAgentV2.FINDPEER_SERVICE_NOT_FOUND, "no service profile declares " + className);
                    return;
                }
                SAAgentV2 agent;
                try {
                    agent = agent(profile);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.e(TAG, "cannot create " + className, e);
                    callback.onError(ERROR_FATAL, "cannot create " + className + ": " + e);
                    return;
                }
                callback.onAgentAvailable(agent);
            }
        });
    }

    private SAAgentV2 agent(ServiceProfile profile) throws ReflectiveOperationException {
        SAAgentV2 agent = mAgents.get(profile.impl);
        if (agent == null) {
            Class<?> cls = Class.forName(profile.impl, true, AccessoryFramework.class.getClassLoader());
            try {
                agent = (SAAgentV2) cls.getConstructor(Context.class).newInstance(mContext);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw e;
            }
            register(agent);
        }
        return agent;
    }

    void release(SAAgentV2 agent) {
        mAgents.remove(agent.getClass().getName(), agent);
        mFileListeners.remove(agent);
        agent.mPendingRequests.clear();
        for (SASocket socket : agent.mSockets) {
            closeFromAgent(socket);
        }
    }

    void findPeers(final SAAgentV2 agent) {
        post(new Runnable() {
            @Override
            public void run() {
                List<SAPeerAgent> peers = new ArrayList<>();
                boolean anyAttached = false;
                // Every attached wearable yields a peer for the agent's profile here, with no
                // check that the wearable runs a matching service. FINDPEER_SERVICE_NOT_FOUND
                // therefore comes only when the agent has no profile, whereas the accessory
                // framework on a phone searches the connected devices for a peer agent of the same
                // service profile.
                for (Wearable wearable : mWearables.values()) {
                    if (wearable.isAttached()) {
                        anyAttached = true;
                        if (agent.mProfile != null) {
                            peers.add(wearable.link(agent.mProfile).mPeer);
                        }
                    }
                }
                if (!anyAttached) {
                    agent.onFindPeerAgentsResponse(null, SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED);
                } else if (peers.isEmpty()) {
                    agent.onFindPeerAgentsResponse(null, SAAgentV2.FINDPEER_SERVICE_NOT_FOUND);
                } else {
                    agent.onFindPeerAgentsResponse(peers.toArray(new SAPeerAgent[0]), SAAgentV2.PEER_AGENT_FOUND);
                }
            }
        });
    }

    // ---- wearables ----

    void addWearable(Wearable wearable) {
        mWearables.put(wearable.getAddress(), wearable);
    }

    public Wearable findWearable(String address) {
        return mWearables.get(address);
    }

    public List<Wearable> getAttachedWearables() {
        List<Wearable> attached = new ArrayList<>();
        for (Wearable wearable : mWearables.values()) {
            if (wearable.isAttached()) {
                attached.add(wearable);
            }
        }
        return attached;
    }

    public void addAccessoryListener(AccessoryListener listener) {
        mListeners.add(listener);
    }

    public boolean removeAccessoryListener(AccessoryListener listener) {
        return mListeners.remove(listener);
    }

    public void attach(final Wearable wearable, final int transportType) {
        post(new Runnable() {
            @Override
            public void run() {
                if (wearable.isAttached()) {
                    return;
                }
                wearable.mTransportType = transportType;
                wearable.mAttached = true;
                Log.i(TAG, "attached " + wearable.getName() + " " + wearable.getAddress());
                for (AccessoryListener listener : mListeners) {
                    listener.onAttached(wearable);
                }
                // As in findPeers, each registered agent that has a profile hears of the wearable,
                // whatever services that wearable offers.
                for (SAAgentV2 agent : mAgents.values()) {
                    if (agent.mProfile != null) {
                        agent.onPeerAgentsUpdated(new SAPeerAgent[] {wearable.link(agent.mProfile).mPeer},
                                SAAgentV2.PEER_AGENT_AVAILABLE);
                    }
                }
            }
        });
    }

    public void detach(final Wearable wearable, final int cause) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!wearable.isAttached()) {
                    return;
                }
                wearable.mAttached = false;
                Log.i(TAG, "detached " + wearable.getName() + " " + wearable.getAddress());
                for (Wearable.Link link : wearable.links()) {
                    SASocket socket = link.socket();
                    if (socket != null) {
                        closeFromAgent(socket);
                        socket.onServiceConnectionLost(CONNECTION_LOST_DEVICE_DETACHED);
                    }
                }
                for (Map.Entry<Integer, IncomingFile> entry : mIncomingFiles.entrySet()) {
                    if (entry.getValue().link.wearable() == wearable && mIncomingFiles.remove(entry.getKey()) != null) {
                        entry.getValue().result.offer(false);
                    }
                }
                for (SAAgentV2 agent : mAgents.values()) {
                    if (agent.mProfile != null) {
                        agent.onPeerAgentsUpdated(new SAPeerAgent[] {wearable.link(agent.mProfile).mPeer},
                                SAAgentV2.PEER_AGENT_UNAVAILABLE);
                    }
                }
                for (AccessoryListener listener : mListeners) {
                    listener.onDetached(wearable, cause);
                }
            }
        });
    }

    // ---- service connections ----

    void requestConnectionFromWearable(final Wearable.Link link) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!link.wearable().isAttached()) {
                    link.connectResult(CONNECTION_FAILURE_DEVICE_UNREACHABLE);
                    return;
                }
                SAAgentV2 agent;
                try {
                    agent = agent(link.mProfile);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.e(TAG, "cannot create " + link.mProfile.impl, e);
                    link.connectResult(CONNECTION_FAILURE_PEER_AGENT_REJECTED);
                    return;
                }
                agent.mPendingRequests.add(link.mPeer);
                agent.onServiceConnectionRequested(link.mPeer);
            }
        });
    }

    void cancelConnectionRequest(final Wearable.Link link) {
        post(new Runnable() {
            @Override
            public void run() {
                SAAgentV2 agent = mAgents.get(link.mProfile.impl);
                if (agent != null) {
                    agent.mPendingRequests.remove(link.mPeer);
                }
            }
        });
    }

    void accept(final SAAgentV2 agent, final SAPeerAgent peer) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!agent.mPendingRequests.remove(peer)) {
                    agent.onServiceConnectionResponse(peer, null, CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE);
                    return;
                }
                connect(agent, peer.mLink);
            }
        });
    }

    void requestConnectionFromAgent(final SAAgentV2 agent, final SAPeerAgent peer) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!peer.mLink.wearable().isAttached()) {
                    agent.onServiceConnectionResponse(peer, null, CONNECTION_FAILURE_DEVICE_UNREACHABLE);
                } else if (peer.mLink.socket() != null) {
                    agent.onServiceConnectionResponse(peer, null, CONNECTION_ALREADY_EXIST);
                } else {
                    connect(agent, peer.mLink);
                }
            }
        });
    }

    private void connect(SAAgentV2 agent, Wearable.Link link) {
        if (agent.mSocketClass == null) {
            Log.e(TAG, agent.getClass().getName() + " has no socket class");
            link.connectResult(CONNECTION_FAILURE_PEER_AGENT_REJECTED);
            agent.onServiceConnectionResponse(link.mPeer, null, CONNECTION_FAILURE_PEER_AGENT_REJECTED);
            return;
        }
        SASocket socket = newSocket(agent);
        socket.mAgent = agent;
        socket.mPeer = link.mPeer;
        link.setSocket(socket);
        agent.mSockets.add(socket);
        link.connectResult(CONNECTION_SUCCESS);
        agent.onServiceConnectionResponse(link.mPeer, socket, CONNECTION_SUCCESS);
    }

    private static SASocket newSocket(SAAgentV2 agent) {
        Class<? extends SASocket> cls = agent.mSocketClass;
        try {
            Constructor<? extends SASocket> constructor;
            if (cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers())) {
                constructor = cls.getDeclaredConstructor(cls.getEnclosingClass());
                constructor.setAccessible(true);
                return constructor.newInstance(agent);
            }
            constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the socket " + cls.getName(), e);
        }
    }

    void sendToWearable(SASocket socket, int channelId, byte[] data) throws IOException {
        SAPeerAgent peer = socket.mPeer;
        if (socket.mClosed || peer == null || peer.mLink.socket() != socket) {
            throw new IOException("Socket already closed");
        }
        if (!peer.mLink.mProfile.channels.contains(channelId)) {
            throw new IOException("Invalid channel id " + channelId + " for " + peer.mLink.mProfile.id);
        }
        peer.mLink.deliver(channelId, data.clone());
    }

    void sendToAgent(Wearable.Link link, final int channelId, byte[] data) throws IOException {
        final SASocket socket = link.socket();
        if (socket == null) {
            throw new IOException("no service connection to " + link.mProfile.id);
        }
        if (!link.mProfile.channels.contains(channelId)) {
            throw new IOException("Invalid channel id " + channelId + " for " + link.mProfile.id);
        }
        final byte[] copy = data.clone();
        post(new Runnable() {
            @Override
            public void run() {
                if (!socket.mClosed) {
                    socket.onReceive(channelId, copy);
                }
            }
        });
    }

    void closeFromAgent(SASocket socket) {
        socket.mClosed = true;
        if (socket.mPeer != null) {
            socket.mPeer.mLink.clearSocket(socket);
        }
        if (socket.mAgent != null) {
            socket.mAgent.mSockets.remove(socket);
        }
    }

    void closeFromWearable(Wearable.Link link, final int reason) {
        final SASocket socket = link.socket();
        if (socket == null) {
            return;
        }
        closeFromAgent(socket);
        post(new Runnable() {
            @Override
            public void run() {
                socket.onServiceConnectionLost(reason);
            }
        });
    }

    // ---- messages ----

    int sendMessageToWearable(final SAMessage message, final SAPeerAgent peer, byte[] data) {
        final int id = mTransactionIds.incrementAndGet();
        final boolean delivered = peer.mLink.wearable().isAttached();
        // Delivery is judged only by whether the wearable is attached, and the bytes are handed to
        // the link before onSent is posted. So onError here only ever carries
        // CONNECTION_FAILURE_DEVICE_UNREACHABLE, unlike the accessory framework, which reports
        // other failures of a message to its peer as well.
        if (delivered) {
            peer.mLink.deliverMessage(data.clone());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delivered) {
                    message.onSent(peer, id);
                } else {
                    message.onError(peer, id, CONNECTION_FAILURE_DEVICE_UNREACHABLE);
                }
            }
        });
        return id;
    }

    void sendMessageToAgent(final Wearable.Link link, byte[] data) throws IOException {
        if (!link.wearable().isAttached()) {
            throw new IOException(link.wearable().getName() + " is not attached");
        }
        final byte[] copy = data.clone();
        post(new Runnable() {
            @Override
            public void run() {
                SAAgentV2 agent;
                try {
                    agent = agent(link.mProfile);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "cannot create " + link.mProfile.impl, e);
                    return;
                }
                SAMessage message = agent.mMessage;
                if (message == null) {
                    Log.w(TAG, link.mProfile.impl + " has no SAMessage, message dropped");
                    return;
                }
                message.onReceive(link.mPeer, copy);
            }
        });
    }

    // ---- files ----

    public void setFileListener(SAAgentV2 agent, SAFileTransfer.EventListener listener) {
        mFileListeners.put(agent, listener);
    }

    public int sendFile(final SAPeerAgent peer, final String path, final SAFileTransfer.EventListener listener) {
        final int id = mTransactionIds.incrementAndGet();
        post(new Runnable() {
            @Override
            public void run() {
                Wearable.Link link = peer.mLink;
                if (!link.wearable().isAttached()) {
                    listener.onTransferCompleted(id, path, FT_ERROR_CONNECTION_LOST);
                    return;
                }
                // In this stub the file is copied on this machine into the wearable's folder, with
                // progress reported once per 64 KB buffer, instead of being sent over the link to
                // the device as the accessory framework does.
                File source = new File(path);
                File target = new File(link.wearable().filesDir(), source.getName());
                boolean copied = copy(source, target, id, listener);
                if (copied) {
                    link.deliverFile(target);
                }
                listener.onTransferCompleted(id, path, copied ? FT_ERROR_NONE : FT_ERROR_FILE_IO);
            }
        });
        return id;
    }

    void offerFile(final Wearable.Link link, final File file, final BlockingQueue<Boolean> result) {
        post(new Runnable() {
            @Override
            public void run() {
                SAAgentV2 agent = mAgents.get(link.mProfile.impl);
                SAFileTransfer.EventListener listener = agent == null ? null : mFileListeners.get(agent);
                if (!link.wearable().isAttached() || listener == null) {
                    result.offer(false);
                    return;
                }
                int id = mTransactionIds.incrementAndGet();
                mIncomingFiles.put(id, new IncomingFile(link, file, result));
                listener.onTransferRequested(id, file.getName());
            }
        });
    }

    public void receiveFile(final int id, final String path, final SAFileTransfer.EventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                IncomingFile incoming = mIncomingFiles.remove(id);
                if (incoming == null) {
                    listener.onTransferCompleted(id, path, FT_ERROR_REQUEST_NOT_QUEUED);
                    return;
                }
                boolean copied = copy(incoming.file, new File(path), id, listener);
                listener.onTransferCompleted(id, path, copied ? FT_ERROR_NONE : FT_ERROR_FILE_IO);
                incoming.result.offer(copied);
            }
        });
    }

    private static boolean copy(File source, File target, int id, SAFileTransfer.EventListener listener) {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = source.length();
        long done = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                done += n;
                listener.onProgressChanged(id, (int) (done * 100 / total));
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "file transfer " + id + " failed", e);
            return false;
        }
    }
}
