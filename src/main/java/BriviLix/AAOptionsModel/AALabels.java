package BriviLix.AAOptionsModel;

/** Axis labels; formatter is JavaScript source kept as a string. */
public class AALabels {
    public Boolean enabled;
    public AAStyle style;
    public String formatter;

    public AALabels enabled(Boolean prop) {
        enabled = prop;
        return this;
    }

    public AALabels style(AAStyle prop) {
        style = prop;
        return this;
    }

    public AALabels formatter(String prop) {
        formatter = prop;
        return this;
    }
}
