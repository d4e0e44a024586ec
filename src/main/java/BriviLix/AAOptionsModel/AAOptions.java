package BriviLix.AAOptionsModel;

import BriviLix.AAChartCreator.AASeriesElement;

/** The options object handed to the chart page, shaped like a Highcharts options object. */
public class AAOptions {
    public Chart chart;
    public AATitle title;
    public AATitle subtitle;
    public XAxis xAxis;
    public AAYAxis yAxis;
    public Tooltip tooltip;
    public PlotOptions plotOptions;
    public String[] colors;
    public AASeriesElement[] series;

    public static class Chart {
        public String type;
        public String backgroundColor;
        public AAScrollablePlotArea scrollablePlotArea;
    }

    public static class XAxis {
        public String[] categories;
        public Boolean visible;
        public AALabels labels;
    }

    public static class Tooltip {
        public Boolean enabled;
    }

    public static class PlotOptions {
        public Series series;
    }

    public static class Series {
        public AADataLabels dataLabels;
        public Marker marker;
    }

    public static class Marker {
        public Float radius;
    }
}
