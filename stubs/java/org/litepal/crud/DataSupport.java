// Stand-in for LitePal 1.x (not served by the Maven registry): the base of the model classes, with
// the static queries and the instance save/update/delete, stored in SQLite (see Table for the
// mapping). The row id is kept here as baseObjId and copied into the model's own "id" field.
// The *Async variants do the work at once and call their listener on the main thread.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataSupport {
    private transient long baseObjId;
    private transient List<String> fieldsToSetToDefault;

    // ---- static queries and changes ----

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, " WHERE \"id\" = ?", new Object[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return query(modelClass, " ORDER BY \"id\"", null);
        StringBuilder in = new StringBuilder(" WHERE \"id\" IN (");
        Object[] args = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            args[i] = ids[i];
        }
        return query(modelClass, in.append(") ORDER BY \"id\"").toString(), args);
    }

    public static int delete(Class<?> modelClass, long id) {
        // The count returned is only the rows of this table, but LitePal's own delete(Class, id)
        // also counts the rows it cascades away in other tables.
        return deleteWhere(modelClass, "\"id\" = ?", new Object[]{id});
    }

    public static UpdateOrDeleteExecutor deleteAsync(Class<?> modelClass, long id) {
        // LitePal runs deleteAsync on a worker thread, but here the delete runs at once on the
        // calling thread, before the executor is even made. A slow delete therefore blocks the
        // caller, the main thread included.
        return new UpdateOrDeleteExecutor(delete(modelClass, id));
    }

    /** conditions: a where clause (as SQL, with ? placeholders) followed by its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        Object[] args = conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length, Object[].class);
        return deleteWhere(modelClass, where == null || where.trim().isEmpty() ? null : where, args);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        if (values == null || values.size() == 0) return 0;
        List<String> columns = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            columns.add(e.getKey());
            args.add(e.getValue());
        }
        return updateRow(Table.of(modelClass), columns, args, id);
    }

    public static UpdateOrDeleteExecutor updateAsync(Class<?> modelClass, ContentValues values, long id) {
        // As with deleteAsync, the update runs on the calling thread before the executor exists,
        // unlike LitePal's background update.
        return new UpdateOrDeleteExecutor(update(modelClass, values, id));
    }

    /** Saves every model of the collection in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        synchronized (Table.LOCK) {
            SQLiteDatabase db = LitePal.getDatabase();
            db.beginTransaction();
            try {
                for (T model : collection) {
                    if (model != null) model.saveThrows();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    // ---- instance ----

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    void assignBaseObjId(long id) {
        baseObjId = id;
    }

    /** Inserts this model, or updates its row when it was saved or found before. False on failure. */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (DataSupportException e) {
            Log.e("LitePal", "save of " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    public void saveThrows() {
        Table table = Table.of(getClass());
        synchronized (Table.LOCK) {
            try {
                SQLiteDatabase db = table.db();
                List<String> columns = new ArrayList<>();
                List<Object> args = new ArrayList<>();
                for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                    columns.add(e.getKey());
                    args.add(Table.columnValue(e.getValue(), this));
                }
                addForeignKeys(table, columns, args);
                if (!isSaved() || updateRow(table, columns, args, baseObjId) == 0) {
                    StringBuilder sql = new StringBuilder("INSERT INTO ").append(Table.q(table.name));
                    if (columns.isEmpty()) {
                        sql.append(" DEFAULT VALUES");
                    } else {
                        StringBuilder marks = new StringBuilder();
                        sql.append(" (");
                        for (int i = 0; i < columns.size(); i++) {
                            sql.append(i == 0 ? "" : ", ").append(Table.q(columns.get(i)));
                            marks.append(i == 0 ? "?" : ", ?");
                        }
                        sql.append(") VALUES (").append(marks).append(')');
                    }
                    long id = Table.insert(db, sql.toString(), args.toArray());
                    if (id <= 0) throw new DataSupportException("insert into " + table.name + " failed");
                    table.setId(this, id);
                }
                linkMany(table);
            } catch (RuntimeException e) {
                throw Table.wrap(e);
            }
        }
    }

    public SaveExecutor saveAsync() {
        // The save runs on the calling thread before the SaveExecutor is made, unlike LitePal's
        // saveAsync, which saves on a worker thread.
        return new SaveExecutor(save());
    }

    /**
     * Writes to row id the fields that are not at their type's default (null, 0, false), plus the
     * fields named in setToDefault, which are set back to that default.
     */
    public int update(long id) {
        Table table = Table.of(getClass());
        List<String> columns = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Field> e : table.columns.entrySet()) {
            if (!Table.isDefault(e.getValue(), this)) {
                columns.add(e.getKey());
                args.add(Table.columnValue(e.getValue(), this));
            }
        }
        if (fieldsToSetToDefault != null) {
            for (String name : fieldsToSetToDefault) {
                Field f = table.columns.get(name);
                if (f == null) throw new DataSupportException("no column " + name + " in " + table.name);
                if (!columns.contains(name)) {
                    columns.add(name);
                    args.add(Table.defaultColumnValue(f));
                } else {
                    args.set(columns.indexOf(name), Table.defaultColumnValue(f));
                }
            }
        }
        addForeignKeys(table, columns, args);
        int rows = columns.isEmpty() ? 0 : updateRow(table, columns, args, id);
        fieldsToSetToDefault = null;
        return rows;
    }

    public UpdateOrDeleteExecutor updateAsync(long id) {
        // The update runs here at once on the calling thread, not in the background as in LitePal.
        return new UpdateOrDeleteExecutor(update(id));
    }

    /** Makes the next update(id) write this field's column back to its type's default. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) fieldsToSetToDefault = new ArrayList<>();
        String column = fieldName.toLowerCase(Locale.ROOT);
        if (!fieldsToSetToDefault.contains(column)) fieldsToSetToDefault.add(column);
    }

    /** Deletes this model's row (and rows pointing at it); 0 when it was never saved. */
    public int delete() {
        if (!isSaved()) return 0;
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public UpdateOrDeleteExecutor deleteAsync() {
        // The delete runs here at once on the calling thread, not in the background as in LitePal.
        return new UpdateOrDeleteExecutor(delete());
    }

    // ---- helpers ----

    static <T> List<T> query(Class<T> modelClass, String tail, Object[] args) {
        Table table = Table.of(modelClass);
        synchronized (Table.LOCK) {
            try (Cursor c = Table.query(table.db(), "SELECT * FROM " + Table.q(table.name) + tail, args)) {
                return table.read(c, modelClass);
            } catch (RuntimeException e) {
                throw Table.wrap(e);
            }
        }
    }

    private static int updateRow(Table table, List<String> columns, List<Object> args, long id) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(Table.q(table.name)).append(" SET ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(Table.q(columns.get(i))).append(" = ?");
        }
        List<Object> all = new ArrayList<>(args);
        all.add(id);
        synchronized (Table.LOCK) {
            try {
                return Table.execute(table.db(), sql.append(" WHERE \"id\" = ?").toString(), all.toArray());
            } catch (RuntimeException e) {
                throw Table.wrap(e);
            }
        }
    }

    /** Deletes the matching rows, first the rows of other tables that point at them. */
    private static int deleteWhere(Class<?> modelClass, String where, Object[] args) {
        Table table = Table.of(modelClass);
        String whereSql = where == null ? "" : " WHERE " + where;
        synchronized (Table.LOCK) {
            SQLiteDatabase db = table.db();
            db.beginTransaction();
            try {
                String fk = table.name + "_id";
                for (String other : Table.tableNames(db)) {
                    if (!other.equalsIgnoreCase(table.name) && Table.columnsOf(db, other).contains(fk)) {
                        Table.execute(db, "DELETE FROM " + Table.q(other) + " WHERE " + Table.q(fk)
                                + " IN (SELECT \"id\" FROM " + Table.q(table.name) + whereSql + ")", args);
                    }
                }
                int rows = Table.execute(db, "DELETE FROM " + Table.q(table.name) + whereSql, args);
                db.setTransactionSuccessful();
                return rows;
            } catch (RuntimeException e) {
                throw Table.wrap(e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Adds "<other>_id" for each saved model this one holds in a field. */
    private void addForeignKeys(Table table, List<String> columns, List<Object> args) {
        for (Field f : table.toOne) {
            Object other = get(f);
            if (other instanceof DataSupport && ((DataSupport) other).isSaved()) {
                columns.add(Table.fkColumn(f.getType()));
                args.add(((DataSupport) other).getBaseObjId());
            }
        }
    }

    /** Points the saved models of each List field at this row ("<this table>_id" in theirs). */
    private void linkMany(Table table) {
        for (Map.Entry<Field, Class<?>> e : table.toMany.entrySet()) {
            Object value = get(e.getKey());
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : Collections.emptyList();
            if (items.isEmpty()) continue;
            Table other = Table.of(e.getValue());
            SQLiteDatabase db = other.db();
            String fk = table.name + "_id";
            if (!Table.columnsOf(db, other.name).contains(fk)) Table.addColumn(db, other.name, fk, "INTEGER");
            for (Object item : items) {
                if (item instanceof DataSupport && ((DataSupport) item).isSaved()) {
                    Table.execute(db, "UPDATE " + Table.q(other.name) + " SET " + Table.q(fk) + " = ? WHERE \"id\" = ?",
                            new Object[]{baseObjId, ((DataSupport) item).getBaseObjId()});
                }
            }
        }
    }

    private Object get(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            throw new DataSupportException("cannot read " + f, e);
        }
    }
}
