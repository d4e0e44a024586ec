/*
 * Derives listening statistics for one record type from MonitorBean rows that LitePal loads by
 * type, keeping only rows whose only_tag is null and whose time passes one of the DateUtils range
 * checks. Each kept row's index_time text is parsed by StringToList into a list of counts, one per
 * bucket, and bucket k stands for the level BaseDecibel[k] wherever levels are needed. The public
 * methods share no state: each runs its own query, sums the counts bucket by bucket across the
 * kept rows, and turns those totals into a usage ratio, per-hour or per-period min and max levels,
 * a duration text, or an average or difference of levels.
 */
package com.utils;

import android.util.Log;

import com.elmelix.audiocapture.MonitorBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.litepal.LitePal;

import static com.utils.DateUtils.day_isInTime;
import static com.utils.DateUtils.isInHour;
import static com.utils.DateUtils.isInTime;
import static com.utils.DateUtils.week_isInTime;
import static com.utils.String_List.StringToList;

/**
 * Only static methods with local state, so nothing is cached and every call reads the database
 * again.
 */
public class QueryData {

    /**
     * Returns a weighted usage figure in percent: low buckets count once, higher buckets are
     * multiplied by doubling powers, and the sum is scaled against a fixed divisor. The week flag
     * switches both the row filter (week_isInTime instead of day_isInTime) and the divisor, which
     * is five times larger for a week.
     */
    public static double getUsageRatio(int type, boolean week) {
        List<ArrayList<Integer>> all_list = new ArrayList<>();
        int[] Time_List = new int[24];
        // Powers of two indexed by how far a bucket lies above the threshold bucket; index 0 is
        // never read, because the loops below only index with i - 13 or i - 11 when that value is
        // above 0.
        int[] BaseHour_power = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};
        int Ratio_sum = 0;
        double usageRatio = 0;

