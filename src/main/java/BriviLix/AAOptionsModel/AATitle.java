package BriviLix.AAOptionsModel;

/** Title text with its style (chart title, subtitle, axis title). */
public class AATitle {
    public String text;
    public AAStyle style;

    public AATitle text(String prop) {
        text = prop;
        return this;
    }

    public AATitle style(AAStyle prop) {
        style = prop;
        return this;
    }
}
