/*
 * Drives the monitoring flow under Robolectric. startMonitoring grants RECORD_AUDIO, picks adult
 * mode, accepts the projection consent with a fake binder, and builds MediaCaptureService from the
 * start intent that MainActivity sends. Audio comes from Feed, installed as ShadowAudioRecord's
 * source. Feed releases 10 ms PCM frames only as far as play allows, then blocks the test until
 * the capture side has read them all, so every assertion runs at a known frame count. Before each
 * test AudioManager's service binder is swapped for a proxy from fake, and it is put back
 * afterwards.
 */
package com.elmelix.audiocapture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.widget.TextView;

import BriviLix.AAChartCreator.AAChartView;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: the headset image starts capture; the service measures, stores and broadcasts; stop ends it. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {
    /**
     * The single PCM source for every test; fresh installs it and restore removes it.
     */
    private final Feed feed = new Feed();
    /**
     * AudioManager's static service binder as found before the test, so restore can put it back.
     */
    private Object audioService;
    private MainActivity main;
    private MediaCaptureService service;

    @Before
    public void fresh() throws Exception {
        // Static state the assertions rely on starting from: no mode chosen, no readings,
        // recordState 0 and no chart monitor running.
        MainActivity.TYPE = 0;
        MainActivity.dbList.clear();
        MediaCaptureService.recordState = 0;
        Chartutils.stopMonitor();
        audioService = ReflectionHelpers.getStaticField(AudioManager.class, "sService");
        // AudioManager reads its service from this static field, so its calls reach the proxy from
        // fake instead of the platform.
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", fake("android.media.IAudioService", null));
        ShadowAudioRecord.setSource(feed);
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", audioService);
        ShadowAudioRecord.clearSource();
        // Clears the private capturing field of the service built by startMonitoring; the refusal
        // and launch tests build no service.
        if (service != null) ReflectionHelpers.setField(service, "capturing", false);
    }

    @Test
    public void headsetTapMonitorsToneAndSilenceThenStopEndsService() throws Exception {
        startMonitoring();
        assertEquals("点击耳机停止监测", text(R.id.tip));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        AAChartView chart = main.findViewById(R.id.realTimeAAChart);
        // Reports the chart page as loaded; the readings are later expected in the JavaScript
        // evaluated on this chart.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, null);

        // 30 s of a 100 Hz tone (86.5 dB, bucket 86) and 30 s of near silence (14 dB, no bucket).
        feed.add(3000, -30000);
        feed.add(3000, 5);
        // 5900 frames of 10 ms are 59 s, one second short of the 6000-frame window, so readings
        // appear but no row is saved yet.
        feed.play(5900);
        shadowOf(getMainLooper()).idle();
        // One reading per 100 frames. The tone's RMS is 30000 / √2 ≈ 21213, and 20·log10 of that ≈
        // 86.5, shown as 87. Amplitude 5 gives 20·log10(5) ≈ 14.
        List<Integer> readings = new ArrayList<>(Collections.nCopies(30, 87));
        readings.addAll(Collections.nCopies(29, 14));
        assertEquals(readings, MainActivity.dbList);
        // Lets a second of main-looper time pass so the chart update that waits on the clock runs;
        // its JavaScript carries the list without spaces.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(chart).getLastEvaluatedJavascript().contains(readings.toString().replace(" ", "")));
        assertEquals(0, LitePal.where("only_tag is null").find(MonitorBean.class).size());

        // The 6000th frame closes the first 60 s window: recordState 2 marks the save, and the
        // second test shows the next read turns it back to 1.
        feed.play(100);
        assertEquals(2, MediaCaptureService.recordState);
        shadowOf(getMainLooper()).idle();
        // 3000 tone frames in bucket 15; the 3000 silent frames are under 20 dB and counted in no
        // bucket.
        String counts = counts(15, 3000);
        List<MonitorBean> saved = LitePal.where("type = ? and only_tag is null", "1").find(MonitorBean.class);
        assertEquals(1, saved.size());
        assertEquals(counts, saved.get(0).getIndex_time());
        // The same counts are also stored in a row tagged only_tag "1"; QueryDataTest shows ratio
        // queries leave tagged rows out.
        assertEquals(counts, LitePal.where("only_tag = ?", "1").find(MonitorBean.class).get(0).getIndex_time());
        assertTrue(MainActivity.dbList.isEmpty());
        // Adult weight for bucket 15 is 4 (per QueryDataTest), so 3000 × 4 = 12000, and 12000 /
        // (28800 × 5) ≈ 0.083 matches the week divisor.
        assertEquals("0.08%", text(R.id.main_text1));
        assertEquals("周：" + counts, text(R.id.log_tv));

        main.findViewById(R.id.details_img2).performClick();
        // The headset tap while monitoring sends the stop as a service intent; Robolectric only
        // records it, so the test delivers it by hand.
        Intent stop = shadowOf(main).getNextStartedService();
        assertEquals("ACTION_STOP", stop.getAction());
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, MediaCaptureService.recordState);
        // Stopping exactly at a window boundary adds no second row.
        assertEquals(1, LitePal.where("only_tag is null").find(MonitorBean.class).size());
        assertEquals("点击耳机开始监测", text(R.id.tip));
    }

    @Test
    public void framesFallInBucketsAndEachWindowIsSavedOnce() throws Exception {
        startMonitoring();
        // Levels 20 and 80 dB exactly (constant 10, 10000), 19.1 (9) and 79.99 (9999).
        feed.add(100, 10);
        feed.add(200, 9);
        feed.add(300, 10000);
        feed.add(400, 9999);
        // The first window ends here: 100 + 200 + 300 + 400 + 5000 = 6000 frames. 20 dB lands in
        // bucket 0, 79.99 in 12 and 80 in 13, while 19.1 and 14 dB land in none.
        feed.add(5000, 5);
        feed.add(6000, -30000);
        feed.add(50, 10000);
        feed.play(6000);
        shadowOf(getMainLooper()).idle();
        assertEquals(counts(0, 100, 12, 400, 13, 300), LitePal.where("only_tag is null").find(MonitorBean.class).get(0).getIndex_time());
        // One frame past the window is enough to move recordState from 2 back to 1.
        feed.play(1);
        assertEquals(1, MediaCaptureService.recordState);

        // 6000 + 1 + 6049 = 12050 frames: the tone window is complete and 50 frames of the next
        // window have been read.
        feed.play(6049);
        // Stopping mid-window saves the 50 frames read so far as a third row.
        service.onStartCommand(new Intent("ACTION_STOP"), 0, 2);
        shadowOf(getMainLooper()).idle();
        List<MonitorBean> saved = LitePal.where("only_tag is null").find(MonitorBean.class);
        assertEquals(3, saved.size());
        assertEquals(counts(15, 6000), saved.get(1).getIndex_time());
        assertEquals(counts(13, 50), saved.get(2).getIndex_time());
        // 16-bit PCM tops out near 90 dB, so levels past 110 dB are only reachable in the rule itself.
        assertEquals(23, MediaCaptureService.bucket(110));
        // Bucket 23 is the top, so every level from 110 dB up lands there.
        assertEquals(23, MediaCaptureService.bucket(130));
        assertEquals(22, MediaCaptureService.bucket(109.9));
    }

    @Test
    public void refusedPermissionOrConsentStartsNothing() {
        // Recording permission is not granted here, so the first tap has to ask for it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.adult_bt).performClick();
        main.findViewById(R.id.details_img2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // The activity's own result handler is called with a denial, since Robolectric does not
        // answer permission requests itself.
        main.onRequestPermissionsResult(42, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("音频捕获权限被拒绝.", ShadowToast.getTextOfLatestToast());
        // 13 is the request code of the projection consent, so no consent was asked for.
        assertFalse(MenuSettingsTest.startedRequests(main).contains(13));
        assertNull(shadowOf(main).getNextStartedService());
        assertNull(Chartutils.mHandler);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.details_img2).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertEquals("获取媒体投影的请求被拒绝.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedService());
        assertEquals("点击耳机开始监测", text(R.id.tip));
        // A refused consent leaves the tap usable: it asks again with the same request code.
        main.findViewById(R.id.details_img2).performClick();
        assertEquals(13, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void autoMonitoringSettingStartsCaptureAtLaunch() {
        // With suo5 set to "1", MainActivity starts monitoring at launch, without a tap and
        // without the mode dialog being answered.
        RuntimeEnvironment.getApplication().getSharedPreferences("SettingActivity_suo_bt", 0).edit()
                .putString("suo5", "1").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(android.view.View.GONE, main.findViewById(R.id.RR1).getVisibility());
        assertTrue(MenuSettingsTest.startedRequests(main).contains(13));
        assertNotNull(Chartutils.mHandler);
    }

    /**
     * Leaves main and service set for the caller, with capture running on the feed.
     */
    private void startMonitoring() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.adult_bt).performClick();
        main.findViewById(R.id.details_img2).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(13, consent.requestCode);
        // The system's consent result: a projection binder that may capture audio.
        Binder binder = new Binder();
        binder.attachInterface((IInterface) fake("android.media.projection.IMediaProjection", binder),
                "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals("ACTION_START", start.getAction());
        // Robolectric starts no service by itself; the recorded start intent is replayed into a
        // built service with start id 1.
        service = Robolectric.buildService(MediaCaptureService.class, start).create().startCommand(0, 1).get();
    }

    // A system service interface answering true to its boolean calls and an id to registerAudioPolicy.
    private static Object fake(String iface, Binder binder) throws Exception {
        Class<?> c = Class.forName(iface);
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, a) -> {
            Class<?> t = m.getReturnType();
            // The projection proxy hands back its own binder; the audio service proxy is given
            // null.
            if (m.getName().equals("asBinder")) return binder;
            if (m.getName().equals("registerAudioPolicy")) return "policy";
            if (t == boolean.class) return true;
            // A proxy may not return null for a primitive result, so a one-element array of that
            // type supplies its zero. Void and object results get null.
            return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
        });
    }

    // The 24 bucket counts from (bucket, count) pairs.
    static String counts(int... pairs) {
        // Pairs are (bucket, count): counts(15, 3000) puts 3000 at index 15 and 0 elsewhere. A
        // bucket outside 0–23 or an odd number of arguments throws ArrayIndexOutOfBoundsException.
        int[] c = new int[24];
        for (int i = 0; i < pairs.length; i += 2) c[pairs[i]] = pairs[i + 1];
        return com.utils.String_List.ListToString(c);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** PCM for AudioRecord.read: one amplitude per 10 ms frame (negative: a 100 Hz sine of that size). */
    static class Feed implements ShadowAudioRecord.AudioRecordSource {
        /**
         * pos is the next frame to hand out, limit is how many frames play has released, and
         * emptyAt is where a read last found nothing. They are volatile because the capture thread
         * writes them while the test thread polls.
         */
        private final List<Integer> frames = new ArrayList<>();
        private volatile int pos, limit, emptyAt = -1;

        void add(int n, int amplitude) {
            frames.addAll(Collections.nCopies(n, amplitude));
        }

        // Lets n more frames through and waits until the service has handled them all.
        void play(int n) throws InterruptedException {
            // Polls every 5 ms until a read at the new limit returns 0, proving every released
            // frame was consumed; 4000 polls fail the test after about 20 s.
            limit += n;
            for (int i = 0; emptyAt != limit; i++) {
                assertTrue("capture stalled", i < 4000);
                Thread.sleep(5);
            }
        }

        @Override
        public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
            // Returning 0 past the limit holds capture back instead of ending it, and emptyAt
            // tells play the reader caught up.
            if (pos >= limit) {
                emptyAt = pos;
                return 0;
            }
            int a = frames.get(pos++);
            // i / size covers one buffer, so a negative amplitude gives one full sine cycle per
            // frame, 100 Hz for 10 ms frames. A positive amplitude fills the buffer with that
            // constant.
            for (int i = 0; i < size; i++) buf[off + i] = (short) (a < 0 ? -a * Math.sin(2 * Math.PI * i / size) : a);
            return size;
        }
    }
}
