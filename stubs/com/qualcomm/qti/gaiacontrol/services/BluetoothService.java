package com.qualcomm.qti.gaiacontrol.services;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the GAIA control base service: the handlers it reports to (messages 0 connection state,
 * 1 bond state, 3 received packet bytes, 4 GAIA ready), the device and its connection state.
 */
public abstract class BluetoothService extends Service {
    private final Set<Handler> mHandlers = new CopyOnWriteArraySet<>();
    protected volatile BluetoothDevice mDevice;
    protected volatile int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
    protected volatile boolean mGaiaReady;

    public void addHandler(Handler handler) {
        mHandlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    protected void sendMessage(int what, Object obj) {
        for (Handler handler : mHandlers) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    protected void setState(int state) {
        mConnectionState = state;
        sendMessage(0, state);
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public int getBondState() {
        return mDevice == null ? BluetoothDevice.BOND_NONE : mDevice.getBondState();
    }

    public boolean isGaiaReady() {
        return mGaiaReady;
    }

    /** Neither stand-in transport has GATT here. */
    public boolean isGattReady() {
        return false;
    }

    public abstract boolean connectToDevice(String address);

    public abstract boolean reconnectToDevice();

    public abstract void disconnectDevice();

    public abstract boolean sendGAIAPacket(byte[] packet);

    /** Returns false when the transport cannot report the RSSI itself: the caller falls back to GAIA notifications. */
    public boolean startRssiUpdates(boolean start) {
        return false;
    }
}
