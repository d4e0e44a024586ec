package BriviLix.AAChartCreator;

import BriviLix.AAOptionsModel.AADataLabels;
import BriviLix.AAOptionsModel.AALabels;
import BriviLix.AAOptionsModel.AAOptions;
import BriviLix.AAOptionsModel.AAScrollablePlotArea;
import BriviLix.AAOptionsModel.AAStyle;
import BriviLix.AAOptionsModel.AATitle;
import BriviLix.AAOptionsModel.AAYAxis;

/** Flat chart settings set fluently; aa_toAAOptions turns them into the nested options object. */
public class AAChartModel {
    private String chartType;
    private String backgroundColor;
    private AAScrollablePlotArea scrollablePlotArea;
    private String title;
    private AAStyle titleStyle;
    private String subtitle;
    private String[] categories;
    private Boolean xAxisVisible;
    private Boolean xAxisLabelsEnabled;
    private String yAxisTitle;
    private Float yAxisMin;
    private Float yAxisMax;
    private Boolean yAxisVisible;
    private Boolean yAxisLabelsEnabled;
    private Boolean tooltipEnabled;
    private Boolean dataLabelsEnabled;
    private Float markerRadius;
    private String[] colorsTheme;
    private AASeriesElement[] series;

    public AAChartModel chartType(String prop) {
        chartType = prop;
        return this;
    }

    public AAChartModel backgroundColor(String prop) {
        backgroundColor = prop;
        return this;
    }

    public AAChartModel scrollablePlotArea(AAScrollablePlotArea prop) {
        scrollablePlotArea = prop;
        return this;
    }

    public AAChartModel title(String prop) {
        title = prop;
        return this;
    }

    public AAChartModel titleStyle(AAStyle prop) {
        titleStyle = prop;
        return this;
    }

    public AAChartModel subtitle(String prop) {
        subtitle = prop;
        return this;
    }

    public AAChartModel categories(String[] prop) {
        categories = prop;
        return this;
    }

    public AAChartModel xAxisVisible(Boolean prop) {
        xAxisVisible = prop;
        return this;
    }

    public AAChartModel xAxisLabelsEnabled(Boolean prop) {
        xAxisLabelsEnabled = prop;
        return this;
    }

    public AAChartModel yAxisTitle(String prop) {
        yAxisTitle = prop;
        return this;
    }

    public AAChartModel yAxisMin(Float prop) {
        yAxisMin = prop;
        return this;
    }

    public AAChartModel yAxisMax(Float prop) {
        yAxisMax = prop;
        return this;
    }

    public AAChartModel yAxisVisible(Boolean prop) {
        yAxisVisible = prop;
        return this;
    }

    public AAChartModel yAxisLabelsEnabled(Boolean prop) {
        yAxisLabelsEnabled = prop;
        return this;
    }

    public AAChartModel tooltipEnabled(Boolean prop) {
        tooltipEnabled = prop;
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean prop) {
        dataLabelsEnabled = prop;
        return this;
    }

    public AAChartModel markerRadius(Float prop) {
        markerRadius = prop;
        return this;
    }

    public AAChartModel colorsTheme(String[] prop) {
        colorsTheme = prop;
        return this;
    }

    public AAChartModel series(AASeriesElement[] prop) {
        series = prop;
        return this;
    }

    /** type picks the warning line: 1 puts it at 80 dB, anything else at 75 (AAYAxis.Line80). */
    public AAOptions aa_toAAOptions(int type) {
        AAOptions o = new AAOptions();
        o.chart = new AAOptions.Chart();
        o.chart.type = chartType;
        o.chart.backgroundColor = backgroundColor;
        o.chart.scrollablePlotArea = scrollablePlotArea;
        o.title = new AATitle().text(title).style(titleStyle);
        o.subtitle = new AATitle().text(subtitle);
        o.xAxis = new AAOptions.XAxis();
        o.xAxis.categories = categories;
        o.xAxis.visible = xAxisVisible;
        o.xAxis.labels = new AALabels().enabled(xAxisLabelsEnabled);
        o.yAxis = new AAYAxis()
                .title(new AATitle().text(yAxisTitle))
                .min(yAxisMin)
                .max(yAxisMax)
                .visible(yAxisVisible)
                .labels(new AALabels().enabled(yAxisLabelsEnabled))
                .Line80(type)
                .gridLineColor();
        o.tooltip = new AAOptions.Tooltip();
        o.tooltip.enabled = tooltipEnabled;
        o.plotOptions = new AAOptions.PlotOptions();
        o.plotOptions.series = new AAOptions.Series();
        o.plotOptions.series.dataLabels = new AADataLabels().enabled(dataLabelsEnabled);
        o.plotOptions.series.marker = new AAOptions.Marker();
        o.plotOptions.series.marker.radius = markerRadius;
        o.colors = colorsTheme;
        o.series = series;
        return o;
    }
}
