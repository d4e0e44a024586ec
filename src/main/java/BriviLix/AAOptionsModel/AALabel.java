package BriviLix.AAOptionsModel;

/** Label of a plot line. */
public class AALabel {
    public String text;
    public AAStyle style;

    public AALabel text(String prop) {
        text = prop;
        return this;
    }

    public AALabel style(AAStyle prop) {
        style = prop;
        return this;
    }
}
