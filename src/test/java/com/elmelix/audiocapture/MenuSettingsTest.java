/*
 * Checks the side menu, the pages it opens, the settings screen and the headset-plug dialog by
 * clicking through real activities under Robolectric. The open helper follows the intent a click
 * starts and builds that activity, so each page runs in its own instance. The click helper steps
 * the sliding pane's settling by hand. Settings are checked twice: first as written to the
 * SettingActivity_suo_bt and SettingActivity_suo_ed prefs and the statics, then as read back when
 * the screen is reopened after freshProcess has cleared the statics.
 */
package com.elmelix.audiocapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8 and 9: the side menu and its pages, the settings screen, the headset-plug dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {

    @Before
    public void freshProcess() {
        // Resets the statics for mode, saved list, switches and phone number, since they outlive
        // tests in one JVM. It is also called mid-test to mimic a new process.
        MainActivity.TYPE = 0;
        MainActivity.dbList.clear();
        SettingActivity.suo = SettingActivity.suo2 = SettingActivity.suo3 = SettingActivity.suo4 = "0";
        SettingActivity.suo5 = SettingActivity.sjh = "0";
    }

    @Test
    public void menuOpensClosesAndLeadsToEachPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view.CusSlidingPaneLayout pane = main.findViewById(R.id.slide_layout);
        View menu = main.findViewById(R.id.title_in).findViewById(R.id.menu_img);
        // Clicking the main area closes an open menu. So do a second menu click and a click on the
        // chart.
        click(menu, pane);
        assertTrue(pane.isOpen());
        click(main.findViewById(R.id.main_R1), pane);
        assertFalse(pane.isOpen());
        click(menu, pane);
        click(menu, pane);
        assertFalse(pane.isOpen());
        click(menu, pane);
        click(main.findViewById(R.id.realTimeAAChart), pane);
        assertFalse(pane.isOpen());

        int[] rows = {R.id.setting_bt, R.id.yinsi, R.id.fuwu, R.id.baohu};
        String[] titles = {"设置", "隐私政策", "服务条款", "服务协议"};
        // Setting has no web page, so its url is null and the WebView check is skipped.
        String[] urls = {null, "file:///android_asset/privacy.html", "file:///android_asset/service.html",
                "http://files.vendor.example/privacy.html"};
        for (int i = 0; i < rows.length; i++) {
            Activity page = open(main, rows[i]);
            assertEquals(titles[i], title(page));
            if (urls[i] != null) {
                WebView web = page.findViewById(R.id.fuwu_web);
                assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            }
            page.findViewById(R.id.title_in).findViewById(R.id.back_icon).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void settingsAreStoredAndRestored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity s = (SettingActivity) open(main, R.id.setting_bt);
        SharedPreferences bt = s.getSharedPreferences("SettingActivity_suo_bt", Context.MODE_PRIVATE);
        SharedPreferences ed = s.getSharedPreferences("SettingActivity_suo_ed", Context.MODE_PRIVATE);
        // Both sections start hidden while the switches are off.
        assertEquals(View.GONE, s.R1.getVisibility());
        assertEquals(View.GONE, s.R2.getVisibility());

        // toggle(false): the switch flips and fires its listener at once (no animation, which needs drawn frames).
        for (SwitchButton sw : new SwitchButton[]{s.swb1, s.swb2, s.swb3, s.swb4, s.swb5}) sw.toggle(false);
        assertEquals(View.VISIBLE, s.R1.getVisibility());
        assertEquals(View.VISIBLE, s.R2.getVisibility());
        // Only the last toast shown after the five toggles is checked.
        assertEquals("开启自动监测成功，请重新打开APP", ShadowToast.getTextOfLatestToast());
        for (String k : new String[]{"suo", "suo2", "suo3", "suo4", "suo5"}) assertEquals(k, "1", bt.getString(k, ""));
        // Each switch writes "1" both to its pref and to its static.
        assertEquals("11111", SettingActivity.suo + SettingActivity.suo2 + SettingActivity.suo3
                + SettingActivity.suo4 + SettingActivity.suo5);

        assertEquals(View.VISIBLE, s.queding_bt.getVisibility());
        // An 11-digit number can still be refused. Refusal clears the field, shows the error toast
        // and stores nothing.
        s.sjh_Ed.setText("12345678901");
        s.queding_bt.performClick();
        assertEquals("", s.sjh_Ed.getText().toString());
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ed.getString("sjh", null));
        s.sjh_Ed.setText("13812345678");
        // An accepted number is stored and copied to SettingActivity.sjh, and the confirm button
        // gives way to the modify button.
        s.queding_bt.performClick();
        assertEquals("13812345678", ed.getString("sjh", ""));
        assertEquals("13812345678", SettingActivity.sjh);
        assertEquals(View.GONE, s.queding_bt.getVisibility());
        assertEquals(View.VISIBLE, s.xiugai_bt.getVisibility());

        s.shipei.performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        // The shipei row's intent builds a Setting_shipei page, which must finish on back.
        Activity shipei = Robolectric.buildActivity(Setting_shipei.class, next).setup().get();
        assertEquals("适配", title(shipei));
        shipei.findViewById(R.id.title_in).findViewById(R.id.back_icon).performClick();
        assertTrue(shipei.isFinishing());

        // Reopened in a new process: the switches, sections and number come back from the prefs.
        freshProcess();
        SettingActivity again = (SettingActivity) open(main, R.id.setting_bt);
        for (SwitchButton sw : new SwitchButton[]{again.swb1, again.swb2, again.swb3, again.swb4, again.swb5}) {
            assertTrue(sw.isChecked());
        }
        // suo5 is left out of this string, though its switch is checked above.
        assertEquals("1111", SettingActivity.suo + SettingActivity.suo2 + SettingActivity.suo3 + SettingActivity.suo4);
        assertEquals(View.VISIBLE, again.R1.getVisibility());
        assertEquals(View.VISIBLE, again.R2.getVisibility());
        // The stored number refills the field, shown with the modify button.
        assertEquals("13812345678", again.sjh_Ed.getText().toString());
        assertEquals(View.VISIBLE, again.xiugai_bt.getVisibility());

        // Modify with an empty field is refused, and the stored number is kept.
        again.sjh_Ed.setText("");
        again.xiugai_bt.performClick();
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", ed.getString("sjh", ""));

        // Off: the sections hide, the statics and stored switches turn "0"; suo3 and suo4 stay stored.
        for (SwitchButton sw : new SwitchButton[]{again.swb1, again.swb2, again.swb5}) sw.toggle(false);
        assertEquals(View.GONE, again.R1.getVisibility());
        assertEquals(View.GONE, again.R2.getVisibility());
        assertEquals("关闭自动监测成功，请重新打开APP", ShadowToast.getTextOfLatestToast());
        assertEquals("000", bt.getString("suo", "") + bt.getString("suo2", "") + bt.getString("suo5", ""));
        assertEquals("0000", SettingActivity.suo + SettingActivity.suo2 + SettingActivity.suo3 + SettingActivity.suo4);
        assertEquals("11", bt.getString("suo3", "") + bt.getString("suo4", ""));
    }

    @Test
    public void everySecondPlugInShowsTheDialogAndUnplugClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        // The first plug-in after launch shows no new dialog. The second one shows main.dialog.
        plug(1);
        assertEquals(before, ShadowDialog.getLatestDialog());
        plug(1);
        assertEquals(main.dialog, ShadowDialog.getLatestDialog());
        assertTrue(main.dialog.isShowing());
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // Integer division runs first: on a 480-px-wide screen the width is 480 / 5 * 4 = 384.
        assertEquals(width / 5 * 4, main.dialog.getWindow().getAttributes().width);
        // Unplugging closes the dialog. The next plug-in, the third, leaves it closed.
        plug(0);
        assertFalse(main.dialog.isShowing());
        plug(1);
        assertFalse(main.dialog.isShowing());

        // The fourth plug-in shows it again.
        plug(1);
        // With RECORD_AUDIO granted, confirm closes the dialog and starts a for-result request
        // with code 13.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.dialog.findViewById(R.id.new_dialog1_b1_queding).performClick();
        assertFalse(main.dialog.isShowing());
        assertTrue(startedRequests(main).contains(13));
        // The fifth plug-in shows nothing and the sixth shows the dialog.
        plug(1);
        plug(1);
        assertTrue(main.dialog.isShowing());
        main.dialog.findViewById(R.id.new_dialog1_b1_quxiao).performClick();
        assertFalse(main.dialog.isShowing());
        // startedRequests already drained the earlier requests, so an empty list means cancel
        // started none.
        assertTrue(startedRequests(main).isEmpty());
    }

    /** Drains the activity's started-for-result requests and returns their request codes. */
    static List<Integer> startedRequests(Activity a) {
        List<Integer> codes = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) codes.add(next.requestCode);
        return codes;
    }

    private static void plug(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        // Idling delivers the broadcast to the screen's receiver before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The host draws no frames, so the pane's settling (computeScroll, run on each drawn frame) is stepped here.
    private static void click(View v, View pane) {
        v.performClick();
        // Ten steps of 100 ms, one second in all, each followed by one computeScroll call.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pane.computeScroll();
        }
    }

    private static Activity open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        // The next started intent names the page class, which is loaded by name and built with
        // that intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    private static String title(Activity a) {
        // Each page has a title_in header whose title view holds the page name.
        return ((TextView) a.findViewById(R.id.title_in).findViewById(R.id.title)).getText().toString();
    }
}