        // LitePal returns every row of this type; the date filtering then happens in memory, row
        // by row.
        final List<MonitorBean> monitorBeans = LitePal.where("type = ?", String.valueOf(type)).find(MonitorBean.class);
        for (int i = 0; i < monitorBeans.size(); i++) {
            if (!week) {
                //获取当天的数据
                if (day_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    // Each parsed list must hold at least 24 values, since the summing loop reads
                    // indexes 0 to 23; a shorter list throws IndexOutOfBoundsException there.
                    all_list.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            } else {
                //获取当周的数据
                if (week_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    all_list.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            }
        }

        // No matching rows gives 0 before any weighting; rows that match but hold only zero counts
        // also end up as 0.
        if (all_list.size() == 0) {
            return 0;
        }

        for (int i = 0; i < all_list.size(); i++) {
            for (int i1 = 0; i1 < 24; i1++) {
                // Totals per bucket across all selected records, so Time_List[k] is the sum of
                // bucket k over every record.
                Time_List[i1] = Time_List[i1] + all_list.get(i).get(i1);
            }
        }

        // Type 1 weighs buckets 0 to 13 by 1 and buckets 14 to 23 by BaseHour_power[i - 13], that
        // is 2, 4, up to 1024. Example: a total of 5 in bucket 15 adds 5 * 4 = 20 to Ratio_sum.
        if (type == 1) {
            for (int i = 0; i < 24; i++) {
                if (i <= 13) {
                    Ratio_sum = Ratio_sum + Time_List[i];
                    // Logs each bucket's contribution under the tags "总量：1" or "总量：2" by branch;
                    // the logging does not affect the sum.
                    Log.e("总量：" + 1, Time_List[i] + "");
                } else {
                    Ratio_sum = Ratio_sum + (Time_List[i] * BaseHour_power[(i - 13)]);
                    Log.e("总量：" + 2, (Time_List[i] * BaseHour_power[(i - 13)]) + "");
                }
            }
        } else {
            // Every other type starts doubling one bucket earlier: buckets 0 to 11 count once,
            // bucket 12 gets 2 and bucket 23 gets 4096.
            for (int i = 0; i < 24; i++) {
                if (i <= 11) {
                    Ratio_sum = Ratio_sum + Time_List[i];
                } else {
                    Ratio_sum = Ratio_sum + (Time_List[i] * BaseHour_power[(i - 11)]);
                }
            }
        }

        // Rounded with a fixed decimal point, so parseDouble reads it back in every locale.
        DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Day example: Ratio_sum 288000 becomes 2880 after dividing by 100, then 2880 / 28800 =
        // 0.1, formatted as "0.1000", parsed back and multiplied by 100 to give 10.0. The week
        // branch divides by 144000 instead, so the same sum gives 0.02 and then 2.0. Rounding to
        // four decimals happens before the multiplication by 100.
        if (week) {
            // 周值：按5个天值计算
            double ratio = Double.parseDouble(df.format(((float) Ratio_sum / 100) / (28800 * 5)));
            Log.i("dddd", ratio + "");
            usageRatio = ratio * 100;
        } else {
            // 天值
            usageRatio = Double.parseDouble(df.format(((float) Ratio_sum / 100) / 28800)) * 100;
        }
        return usageRatio;
    }


    /**
     * Builds a table of {min level, max level} pairs, where a level counts only if its bucket is
     * nonzero. Day mode has one row per clock hour up to the current one; week mode has seven
     * rows, each filled from one group of rows. A row whose lists hold no nonzero bucket stays {0,
     * 0}.
     */
    public static Object[][] getHourlyRangeTable(int type, boolean week) {
        // Level for each of the 24 buckets: steps of 5 from 20 to 75, then 77, then steps of 3 up
        // to 110.
        int[] BaseDecibel = {20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 77, 80, 83, 86, 89, 92, 95, 98, 101, 104, 107, 110};

        List<ArrayList<Integer>> day_List = new ArrayList<>();
        List<String> day_time = new ArrayList<>();
        // Day mode only: clock hour mapped to the summed bucket list of the rows in that hour.
        Map<Integer, ArrayList<Integer>> hour_map = new HashMap<>();

        List<ArrayList<Integer>> week_List1 = new ArrayList<>();
        List<ArrayList<Integer>> week_List2 = new ArrayList<>();
        List<ArrayList<Integer>> week_List3 = new ArrayList<>();
        List<ArrayList<Integer>> week_List4 = new ArrayList<>();
        List<ArrayList<Integer>> week_List5 = new ArrayList<>();
        List<ArrayList<Integer>> week_List6 = new ArrayList<>();

        Object[][] show_data;
        // Seven rows fit week mode; day mode replaces this array with one sized by the current
        // hour before filling it.
        show_data = new Object[7][2];

        // 获取数据库的数据
        final List<MonitorBean> monitorBeans = LitePal.where("type = ?", String.valueOf(type)).find(MonitorBean.class);
        if (!week) {
            for (int i = 0; i < monitorBeans.size(); i++) {
                if (day_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    // day_time and day_List grow together, so index i in one always belongs to
                    // index i in the other, which the hour loop below relies on.
                    day_time.add(monitorBeans.get(i).getTime());
                    day_List.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            }

            for (int i = 0; i < day_List.size(); i++) {
                // For each record, 0 up to the current hour of hours back are tested. A match is
                // stored under the key currentHour - hour, its clock hour.
                int hour = 0;
                while (hour <= new DateTime().getHourOfDay()) {
                    if (isInHour(day_time.get(i), (hour + 1), hour)) {
                        // Records of the same hour are combined: their bucket counts are added.
                        ArrayList<Integer> sum = hour_map.get(new DateTime().getHourOfDay() - hour);
                        // The row's own list is changed in place to hold the running total and
                        // then stored as that hour's value. Example: two rows in the same hour
                        // with 4 and 6 in bucket 3 leave 10 in bucket 3 of the stored list.
                        for (int k = 0; sum != null && k < 24; k++) day_List.get(i).set(k, day_List.get(i).get(k) + sum.get(k));
                        hour_map.put(new DateTime().getHourOfDay() - hour, day_List.get(i));
                    }
                    hour = hour + 1;
                }
            }

            // Hours from 0 to the current one that got no row receive 24 zeros, so every key the
            // next loop reads through hour_map.get(i) for i below hour_map.size() is present.
            for (int i = 0; i <= new DateTime().getHourOfDay(); i++) {
                if (hour_map.get(i) == null) {
                    hour_map.put(i, StringToList("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0"));
                }
            }
        } else {
            // Each range check is independent, with no else, so one row can be added to several
            // groups when their ranges overlap.
            for (int i = 0; i < monitorBeans.size(); i++) {
                //获取当天的数据
                if (day_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    day_List.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
                //按 isInTime 的各个区间分组
                if (isInTime(monitorBeans.get(i).getTime(), 1, 0) && monitorBeans.get(i).getOnly_tag() == null) {
                    week_List1.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
                if (isInTime(monitorBeans.get(i).getTime(), 2, 1) && monitorBeans.get(i).getOnly_tag() == null) {
                    week_List2.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
                if (isInTime(monitorBeans.get(i).getTime(), 3, 2) && monitorBeans.get(i).getOnly_tag() == null) {
                    week_List3.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
                if (isInTime(monitorBeans.get(i).getTime(), 4, 3) && monitorBeans.get(i).getOnly_tag() == null) {
                    week_List4.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
                if (isInTime(monitorBeans.get(i).getTime(), 5, 4) && monitorBeans.get(i).getOnly_tag() == null) {
                    week_List5.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
                if (isInTime(monitorBeans.get(i).getTime(), 6, 5) && monitorBeans.get(i).getOnly_tag() == null) {
                    week_List6.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            }
        }

        //计算分贝最小值与最大值
        if (!week) {
            // One row per hour from 0 to the current hour inclusive; row i holds the extremes of
            // clock hour i.
            show_data = new Object[new DateTime().getHourOfDay() + 1][2];
            for (int i = 0; i < hour_map.size(); i++) {          //hour_map.size():当天到当前时刻（含）的小时数
                int min_value = 0;
                int max_value = 0;
                for (int i1 = 0; i1 < 24; i1++) {
                    //将该数组平铺，得到当前小时最值
                    if (hour_map.get(i).get(i1) != 0) {
                        // Zero means "not yet set": every BaseDecibel entry is above 0, so the
                        // first nonzero bucket seeds both min and max, and later buckets only
                        // lower the min or raise the max. Example: nonzero counts in buckets 2 and
                        // 9 give min 30 and max 65.
                        if (min_value == 0) {
                            min_value = BaseDecibel[i1];
                        }
                        if (max_value == 0) {
                            max_value = BaseDecibel[i1];
                        }
                        if (min_value > BaseDecibel[i1]) {
                            min_value = BaseDecibel[i1];
                        }
                        if (max_value < BaseDecibel[i1]) {
                            max_value = BaseDecibel[i1];
                        }
                    }
                }
                //添加数据
                show_data[i][0] = min_value;      //分贝最小值
                show_data[i][1] = max_value;      //分贝最大值
            }
        } else {
            // Week rows fill in reverse order: rows accepted by day_isInTime go to row 6,
            // isInTime(time, 1, 0) to row 5, down to isInTime(time, 6, 5) in row 0. Each block
            // scans all lists of its group together, so min and max span the whole group.
            if (day_List.size() == 0) {
                show_data[6][0] = 0;           //分贝最小值
                show_data[6][1] = 0;           //分贝最大值
            } else {
                int min_value = 0;
                int max_value = 0;
                for (int i = 0; i < day_List.size(); i++) {
                    for (int i1 = 0; i1 < 24; i1++) {
                        if (day_List.get(i).get(i1) != 0) {
                            if (min_value == 0) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value == 0) {
                                max_value = BaseDecibel[i1];
                            }
                            if (min_value > BaseDecibel[i1]) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value < BaseDecibel[i1]) {
                                max_value = BaseDecibel[i1];
                            }
                        }
                    }
                }
                show_data[6][0] = min_value;
                show_data[6][1] = max_value;
            }

            // Row 5 takes week_List1, scanned the same way as the block above.
            if (week_List1.size() == 0) {
                show_data[5][0] = 0;
                show_data[5][1] = 0;
            } else {
                int min_value = 0;
                int max_value = 0;
                for (int i = 0; i < week_List1.size(); i++) {
                    for (int i1 = 0; i1 < 24; i1++) {
                        if (week_List1.get(i).get(i1) != 0) {
                            if (min_value == 0) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value == 0) {
                                max_value = BaseDecibel[i1];
                            }
                            if (min_value > BaseDecibel[i1]) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value < BaseDecibel[i1]) {
                                max_value = BaseDecibel[i1];
                            }
                        }
                    }
                }
                show_data[5][0] = min_value;
                show_data[5][1] = max_value;
            }

            if (week_List2.size() == 0) {
                show_data[4][0] = 0;
                show_data[4][1] = 0;
            } else {
                int min_value = 0;
                int max_value = 0;
                for (int i = 0; i < week_List2.size(); i++) {
                    for (int i1 = 0; i1 < 24; i1++) {
                        if (week_List2.get(i).get(i1) != 0) {
                            if (min_value == 0) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value == 0) {
                                max_value = BaseDecibel[i1];
                            }
                            if (min_value > BaseDecibel[i1]) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value < BaseDecibel[i1]) {
                                max_value = BaseDecibel[i1];
                            }
                        }
                    }
                }
                show_data[4][0] = min_value;
                show_data[4][1] = max_value;
            }

            // Rows 3, 2 and 1 follow from week_List3, week_List4 and week_List5 in the same
            // pattern.
            if (week_List3.size() == 0) {
                show_data[3][0] = 0;
                show_data[3][1] = 0;
            } else {
                int min_value = 0;
                int max_value = 0;
                for (int i = 0; i < week_List3.size(); i++) {
                    for (int i1 = 0; i1 < 24; i1++) {
                        if (week_List3.get(i).get(i1) != 0) {
                            if (min_value == 0) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value == 0) {
                                max_value = BaseDecibel[i1];
                            }
                            if (min_value > BaseDecibel[i1]) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value < BaseDecibel[i1]) {
                                max_value = BaseDecibel[i1];
                            }
                        }
                    }
                }
                show_data[3][0] = min_value;
                show_data[3][1] = max_value;
            }

            if (week_List4.size() == 0) {
                show_data[2][0] = 0;
                show_data[2][1] = 0;
            } else {
                int min_value = 0;
                int max_value = 0;
                for (int i = 0; i < week_List4.size(); i++) {
                    for (int i1 = 0; i1 < 24; i1++) {
                        if (week_List4.get(i).get(i1) != 0) {
                            if (min_value == 0) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value == 0) {
                                max_value = BaseDecibel[i1];
                            }
                            if (min_value > BaseDecibel[i1]) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value < BaseDecibel[i1]) {
                                max_value = BaseDecibel[i1];
                            }
                        }
                    }
                }
                show_data[2][0] = min_value;
                show_data[2][1] = max_value;
            }

            if (week_List5.size() == 0) {
                show_data[1][0] = 0;
                show_data[1][1] = 0;
            } else {
                int min_value = 0;
                int max_value = 0;
                for (int i = 0; i < week_List5.size(); i++) {
                    for (int i1 = 0; i1 < 24; i1++) {
                        if (week_List5.get(i).get(i1) != 0) {
                            if (min_value == 0) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value == 0) {
                                max_value = BaseDecibel[i1];
                            }
                            if (min_value > BaseDecibel[i1]) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value < BaseDecibel[i1]) {
                                max_value = BaseDecibel[i1];
                            }
                        }
                    }
                }
                show_data[1][0] = min_value;
                show_data[1][1] = max_value;
            }

            // Row 0 takes week_List6, the group checked with isInTime(time, 6, 5).
            if (week_List6.size() == 0) {
                show_data[0][0] = 0;
                show_data[0][1] = 0;
            } else {
                int min_value = 0;
                int max_value = 0;
                for (int i = 0; i < week_List6.size(); i++) {
                    for (int i1 = 0; i1 < 24; i1++) {
                        if (week_List6.get(i).get(i1) != 0) {
                            if (min_value == 0) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value == 0) {
                                max_value = BaseDecibel[i1];
                            }
                            if (min_value > BaseDecibel[i1]) {
                                min_value = BaseDecibel[i1];
                            }
                            if (max_value < BaseDecibel[i1]) {
                                max_value = BaseDecibel[i1];
                            }
                        }
                    }
                }
                show_data[0][0] = min_value;
                show_data[0][1] = max_value;
            }
        }
        // Day mode returns current hour + 1 rows; week mode always returns 7.
        return show_data;
    }


    /**
     * Sums every bucket of every matching row into one total and reports it scaled to minutes or
     * hours.
     */
    public static String getTotalDurationText(int type, boolean week) {
        List<ArrayList<Integer>> all_list = new ArrayList<>();
        int[] hour_information_array = new int[24];

        // 获取数据库的数据
        final List<MonitorBean> monitorBeans = LitePal.where("type = ?", String.valueOf(type)).find(MonitorBean.class);
        for (int i = 0; i < monitorBeans.size(); i++) {
            if (!week) {
                //获取当天的数据
                if (day_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    all_list.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            } else {
                //获取本周的数据
                if (week_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    all_list.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            }
        }

        // An empty selection returns "0分钟" before any summing or division.
        if (all_list.size() == 0) {
            return "0分钟";
        }


        for (int i = 0; i < all_list.size(); i++) {
            for (int i1 = 0; i1 < 24; i1++) {
                hour_information_array[i1] = hour_information_array[i1] + all_list.get(i).get(i1);
            }
        }

        // 获取总数
        double number_Sum = 0;
        for (int i = 0; i < 24; i++) {
            number_Sum = number_Sum + hour_information_array[i];
        }
        // Totals under 360000 are shown as minutes, number_Sum / 100 / 60; the % 3600 leaves the
        // value as it is, since it is already under 3600 here. Example: 180000 gives 1800 / 60 =
        // 30.0 minutes, while 720000 reaches the hour branch as 720000 / 360000 = 2.0 hours.
        if (number_Sum / (60 * 60 * 100) < 1) {
            // These String.format calls use the default locale, so the decimal separator follows
            // the device setting.
            return String.format("%.1f", (number_Sum / 100 % 3600 / 60)) + "分钟";
        } else {
            return String.format("%.1f", (number_Sum / (60 * 60 * 100))) + "小时";
        }

    }

    /**
     * Returns the count-weighted mean level over all matching rows, each bucket's total count
     * weighting its BaseDecibel level, formatted to one decimal with a "分贝" suffix.
     */
    public static String getAverageDecibelText(int type, boolean week) {
        int[] BaseDecibel_minArray = {20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 77, 80, 83, 86, 89, 92, 95, 98, 101, 104, 107, 110};
        List<ArrayList<Integer>> day_List = new ArrayList<>();
        int[] hour_information_array = new int[24];

        final List<MonitorBean> monitorBeans = LitePal.where("type = ?", String.valueOf(type)).find(MonitorBean.class);
        for (int i = 0; i < monitorBeans.size(); i++) {
            if (!week) {
                if (day_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    day_List.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            } else {
                if (week_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                    day_List.add(StringToList(monitorBeans.get(i).getIndex_time()));
                }
            }
        }

        //判断该类别的数据是否为空，若为空，平均分贝为0
        if (day_List.size() == 0) {
            return "0分贝";
        }

        for (int i = 0; i < day_List.size(); i++) {
            for (int i1 = 0; i1 < 24; i1++) {
                hour_information_array[i1] = hour_information_array[i1] + day_List.get(i).get(i1);
            }
        }

        double standard_value = 0;         //加权值
        double weighting_value = 0;        //权
        for (int i = 0; i < 24; i++) {
            standard_value = standard_value + (double) (hour_information_array[i] * BaseDecibel_minArray[i]);
            weighting_value = weighting_value + (double) hour_information_array[i];
        }

        // Example: 10 counts in bucket 0 (20) and 30 in bucket 4 (40) give (200 + 1200) / 40 =
        // 35.0.
        // Records whose counts are all zero hold no listening either.
        if (weighting_value == 0) {
            return "0分贝";
        }
        // weighting_value was checked for zero just above, so this division always has a nonzero
        // divisor.
        double weighting_Average = (standard_value / weighting_value);
        Log.e("平均分贝", weighting_Average + "分贝");
        // A fixed decimal point: DetailsActivity parses this text back to a number.
        return (String.format(Locale.ROOT, "%.1f", weighting_Average)) + "分贝";
    }

    /**
     * Compares the weighted mean level of rows passing day_isInTime with that of rows passing
     * isInTime(time, 1, 2), and returns the difference as text with a "分贝" suffix; a side with no
     * rows counts as a mean of 0.
     */
    public static String getDecibelDifferenceText(int type) {
        int[] BaseDecibel_minArray = {20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 77, 80, 83, 86, 89, 92, 95, 98, 101, 104, 107, 110};
        List<ArrayList<Integer>> day_List = new ArrayList<>();
        List<ArrayList<Integer>> week_List = new ArrayList<>();
        int[] hour_information_array = new int[24];
        int[] all_hour_information_array = new int[24];

        final List<MonitorBean> monitorBeans = LitePal.where("type = ?", String.valueOf(type)).find(MonitorBean.class);
        for (int i = 0; i < monitorBeans.size(); i++) {
            if (day_isInTime(monitorBeans.get(i).getTime()) && monitorBeans.get(i).getOnly_tag() == null) {
                day_List.add(StringToList(monitorBeans.get(i).getIndex_time()));
            }
            // Independent of the day check, so one row may be counted on both sides.
            if (isInTime(monitorBeans.get(i).getTime(), 1, 2) && monitorBeans.get(i).getOnly_tag() == null) {
                week_List.add(StringToList(monitorBeans.get(i).getIndex_time()));
            }
        }

        //判断该类别当天、对比区间的数据是否都为空，若为空，差值为0
        if (day_List.size() == 0 && week_List.size() == 0) {
            return "+0分贝";
        }

        //若当天与对比区间都有数据
        if (day_List.size() != 0 && week_List.size() != 0) {
            // Both sides have rows: each side is summed into its own array before weighting.
            for (int i = 0; i < week_List.size(); i++) {
                for (int i1 = 0; i1 < 24; i1++) {
                    all_hour_information_array[i1] = all_hour_information_array[i1] + week_List.get(i).get(i1);
                }
            }

            for (int i = 0; i < day_List.size(); i++) {
                for (int i1 = 0; i1 < 24; i1++) {
                    hour_information_array[i1] = hour_information_array[i1] + day_List.get(i).get(i1);
                }
            }

            double weighting_value = 0;         //权
            double standard_value = 0;          //加权值
            double all_weighting_value = 0;     //总权值
            double all_standard_value = 0;      //总加权值
            for (int i = 0; i < 24; i++) {
                standard_value = standard_value + (hour_information_array[i] * BaseDecibel_minArray[i]);
                weighting_value = weighting_value + hour_information_array[i];
                all_standard_value = all_standard_value + (all_hour_information_array[i] * BaseDecibel_minArray[i]);
                all_weighting_value = all_weighting_value + all_hour_information_array[i];
            }

            // A side whose counts are all zero averages to 0 instead of dividing by zero.
            double weighting_Average = weighting_value == 0 ? 0 : (standard_value / weighting_value);
            double all_weighting_Average = all_weighting_value == 0 ? 0 : (all_standard_value / all_weighting_value);
            // A negative difference gets its minus sign from the formatter; a positive one has no
            // sign, unlike the one-sided results below. Example: day mean 60.0 and comparison mean
            // 52.5 give "7.5分贝".
            return String.format("%.1f", (weighting_Average - all_weighting_Average)) + "分贝";
        }

        //若当天没有数据、对比区间有数据
        if (day_List.size() == 0) {
            // From here exactly one side has rows, so hour_information_array holds only that side
            // and the shared weighting below averages it alone.
            for (int i = 0; i < week_List.size(); i++) {
                for (int i1 = 0; i1 < 24; i1++) {
                    hour_information_array[i1] = hour_information_array[i1] + week_List.get(i).get(i1);
                }
            }
        }

        //若对比区间没有数据、当天有数据
        if (week_List.size() == 0) {
            for (int i = 0; i < day_List.size(); i++) {
                for (int i1 = 0; i1 < 24; i1++) {
                    hour_information_array[i1] = hour_information_array[i1] + day_List.get(i).get(i1);
                }
            }
        }

        double standard_value = 0;         //加权值
        double weighting_value = 0;        //权
        for (int i = 0; i < 24; i++) {
            standard_value = standard_value + (double) (hour_information_array[i] * BaseDecibel_minArray[i]);
            weighting_value = weighting_value + (double) hour_information_array[i];
        }

        // Only comparison rows exist: the result is 0 minus their mean, written as "-" before the
        // mean. Example: a comparison mean of 45.0 gives "-45.0分贝".
        if (day_List.size() == 0) {
            double weighting_Average = weighting_value == 0 ? 0 : (standard_value / weighting_value);
            return "-" + (String.format("%.1f", weighting_Average)) + "分贝";
        }

        // Only day rows exist: the day mean minus 0, written with a leading "+".
        if (week_List.size() == 0) {
            double weighting_Average = weighting_value == 0 ? 0 : (standard_value / weighting_value);
            return "+" + (String.format("%.1f", weighting_Average)) + "分贝";
        }

        return "";
    }

}
