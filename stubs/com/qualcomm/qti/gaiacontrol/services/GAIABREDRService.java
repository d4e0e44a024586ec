package com.qualcomm.qti.gaiacontrol.services;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/** Stand-in for the GAIA control BR/EDR service: GAIA frames over an RFCOMM socket, read on a thread. */
public class GAIABREDRService extends BluetoothService {
    private static final UUID GAIA_UUID = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");
    private final IBinder mBinder = new LocalBinder();
    private volatile BluetoothSocket mSocket;
    private Thread mReader;

    private final BroadcastReceiver mBondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.equals(mDevice)) {
                sendMessage(1, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
            }
        }
    };

    public class LocalBinder extends Binder {
        public GAIABREDRService getService() {
            return GAIABREDRService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mBondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mBondReceiver);
        disconnectDevice();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean connectToDevice(String address) {
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(GAIA_UUID);
        } catch (IOException e) {
            return false;
        }
        mDevice = device;
        mSocket = socket;
        setState(BluetoothProfile.STATE_CONNECTING);
        mReader = new Thread(() -> listen(socket), "GAIA BR/EDR");
        mReader.start();
        return true;
    }

    private void listen(BluetoothSocket socket) {
        try {
            socket.connect();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            mGaiaReady = true;
            setState(BluetoothProfile.STATE_CONNECTED);
            sendMessage(4, null);
            while (true) {
                byte[] frame = new byte[8];
                in.readFully(frame);
                frame = Arrays.copyOf(frame, 8 + (frame[3] & 0xFF));
                in.readFully(frame, 8, frame.length - 8);
                sendMessage(3, frame);
            }
        } catch (IOException e) {
            if (socket == mSocket) {
                disconnectDevice();
            }
        }
    }

    @Override
    public boolean reconnectToDevice() {
        return mDevice != null && mConnectionState == BluetoothProfile.STATE_DISCONNECTED
                && connectToDevice(mDevice.getAddress());
    }

    @Override
    public void disconnectDevice() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mGaiaReady = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            // close() ends a blocked read on a device; a piped stream (host tests) needs the interrupt
            mReader.interrupt();
            setState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    @Override
    public synchronized boolean sendGAIAPacket(byte[] packet) {
        BluetoothSocket socket = mSocket;
        if (socket == null || !mGaiaReady) {
            return false;
        }
        try {
            socket.getOutputStream().write(packet);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
