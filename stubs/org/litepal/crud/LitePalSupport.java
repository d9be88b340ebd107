// Part of the LitePal replacement: the base of stored models (save, update, delete, setToDefault).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.Schema;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {
    private transient long baseObjId;
    private transient Set<String> toDefault;

    public long getBaseObjId() {
        if (baseObjId == 0) {
            Field f = Schema.idField(getClass());
            try {
                if (f != null) baseObjId = ((Number) f.get(this)).longValue();
            } catch (IllegalAccessException ignored) { }
        }
        return baseObjId;
    }

    public boolean isSaved() { return getBaseObjId() > 0; }

    /** Sets the row id, in the model's own id field too. */
    public void assignId(long id) {
        baseObjId = id;
        Field f = Schema.idField(getClass());
        if (f == null) return;
        try {
            if (f.getType() == int.class) f.setInt(this, (int) id);
            else f.setLong(this, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues values(boolean all) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : Schema.columns(getClass())) {
                Object v = f.get(this);
                if (all || !Schema.isDefault(v)) Schema.put(cv, Schema.column(f), v);
                else if (toDefault != null && toDefault.contains(f.getName().toLowerCase())) Schema.put(cv, Schema.column(f), Schema.defaultOf(f.getType()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Inserts a new row, or writes every field of a stored one; then points the saved models of its lists at it. */
    public boolean save() {
        SQLiteDatabase db = Schema.db();
        Schema.ensureTable(db, getClass());
        ContentValues cv = values(true);
        if (!isSaved() || db.update(Schema.table(getClass()), cv, "id = ?", new String[]{String.valueOf(baseObjId)}) == 0) {
            long id = cv.size() == 0 ? db.insert(Schema.table(getClass()), "id", null) : db.insert(Schema.table(getClass()), null, cv);
            if (id == -1) return false;
            assignId(id);
        }
        saveAssociations(db);
        toDefault = null;
        return true;
    }

    private void saveAssociations(SQLiteDatabase db) {
        String fk = Schema.foreignKey(getClass());
        for (Field f : Schema.manyFields(getClass())) {
            Class<? extends LitePalSupport> e = Schema.elementType(f);
            Schema.ensureColumn(db, e, fk, "INTEGER");
            try {
                List<?> list = (List<?>) f.get(this);
                if (list == null) continue;
                for (Object o : list) {
                    LitePalSupport m = (LitePalSupport) o;
                    if (!m.isSaved()) continue;
                    ContentValues cv = new ContentValues();
                    cv.put(fk, baseObjId);
                    db.update(Schema.table(e), cv, "id = ?", new String[]{String.valueOf(m.getBaseObjId())});
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** Writes the fields that hold other than their default value, and those named by setToDefault, to row id. */
    public int update(long id) {
        SQLiteDatabase db = Schema.db();
        Schema.ensureTable(db, getClass());
        ContentValues cv = values(false);
        toDefault = null;
        if (cv.size() == 0) return 0;
        return db.update(Schema.table(getClass()), cv, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Makes the next update write the default value of this field. */
    public void setToDefault(String fieldName) {
        if (toDefault == null) toDefault = new HashSet<>();
        toDefault.add(fieldName.toLowerCase());
    }

    /** Deletes this row and the rows of its lists that point at it. */
    public int delete() {
        if (!isSaved()) return 0;
        SQLiteDatabase db = Schema.db();
        Schema.ensureTable(db, getClass());
        String[] arg = {String.valueOf(baseObjId)};
        int n = 0;
        for (Field f : Schema.manyFields(getClass())) {
            Class<? extends LitePalSupport> e = Schema.elementType(f);
            Schema.ensureColumn(db, e, Schema.foreignKey(getClass()), "INTEGER");
            n += db.delete(Schema.table(e), Schema.foreignKey(getClass()) + " = ?", arg);
        }
        n += db.delete(Schema.table(getClass()), "id = ?", arg);
        assignId(0);
        return n;
    }
}
