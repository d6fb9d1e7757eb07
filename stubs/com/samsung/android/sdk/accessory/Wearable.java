// Stands in for the wearable: a watch that comes in range of the phone, links up (attach), and
// talks to the app's service agents over the in-process accessory framework, one Link per
// service profile: service connections with bytes on channels, messages and files.
package com.samsung.android.sdk.accessory;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class Wearable {
    static final int MAX_DATA_SIZE = 65535;
    static final String VENDOR_ID = "stand-in";

    private static final AtomicInteger sPeerIds = new AtomicInteger();

    private final AccessoryFramework mFramework;
    private final String mName;
    private final String mAddress;
    private final File mFilesDir;
    private final ConcurrentHashMap<String, Link> mLinks = new ConcurrentHashMap<>();
    final SAPeerAccessory mAccessory;
    volatile boolean mAttached;
    volatile int mTransportType = AccessoryFramework.TRANSPORT_BLE;

    /**
     * A watch in range of the phone, not linked up yet. address is its Bluetooth address.
     */
    public Wearable(Context context, String name, String address) {
        mFramework = AccessoryFramework.get(context);
        mName = name;
        mAddress = address;
        mFilesDir = new File(context.getCacheDir(), "wearable/" + address.replace(':', '_'));
        mAccessory = new SAPeerAccessory(this);
        mFramework.addWearable(this);
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public boolean isAttached() {
        return mAttached;
    }

    /**
     * Links up over BLE: the agents hear PEER_AGENT_AVAILABLE, the accessory manager hears the
     * accessory connected.
     */
    public void attach() {
        mFramework.attach(this, AccessoryFramework.TRANSPORT_BLE);
        mFramework.drain();
    }

    /**
     * Drops the link: connections are lost (device detached), agents hear PEER_AGENT_UNAVAILABLE.
     */
    public void detach() {
        mFramework.detach(this, 0);
        mFramework.drain();
    }

    public Link link(Class<? extends SAAgentV2> agentClass) {
        AccessoryFramework.ServiceProfile profile = mFramework.profileForImpl(agentClass.getName());
        if (profile == null) {
            throw new IllegalArgumentException("no service profile declares " + agentClass.getName());
        }
        return link(profile);
    }

    public Link link(String profileId) {
        AccessoryFramework.ServiceProfile profile = mFramework.profile(profileId);
        if (profile == null) {
            throw new IllegalArgumentException("no service profile " + profileId);
        }
        return link(profile);
    }

    /**
     * Requests a service connection to the agent of that class and waits for the agent's answer.
     */
    public Link connect(Class<? extends SAAgentV2> agentClass, long timeoutMs)
            throws IOException, InterruptedException {
        Link link = link(agentClass);
        link.connect(timeoutMs);
        return link;
    }

    public Link connect(String profileId, long timeoutMs) throws IOException, InterruptedException {
        Link link = link(profileId);
        link.connect(timeoutMs);
        return link;
    }

    Link link(AccessoryFramework.ServiceProfile profile) {
        Link link = mLinks.get(profile.id);
        if (link == null) {
            link = new Link(profile);
            Link earlier = mLinks.putIfAbsent(profile.id, link);
            if (earlier != null) {
                link = earlier;
            }
        }
        return link;
    }

    List<Link> links() {
        return new ArrayList<>(mLinks.values());
    }

    File filesDir() {
        return mFilesDir;
    }

    /**
     * The watch's side of one service profile. Every receive call waits at most timeoutMs (0 only
     * looks) and returns null when nothing came.
     */
    public final class Link {
        final AccessoryFramework.ServiceProfile mProfile;
        final SAPeerAgent mPeer;
        private SASocket mSocket;
        private final ConcurrentHashMap<Integer, BlockingQueue<byte[]>> mChannels = new ConcurrentHashMap<>();
        private final BlockingQueue<byte[]> mMessages = new LinkedBlockingQueue<>();
        private final BlockingQueue<File> mFiles = new LinkedBlockingQueue<>();
        private final BlockingQueue<Integer> mConnectResults = new LinkedBlockingQueue<>();

        Link(AccessoryFramework.ServiceProfile profile) {
            mProfile = profile;
            mPeer = new SAPeerAgent(this, String.valueOf(sPeerIds.incrementAndGet()));
        }

        public String getProfileId() {
            return mProfile.id;
        }

        public synchronized boolean isConnected() {
            return mSocket != null;
        }

        void connect(long timeoutMs) throws IOException, InterruptedException {
            if (isConnected()) {
                return;
            }
            mConnectResults.clear();
            mFramework.requestConnectionFromWearable(this);
            Integer result = mConnectResults.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (result == null) {
                mFramework.cancelConnectionRequest(this);
                throw new IOException(mProfile.impl + " did not answer the connection request");
            }
            if (result != AccessoryFramework.CONNECTION_SUCCESS) {
                throw new IOException("service connection to " + mProfile.id + " failed: " + result);
            }
        }

        public void send(int channelId, byte[] data) throws IOException {
            mFramework.sendToAgent(this, channelId, data);
        }

        public byte[] receive(int channelId, long timeoutMs) throws InterruptedException {
            return channel(channelId).poll(timeoutMs, TimeUnit.MILLISECONDS);
        }

        /**
         * The channels on which the agent has sent something.
         */
        public Set<Integer> channels() {
            return new TreeSet<>(mChannels.keySet());
        }

        public void sendMessage(byte[] data) throws IOException {
            mFramework.sendMessageToAgent(this, data);
        }

        public byte[] receiveMessage(long timeoutMs) throws InterruptedException {
            return mMessages.poll(timeoutMs, TimeUnit.MILLISECONDS);
        }

        /**
         * Offers the file to the agent's file transfer and waits until the agent has received it
         * (true) or it was refused or failed (false).
         */
        public boolean sendFile(File file, long timeoutMs) throws InterruptedException {
            BlockingQueue<Boolean> result = new ArrayBlockingQueue<>(1);
            mFramework.offerFile(this, file, result);
            Boolean received = result.poll(timeoutMs, TimeUnit.MILLISECONDS);
            return received != null && received;
        }

        public File receiveFile(long timeoutMs) throws InterruptedException {
            return mFiles.poll(timeoutMs, TimeUnit.MILLISECONDS);
        }

        /**
         * Closes the service connection from the watch's side: the agent's socket hears the
         * connection lost (peer disconnected).
         */
        public void close() {
            mFramework.closeFromWearable(this, AccessoryFramework.CONNECTION_LOST_PEER_DISCONNECTED);
            mFramework.drain();
        }

        Wearable wearable() {
            return Wearable.this;
        }

        synchronized SASocket socket() {
            return mSocket;
        }

        synchronized void setSocket(SASocket socket) {
            mSocket = socket;
        }

        synchronized void clearSocket(SASocket socket) {
            if (mSocket == socket) {
                mSocket = null;
            }
        }

        void connectResult(int result) {
            mConnectResults.offer(result);
        }

        void deliver(int channelId, byte[] data) {
            channel(channelId).offer(data);
        }

        void deliverMessage(byte[] data) {
            mMessages.offer(data);
        }

        void deliverFile(File file) {
            mFiles.offer(file);
        }

        private BlockingQueue<byte[]> channel(int channelId) {
            BlockingQueue<byte[]> queue = mChannels.get(channelId);
            if (queue == null) {
                queue = new LinkedBlockingQueue<>();
                BlockingQueue<byte[]> earlier = mChannels.putIfAbsent(channelId, queue);
                if (earlier != null) {
                    queue = earlier;
                }
            }
            return queue;
        }
    }
}
