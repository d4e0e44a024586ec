/*
 * Bridges an Android screen and a GAIA Bluetooth service to drive a hearing device. Construction
 * checks the adapter. Once Bluetooth is on, it builds the service connection, watches the headset
 * profile and registers discovery and pairing receivers. After connect saves the target address
 * and transport, the matching service is bound, and ActivityHandler routes the service's messages
 * into handleMessageFromService. Command methods wrap small payloads in GaiaPacketBREDR frames and
 * send them through sendGAIAPacket, two of them on repeating timers. Replies are parsed there,
 * stored or passed on to MessageReceiveListener, and then handed to MainGaiaManager.
 */
package gaia;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.elmelix.audiocapture.MainActivity;
import com.elmelix.audiocapture.MonitorBean;
import com.qualcomm.qti.gaiacontrol.gaia.MainGaiaManager;
import com.qualcomm.qti.gaiacontrol.models.gatt.GATTServices;
import com.qualcomm.qti.gaiacontrol.receivers.BREDRDiscoveryReceiver;
import com.qualcomm.qti.gaiacontrol.services.BluetoothService;
import com.qualcomm.qti.gaiacontrol.services.GAIABREDRService;
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService;
import com.qualcomm.qti.libraries.gaia.GaiaException;
import com.qualcomm.qti.libraries.gaia.GaiaUtils;
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacketBREDR;
import com.utils.DateUtils;
import com.utils.String_List;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts both as the discovery receiver's listener and as the GAIA manager's listener, so
 * device-found events and GAIA feature callbacks arrive here alongside the service messages.
 */
public class CustomPresenter implements BREDRDiscoveryReceiver.BREDRDiscoveryListener, MainGaiaManager.MainGaiaManagerListener {
    private static final String TAG = "CustomPresenter";
    /**
     * Public request code so a host activity can match a permission result to this class; nothing
     * in this class reads it.
     */
    public static int PERMISSION_REQUEST_COARSE_LOCATION = 0x0B01;
    /**
     * Passed to startActivityForResult in checkEnableBt, so the host activity's onActivityResult
     * can recognise the enable-Bluetooth reply.
     */
    public static int ACTION_REQUEST_ENABLE_BLUETOOTH = 0x0B02;
    public static String TEXT = "";

    /**
     * Cast to Activity in several places (startActivityForResult, the handler and the service
     * connection), so callers must pass an Activity, not just any Context.
     */
    private Context activity;
    /** Manage the BT adapter. */
    private BluetoothAdapter mBtAdapter;

    private BREDRDiscoveryReceiver mDiscoveryReceiver;

    /** The bluetooth service. */
    public BluetoothService mService = null;
    /**
     * Saved to preferences by connect, then overwritten by startBLEService with the stored value;
     * 0 selects the GATT/BLE service and 1 the BR/EDR service.
     */
    private int mTransport = BluetoothDevice.TRANSPORT_BREDR;
    /** Flag indicates if the application is connecting to a a device. */
    private boolean isConnected = false;
    /**
     * While true, ActivityHandler drops every message from the service, so events that arrive
     * between onPause and onResume are lost rather than queued.
     */
    private boolean mIsPaused = false;

    /** List found devices. */
    private ArrayList<BluetoothDevice> foundDevice = new ArrayList<>();
    /**
     * Holds the status text last reported to the listener by getInformationFromDevice.
     */
    private String result_info = "";
    /**
     * Created only in ActivityServiceConnection.onServiceConnected; methods that use it assume a
     * service has been bound first.
     */
    private MainGaiaManager mGaiaManager;
    /**
     * Set and cleared by the headset profile proxy callbacks in initBT, and released in onDestroy.
     */
    private BluetoothHeadset mBluetoothHeadset;

    /**
     * Read by the bond-state branch of handleMessageFromService, which reconnects to it once
     * bonding completes; it is assigned outside the methods shown.
     */
    public BluetoothDevice mDevice;
    /**
     * Non-null once onBluetoothEnabled or startBLEService has run; onDestroy uses that as its cue
     * to unregister receivers and unbind.
     */
    private ServiceConnection mServiceConnection;
    /**
     * Created once in initBT and reused; initService registers it with the service and onDestroy
     * removes it.
     */
    private ActivityHandler mHandler;
    /**
     * Hex strings that synchronization_Data_Cfg decodes and uploads; hearingCfg must be at least
     * 16 characters long, because its first 16 are cut off.
     */
    public String hearingCfg = "";
    public String hearingData = "";
    public String gainData = "";
    private int end = 0;
    byte type = 0;
    /**
     * Drives getStatus's 3-second status polling.
     */
    Timer timer;
    /**
     * Drives getData's 250 ms data polling; both timers are cancelled in onPause and close_getdB.
     */
    Timer timer1;
    SimpleDateFormat simpleDateFormat;
    Date date;
    String format;

    public static int i;
    private MessageReceiveListener messageReceiveListener;
    private AlertDialog alertDialog;
    private AlertDialog alertDialog1;
    private AlertDialog alertDialog2;

    /**
     * Stores the listener before init runs, because init may call straight through to initBT and
     * the listener callbacks.
     */
    public CustomPresenter(Context activity, MessageReceiveListener messageReceiveListener) {
        this.activity = activity;
        this.messageReceiveListener = messageReceiveListener;
        init();
    }

    /**
     * The receiver must exist before checkEnableBt, because the Bluetooth-already-on branch
     * registers it at once.
     */
    private void init() {
        mDiscoveryReceiver = new BREDRDiscoveryReceiver(this);
        checkEnableBt();
    }


