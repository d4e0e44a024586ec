package org.litepal;

import java.util.Arrays;
import java.util.List;

/** Stand-in for LitePal's fluent query: a where clause with ? and its bind args. */
public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> c) {
        return LitePal.query(c, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }
}
