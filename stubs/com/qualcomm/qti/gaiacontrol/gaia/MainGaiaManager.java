package com.qualcomm.qti.gaiacontrol.gaia;

import com.qualcomm.qti.libraries.gaia.GaiaException;
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacketBREDR;

/**
 * Stand-in for the GAIA control manager of the main screen: device information and notifications over
 * GAIA vendor 0x000A, framed as BR/EDR packets (the only transport used). Ids chosen here:
 * information 1 LED control (0x0287), 2 API version (0x0300), 3 battery level (0x0302), 4 RSSI (0x0301);
 * notifications (1 charger, 2 RSSI) registered with 0x4001 and cancelled with 0x4002, events arrive as 0x4003
 * with payload [notification, value]. An answer is the command id | 0x8000 with payload [status (0 = success), data...].
 */
public class MainGaiaManager {
    private static final int VENDOR = 0x000A;
    private static final int ACK = 0x8000;
    private static final int[] INFORMATION_COMMANDS = {0, 0x0287, 0x0300, 0x0302, 0x0301};
    private static final int REGISTER = 0x4001, CANCEL = 0x4002, EVENT = 0x4003;
    private static final int CHARGER = 1, RSSI = 2;

    private final MainGaiaManagerListener mListener;

    /** transport: 1 BR/EDR, 0 BLE; packets are framed for BR/EDR either way. */
    public MainGaiaManager(MainGaiaManagerListener listener, int transport) {
        mListener = listener;
    }

    public void getInformation(int information) {
        send(INFORMATION_COMMANDS[information]);
    }

    public void getNotifications(int notification, boolean register) {
        send(register ? REGISTER : CANCEL, (byte) notification);
    }

    private void send(int command, byte... payload) {
        try {
            mListener.sendGAIAPacket(new GaiaPacketBREDR(VENDOR, command, payload).getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }
    }

    public void onReceiveGAIAPacket(byte[] data) {
        GaiaPacketBREDR packet = new GaiaPacketBREDR(data);
        byte[] p = packet.getPayload();
        if (packet.getVendorId() != VENDOR || p.length < 2) {
            return;
        }
        int command = packet.getCommand();
        if (command == EVENT) {
            if (p[0] == CHARGER) {
                mListener.onChargerConnected(p[1] == 1);
            } else if (p[0] == RSSI) {
                mListener.onGetRSSILevel(p[1]);
            }
            return;
        }
        for (int information = 1; information < INFORMATION_COMMANDS.length; information++) {
            if (command != (INFORMATION_COMMANDS[information] | ACK)) {
                continue;
            }
            if (p[0] != 0) {
                mListener.onInformationNotSupported(information);
            } else if (information == 1) {
                mListener.onGetLedControl(p[1] == 1);
            } else if (information == 2 && p.length >= 4) {
                mListener.onGetAPIVersion(p[1] & 0xFF, p[2] & 0xFF, p[3] & 0xFF);
            } else if (information == 3 && p.length >= 3) {
                mListener.onGetBatteryLevel(((p[1] & 0xFF) << 8) | (p[2] & 0xFF));
            } else if (information == 4) {
                mListener.onGetRSSILevel(p[1]);
            }
        }
    }

    public interface MainGaiaManagerListener {
        boolean sendGAIAPacket(byte[] packet);

        void onFeatureSupported(int featureId);

        void onFeaturesDiscovered();

        void onGetRSSILevel(int rssi);

        void onGetBatteryLevel(int batteryLevel);

        void onGetLedControl(boolean enabled);

        void onGetAPIVersion(int major, int minor, int patch);

        void onInformationNotSupported(int information);

        void onChargerConnected(boolean connected);
    }
}
