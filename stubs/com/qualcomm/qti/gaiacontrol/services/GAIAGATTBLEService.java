package com.qualcomm.qti.gaiacontrol.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the GAIA control BLE (GATT) service. No job selects this transport (the app saves BR/EDR),
 * so it binds but connects to nothing.
 */
public class GAIAGATTBLEService extends BluetoothService {
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public GAIAGATTBLEService getService() {
            return GAIAGATTBLEService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean connectToDevice(String address) {
        return false;
    }

    @Override
    public boolean reconnectToDevice() {
        return false;
    }

    @Override
    public void disconnectDevice() {
    }

    @Override
    public boolean sendGAIAPacket(byte[] packet) {
        return false;
    }
}
