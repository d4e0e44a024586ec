package com.utils;

import static org.junit.Assert.assertEquals;

import com.elmelix.audiocapture.MonitorBean;

import java.util.Locale;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QueryData.getUsageRatio: which rows count, the day and week divisors, the weight table per type, and the locale. */
@RunWith(RobolectricTestRunner.class)
public class QueryDataTest {

    /** Saves a record of the given type dated daysBack days ago, with count in one bucket (bucket -1: in all 24). */
    public static void save(int type, int daysBack, int bucket, int count, String tag) {
        StringBuilder s = new StringBuilder();
        // 24 comma-separated counts, bucket 0 first.
        for (int i = 0; i < 24; i++) s.append(i == 0 ? "" : ",").append(bucket < 0 || i == bucket ? count : 0);
        MonitorBean b = new MonitorBean();
        b.setType(type);
        b.setTime(DateTime.now().minusDays(daysBack).toString("yyyy-MM-dd HH:mm:ss"));
        b.setIndex_time(s.toString());
        b.setOnly_tag(tag);
        b.save();
    }

    @Test
    public void taggedAndOldRowsLeftOutAndWeekDividesByFiveDays() {
        assertEquals(0, QueryData.getUsageRatio(1, false), 0);
        save(1, 0, 0, 28800, null);
        save(1, 0, 0, 2880000, "1");
        save(1, 1, 5, 28800, null);
        // Seven days back falls outside the week.
        save(1, 7, 5, 2880000, null);
        save(2, 0, 0, 2880000, null);
        // percent = weighted sum / 28800 for the day, / (28800 * 5) for the week
        assertEquals(1.0, QueryData.getUsageRatio(1, false), 1e-9);
        // Week: 28800 today plus 28800 yesterday in weight-1 bucket 5, divided by 144000, gives
        // 0.4. The tagged, type-2 and seven-day-old rows add nothing.
        assertEquals(0.4, QueryData.getUsageRatio(1, true), 1e-9);
    }

    @Test
    public void weightsGrowFromBucket14ForAdultsAndFrom12ForChildren() {
        save(1, 0, 13, 28800, null);
        save(2, 0, 11, 28800, null);
        // Buckets 13 (adult) and 11 (child) are the last with weight 1, so each gives 28800 /
        // 28800.
        assertEquals(1.0, QueryData.getUsageRatio(1, false), 1e-9);
        assertEquals(1.0, QueryData.getUsageRatio(2, false), 1e-9);
        save(1, 0, -1, 1440, null);
        save(2, 0, -1, 1440, null);
        // adult: 14 * 1 + 2 + 4 + ... + 1024 = 2060; child: 12 * 1 + 2 + 4 + ... + 4096 = 8202
        assertEquals(1.0 + 1440 * 2060 / 28800.0, QueryData.getUsageRatio(1, false), 1e-9);
        assertEquals(1.0 + 1440 * 8202 / 28800.0, QueryData.getUsageRatio(2, false), 1e-9);
    }

    @Test
    public void decimalCommaLocaleStillGivesNumbers() {
        Locale given = Locale.getDefault();
        // Germany writes decimals with a comma, which parseDouble would not read.
        Locale.setDefault(Locale.GERMANY);
        try {
            save(1, 0, 0, 28800, null);
            assertEquals(1.0, QueryData.getUsageRatio(1, false), 1e-9);
            // DetailsActivity parses this text back with parseDouble.
            assertEquals("20.0分贝", QueryData.getAverageDecibelText(1, false));
        } finally {
            // Restores the default so later tests keep their own locale.
            Locale.setDefault(given);
        }
    }
}
