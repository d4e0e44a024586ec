/*
 * Holds Y-axis settings for a chart options model as public fields, each set through a fluent
 * method that assigns the field and returns the same instance so calls can be chained. Two methods
 * do more than assign a value. Line80 replaces the plot lines with a single red dashed warning
 * line whose height depends on its argument. gridLineColor picks the grid color from the shared
 * static MyApp.db value at the moment it is called. A field whose setter is never called stays
 * null.
 */
package BriviLix.AAOptionsModel;

import com.elmelix.audiocapture.MyApp;

public class AAYAxis {
    /**
     * 轴的标题文字样式
     */
    public AATitle title;
    /**
     * 标识分类数组
     */
    public String[] categories;
    /**
     * 是否允许轴上的刻度值不是整数
     */
    public Boolean allowDecimals;
    /**
     * 设置是否显示坐标轴
     */
    public Boolean visible;
    /**
     * Fields without a note keep null until their setter runs, and the wrapper types let null stay
     * distinct from false or zero.
     */
    public String alternateGridColor;
    public AALabels labels;
    public String lineColor;
    public Float lineWidth;
    /**
     * Y轴最小值
     */
    public Float min;
    /**
     * Y轴最大值
     */
    public Float max;
    public AACrosshair crosshair;
    public String stackLabels;
    /**
     * 设置网格线颜色
     */
    public String gridLineColor;
    public String gridLineDashStyle;
    public Float gridLineWidth;
    public Float off;
    /**
     * 刻度取向,指定刻度在轴上的位置。可以设置为 "inside" 或者 "outside"。
     */
    public String tickPosition;
    /**
     * 刻度的长度
     */
    public Float tickLength;
    /**
     * 刻度的宽度
     */
    public Float tickWidth;
    /**
     * Y轴刻度间隔
     */
    public Integer tickInterval;
    /**
     * 自定义Y轴标识出现的位置，当设置此属性时alignTicks、min、max、startOnTick 和 endOnTick 属性都将失效
     */
    public Object[] tickPositions;
    public String gridLineInterpolation;
    /**
     * 是否将坐标轴显示在对立面
     */
    public Boolean opposite;
    /**
     * 是否反转坐标轴
     */
    public Boolean reversed;
    public AAPlotLinesElement[] plotLines;
    public AAPlotBandsElement[] plotBands;

    //设置预警线：type为1时位于80，否则位于75
    public AAYAxis Line80(int type){
        // Only type 1 puts the line at 80, and any other value, such as 0 or 2, puts it at 75,
        // since the two branches differ only in the value. Either branch overwrites plotLines
        // completely, so call order decides whether this line or an array passed to plotLines
        // wins.
        if (type==1){
            this.plotLines = new AAPlotLinesElement[]{
                    new AAPlotLinesElement()
                            .color("#f22")//预警线颜色
                            .dashStyle("LongDashDotDot")//样式：线
                            .width(1f)//宽度
                            .value(80f)//Y轴坐标位置
                            .zIndex(1)//显示再前面
                            .label(new AALabel()
                                    .text("建议降低音量")//标签
                                    .style(new AAStyle()
                                            .color("#f22")
                                            .fontWeight("bold")))
            };
        }
        else {
            this.plotLines = new AAPlotLinesElement[]{
                    new AAPlotLinesElement()
                            .color("#f22")//预警线颜色
                            .dashStyle("LongDashDotDot")//样式：线
                            .width(1f)//宽度
                            .value(75f)//Y轴坐标位置
                            .zIndex(1)//显示再前面
                            .label(new AALabel()
                                    .text("建议降低音量")//标签
                                    .style(new AAStyle()
                                            .color("#f22")
                                            .fontWeight("bold")))
            };
        }

        return this;
    }

    /**
     * Like the other plain setters below, this stores the given reference as it is, null included,
     * and returns this for chaining.
     */
    public AAYAxis title(AATitle prop) {
        this.title = prop;
        return this;
    }

    public AAYAxis plotBands(AAPlotBandsElement[] prop) {
        this.plotBands = prop;
        return this;
    }

    /**
     * This replaces the whole array, so a warning line added earlier by Line80 is dropped, and
     * calling Line80 afterwards discards this array instead.
     */
    public AAYAxis plotLines(AAPlotLinesElement[] prop) {
        this.plotLines = prop;
        return this;
    }

    public AAYAxis categories(String[] prop) {
        this.categories = prop;
        return this;
    }

    public AAYAxis reversed(Boolean prop) {
        this.reversed = prop;
        return this;
    }

    public AAYAxis gridLineWidth(Float prop) {
        this.gridLineWidth = prop;
        return this;
    }

    /**
     * The color is read from MyApp.db once, when this runs, and does not change if that value
     * changes later. For example, 80 or above gives red and 79 gives the light grey.
     */
    public AAYAxis gridLineColor() {
        if (MyApp.db>=80){
            this.gridLineColor = "#f22" ;//网格线颜色
        }else {
            this.gridLineColor = "#f2f2f2" ;//网格线颜色
        }

        return this;
    }

    public AAYAxis gridLineDashStyle(String prop) {
        this.gridLineDashStyle = prop;
        return this;
    }

    public AAYAxis alternateGridColor(String prop) {
        this.alternateGridColor = prop;
        return this;
    }

    public AAYAxis gridLineInterpolation(String prop) {
        this.gridLineInterpolation = prop;
        return this;
    }

    public AAYAxis labels(AALabels prop) {
        this.labels = prop;
        return this;
    }

    public AAYAxis lineWidth(Float prop) {
        this.lineWidth = prop;
        return this;
    }

    public AAYAxis lineColor(String prop) {
        this.lineColor = prop;
        return this;
    }

    public AAYAxis off(Float prop) {
        this.off = prop;
        return this;
    }

    public AAYAxis allowDecimals(Boolean prop) {
        this.allowDecimals = prop;
        return this;
    }

    public AAYAxis max(Float prop) {
        this.max = prop;
        return this;
    }

    public AAYAxis min(Float prop) {
        this.min = prop;
        return this;
    }

    public AAYAxis tickPositions(Object[] prop) {
        this.tickPositions = prop;
        return this;
    }

    public AAYAxis visible(Boolean prop) {
        this.visible = prop;
        return this;
    }

    public AAYAxis opposite(Boolean prop) {
        this.opposite = prop;
        return this;
    }

    public AAYAxis tickInterval(Integer prop) {
        this.tickInterval = prop;
        return this;
    }

    public AAYAxis crosshair(AACrosshair prop) {
        this.crosshair = prop;
        return this;
    }

    public AAYAxis stackLabels(String prop) {
        this.stackLabels = prop;
        return this;
    }

    public AAYAxis tickWidth(Float prop) {
        this.tickWidth = prop;
        return this;
    }

    public AAYAxis tickLength(Float prop) {
        this.tickLength = prop;
        return this;
    }

    /**
     * The string is stored without being checked against inside or outside, so any other value
     * passes through unchanged.
     */
    public AAYAxis tickPosition(String prop) {
        this.tickPosition = prop;
        return this;
    }
}
