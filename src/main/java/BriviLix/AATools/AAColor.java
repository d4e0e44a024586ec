package BriviLix.AATools;

/** Named colours used by the charts. */
public class AAColor {
    public static final String Gray = "#808080";
    public static final String LightGray = "#d3d3d3";
}
