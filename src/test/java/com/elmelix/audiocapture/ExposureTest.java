/*
 * Drives the main screen under Robolectric and checks what it shows from saved counts: the
 * percentage used and left with their colour, the alert dialogs, the posted notification and the
 * SMS request sent over HTTP. Each test launches the screen, saves counts with save, then picks
 * adult in the first-run dialog so that the first reading already includes those counts. Later
 * steps switch period or mode. Each step is compared against the alert headlines shown so far, to
 * check which steps repeat an alert, notification or request and which do not.
 */
package com.elmelix.audiocapture;

import static com.utils.QueryDataTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2, 3 and 5 on the main screen: mode, exposure display, alerts, notifications and the SMS request. */
@RunWith(RobolectricTestRunner.class)
public class ExposureTest {
    private MainActivity main;

    @Before
    public void freshProcess() {
        // Statics survive from one test to the next in the same JVM, so the mode, the saved list,
        // the period toggle and the setting flags are put back to their starting values.
        MainActivity.TYPE = 0;
        MainActivity.dbList.clear();
        MainActivity.qiehuan = 0;
        SettingActivity.suo = SettingActivity.suo2 = SettingActivity.suo3 = SettingActivity.suo4 = SettingActivity.suo5 = "0";
        SettingActivity.sjh = "0";
    }

    /** Opens the main screen on first use; its mode dialog stays open until a mode is chosen. */
    private void launch() {
        // setup() runs create, start and resume, so the first-run mode dialog is already showing
        // when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void chooseAdultInFirstRunDialog() {
        // Relies on the mode dialog being the latest one shown, so it has to run before any alert
        // dialog appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.adult_bt).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void assertShown(String percent, String remaining, int colour) {
        assertEquals(percent, text(R.id.main_text1));
        assertEquals(remaining, text(R.id.surplus_tv));
        // getColor turns the resource id into the ARGB int that getCurrentTextColor returns, and
        // both texts must match it.
        int c = main.getColor(colour);
        assertEquals(c, ((TextView) main.findViewById(R.id.main_text1)).getCurrentTextColor());
        assertEquals(c, ((TextView) main.findViewById(R.id.surplus_tv)).getCurrentTextColor());
    }

    private static List<String> alerts() {
        List<String> out = new ArrayList<>();
        // ShadowDialog keeps every dialog shown during the test, closed ones too, so the list
        // grows over the test and its size counts the alerts raised so far.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView headline = d.findViewById(R.id.tip_view_headline);
            // Dialogs without the alert headline view, such as the mode dialog, are left out.
            if (headline != null) out.add(headline.getText().toString());
        }
        return out;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private void switchMode(int bt) {
        click(R.id.mode_bt);
        // The mode button opens a popup, and picking a mode must close it again.
        assertTrue(main.popWnd.isShowing());
        main.popWnd.getContentView().findViewById(bt).performClick();
        assertFalse(main.popWnd.isShowing());
    }