    /**
     * Clears the pause flag first so that replies to the requests sent below reach
     * handleMessageFromService.
     */
    public void onResume() {
        mIsPaused = false;
        if (mService != null) {
            mService.getConnectionState();
            mService.getBondState();
            // With GAIA ready, it re-requests test status, restarts the 3-second poll and asks for
            // the version. Otherwise it re-adds the handler and reconnects via initService; either
            // way getInformationFromDevice then reports the outcome.
            if (mService.isGaiaReady()) {
                try {
                    getTestStatus();
                    getStatus();
                    // 获取固件版本
                    getVersion();
                } catch (GaiaException e) {
                    e.printStackTrace();
                }
            } else {
                initService();
            }
            getInformationFromDevice();
        }

    }

    /**
     * Sets the pause flag, unregisters the GAIA and RSSI notifications while the service is ready,
     * and stops both polling timers, so no packets are sent in the background.
     */
    public void onPause() {
        mIsPaused = true;
        if (mService != null && mService.isGaiaReady()) {
            mGaiaManager.getNotifications(1, false);
            getRSSINotifications(false);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
    }

    /**
     * Release order matters. Receivers are unregistered and the headset proxy closed first, then
     * the device is disconnected, the handler removed and the service unbound, and mService is
     * nulled last so later calls see no service.
     */
    public void onDestroy() {
        // 取消注册广播（仅当 onBluetoothEnabled 注册过）
        if (mServiceConnection != null) {
            unregisterReceiver();
        }
        if (mBluetoothHeadset != null) {
            mBtAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
        }

        // 断开服务监听
        if (mService != null) {
            mService.disconnectDevice();
            mService.removeHandler(mHandler);
            activity.unbindService(mServiceConnection);
            mService = null;
        }
    }

    /**
     * The same discovery receiver gets both the found-device and the pairing-request broadcasts.
     */
    public void registerReceiver() {
        // 注册广播监听
        IntentFilter discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        IntentFilter pairingRequestFilter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Priority 2000 puts this receiver ahead of lower-priority receivers for the ordered
        // pairing broadcast.
        pairingRequestFilter.setPriority(2000);

        activity.registerReceiver(mDiscoveryReceiver, discoveryFilter);
        activity.registerReceiver(mDiscoveryReceiver, pairingRequestFilter);

        // On API 23 and later, with coarse location granted and the adapter off, the adapter is
        // switched on directly instead of asking the user.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (activity.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (!mBtAdapter.isEnabled())) {
            mBtAdapter.enable();
        }
    }

    /**
     * Any running discovery is cancelled before the receiver goes away, so no more ACTION_FOUND
     * broadcasts are produced for it.
     */
    public void unregisterReceiver() {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        activity.unregisterReceiver(mDiscoveryReceiver);
    }

    // 蓝牙打开 初始化Service
    public void onBluetoothEnabled() {
        // Creates the service connection before anything else, so onDestroy sees it non-null and
        // unregisters the receivers registered just below.
        mServiceConnection = new ActivityServiceConnection((Activity) activity);
        initBT(activity);
        registerReceiver();
    }


    // 蓝牙不可用或未开启时返回 true
    public boolean isBluetoothDisabled() {
        // A null adapter means the device has no Bluetooth, and that counts as disabled too.
        return mBtAdapter == null || !mBtAdapter.isEnabled();
    }

