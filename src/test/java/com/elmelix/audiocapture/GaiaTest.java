/*
 * Exercises the main screen's GAIA headset link against Robolectric's Bluetooth shadows. The start
 * and headset helpers set up an enabled adapter, a named headset, a headset profile proxy and a
 * GAIABREDRService that is bound in place of the real one. A daemon thread reads each frame the
 * app writes to the socket and keeps the vendor frames as hex in sent, while answer feeds reply
 * bytes back in. Tests then send ACL broadcasts, click buttons or call the presenter. They use
 * await, which idles the main looper between checks, to wait for status texts, stored counts or
 * expected frames.
 */
package com.elmelix.audiocapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualcomm.qti.gaiacontrol.services.GAIABREDRService;
import com.utils.QueryData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import gaia.CustomPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the GAIA headset over BR/EDR from the main screen; the headset is played through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class GaiaTest {
    /**
     * The address the fake headset uses. ACL broadcasts for another address are expected to be
     * ignored.
     */
    static final String HEADSET = "A0:02:4A:80:12:34";
    MainActivity activity;
    GAIABREDRService service;
    BluetoothAdapter adapter;
    BluetoothSocket socket;
    /**
     * Written by the drain thread while test code reads it, hence a copy-on-write list.
     */
    final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        MainActivity.TYPE = 0;
        MainActivity.dbList.clear();
        // Statics are reset because they outlive tests in one JVM. BLUETOOTH_CONNECT is granted
        // before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void enableRequestConnectsTheHeadsetShowsStatusAndAclDisconnectStopsService() throws Exception {
        start(true);
        await(() -> "service 已连接".equals(text(R.id.device_status_tv)));
        assertEquals("Headset", text(R.id.device_name_tv));
        assertEquals(HEADSET, text(R.id.device_address_tv));
        assertTrue(socket.isConnected());
        assertEquals(HEADSET, service.getDevice().getAddress());

        // Dropping the ACL link ends the service: the presenter lets go of it and the socket
        // closes.
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, HEADSET);
        assertNull(activity.mPresenter.mService);
        assertFalse(socket.isConnected());
    }

    @Test
    public void aclConnectOfHeadsetPrefixOnlyConnectsAndALostLinkShowsNotConnected() throws Exception {
        start(false);
        assertEquals("", text(R.id.device_address_tv));
        // An unrelated address changes nothing: no address is shown and no service is held.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, "11:22:33:44:55:66");
        assertEquals("", text(R.id.device_address_tv));
        assertNull(activity.mPresenter.mService);

        // The headset drops the link at once: the ready message is handled after it, so the status says 未连接.
        shadowOf(socket).blockConnect();
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, HEADSET);
        assertEquals(HEADSET, text(R.id.device_address_tv));
        // With connect held by blockConnect, the service stays in STATE_CONNECTING while the
        // headset address is already on screen.
        assertEquals(BluetoothProfile.STATE_CONNECTING, service.getConnectionState());
        // Closing the feeder ends the socket's input before connect is released. The loop then
        // waits up to 100 × 20 ms = 2 s for STATE_DISCONNECTED.
        shadowOf(socket).getInputStreamFeeder().close();
        shadowOf(socket).unblockConnect();
        for (int i = 0; i < 100 && service.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED; i++) {
            Thread.sleep(20);
        }
        await(() -> "service 未连接".equals(text(R.id.device_status_tv)));
    }

    @Test
    public void searchStoresTheDevicesCountsAndClearSendsItsCommand() throws Exception {
        start(true);
        await(() -> "service 已连接".equals(text(R.id.device_status_tv)));
        // Searching sends command 0224 and then 0225, in that order.
        activity.findViewById(R.id.search_bt).performClick();
        // Frames: FF, version 01, flags 00, payload length, vendor 000B, command, payload.
        await(() -> sent.contains("FF010000000B0225"));
        assertTrue(sent.indexOf("FF010000000B0224") < sent.indexOf("FF010000000B0225"));

        String counts = "";
        for (int i = 0; i < 13; i++) counts += "64000000";
        // A foreign version and a short answer are not stored; the device's 13 counts (100 each) are.
        answer("FF020035000B022500" + counts.replace("64", "01"));
        answer("FF010005000B02250064000000");
        answer("FF010035000B022500" + counts);
        // Adult: buckets 11..13 count once, 14..23 at 2..1024: 204900 / 100 / 28800 = 7.11 %.
        await(() -> Math.abs(QueryData.getUsageRatio(1, false) - 7.11) < 1e-9);

        // Clearing sends command 0226 with a single payload byte, 01.
        activity.findViewById(R.id.clear_bt).performClick();
        await(() -> sent.contains("FF010001000B022601"));
    }

    @Test
    public void bluetoothOnAtLaunchConnectsWithoutTheEnableRequestAndDestroyingTheScreenUnbindsTheService() throws Exception {
        // Robolectric answers the headset proxy inside the presenter's constructor, so the headset joins by ACL.
        headset(false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        // Drains every pending for-result request. None may be the enable request, because
        // Bluetooth is already on.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, r.intent.getAction());
        }
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, HEADSET);
        await(() -> "service 已连接".equals(text(R.id.device_status_tv)));
        // Destroying the screen must unbind the service and close the socket.
        screen.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        assertFalse(socket.isConnected());
    }

    @Test
    public void destroyingTheScreenWhileTheEnableRequestIsUnansweredDoesNotFail() {
        // The enable request is left unanswered, so destroy runs with no service bound.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
    }

    @Test
    public void getDataTwiceStopsOnCloseAndCfgSyncSendsOnePacketPerPayloadPiece() throws Exception {
        start(true);
        await(() -> "service 已连接".equals(text(R.id.device_status_tv)));
        CustomPresenter presenter = activity.mPresenter;
        // Two getData calls in a row. After close_getdB, the number of 0284 polls must not change
        // over a further 1.2 s.
        presenter.getData((byte) 1, (byte) 1, (byte) 1);
        presenter.getData((byte) 2, (byte) 2, (byte) 2);
        Thread.sleep(600);
        presenter.close_getdB();
        // The socket's pipe is read about once a second.
        Thread.sleep(1200);
        // The first count is taken 1.2 s after closing, so a poll already under way is included.
        int polls = frames("0284").size();
        Thread.sleep(1200);
        assertTrue(polls > 0);
        assertEquals(polls, frames("0284").size());

        // The first 16 hex chars of the cfg are skipped; each 138-byte piece sends its bytes after 8 as 130, zero-padded.
        presenter.hearingCfg = "0011223344556677AABB";
        // Two sizes are tried. 294 bytes ends in a short third piece (bytes 284..293, padded to
        // 130). 276 bytes gives exactly two pieces, since 2 × 138 + 8 = 284 is not below 276.
        for (int n : new int[]{2 * 138 + 18, 2 * 138}) {
            byte[] data = new byte[n];
            for (int k = 0; k < n; k++) data[k] = (byte) (k + 1);
            // Command 0102 carries AABB, which is the cfg after its first 16 hex chars, with
            // length 02.
            List<String> want = new ArrayList<>(List.of("FF010002000B0102AABB"));
            for (int i = 0; i * 138 + 8 < n; i++) {
                byte[] piece = Arrays.copyOfRange(data, i * 138 + 8, Math.min(n, i * 138 + 138));
                // 0x82 is the 130-byte payload length of each 0103 frame.
                want.add("FF010082000B0103" + CustomPresenter.bytesToHex(Arrays.copyOf(piece, 130)));
            }
            sent.clear();
            presenter.hearingData = CustomPresenter.bytesToHex(data);
            // alert1 opens a progress dialog. The dialog is captured before the sync starts, and
            // its closing marks the end of the sync.
            presenter.alert1("", "");
            Dialog progress = ShadowDialog.getLatestDialog();
            presenter.synchronization_Data_Cfg();
            await(() -> !progress.isShowing());
            // A further 1.2 s lets the drain thread pick up the last frames before the comparison.
            Thread.sleep(1200);
            assertEquals(want, frames("010"));
        }
    }

    private List<String> frames(String command) {
        // Hex offset 8 is byte 4, where the vendor id 000B and then the command begin. A short
        // prefix such as 010 matches any command from 0100 to 010F.
        return sent.stream().filter(f -> f.startsWith("000B" + command, 8)).collect(Collectors.toList());
    }

    private void start(boolean headsetConnected) throws IOException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.adult_bt).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(CustomPresenter.ACTION_REQUEST_ENABLE_BLUETOOTH, request.requestCode);
        // The headset is set up after the request is made but before it is answered, so the
        // presenter finds the enabled adapter and the bound service when it handles the result.
        headset(headsetConnected);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Runs the work posted by the result, so the connect attempt starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void headset(boolean headsetConnected) throws IOException {
        adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = adapter.getRemoteDevice(HEADSET);
        shadowOf(headset).setName("Headset");
        BluetoothHeadset profile = Shadow.newInstanceOf(BluetoothHeadset.class);
        // The headset is listed on the profile only when connected. This decides whether the
        // presenter connects at once or waits for an ACL broadcast.
        if (headsetConnected) shadowOf(profile).addConnectedDevice(headset);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, profile);
        service = Robolectric.buildService(GAIABREDRService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), GAIABREDRService.class);
        // Binding to GAIABREDRService from the app now returns the binder of this test-built
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), service.onBind(bind));
        socket = headset.createRfcommSocketToServiceRecord(UUID.randomUUID());
        Thread drain = new Thread(() -> {
            // A frame is 8 header bytes with the length at byte 3, followed by that many payload
            // bytes. Only frames whose byte 5 is 0x0B, the low byte of the vendor id, are kept.
            DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
            while (true) {
                try {
                    byte[] frame = new byte[8];
                    in.readFully(frame);
                    // For example, FF010001000B022601 has length 01, so one byte follows the 8
                    // header bytes.
                    byte[] all = Arrays.copyOf(frame, 8 + (frame[3] & 0xFF));
                    in.readFully(all, 8, all.length - 8);
                    if (all[5] == 0x0B) sent.add(CustomPresenter.bytesToHex(all));
                } catch (IOException writerEnded) {
                    // The pipe fails reads while empty once its last writing thread has ended; a new writer revives it.
                    LockSupport.parkNanos(20_000_000);
                }
            }
        });
        // Runs as a daemon so the endless loop does not keep the JVM alive after the tests.
        drain.setDaemon(true);
        drain.start();
    }

    private void answer(String hex) throws Exception {
        // Bytes written to the feeder are what the app reads from the socket.
        shadowOf(socket).getInputStreamFeeder().write(CustomPresenter.toByteArray(hex));
    }

    private void acl(String action, String address) {
        activity.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)));
        // Idling runs the receivers before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of idle plus 50 ms, about 5 s in all, before the final assert.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