    @Test
    public void exposurePerModeAndPeriod() {
        launch();
        save(1, 0, 13, 576000, null);
        save(2, 0, 13, 576000, null);
        save(1, 1, 13, 864000, null);
        save(1, 10, 13, 2880000, null);
        chooseAdultInFirstRunDialog();
        assertShown("10.00%", "90.00%", R.color.bg_green1);
        assertEquals(36, main.findViewById(R.id.wave1).getLayoutParams().height);

        click(R.id.today_tv);
        assertShown("20.00%", "80.00%", R.color.bg_green1);

        // Bucket 13 weighs 4 for a child against 1 for an adult: the same counts give 80 %, red from there.
        switchMode(R.id.children_bt);
        assertEquals("儿童", ((TextView) main.findViewById(R.id.title_in).findViewById(R.id.mode_tv)).getText().toString());
        assertEquals(2, MainActivity.TYPE);
        assertEquals(2, main.getSharedPreferences("healthy_headset", Context.MODE_PRIVATE).getInt("TYPE", 0));
        assertShown("80.00%", "20.00%", R.color.bg_red);

        View hint = main.findViewById(R.id.ttt1);
        // The hint's parent holds the toggle as its third child. Clicking the toggle flips between
        // the today and seven-day readings and hides the hint rows.
        View toggle = ((ViewGroup) hint.getParent()).getChildAt(2); // android:onClick="qiehuan"
        assertEquals(View.VISIBLE, hint.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iii1).getVisibility());
        assertEquals("七日暴露量:  ", text(R.id.baoluliang));
        assertShown("16.00%", "84.00%", R.color.bg_green1);
        toggle.performClick();
        assertEquals("今日暴露量:  ", text(R.id.baoluliang));
        assertShown("80.00%", "20.00%", R.color.bg_red);
    }

    @Test
    public void alertsOncePerModeAndPeriodAndNotificationsPerSetting() {
        launch();
        save(1, 0, 0, 2592000, null);
        save(1, 1, 0, 9936000, null);
        save(2, 0, 0, 11520000, null);
        SettingActivity.suo3 = "1";
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        // With suo3 on, the first reading raises alert t1 but posts no notification. Switching to
        // today adds alert t7 and the notification.
        chooseAdultInFirstRunDialog();
        assertShown("87.00%", "13.00%", R.color.bg_red);
        assertEquals(List.of(main.getString(R.string.t1)), alerts());
        assertEquals(0, shadowOf(nm).size());

        click(R.id.today_tv);
        assertEquals(List.of(main.getString(R.string.t1), main.getString(R.string.t7)), alerts());
        // Reads the notification posted under id 1. A later post with the same id replaces it,
        // which the suo4 step below depends on.
        assertEquals(MainActivity.Tongzhi_neirong[0], notificationText(nm));

        SettingActivity.suo4 = "1";
        click(R.id.today_tv);
        click(R.id.last_seven_days_tv);
        // Going back and forth adds no alert, because each mode and period pair has already raised
        // its alert. With suo4 on, the notification text still changes.
        assertEquals(2, alerts().size());
        assertEquals(MainActivity.Tongzhi_neirong[2], notificationText(nm));

        switchMode(R.id.children_bt);
        assertShown("80.00%", "20.00%", R.color.bg_red);
        assertEquals(3, alerts().size());
        // A new mode makes the t1 headline appear again, as the third alert dialog.
        assertEquals(main.getString(R.string.t1), alerts().get(2));
    }

    private static String notificationText(NotificationManager nm) {
        Notification n = shadowOf(nm).getNotification(1);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void smsOncePerModeAndPeriodOnlyWithPhoneNumber() throws Exception {
        LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below to build MyApp.IP.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sms/send", ex -> {
            requests.add(ex.getRequestURI().getQuery());
            // Length -1 sends the 200 reply with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            launch();
            MyApp.IP = "http://127.0.0.1:" + server.getAddress().getPort() + "/sms/send";
            save(1, 0, 0, 3456000, null);
            chooseAdultInFirstRunDialog();
            assertShown("24.00%", "76.00%", R.color.bg_green1);

            click(R.id.today_tv);
            assertShown("120.00%", "超出20.00%", R.color.bg_red);
            assertTrue(alerts().contains(main.getString(R.string.t8)));
            // sjh is still "0", so going over the limit shows alert t8 but sends no request. The
            // one-second wait checks that none arrives.
            assertNull(requests.poll(1, TimeUnit.SECONDS));

            SettingActivity.sjh = "13812345678";
            click(R.id.today_tv);
            assertShown("120.00%", "超出20.00%", R.color.bg_red);
            // The id sent as macPhone is the uuid stored in the UUID prefs, and it is also held in
            // MyApp.IMEI.
            String id = main.getSharedPreferences("UUID", Context.MODE_PRIVATE).getString("uuid", "");
            assertFalse(id.isEmpty());
            assertEquals(id, MyApp.IMEI);
            // Waits up to ten seconds for the request. Its query carries the number, type 1 and
            // the id.
            assertEquals("mobile=13812345678&type=1&macPhone=" + id, requests.poll(10, TimeUnit.SECONDS));

            click(R.id.today_tv);
            // A third click on the same mode and period sends nothing more.
            assertNull(requests.poll(1, TimeUnit.SECONDS));
        } finally {
            // Stopped in finally so that the server closes even when an assertion fails.
            server.stop(0);
        }
    }
}