    // 蓝牙打开
    public void checkEnableBt() {
        // This is the only place mBtAdapter is assigned, so it must run before any other method
        // that touches the adapter.
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = bluetoothManager.getAdapter();
        // When disabled, the system enable prompt is launched and onBluetoothEnabled is not called
        // here; when already enabled, setup continues at once.
        if (isBluetoothDisabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) activity).startActivityForResult(enableBtIntent, ACTION_REQUEST_ENABLE_BLUETOOTH);
        } else {
            onBluetoothEnabled();
        }
    }

    /**
     * The handler is created only once, so a repeat call keeps the handler already registered with
     * the service.
     */
    public void initBT(Context context) {
        if (mHandler == null) {
            mHandler = new ActivityHandler((Activity) activity);
        }

            // The headset proxy arrives asynchronously. For each connected headset device, the
            // bound service is asked to reconnect and the listener receives that device, so with
            // several devices the last one wins. With none, the listener receives null.
            mBtAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (profile == BluetoothHeadset.HEADSET) {
                        mBluetoothHeadset = (BluetoothHeadset) proxy;
                        Log.e("BluetoothProfile", mBluetoothHeadset.getConnectedDevices().size() + "");
                        for (BluetoothDevice device : mBluetoothHeadset.getConnectedDevices()) {
                            if (mService != null) {
                                mService.reconnectToDevice();
                            }
                            messageReceiveListener.setDevice(device);
                            Log.e("HEADSET", device.getName());
                        }
                        if (mBluetoothHeadset.getConnectedDevices().size() == 0) {
                            messageReceiveListener.setDevice(null);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    // Only the headset profile is tracked; dropping the reference here stops
                    // onDestroy from closing a proxy that is already gone.
                    if (profile == BluetoothHeadset.HEADSET) {
                        mBluetoothHeadset = null;
                    }
                }
            }, BluetoothProfile.HEADSET);

    }

    /**
     * 连接设备
     */
    public void connect(BluetoothDevice device) {
        // Discovery is stopped first, since an ongoing scan can slow a new connection.
        mBtAdapter.cancelDiscovery();

        try {
            // The address and transport go into preferences first because startBLEService and
            // initService both read them back from there; apply updates the in-memory preferences
            // at once, so the reads below see the new values.
            SharedPreferences preferences =
                    activity.getSharedPreferences("GaiaControlPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("Transport type", mTransport);
            editor.putString("Device Bluetooth address", device.getAddress());
            editor.apply();

            // The first call binds a new service; later calls reuse the bound one and reconnect
            // through initService.
            if (mService == null) {
                startBLEService();
            } else {
                initService();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Every callback appends, so a device reported twice appears twice in the list.
        foundDevice.add(device);
    }

    @Override
    public void onFeatureSupported(int featureId) {
        getInformationFromDevice();
    }

    @Override
    public void onFeaturesDiscovered() {
        getInformationFromDevice();
    }

    @Override
    public void onGetRSSILevel(int rssi) {

    }

    @Override
    public void onGetBatteryLevel(int batteryLevel) {

    }

    @Override
    public void onGetLedControl(boolean enabled) {

    }

    @Override
    public void onGetAPIVersion(int major, int minor, int patch) {

    }

    @Override
    public void onInformationNotSupported(int information) {

    }

    @Override
    public void onChargerConnected(boolean connected) {

    }

    @Override
    public void onConnectSuccess(BluetoothDevice device) {

    }


    /**
     * Needs a bound mService. It registers this class's handler, and only when there is no device
     * or the connection is DISCONNECTED does it reconnect to the saved address, logging a warning
     * if that fails.
     */
    public void initService() {
        mService.addHandler(mHandler);
        if (mService.getDevice() == null || (mService.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED)) {
            SharedPreferences preferences =
                    activity.getSharedPreferences("GaiaControlPreferences", Context.MODE_PRIVATE);
            String address = preferences.getString("Device Bluetooth address", "");
            boolean reconnected = mService.connectToDevice(address);
            if (!reconnected) {
                Log.w(TAG, "connection failed");
            }
        }
    }

    /**
     * Start the service matching the saved transport (0: BLE, 1: BR/EDR).
     */
    public boolean startBLEService() {
        // Binding needs a saved, well-formed Bluetooth address and a saved transport of 0 or 1;
        // anything else returns false without binding. For example, address saved with transport 1
        // binds GAIABREDRService.
        SharedPreferences preferences = activity.getSharedPreferences(
                "GaiaControlPreferences",
                Context.MODE_PRIVATE);
        String address = preferences.getString("Device Bluetooth address", "");
        if (address.length() != 0 && BluetoothAdapter.checkBluetoothAddress(address)) {
            int transport = preferences.getInt("Transport type", -1);
            // An absent transport key reads as -1, and any other out-of-range value is forced to
            // -1, so both take the same early return.
            if (transport != 0 && transport != 1) {
                transport = -1;
            }
            mTransport = transport;
            if (mTransport == -1)
                return false;
            final Class<? extends BluetoothService> serviceClass;
            if (mTransport == 0) {
                serviceClass = GAIAGATTBLEService.class;

            } else {
                serviceClass = GAIABREDRService.class;
            }
            Intent intent = new Intent(activity, serviceClass);
            intent.putExtra("Device Bluetooth address", address);
            mServiceConnection = new ActivityServiceConnection((Activity) activity);
            // bindService returns whether the bind was started; the service itself arrives later
            // in ActivityServiceConnection.onServiceConnected.
            isConnected = activity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            return isConnected;
        }
        return false;
    }

    /**
     * The first pass disconnects and drops the service, then sleeps 100 ms; the next pass finds
     * mService null and returns.
     */
    public void stopService() {
        while (true) {
            if (mService != null) {
                mService.disconnectDevice();
                mService = null;
                if (isConnected) {
                    isConnected = false;
                }
            } else {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Used when the message is a GATT message.
     *
     * @param message The GATT message type.
     * @param state   The corresponding information for the message.
     */
    private void onReceiveGattMessage(int message, Object state) {
        // msg.obj is unboxed with an int cast, so it must be an Integer for either handled case;
        // other message codes are ignored.
        switch (message) {
            case 2:
                onGetRSSILevel((int) state);
                break;
            case 11:
                // the battery level is not used
                int battery_level = (int) state;
                break;
            default:
                break;
        }
    }

    /**
     * Get device information from the connected device.
     */
    private void getGeneralDeviceInformation() {
        // Needs a bound mService; if the service has no device, the toast shows an empty name.
        String deviceName = "";
        BluetoothDevice device = mService.getDevice();
        if (device != null) {
            deviceName = device.getName();
        }
        Toast.makeText(activity, "device = " + deviceName, Toast.LENGTH_LONG).show();
    }

    /**
     * Needs a bound mService. When GAIA is ready, it requests four information types, enables GAIA
     * and RSSI notifications, and reports type 1 plus the device to the listener; otherwise it
     * reports type 0 with reconnect instructions.
     */
    private void getInformationFromDevice() {
        Log.e(TAG, " mService.isGaiaReady() = " + mService.isGaiaReady());
        if (mService.isGaiaReady()) {
            mGaiaManager.getInformation(3);
            mGaiaManager.getInformation(2);
            mGaiaManager.getInformation(1);
            mGaiaManager.getInformation(4);
            // the GAIA notifications will be registered too
            mGaiaManager.getNotifications(1, true);
            // and the rssi level
            getRSSINotifications(true);
            result_info = "GAIA Service 已开启";
            messageReceiveListener.getMessage(result_info, 1);
            messageReceiveListener.setDevice(mService.getDevice());
        } else {
            result_info = "GAIA Service 连接失败,请选择以下方式重连:\n 1.重启APP\n 2.断开设备重新连接";
            messageReceiveListener.getMessage(result_info, 0);
        }
    }

    /**
     * Register/Unregister for RSSI notification.
     *
     * @param register True to register, false to unregister.
     */
    private void getRSSINotifications(boolean register) {
        // use the GAIA notification when the service cannot provide RSSI updates itself
        if (register && !mService.startRssiUpdates(true)) {
            // Registering falls back to GAIA notifications only when the service cannot start its
            // own RSSI updates; unregistering stops both sources.
            mGaiaManager.getNotifications(2, true);
        } else if (!register) {
            mService.startRssiUpdates(false);
            mGaiaManager.getNotifications(2, false);
        }
    }

    /**
     * 打开助听器
     */
    public boolean openHearing() throws GaiaException {
        byte[] data = {0x01};//0x01:助听器打开，0x00:助听器关闭
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(11, 0x0202, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    public boolean closeHearing() throws GaiaException {
        byte[] data = {0x00};//0x01:助听器打开，0x00:助听器关闭
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(11, 0x0202, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    public boolean openWDRC() throws GaiaException {
        byte[] data = {0x01};//0x01:WDRC打开，0x00:WDRC关闭
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(11, 0x0206, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    public boolean closeWDRC() throws GaiaException {
        byte[] data = {0x00};//0x01:WDRC打开，0x00:WDRC关闭
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(11, 0x0206, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    /**
     * Add and Reduce send the same command and differ only in the data byte: 0x00 for Add, 0x01
     * for Reduce.
     */
    public boolean Add(int enduser, int interationIndex) {
        byte[] data = {0x00};
        GaiaPacketBREDR add_packet = new GaiaPacketBREDR(11, 0x0201, data);
        try {
            return sendGAIAPacket(add_packet.getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean Reduce(int enduser, int interationIndex) {
        byte[] data = {0x01};
        GaiaPacketBREDR reduce_packet = new GaiaPacketBREDR(11, 0x0201, data);
        try {
            return sendGAIAPacket(reduce_packet.getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开所有模式同时开启
     */
    public boolean openAll() throws GaiaException {
        // openAll sends this command with an empty payload, while closeAll sends four zero bytes.
        byte[] data = {};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(11, 0x0222, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    /**
     * 关闭所有模式同时开启
     */
    public boolean closeAll() throws GaiaException {
        byte[] data = {0x00, 0x00, 0x00, 0x00};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(11, 0x0222, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    /**
     * 测试模式
     */
    public boolean test_Mode(byte model) throws GaiaException {
        // The caller's byte is sent as-is as the single payload byte.
        byte[] data = {model};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0211, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }


    /**
     * 打开ANC模式
     */
    public boolean openANC() throws GaiaException {
        byte[] data = {0x01};//0x01:ANC打开，0x00:ANC关闭
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0204, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    /**
     * 关闭ANC模式
     */
    public boolean closeANC() throws GaiaException {
        byte[] data = {0x00};//0x01:ANC打开，0x00:ANC关闭
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0204, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    /**
     * ANC模式设置等级Set_Denoise
     */
    public boolean set_Denoise(int pos) throws GaiaException {
        byte[] data = {(byte) pos};//ANC等级
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0210, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    /**
     * 打开麦克风和扬声器接口
     */
    public boolean openMIC_SPK(byte count, byte interationIndex, byte SpeakerNum, byte MicrophoneNum, byte type, byte[] pxData) throws GaiaException {
        GaiaPacketBREDR openmic;
        // A one-byte pxData gives a four-byte payload ending in flag 0x00. Any other length gives
        // a 101-byte payload: the three leading bytes, flag 0x01, type, then pxData[0..95]. pxData
        // must therefore hold at least 96 bytes, or indexing throws.
        if (pxData.length == 1) {
            byte[] data = {count, interationIndex, SpeakerNum, 0x00};
            openmic = new GaiaPacketBREDR(0x0B, 0x0203, data);
        } else {
            Log.e("Data", new Date().getTime() + "    " + type);
            byte[] data = {count, interationIndex, SpeakerNum, 0x01, type,
                    pxData[0x00], pxData[0x01], pxData[0x02], pxData[0x03],
                    pxData[0x04], pxData[0x05], pxData[0x06], pxData[0x07],
                    pxData[0x08], pxData[0x09], pxData[0x0A], pxData[0x0B],
                    pxData[0x0C], pxData[0x0D], pxData[0x0E], pxData[0x0F],
                    pxData[0x10], pxData[0x11], pxData[0x12], pxData[0x13],
                    pxData[0x14], pxData[0x15], pxData[0x16], pxData[0x17],
                    pxData[0x18], pxData[0x19], pxData[0x1A], pxData[0x1B],
                    pxData[0x1C], pxData[0x1D], pxData[0x1E], pxData[0x1F],
                    pxData[0x20], pxData[0x21], pxData[0x22], pxData[0x23],
                    pxData[0x24], pxData[0x25], pxData[0x26], pxData[0x27],
                    pxData[0x28], pxData[0x29], pxData[0x2A], pxData[0x2B],
                    pxData[0x2C], pxData[0x2D], pxData[0x2E], pxData[0x2F],
                    pxData[0x30], pxData[0x31], pxData[0x32], pxData[0x33],
                    pxData[0x34], pxData[0x35], pxData[0x36], pxData[0x37],
                    pxData[0x38], pxData[0x39], pxData[0x3A], pxData[0x3B],
                    pxData[0x3C], pxData[0x3D], pxData[0x3E], pxData[0x3F],
                    pxData[0x40], pxData[0x41], pxData[0x42], pxData[0x43],
                    pxData[0x44], pxData[0x45], pxData[0x46], pxData[0x47],
                    pxData[0x48], pxData[0x49], pxData[0x4A], pxData[0x4B],
                    pxData[0x4C], pxData[0x4D], pxData[0x4E], pxData[0x4F],
                    pxData[0x50], pxData[0x51], pxData[0x52], pxData[0x53],
                    pxData[0x54], pxData[0x55], pxData[0x56], pxData[0x57],
                    pxData[0x58], pxData[0x59], pxData[0x5A], pxData[0x5B],
                    pxData[0x5C], pxData[0x5D], pxData[0x5E], pxData[0x5F]};

            openmic = new GaiaPacketBREDR(0x0B, 0x0203, data);
        }
        return sendGAIAPacket(openmic.getBytes());
    }

    /**
     * 关闭麦克风接口
     */
    public boolean closeMIC() throws GaiaException {

        GaiaPacketBREDR closemic;
        // Built with no payload argument, unlike most commands here.
        closemic = new GaiaPacketBREDR(0x0B, 0x020F);
        return sendGAIAPacket(closemic.getBytes());
    }

    /**
     * 设置扬声器gain值
     */
    public void set_spk_gain(int value) {

        // The int is narrowed to one byte, so only its low 8 bits are sent; 300 becomes 44.
        byte[] data = {(byte) value};
        GaiaPacketBREDR set_spk = new GaiaPacketBREDR(0x0B, 0x020D, data);
        try {
            sendGAIAPacket(set_spk.getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置麦克风gain值
     */
    public void set_mic_gain(int value) {
        byte[] data = {(byte) value};
        GaiaPacketBREDR set_mic = new GaiaPacketBREDR(0x0B, 0x020E, data);
        try {
            sendGAIAPacket(set_mic.getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }

    }


    /**
     * 单个设置校准值
     */
    public void set_gain(int addr, int pos) {
        // short2ByteNew puts the low byte first; addr 0x0102 with pos 5 gives payload {0x02, 0x01,
        // 0x05}.
        byte[] addrs = short2ByteNew((short) addr);
        byte[] data = {addrs[0x00], addrs[0x01], (byte) pos};
        GaiaPacketBREDR GAIA_CMD_SET_GAIN = new GaiaPacketBREDR(0x0B, 0x0223, data);
        try {
            sendGAIAPacket(GAIA_CMD_SET_GAIN.getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取data数据，Command =GAIA_CMD_TEST_STATUS_REQ
     */
    public void getTestStatus() {
        // Any GaiaException is only printed, so callers cannot tell whether the request went out.
        GaiaPacketBREDR GAIA_CMD_TEST_STATUS_REQ = new GaiaPacketBREDR(0x0B, 0x0220);
        try {
            sendGAIAPacket(GAIA_CMD_TEST_STATUS_REQ.getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取固件版本
     */
    public boolean getVersion() throws GaiaException {
        // An empty payload is passed explicitly; the reply is handled in handleMessageFromService
        // and MainGaiaManager.
        byte[] data = {};
        GaiaPacketBREDR GAIA_CMD_VERSION_REQ = new GaiaPacketBREDR(0x0B, 0x4002, data);
        return sendGAIAPacket(GAIA_CMD_VERSION_REQ.getBytes());
    }

    /**
     * 获取版本信息
     */
    public boolean get_MPI_O() throws GaiaException {
        byte[] data = {};
        GaiaPacketBREDR GAIA_CMD_MPI_O_REQ = new GaiaPacketBREDR(0x0B, 0x4003, data);
        return sendGAIAPacket(GAIA_CMD_MPI_O_REQ.getBytes());
    }

    /**
     * 扫频开始  左
     */
    public boolean start_SweepFrequency_L() throws GaiaException {
        // The payload is the single ASCII byte 'L' (0x4C) on the same command that openMIC_SPK
        // uses; the right-side variant sends 'R' (0x52).
        byte[] data = {'L'};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0203, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }

    /**
     * 扫频开始  右
     */
    public boolean start_SweepFrequency_R() throws GaiaException {
        byte[] data = {'R'};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0203, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }


    /**
     * 预处理数据
     */
    public void Pretreatment() throws GaiaException {
        // Neither this nor search_data carries a payload, and both pass any GaiaException up to
        // the caller.
        GaiaPacketBREDR power = new GaiaPacketBREDR(0x0B, 0x0224);
        sendGAIAPacket(power.getBytes());
    }

    /**
     * 搜索数据模式
     */
    public void search_data() throws GaiaException {
        GaiaPacketBREDR search = new GaiaPacketBREDR(0x0B, 0x0225);
        sendGAIAPacket(search.getBytes());
    }

    /**
     * 设置基准电平值
     */
    public void set_calibration_value() throws GaiaException {
        // 25600 is 0x6400, and short2ByteNew returns its low byte first, so the payload becomes
        // {0x00, 0x00, 0x64}.
        byte[] leval = short2ByteNew((short) 25600);
        byte[] calibration = {0x00, leval[0], leval[1]};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0226, calibration);
        sendGAIAPacket(alertPacket.getBytes());

    }


    /**
     * 搜索数据清空
     */
    public void clear_data() throws GaiaException {

        // Shares command 0x0226 with set_calibration_value but sends the single byte 0x01 in place
        // of the three-byte level payload.
        byte[] calibration = {0x01};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0226, calibration);
        sendGAIAPacket(alertPacket.getBytes());

    }

    /**
     * 获取测试状态
     */
    public void getStatus() {
        // Any previous timer is cancelled first, so repeated calls leave one 3-second poll running
        // rather than stacking them.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x020C);
                try {
                    sendGAIAPacket(alertPacket.getBytes());
                } catch (GaiaException e) {
                    e.printStackTrace();
                }

            }
        };
        // Runs on the Timer's own thread, with the first request sent immediately and then one
        // every 3000 ms until onPause or close_getdB cancels it.
        timer.schedule(timerTask, 0, 3000);
    }

    /**
     * Stops both polling loops; each timer is nulled, so a later getStatus or getData starts
     * fresh.
     */
    public void close_getdB() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }

    }

    /**
     * Replaces any running data poll, then sends {count, interationIndex, type} at once and again
     * every 250 ms from the timer thread; the type field keeps interationIndex.
     */
    public void getData(final byte count, final byte interationIndex, final byte type) {
        this.type = interationIndex;

        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        timer1 = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                simpleDateFormat = new SimpleDateFormat("");
                date = new Date(System.currentTimeMillis());
                format = simpleDateFormat.format(date);
                byte[] data = {count, interationIndex, type};
                GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x0284, data);
                try {
                    CustomPresenter.this.sendGAIAPacket(alertPacket.getBytes());
                } catch (GaiaException e) {
                    e.printStackTrace();
                }
            }
        };

        timer1.schedule(timerTask, 0, 250);


    }


    /**
     * 获取数据1
     */
    public void get_test_id() {
        // get_test_id and synchronization_Data send the same request; this one swallows the
        // exception and returns nothing, the other reports the send result.
        byte[] data = {};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x4001, data);
        try {
            sendGAIAPacket(alertPacket.getBytes());
        } catch (GaiaException e) {
            e.printStackTrace();
        }
    }


    /**
     * 同步数据上云平台
     */
    public boolean synchronization_Data() throws GaiaException {
        byte[] data = {};
        GaiaPacketBREDR alertPacket = new GaiaPacketBREDR(0x0B, 0x4001, data);
        return sendGAIAPacket(alertPacket.getBytes());
    }


    /**
     * 同步上云平台配置数据
     */
    public void synchronization_Data_Cfg() {

        // Runs on a background thread because it sleeps 100 ms between packets; the sends come
        // from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                byte[] packet = new byte[130];

                GaiaPacketBREDR alertPacket;
                int l = hearingCfg.length();
                // The first 16 hex characters, eight bytes, of hearingCfg are dropped before the
                // config packet is sent.
                byte[] bytescfg = hexToByte(hearingCfg.substring(16, l));
                Log.e("hearingCfg", hearingCfg.substring(16, l));
                // hexToByte reads two characters per byte, so an odd trailing character is ignored
                // and a non-hex pair throws NumberFormatException.
                byte[] bytesHearingData = hexToByte(hearingData);
                alertPacket = new GaiaPacketBREDR(0x0B, 0x0102, bytescfg);
                try {
                    sendGAIAPacket(alertPacket.getBytes());
                    Thread.sleep(100);
                } catch (GaiaException | InterruptedException e1) {
                    e1.printStackTrace();
                }
                // 每包 138 字节，前 8 字节为头，发送后 130 字节
                if (bytesHearingData.length > 8 + 130) {
                    // Data splits into 138-byte chunks, each sending its last 130 bytes. For 300
                    // bytes: length 2, remainder 24, so three pieces. The last piece carries bytes
                    // 284..299 followed by zeros.
                    int length = bytesHearingData.length / 138;
                    int yu = bytesHearingData.length % 138;
                    int pieces = yu > (0x08) ? length + 1 : length;
                    for (int i = 0; i < pieces; i++) {
                        // packet is reused for every piece, and zeroing it first keeps a short
                        // final piece from carrying bytes left over from the previous one.
                        Arrays.fill(packet, (byte) 0);

                        byte[] bytesFen = null;
                        if (i < length) {
                            if (i == 0) {
                                bytesFen = Arrays.copyOfRange(bytesHearingData, 0, 0 + 138);
                                System.arraycopy(bytesFen, (0x08), packet, 0x00, bytesFen.length - (0x08));
                                for (int g = 0; g < (0x08) + 122; g++) {
                                    Log.e("bytesHearingData", packet[g] + "--");
                                }
                            } else {
                                bytesFen = Arrays.copyOfRange(bytesHearingData, i * 138, (i + 1) * 138);
                                System.arraycopy(bytesFen, (0x08), packet, 0x00, bytesFen.length - (0x08));
                            }
                        } else if (i == length) {
                            // For the final partial chunk, anything beyond its 8-byte header is
                            // copied; a remainder of 8 or less never reaches this branch because
                            // pieces excludes it.
                            bytesFen = Arrays.copyOfRange(bytesHearingData, i * 138, i * 138 + yu);
                            if (bytesFen.length > (0x08)) {
                                System.arraycopy(bytesFen, (0x08), packet, 0x00, bytesFen.length - (0x08));

                            }
                        }
                        try {
                            // A 100 ms pause comes before each data packet, after the config
                            // packet's own 100 ms pause, spacing the writes to the device.
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            alertPacket = new GaiaPacketBREDR(0x0B, 0x0103, packet);
                            sendGAIAPacket(alertPacket.getBytes());
                            // The progress dialog from alert1 closes after the last piece is
                            // handed to the service, so alert1 must be shown before this upload
                            // starts.
                            if (i == pieces - 1) {
                                alertDialog1.dismiss();
                            }

                        } catch (GaiaException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }).start();


    }

    /**
     * 设备信息弹框
     */
    public void alert(String result, String content) {
        // alert and alert1 keep their dialogs in separate fields; only alert1's dialog is closed
        // by code here, and neither can be cancelled by the user.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(result);
        builder.setMessage(content);
        alertDialog2 = builder.create();
        alertDialog2.setCancelable(false);
        alertDialog2.show();
    }

    public void alert1(String result, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(result);
        builder.setMessage(content);
        alertDialog1 = builder.create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }

    /**
     * Handle a message from the BLE service.
     *
     * @param msg The message received.
     */
    protected void handleMessageFromService(Message msg) {
        // Message codes: 3 brings raw GAIA packet bytes, 0 connection state, 1 bond state, 2 GATT
        // services, 6 a GATT sub-message with its code in arg1, and 4 re-runs the device
        // information request.
        String message = "UNKNOWN";
        switch (msg.what) {
            case 3:
                byte[] received = (byte[]) msg.obj;
                // The command and vendor are turned into hex strings, so the checks below compare
                // against four-digit text such as "0222".
                GaiaPacketBREDR packet = new GaiaPacketBREDR(received);
                String command = GaiaUtils.getHexadecimalStringFromInt(packet.getCommand());
                String vendor = GaiaUtils.getHexadecimalStringFromInt(packet.getVendorId());
                byte[] payload = packet.getPayload();

                if ("0202".equals(command)) {
                    Log.e("qqqqq", "qqqq");

                }

                // A non-zero first payload byte is treated as a failed status. A toast is shown,
                // test status is re-requested, and the method returns early, so MainGaiaManager
                // never sees this packet.
                if ("0222".equals(command)) {
                    if (payload.length > 0 && payload[0x00] != 0) {
                        if (payload[0x00] == (byte) 0x81) {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        }
                        getTestStatus();
                        return;
                    }
                }
                if ("".equals(command)) {
                    if (payload.length > 0 && payload[0x00] != 0) {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if ("0210".equals(command)) {
                    if (payload.length > 0 && payload[0] != 0) {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if ("0211".equals(command)) {
                    if (payload.length > 0 && payload[0] != 0) {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Builds a stored MonitorBean stamped with the current time and MainActivity.TYPE,
                // then gives the decoded values to the listener.
                if ("0225".equals(command)) {
                    int[] indexTimes = new int[13];
                    //对数据进行入库保存
                    MonitorBean monitorBean = new MonitorBean();
                    monitorBean.setTime(DateUtils.currentTime());
                    monitorBean.setType(MainActivity.TYPE);

                    // 从第 2 个字节起，每 4 个字节为一个值
                    ArrayList<Integer> list = new ArrayList();
                    // Byte 0 is skipped and the rest is read as four-byte little-endian values; a
                    // 53-byte payload yields 13 values, and trailing bytes that do not fill four
                    // are dropped.
                    for (int i = 1; i + 3 < payload.length; i += 4) {
                        byte[] bytes = new byte[]{payload[i], payload[i + 1], payload[i + 2], payload[i + 3]};
                        int value = byteArrayToInt(bytes);
                        list.add(value);

                    }
                    if (list.size() >= indexTimes.length) {
                        // Only the first 13 values are stored, after eleven zero placeholders,
                        // giving 24 entries; the listener still gets the full list.
                        for (int i = 0; i < indexTimes.length; i++) {
                            indexTimes[i] = list.get(i);
                        }
                        // the device's 13 counts are the top 13 of QueryData's 24 buckets (75..110 dB)
                        monitorBean.setIndex_time("0,0,0,0,0,0,0,0,0,0,0," + String_List.ListToString(indexTimes));
                        monitorBean.save();
                        messageReceiveListener.setNewData(list);
                    } else {
                        Log.w(TAG, "0225 payload too short: " + payload.length);
                    }
                }
                // Every packet that was not returned early above is also passed to MainGaiaManager
                // for its own parsing and callbacks.
                mGaiaManager.onReceiveGAIAPacket(received);
                break;
            case 4:

                getInformationFromDevice();
                break;
            case 5:
                break;
            case 0:
                // msg.obj must be an Integer holding a BluetoothProfile state; only CONNECTED
                // starts the follow-up requests below.
                int status = (int) msg.obj;
                message = "UNKNOWN";
                if (status == BluetoothProfile.STATE_CONNECTED) {
                    message = "CONNECTED";
                } else if (status == BluetoothProfile.STATE_CONNECTING) {
                    message = "CONNECTING";
                } else if (status == BluetoothProfile.STATE_DISCONNECTING) {
                    message = "DISCONNECTING";
                } else if (status == BluetoothProfile.STATE_DISCONNECTED) {
                    message = "DISCONNECTED";
                }
                Log.d(TAG, message + "");

                // On connect, test status and version are requested and the 3-second status poll
                // starts; a GaiaException skips the rest of these, but getInformationFromDevice
                // still runs.
                if (status == BluetoothProfile.STATE_CONNECTED) {

                    try {
                        getTestStatus();
                        getStatus();
                        // 获取固件版本
                        getVersion();
                    } catch (GaiaException e) {
                        e.printStackTrace();
                    }


                    // 连接设备后获取设备信息
                    getInformationFromDevice();

                }


                break;
            case 1:

                // Logs the bond state; only BOND_BONDED leads to a reconnect, while BOND_BONDING
                // and BOND_NONE fall through.
                int bondStatus = (int) msg.obj;
                if (bondStatus == BluetoothDevice.BOND_BONDED) {
                    message = "BOND_BONDED";
                } else if (bondStatus == BluetoothDevice.BOND_BONDING) {
                    message = "BOND_BONDING";
                } else if (bondStatus == BluetoothDevice.BOND_NONE) {
                    message = "BOND_NONE";
                }
                Log.e("", message + "");

                if (bondStatus != BluetoothDevice.BOND_NONE) {
                    if (bondStatus != BluetoothDevice.BOND_BONDING) {
                        if (bondStatus == BluetoothDevice.BOND_BONDED) {
                            try {
                                // This 100 ms sleep runs on the handler's thread, blocking it
                                // briefly before reconnecting.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Reconnects to mDevice through connect, which saves its address and
                            // binds or reuses the service, so mDevice must be set before bonding
                            // finishes.
                            connect(mDevice);
                        }


                    }

                }
                break;
            case 2:
                GATTServices obj = (GATTServices) msg.obj;
                if (mService != null) {
                    boolean ifgatt = mService.isGattReady();

                }
                break;

            case 6:
                // arg1 carries the GATT sub-message code and msg.obj its value, both forwarded to
                // onReceiveGattMessage.
                int arg1 = msg.arg1;
                onReceiveGattMessage(arg1, msg.obj);
                Log.e(TAG, "Handle a message from Bluetooth service: GATT_MESSAGE > " + arg1);
                break;
            default:
                Log.e(TAG, "Handle a message from Bluetooth service: UNKNOWN MESSAGE: " + msg.what);
                break;
        }
    }


    /**
     * 四个字节转int（低位在前）
     *
     * @param res
     * @return
     */
    public static int byteArrayToInt(byte[] res) {
        // Little-endian: {0x10, 0x27, 0x00, 0x00} gives 0x2710 = 10000. Each byte is masked with
        // 0xff first so negative bytes do not sign-extend into higher bits.
        return (res[0] & 0xff) | ((res[1] & 0xff) << 8)
                | ((res[2] & 0xff) << 16) | ((res[3] & 0xff) << 24);
    }


    /**
     * 根据BYTE数组，生成HEX字符串
     *
     * @param input
     * @return
     */
    public static String bytesToHex(byte[] input) {
        // Each byte becomes two upper-case hex digits, with 0x0A and -1 giving "0AFF"; null input
        // returns null and an empty array returns an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (input == null) {
            return null;
        }
        for (int i = 0; i < input.length; i++) {
            String hex = Integer.toHexString(input[i] & 0xFF);
            if (hex.length() == 1) {
                hex = 0 + hex;
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * 两个字节（高位在前）转short
     *
     * @param array
     * @return
     */
    public static short byte2_short(byte[] array) {
        // Big-endian, the reverse of short2ByteNew: {0x01, 0x02} gives 258.
        return (short) (((array[0] & 0xFF) << 8) | (array[1] & 0xFF));
    }

    /**
     * 十六进制字符串转byte数组
     *
     * @param inHex
     * @return
     */
    public static byte[] toByteArray(String inHex) {
        // Reads two characters per byte through dehexchar; an odd final character is ignored, and
        // a non-hex character counts as -1, which yields a wrong byte instead of an error.
        byte[] result = new byte[inHex.length() / 2];
        int j = 0;
        for (int i = 0; i < result.length; i++) {
            char c1, c2;
            c1 = inHex.charAt(j);
            j++;
            c2 = inHex.charAt(j);
            j++;
            result[i] = (byte) ((dehexchar(c1) << 4) + dehexchar(c2));
        }
        return result;
    }

    public short byte2Short(byte[] bytes) {
        // The cast to short discards the sign bits that bytes[0] carries after the shift, so
        // {0xFF, 0x01} gives -255, the same as byte2_short.
        return (short) ((bytes[0] << 8) | bytes[1] & 0xff);
    }

    /**
     * 十六进制转换字符串
     *
     * @param str Byte字符串(Byte之间无分隔符 如:[616C6B])
     * @return String 对应的字符串
     */
    public static String hexStringToString(String str) {
        // Null or empty input returns null. Spaces are stripped, and a pair that fails to parse is
        // logged and left as 0. If the string conversion throws, the space-stripped input is
        // returned as-is.
        if (str != null && !str.equals("")) {
            str = str.replace(" ", "");
            byte[] byteArray = new byte[str.length() / 2];
            for (int i = 0; i < byteArray.length; i++) {
                int index = 2 * i;
                try {
                    byteArray[i] = (byte) Integer.parseInt(str.substring(index, index + 2), 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                str = new String(byteArray, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }
        return null;
    }

    /**
     * 两个字符转一个字节
     *
     * @param str
     * @return
     */
    public static byte[] hexToByte(String str) {

        // Unlike toByteArray, a non-hex pair here throws NumberFormatException; "0aFF" gives
        // {0x0A, (byte) 0xFF}.
        byte[] b = new byte[str.length() / 2];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            char c0 = str.charAt(j++);
            char c1 = str.charAt(j++);
            b[i] = (byte) Integer.parseInt("" + c0 + c1, 16);
        }
        return b;
    }

    @Override
    public boolean sendGAIAPacket(byte[] packet) {
        // Every command method sends through here, so with no bound service each one quietly
        // returns false or does nothing.
        if (mService != null) {
            return mService.sendGAIAPacket(packet);
        }
        return false;
    }

    /**
     * Behaves the same as bytesToHex: upper-case two-digit pairs, null for null input.
     */
    public static String bytesToHexString(byte[] input) {
        StringBuffer stringBuffer = new StringBuffer();
        if (input == null) {
            return null;
        }
        for (int i = 0; i < input.length; i++) {
            String hex = Integer.toHexString(input[i] & 0xFF);
            if (hex.length() == 1) {
                hex = 0 + hex;
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Accepts both letter cases: 'b' and 'B' both give 11, and any other character gives -1.
     */
    public static int dehexchar(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        return -1;
    }

    /**
     * Low byte first: 0x0102 gives {0x02, 0x01}, the order set_gain and set_calibration_value put
     * into their payloads.
     */
    public static byte[] short2ByteNew(short number) {
        byte[] res = new byte[2];
        res[0] = (byte) (number & 0xff);
        res[1] = (byte) ((number >> 8) & 0xff);
        return res;
    }

    /**
     * Get the UI thread handler to use it from other threads as this handler is given to the connected service.
     */
    private class ActivityHandler extends Handler {

        /**
         * The activity is held weakly, so the handler, which the service keeps, does not pin the
         * screen in memory.
         */
        final WeakReference<Activity> mReference;

        ActivityHandler(Activity activity) {
            // The no-argument constructor binds to the looper of the constructing thread, so
            // initBT must run on the UI thread for messages to be handled there.
            super();
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // While paused, messages are consumed and dropped instead of being deferred.
            if (!mIsPaused) {
                handleMessageFromService(msg);
            }
        }
    }

    /**
     * A class to handle the connection with the Bluetooth service.
     */
    private class ActivityServiceConnection implements ServiceConnection {

        /**
         * Held weakly so the bound service does not keep the activity alive through this
         * connection.
         */
        final WeakReference<Activity> mActivity;

        ActivityServiceConnection(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder type depends on which service class answered; any other class name leaves
            // mService unchanged.
            if (className.getClassName().equals(GAIAGATTBLEService.class.getName())) {
                mService = ((GAIAGATTBLEService.LocalBinder) binder).getService();
            } else if (className.getClassName().equals(GAIABREDRService.class.getName())) {
                mService = ((GAIABREDRService.LocalBinder) binder).getService();
            }

            // 1: BR/EDR, otherwise 0
            int gaiaTransport = mTransport == 1 ? 1 : 0;
            // A new MainGaiaManager is built on every bind, using BR/EDR framing only when
            // mTransport is 1 and BLE framing otherwise.
            mGaiaManager = new MainGaiaManager(CustomPresenter.this, gaiaTransport);
            if (mService != null) {
                initService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing mService makes sendGAIAPacket and onResume treat the service as gone until
            // it is bound again.
            mService = null;
            Log.e("ComponentName", className.getClassName() + "");
        }
    }

    /**
     * Callback to the host screen for status text, the current device and newly decoded data
     * values.
     */
    public interface MessageReceiveListener {
        /**
         * type is 1 when the GAIA service is ready and 0 when the connection failed.
         */
        void getMessage(String result, int type);

        void setDevice(BluetoothDevice device);

        void setNewData(ArrayList<Integer> list);
    }
}
