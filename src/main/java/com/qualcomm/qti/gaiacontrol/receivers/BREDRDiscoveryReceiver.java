/*
 * Reacts to Bluetooth discovery and pairing-request broadcasts, handling only devices whose
 * address contains a fixed prefix. On ACTION_FOUND, a matching device that is not bonded is handed
 * to the listener's onDeviceFound. On ACTION_PAIRING_REQUEST, the stored pin is applied to a
 * matching device through a reflective setPin call, and onConnectSuccess fires only when that call
 * reports true. The only state kept is the listener and the pin string.
 */
package com.qualcomm.qti.gaiacontrol.receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * BREDRDiscoveryReceiver is a BroadcastReceiver which allows to monitor the state of the discovery.
 */
public class BREDRDiscoveryReceiver extends BroadcastReceiver {

    /**
     * Callbacks are invoked on this without a null check, so the constructor needs a non-null
     * listener.
     */
    private final BREDRDiscoveryListener mListener;
    /**
     * The bytes of this string are passed to setPin on each matching pairing request; it is
     * package-private, so same-package code can change it before a request arrives.
     */
    String pin = "0000";

    public BREDRDiscoveryReceiver(BREDRDiscoveryListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so intents without an action are
        // dropped first.
        if (action == null) {
            return;
        }
        switch (action) {
            case BluetoothDevice.ACTION_FOUND:
                BluetoothDevice btDevice =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (btDevice == null) {
                    return;
                } else {
                    Log.e("btDevice", "[" + btDevice.getName() + "]:" + btDevice.getAddress());
                }
                // The check uses contains, so the prefix may match anywhere in the address;
                // non-matching devices are only logged.
                if (btDevice.getAddress() != null && btDevice.getAddress().contains("A0:02:4A:80")) {
                    // Devices that are bonding or already bonded end handling here, so the
                    // listener hears only of BOND_NONE devices.
                    if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        Log.e(BREDRDiscoveryReceiver.class.getSimpleName(), "attemp to bond:[" + btDevice.getName() + "]");
                        // onDeviceFound may throw; the exception is printed and swallowed so the
                        // broadcast handling completes.
                        try {
                            mListener.onDeviceFound(btDevice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        return;
                    }
                } else {
                    Log.e("error", "Is faild");
                }
                break;
            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                BluetoothDevice scanDevice =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (scanDevice == null) {
                    return;
                }
                // Same address filter as discovery, applied to the device asking to pair.
                if (scanDevice.getAddress().contains("A0:02:4A:80")) {
                    try {
                        Log.e("order...", "isOrderedBroadcast:" + isOrderedBroadcast() + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());
                        boolean ret = setPin(scanDevice.getClass(), scanDevice, pin);
                        Log.e("setPin-result", String.valueOf(ret));

                        // Success here means only that setPin returned true.
                        if (ret) {
                            mListener.onConnectSuccess(scanDevice);
                            Log.e("BREDRDiscoveryReceiver", "连接成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("提示信息", "这个设备不是目标蓝牙设备");
                }
                break;

        }


    }

    /**
     * Any lookup or invocation exception propagates to the caller, unlike in setPin.
     */
    public void setPairingConfirmation(Class<?> cl, BluetoothDevice device, boolean isConfirm)
            throws Exception {
        Method setPairingConfirmation = cl.getDeclaredMethod("setPairingConfirmation", boolean.class);
        setPairingConfirmation.invoke(device, isConfirm);
    }

    /**
     * Sets the pairing PIN through the hidden BluetoothDevice.setPin method; reports whether the PIN was accepted.
     */
    public boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice,
                          String str) throws Exception {
        boolean result = false;
        try {
            Method setPinMethod = btClass.getDeclaredMethod("setPin", byte[].class);
            // The PIN is encoded with the platform default charset, so "0000" becomes four bytes.
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Object[]{str.getBytes()});
            Log.e("returnValue", "" + returnValue);
            // A null return gives false; a non-Boolean return throws ClassCastException, which is
            // caught below and also leaves false.
            result = Boolean.TRUE.equals(returnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setDeviceName(String name) {
    }

    /**
     * Call-back listener passed to the constructor to deliver the devices found
     * and the successful pairing requests.
     */
    public interface BREDRDiscoveryListener {
        /**
         * Exceptions thrown here are caught and printed in onReceive.
         */
        public void onDeviceFound(BluetoothDevice btDevice) throws Exception;

        public void onConnectSuccess(BluetoothDevice btDevice);
    }
}
