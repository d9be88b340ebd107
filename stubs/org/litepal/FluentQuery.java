// Part of the LitePal replacement: a query built by where/order/limit/offset.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

/**
 * Collects a where clause (the first condition, with the rest as bound arguments), an order and a
 * limit/offset, then runs them through Schema; offset 10 with no limit becomes "10,2147483647".
 */
public class FluentQuery {
    String where;
    String[] args;
    String order;
    int limit = -1, offset = -1;

    public FluentQuery order(String column) { order = column; return this; }

    public FluentQuery limit(int value) { limit = value; return this; }

    public FluentQuery offset(int value) { offset = value; return this; }

    public <T> List<T> find(Class<T> modelClass) { return find(modelClass, false); }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        String lim = null;
        if (limit >= 0 || offset >= 0) lim = Math.max(offset, 0) + "," + (limit >= 0 ? limit : Integer.MAX_VALUE);
        return Schema.query(modelClass, where, args, order, lim, isEager);
    }

    public int count(Class<?> modelClass) {
        SQLiteDatabase db = Schema.db();
        Schema.ensureTable(db, modelClass);
        String sql = "SELECT COUNT(*) FROM " + Schema.table(modelClass) + (where != null ? " WHERE " + where : "");
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    static FluentQuery of(String... conditions) {
        FluentQuery q = new FluentQuery();
        if (conditions != null && conditions.length > 0) {
            q.where = conditions[0];
            q.args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }
        return q;
    }
}
