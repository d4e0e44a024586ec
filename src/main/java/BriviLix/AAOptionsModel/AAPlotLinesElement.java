package BriviLix.AAOptionsModel;

/** A line across the plot at a fixed axis value. */
public class AAPlotLinesElement {
    public String color;
    public String dashStyle;
    public Float width;
    public Float value;
    public Integer zIndex;
    public AALabel label;

    public AAPlotLinesElement color(String prop) {
        color = prop;
        return this;
    }

    public AAPlotLinesElement dashStyle(String prop) {
        dashStyle = prop;
        return this;
    }

    public AAPlotLinesElement width(Float prop) {
        width = prop;
        return this;
    }

    public AAPlotLinesElement value(Float prop) {
        value = prop;
        return this;
    }

    public AAPlotLinesElement zIndex(Integer prop) {
        zIndex = prop;
        return this;
    }

    public AAPlotLinesElement label(AALabel prop) {
        label = prop;
        return this;
    }
}
