package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/** Stand-in for LitePal's model base class: save() inserts the row, or updates it once saved, and sets its id. */
public class LitePalSupport {

    public boolean save() {
        Class<?> c = getClass();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            // Values that are not Strings are stored as whole numbers here, so a float or double
            // field loses its fraction, unlike LitePal, which keeps it.
            for (Field f : LitePal.fields(c)) {
                Object v = f.get(this);
                if (f.getName().equals("id")) idField = f;
                else if (v == null) values.putNull(f.getName());
                else if (v instanceof String) values.put(f.getName(), (String) v);
                else values.put(f.getName(), ((Number) v).longValue());
            }
            long id = idField.getLong(this);
            if (id > 0) {
                return LitePal.db(c).update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = LitePal.db(c).insert(c.getSimpleName(), null, values);
            if (id == -1) return false;
            idField.setLong(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
