package BriviLix.AAOptionsModel;

/** Plot area wider than the view, scrolled horizontally. */
public class AAScrollablePlotArea {
    public Integer minWidth;
    public Float opacity;
    public Float scrollPositionX;

    public AAScrollablePlotArea minWidth(Integer prop) {
        minWidth = prop;
        return this;
    }

    public AAScrollablePlotArea opacity(Float prop) {
        opacity = prop;
        return this;
    }

    public AAScrollablePlotArea scrollPositionX(Float prop) {
        scrollPositionX = prop;
        return this;
    }
}
