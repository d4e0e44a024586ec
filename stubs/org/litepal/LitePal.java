package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the LitePal ORM: one SQLite file, one table per model class, columns from its non-static fields. */
public class LitePal {
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    // Called again with each new Application (e.g. per Robolectric test): re-opens in that context.
    public static synchronized void initialize(Context context) {
        if (db != null && db.isOpen()) db.close();
        // The file name is fixed and the database is opened at once here, while LitePal takes the
        // database name from litepal.xml.
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    public static synchronized SQLiteDatabase db(Class<?> c) {
        String table = c.getSimpleName();
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                if (!f.getName().equals("id")) {
                    // Every field that is not a String becomes an INTEGER column here, while
                    // LitePal stores float and double fields as REAL.
                    sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    public static <T> T find(Class<T> c, long id) {
        List<T> rows = query(c, "id = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static <T> List<T> query(Class<T> c, String where, String[] args) {
        List<T> out = new ArrayList<>();
        List<Field> fs = fields(c);
        try (Cursor cur = db(c).query(c.getSimpleName(), null, where, args, null, null, "id")) {
            while (cur.moveToNext()) {
                T row = c.getDeclaredConstructor().newInstance();
                for (Field f : fs) {
                    int i = cur.getColumnIndexOrThrow(f.getName());
                    if (cur.isNull(i)) continue;
                    if (f.getType() == String.class) f.set(row, cur.getString(i));
                    else if (f.getType() == long.class) f.setLong(row, cur.getLong(i));
                    else f.setInt(row, cur.getInt(i));
                }
                out.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
