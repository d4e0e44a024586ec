/*
 * Builds chart models for the chart library and keeps a line chart refreshing. configurePieChart
 * makes a donut with two fixed colours from caller data. configureLineChart makes a spline chart
 * of dB readings. repeatUpdateChartData re-reads the same list once a second and pushes a new
 * series to a chart view, so callers change that list in place instead of restarting. The loop
 * runs until stopMonitor clears the static handler or a later call replaces it.
 */
package com.elmelix.audiocapture;

import BriviLix.AAChartCreator.AAChartModel;
import BriviLix.AAChartCreator.AAChartView;
import BriviLix.AAChartCreator.AASeriesElement;
import BriviLix.AAOptionsModel.AADataLabels;
import BriviLix.AAOptionsModel.AAStyle;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class Chartutils {
    /**
     * Data labels and tooltips are switched off at chart level; the series below turns its own
     * labels back on with name and percentage.
     */
    public static AAChartModel configurePieChart(Object[] data) {
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("pie")
                .backgroundColor("#F0F0F0")
                .title("暴露量占比")
                .titleStyle(new AAStyle()
                        .fontSize(17.0f));
        aaChartModel.dataLabelsEnabled(false)
        .tooltipEnabled(false)
        .colorsTheme(new String[]{"#2196F3","#7F7979"})
        .series(configurePieChartSeriesArray(data));
        return aaChartModel;
    }

    /**
     * An innerSize of 50% leaves a hollow centre, which makes the pie a donut; the percentage
     * label rounds to two decimals.
     */
    public static AASeriesElement[]configurePieChartSeriesArray(Object[] data) {
       return new AASeriesElement[] { new AASeriesElement()
                .innerSize("50%")
                .size(150.0f)//饼图的尺寸
                .dataLabels(new AADataLabels().enabled(true).useHTML(true).distance(5.0f).format("<b>{point.name}</b>: <br> {point.percentage:.2f} %"))//数据标签
                .data(data),
        };
    }
    /**
     * The zero marker radius draws the line without point dots, and the x axis is hidden while its
     * labels stay enabled.
     */
    public static AAChartModel configureLineChart(ArrayList<Integer> mdbList) {//定义图表的样式及各部分内容
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("spline")
                .title("暴露dB实时监测图")
                .backgroundColor("#F0F0F0")
                .subtitle("注:记录值为1分钟以内数据")
                .titleStyle(new AAStyle()
                        .fontSize(15.0f)
                        .color("#F44336"))//R.color.bg_red
                .markerRadius(0.0f);
        aaChartModel.xAxisLabelsEnabled(true)
                .xAxisVisible(false)//x轴是否可见
                .yAxisTitle("")//Y轴标题,设置为空字符串即不显示
                .yAxisVisible(true)
                .series(configureLineChartSeriesArray(mdbList));
        return aaChartModel;
    }

    /**
     * Copies the integer list into an Object array because the series data setter takes Object
     * values.
     */
    public static AASeriesElement[]configureLineChartSeriesArray(ArrayList<Integer> mdbList ) {//定义曲线的样式及数据

        Log.i("dataa",String.valueOf(mdbList.size()) );
        // An empty list still yields one point of 0, so the series is never empty; for example []
        // becomes [0] and [60, 72] stays [60, 72].
        Object[] data = new Object[mdbList.size()==0?1:mdbList.size()];
        if (mdbList.size()==0) {
            data[0]=0;
        } else {
            for (int i = 0; i<mdbList.size();i++) {
                data[i]=mdbList.get(i);
            }
        }
        return new AASeriesElement[] {
                new AASeriesElement()
                        .name("dB")
                        .color("#2196F3")
                        .data(data)
        };
    }

    /**
     * Shared across all callers; starting a second refresh loop replaces the handler and ends the
     * first loop, and stopMonitor ends the running one.
     */
    public static Handler mHandler;
    /**
     * The list is read on each tick, not copied, so additions made by other code show up at the
     * next refresh.
     */
    public static void repeatUpdateChartData(ArrayList<Integer> db,AAChartView aAChartView) {
        // The local copy lets the runnable compare itself against the shared field and notice when
        // it has been replaced or cleared.
        final Handler handler = mHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AASeriesElement[] data = configureLineChartSeriesArray(db);
                aAChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(data);
                // The loop reschedules only while mHandler is still its own handler; stopMonitor
                // clears it and a new loop replaces it, and the already-posted run finishes once.
                if (mHandler == handler) {
                    handler.postDelayed(this,1000);
                }
            }
        };
        // A delay of 0 queues the first refresh at once on the looper of the thread that created
        // the handler, so this must be called from a thread with a looper.
        mHandler.postDelayed(runnable,0);
    }

    public static void stopMonitor(){
        mHandler = null;
    }
}
