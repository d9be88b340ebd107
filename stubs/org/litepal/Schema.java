// Part of the LitePal replacement (a small ORM over android.database.sqlite): tables, columns and row mapping.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Schema {
    static Context context;
    private static SQLiteOpenHelper helper;
    private static final Map<String, Set<String>> tableColumns = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    private Schema() { }

    static synchronized void init(Context c) {
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (app == context) return;
        if (helper != null) helper.close();
        helper = null;
        tableColumns.clear();
        context = app;
    }

    /** Opens the database named in assets/litepal.xml and creates or extends the tables of its mapped classes. */
    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            String name = "litepal";
            List<String> mapped = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(p.getName())) name = p.getAttributeValue(null, "value");
                    else if ("mapping".equals(p.getName())) mapped.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            // The helper opens at version 1 with empty onCreate and onUpgrade, and the parse loop
            // above reads only dbname and mapping tags, skipping any version tag. LitePal upgrades
            // its tables when that version rises. This code only creates missing tables and adds
            // missing columns, and it never drops or retypes a column.
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, 1) {
                @Override public void onCreate(SQLiteDatabase db) { }
                @Override public void onUpgrade(SQLiteDatabase db, int o, int n) { }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String cls : mapped) {
                try {
                    ensureTable(db, Class.forName(cls));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + cls, e);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    public static String table(Class<?> c) { return c.getSimpleName(); }

    private static final Set<String> KEYWORDS = new HashSet<>(java.util.Arrays.asList(("ADD ALL ALTER AND AS AUTOINCREMENT BETWEEN CASE CHECK "
            + "COLLATE COMMIT CONSTRAINT CREATE DEFAULT DEFERRABLE DELETE DISTINCT DROP ELSE ESCAPE EXCEPT EXISTS FOREIGN FROM GROUP HAVING IN "
            + "INDEX INSERT INTERSECT INTO IS ISNULL JOIN LIMIT NOT NOTNULL NULL ON OR ORDER OUTER PRIMARY REFERENCES SELECT SET TABLE THEN TO "
            + "TRANSACTION UNION UNIQUE UPDATE USING VALUES WHEN WHERE").split(" ")));

    /** The column of a field: its name, with a suffix when the name is an SQL keyword. */
    public static String column(Field f) {
        String n = f.getName();
        return KEYWORDS.contains(n.toUpperCase(Locale.ROOT)) ? n + "_lpcolumn" : n;
    }

    public static String foreignKey(Class<?> owner) { return owner.getSimpleName().toLowerCase(Locale.ROOT) + "_id"; }

    /** Creates the table of a model when missing and adds the columns it lacks. */
    public static synchronized void ensureTable(SQLiteDatabase db, Class<?> c) {
        String t = table(c);
        if (tableColumns.containsKey(t.toLowerCase(Locale.ROOT))) return;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor cur = db.rawQuery("PRAGMA table_info(" + t + ")", null)) {
            while (cur.moveToNext()) have.add(cur.getString(1).toLowerCase(Locale.ROOT));
        }
        tableColumns.put(t.toLowerCase(Locale.ROOT), have);
        for (Field f : columns(c)) ensureColumn(db, c, column(f), sqlType(f.getType()));
    }

    public static synchronized void ensureColumn(SQLiteDatabase db, Class<?> c, String column, String type) {
        ensureTable(db, c);
        Set<String> have = tableColumns.get(table(c).toLowerCase(Locale.ROOT));
        if (have.add(column.toLowerCase(Locale.ROOT))) db.execSQL("ALTER TABLE " + table(c) + " ADD COLUMN " + column + " " + type);
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class) return "TEXT";
        return "INTEGER";
    }

    /**
     * Fields of any other type, byte[] among them, are neither stored nor read here. LitePal, by
     * contrast, keeps byte[] fields in BLOB columns.
     */
    private static boolean supported(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class || t == String.class || t == Date.class;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = fieldCache.get(c);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        fieldCache.put(c, list);
        return list;
    }

    /** The fields stored as columns: every supported, non-static, non-transient field but the id. */
    public static List<Field> columns(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Field f : fields(c)) if (supported(f.getType()) && !isIdField(f)) out.add(f);
        return out;
    }

    /** The one-to-many fields: List<Model> fields. */
    public static List<Field> manyFields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Field f : fields(c)) if (elementType(f) != null) out.add(f);
        return out;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends LitePalSupport> elementType(Field f) {
        if (!List.class.isAssignableFrom(f.getType())) return null;
        Type g = f.getGenericType();
        if (!(g instanceof ParameterizedType)) return null;
        Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
        return a instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) a) ? (Class<? extends LitePalSupport>) a : null;
    }

    private static boolean isIdField(Field f) {
        return f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id");
    }

    public static Field idField(Class<?> c) {
        for (Field f : fields(c)) if (isIdField(f) && (f.getType() == long.class || f.getType() == int.class)) return f;
        return null;
    }

    public static boolean isDefault(Object v) {
        if (v == null) return true;
        if (v instanceof Boolean) return !(Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() == 0;
        return false;
    }

    public static void put(ContentValues cv, String col, Object v) {
        if (v == null) cv.putNull(col);
        else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) cv.put(col, ((Date) v).getTime());
        else if (v instanceof Float || v instanceof Double) cv.put(col, ((Number) v).doubleValue());
        else if (v instanceof Number) cv.put(col, ((Number) v).longValue());
        else cv.put(col, v.toString());
    }

    public static Object defaultOf(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        if (t == short.class) return (short) 0;
        return 0;
    }

    public static <T> T read(Cursor cur, Class<T> c) {
        try {
            java.lang.reflect.Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            long id = cur.getLong(cur.getColumnIndexOrThrow("id"));
            ((LitePalSupport) obj).assignId(id);
            for (Field f : columns(c)) {
                int i = cur.getColumnIndex(column(f));
                if (i < 0) continue;
                Class<?> t = f.getType();
                if (cur.isNull(i)) { if (!t.isPrimitive()) f.set(obj, null); continue; }
                if (t == int.class || t == Integer.class) f.set(obj, cur.getInt(i));
                else if (t == long.class || t == Long.class) f.set(obj, cur.getLong(i));
                else if (t == short.class || t == Short.class) f.set(obj, cur.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(obj, cur.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(obj, cur.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(obj, cur.getDouble(i));
                else if (t == Date.class) f.set(obj, new Date(cur.getLong(i)));
                else f.set(obj, cur.getString(i));
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + c.getName(), e);
        }
    }

    /** Rows of c matching the clause; with eager, each List<Model> field is filled from the rows that point back. */
    public static <T> List<T> query(Class<T> c, String where, String[] args, String order, String limit, boolean eager) {
        SQLiteDatabase db = db();
        ensureTable(db, c);
        List<T> out = new ArrayList<>();
        try (Cursor cur = db.query(table(c), null, where, args, null, null, order, limit)) {
            while (cur.moveToNext()) out.add(read(cur, c));
        }
        // Eager loading here fills only the List<Model> fields, from rows that carry this table's
        // foreign key. LitePal also loads one-to-one and many-to-one partners, but here a field
        // holding a single model keeps whatever value its constructor gave it.
        if (eager && !out.isEmpty()) {
            String fk = foreignKey(c);
            for (Field f : manyFields(c)) {
                Class<? extends LitePalSupport> e = elementType(f);
                ensureColumn(db, e, fk, "INTEGER");
                for (T obj : out) {
                    try {
                        f.set(obj, query(e, fk + " = ?",
                                new String[]{String.valueOf(((LitePalSupport) obj).getBaseObjId())}, null, null, false));
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
        return out;
    }
}
