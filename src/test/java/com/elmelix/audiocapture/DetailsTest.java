package com.elmelix.audiocapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.utils.QueryData;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Job 6: the details screen from the main screen's details button, and the QueryData texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void setUp() {
        MainActivity.TYPE = 0;
        MainActivity.dbList.clear();
        Chartutils.stopMonitor();
        // Today is 2024-03-05 15:30 for the app's joda clock, so hours and days are fixed.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 3, 5, 15, 30).getMillis());
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void adultDetailsOpenFromMainScreenAndSwitchViews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.adult_bt).performClick();
        save(1, "2024-03-05 09:10:00", null, 12, 6000);           // 77 dB
        save(1, "2024-03-05 14:20:00", null, 13, 3000, 15, 3000); // 80 and 86 dB
        save(1, "2024-03-05 10:00:00", "1", 0, 6000);             // tagged: not counted
        save(2, "2024-03-05 11:00:00", null, 23, 6000);           // other mode
        save(1, "2024-03-04 20:00:00", null, 8, 6000);            // yesterday, 60 dB
        save(1, "2024-03-02 08:00:00", null, 23, 2625);           // three days back, 110 dB
        DetailsActivity d = open(main);

        assertTexts(d, "78.0分贝", "+78.0分贝", "3.4分钟", "与上一个七天对比", "正常", R.mipmap.sure);
        assertEquals("02/28-03/05", text(d, R.id.last_seven_days_tv));
        JsonObject o = chart(d);
        JsonObject series = o.getAsJsonArray("series").get(0).getAsJsonObject();
        assertEquals("columnrange", series.get("type").getAsString());
        assertEquals("[[0,0],[0,0],[0,0],[110,110],[0,0],[60,60],[77,86]]", series.get("data").toString());
        assertEquals("[\"02/28\",\"02/29\",\"03/01\",\"03/02\",\"03/03\",\"03/04\",\"今天\"]",
                o.getAsJsonObject("xAxis").get("categories").toString());
        assertEquals(350, o.getAsJsonObject("chart").getAsJsonObject("scrollablePlotArea").get("minWidth").getAsInt());
        JsonObject y = o.getAsJsonObject("yAxis");
        assertTrue(y.get("opposite").getAsBoolean());
        assertEquals("[10,20,30,40,50,60,70,80,90,100,110]", y.get("tickPositions").toString());
        assertTrue(y.getAsJsonObject("labels").get("formatter").getAsString().contains("return \"80dB\""));
        assertEquals(80, y.getAsJsonArray("plotLines").get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals("#f2f2f2", y.get("gridLineColor").getAsString());

        d.findViewById(R.id.today_tv).performClick();
        assertTexts(d, "80.0分贝", "20.0分贝", "2.0分钟", "与昨天对比", "强", R.mipmap.warning);
        assertEquals(View.GONE, d.findViewById(R.id.tip_sw_rl).getVisibility());
        o = chart(d);
        series = o.getAsJsonArray("series").get(0).getAsJsonObject();
        assertEquals(24, o.getAsJsonObject("xAxis").getAsJsonArray("categories").size());
        assertEquals(670, o.getAsJsonObject("chart").getAsJsonObject("scrollablePlotArea").get("minWidth").getAsInt());
        assertEquals("当前暴露量超出世卫组织建议的限额", o.getAsJsonObject("subtitle").get("text").getAsString());
        // One row per hour up to 15:00; each hour's range sits in its own slot.
        assertEquals("[[0,0],[0,0],[0,0],[0,0],[0,0],[0,0],[0,0],[0,0],[0,0],[77,77],[0,0],[0,0],[0,0],[0,0],[80,86],[0,0]]",
                series.get("data").toString());

        d.findViewById(R.id.last_seven_days_tv).performClick();
        assertTexts(d, "78.0分贝", "+78.0分贝", "3.4分钟", "与上一个七天对比", "正常", R.mipmap.sure);
        assertEquals(7, chart(d).getAsJsonObject("xAxis").getAsJsonArray("categories").size());

        d.findViewById(R.id.tip_img).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.ok_bt).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void childThresholdIs75AndGridTurnsRedFrom80dB() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.children_bt).performClick();
        save(2, "2024-03-05 09:10:00", null, 11, 6000); // 75 dB
        save(2, "2024-03-04 09:10:00", null, 10, 6000); // 70 dB
        MyApp.db = 80;
        DetailsActivity d = open(main);

        assertTexts(d, "72.5分贝", "+72.5分贝", "2.0分钟", "与上一个七天对比", "正常", R.mipmap.sure);
        JsonObject y = chart(d).getAsJsonObject("yAxis");
        assertEquals(75, y.getAsJsonArray("plotLines").get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals("#f22", y.get("gridLineColor").getAsString());
        d.findViewById(R.id.today_tv).performClick();
        assertTexts(d, "75.0分贝", "5.0分贝", "1.0分钟", "与昨天对比", "强", R.mipmap.warning);
    }

    @Test
    public void comparisonTextForEachSideWithDataAndTotalInHours() {
        assertEquals("+0分贝", QueryData.getDecibelDifferenceText(1));
        assertEquals("0分钟", QueryData.getTotalDurationText(1, true));
        assertEquals("0分贝", QueryData.getAverageDecibelText(1, true));

        save(1, "2024-03-04 23:59:59", null, 4, 3000, 6, 1000); // yesterday: 40 and 50 dB
        assertEquals("-42.5分贝", QueryData.getDecibelDifferenceText(1));

        save(2, "2024-03-05 00:00:00", null, 13, 540000);       // today only: 80 dB, 90 minutes
        save(2, "2024-03-04 12:00:00", "2", 4, 3000);           // tagged: not counted
        assertEquals("+80.0分贝", QueryData.getDecibelDifferenceText(2));
        assertEquals("1.5小时", QueryData.getTotalDurationText(2, false));
    }

    @Test
    public void recordsOfOneHourShareOneRange() {
        save(1, "2024-03-05 14:10:00", null, 9, 60);  // 65 dB
        save(1, "2024-03-05 14:50:00", null, 16, 60); // 89 dB
        save(1, "2024-03-05 14:30:00", null, 12, 60); // 77 dB
        Object[] row = QueryData.getHourlyRangeTable(1, false)[14];
        assertEquals("65-89", row[0] + "-" + row[1]);
    }

    private static void save(int type, String time, String tag, int... bucketCounts) {
        MonitorBean b = new MonitorBean();
        b.setType(type);
        b.setTime(time);
        b.setIndex_time(MonitoringTest.counts(bucketCounts));
        b.setOnly_tag(tag);
        b.save();
    }

    private static DetailsActivity open(MainActivity main) {
        main.findViewById(R.id.details_img).performClick();
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) d.findViewById(R.id.AAChartView));
        web.getWebViewClient().onPageFinished(d.findViewById(R.id.AAChartView), web.getLastLoadedUrl());
        return d;
    }

    private static JsonObject chart(DetailsActivity d) {
        String js = shadowOf((android.webkit.WebView) d.findViewById(R.id.AAChartView)).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("aa_drawChart("));
        return JsonParser.parseString(js.substring(13, js.length() - 1)).getAsJsonObject();
    }

    private static void assertTexts(DetailsActivity d, String dB, String contrast, String total, String contrastTitle,
                                    String label, int icon) {
        assertEquals(dB, text(d, R.id.dB_tv));
        assertEquals(contrast, text(d, R.id.contras_tv));
        assertEquals(total, text(d, R.id.usage_time_tv));
        assertEquals(contrastTitle, text(d, R.id.contras_tit_tv));
        assertEquals(label, text(d, R.id.tt));
        ImageView img = d.findViewById(R.id.warning_img);
        assertEquals(icon, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    private static String text(DetailsActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
