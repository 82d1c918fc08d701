// Stand-in for LitePal 1.x (not served by the Maven registry): how a model class maps to its table,
// and the SQL the crud classes run. One table per class, named after the class (lower case), with
// the auto id column "id" and one column per non-static, non-transient field of a simple type
// (lower-cased field name). A field holding another model adds "<that table>_id"; a List of models
// puts "<this table>_id" into the other table. Values always go in as bound parameters.
package org.litepal.crud;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Table {
    static final Object LOCK = new Object();

    private static final Map<Class<?>, Table> TABLES = new HashMap<>();
    private static final Set<String> READY = new HashSet<>();
    private static SQLiteDatabase readyDb;

    final Class<?> type;
    final String name;
    final Field idField;
    final Map<String, Field> columns = new HashMap<>();
    final List<Field> toOne = new ArrayList<>();
    final Map<Field, Class<?>> toMany = new HashMap<>();

    private Table(Class<?> type) {
        this.type = type;
        this.name = nameOf(type);
        Field id = null;
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                String column = f.getName().toLowerCase(Locale.ROOT);
                if (column.equals("id")) {
                    if (id == null && (t == long.class || t == int.class || t == Long.class || t == Integer.class)) id = f;
                } else if (sqlType(t) != null) {
                    if (!columns.containsKey(column)) columns.put(column, f);
                } else if (DataSupport.class.isAssignableFrom(t)) {
                    toOne.add(f);
                } else if (Collection.class.isAssignableFrom(t)) {
                    Class<?> element = elementType(f);
                    if (element != null && DataSupport.class.isAssignableFrom(element)) toMany.put(f, element);
                }
            }
        }
        idField = id;
    }

    static Table of(Class<?> type) {
        synchronized (LOCK) {
            Table table = TABLES.get(type);
            if (table == null) {
                if (!DataSupport.class.isAssignableFrom(type)) {
                    throw new DataSupportException(type.getName() + " does not extend DataSupport");
                }
                table = new Table(type);
                TABLES.put(type, table);
            }
            return table;
        }
    }

    static String nameOf(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    static String fkColumn(Class<?> associated) {
        return nameOf(associated) + "_id";
    }

    static String q(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (!(g instanceof ParameterizedType)) return null;
        Type[] args = ((ParameterizedType) g).getActualTypeArguments();
        return args.length == 1 && args[0] instanceof Class ? (Class<?>) args[0] : null;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        return null;
    }

    /** The open database, with this class's table made (and missing columns added) if needed. */
    SQLiteDatabase db() {
        synchronized (LOCK) {
            SQLiteDatabase db = LitePal.getDatabase();
            if (db != readyDb) {
                READY.clear();
                readyDb = db;
            }
            if (READY.add(name)) {
                try {
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name))
                            .append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
                    Map<String, String> wanted = wantedColumns();
                    for (Map.Entry<String, String> e : wanted.entrySet()) {
                        sql.append(", ").append(q(e.getKey())).append(' ').append(e.getValue());
                    }
                    db.execSQL(sql.append(')').toString());
                    Set<String> present = columnsOf(db, name);
                    for (Map.Entry<String, String> e : wanted.entrySet()) {
                        if (!present.contains(e.getKey())) addColumn(db, name, e.getKey(), e.getValue());
                    }
                } catch (RuntimeException e) {
                    READY.remove(name);
                    throw wrap(e);
                }
            }
            return db;
        }
    }

    private Map<String, String> wantedColumns() {
        Map<String, String> wanted = new HashMap<>();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            wanted.put(e.getKey(), sqlType(e.getValue().getType()));
        }
        for (Field f : toOne) {
            wanted.put(fkColumn(f.getType()), "INTEGER");
        }
        return wanted;
    }

    static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + q(table) + ")", null)) {
            int index = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                names.add(c.getString(index).toLowerCase(Locale.ROOT));
            }
        }
        return names;
    }

    static void addColumn(SQLiteDatabase db, String table, String column, String sqlType) {
        db.execSQL("ALTER TABLE " + q(table) + " ADD COLUMN " + q(column) + " " + sqlType);
    }

    static List<String> tableNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** The value a field gives its column: numbers and text as they are, booleans 1/0, dates in ms. */
    static Object columnValue(Field f, Object model) {
        try {
            Object v = f.get(model);
            if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
            if (v instanceof Date) return ((Date) v).getTime();
            if (v instanceof Character) return v.toString();
            return v;
        } catch (IllegalAccessException e) {
            throw new DataSupportException("cannot read " + f, e);
        }
    }

    /** The value of a field left at its type's default (null, 0 or false). */
    static boolean isDefault(Field f, Object model) {
        Object v = columnValue(f, model);
        if (v == null) return true;
        if (!f.getType().isPrimitive()) return false;
        if (v instanceof Number) return ((Number) v).doubleValue() == 0;
        return v instanceof String && "\u0000".equals(v);
    }

    static Object defaultColumnValue(Field f) {
        Class<?> t = f.getType();
        if (!t.isPrimitive()) return null;
        if (t == char.class) return "\u0000";
        if (t == float.class || t == double.class) return 0.0;
        return 0L;
    }

    long idOf(Object model) {
        if (model instanceof DataSupport && ((DataSupport) model).getBaseObjId() > 0) {
            return ((DataSupport) model).getBaseObjId();
        }
        return 0;
    }

    void setId(Object model, long id) {
        ((DataSupport) model).assignBaseObjId(id);
        if (idField == null) return;
        try {
            Class<?> t = idField.getType();
            if (t == long.class || t == Long.class) idField.set(model, id);
            else idField.set(model, (int) id);
        } catch (IllegalAccessException e) {
            throw new DataSupportException("cannot set id of " + type.getName(), e);
        }
    }

    /** Reads every row of the cursor into a new instance of the model class. */
    <T> List<T> read(Cursor c, Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Map<String, Integer> index = new HashMap<>();
        String[] names = c.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            index.put(names[i].toLowerCase(Locale.ROOT), i);
        }
        Integer idIndex = index.get("id");
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    Integer i = index.get(e.getKey());
                    if (i != null) readField(c, i, e.getValue(), model);
                }
                if (idIndex != null) setId(model, c.getLong(idIndex));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new DataSupportException("cannot make " + modelClass.getName() + " from a row", e);
        }
        return list;
    }

    private static void readField(Cursor c, int i, Field f, Object model) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(model, null);
            return;
        }
        if (t == String.class) f.set(model, c.getString(i));
        else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
        else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
        else if (t == Date.class) f.set(model, new Date(c.getLong(i)));
        else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (!s.isEmpty()) f.set(model, s.charAt(0));
        }
    }

    static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) return;
        for (int i = 0; i < args.length; i++) {
            Object v = args[i];
            int index = i + 1;
            if (v == null) program.bindNull(index);
            else if (v instanceof Float || v instanceof Double) program.bindDouble(index, ((Number) v).doubleValue());
            else if (v instanceof Number) program.bindLong(index, ((Number) v).longValue());
            else if (v instanceof Boolean) program.bindLong(index, (Boolean) v ? 1 : 0);
            else if (v instanceof byte[]) program.bindBlob(index, (byte[]) v);
            else if (v instanceof Date) program.bindLong(index, ((Date) v).getTime());
            else program.bindString(index, v.toString());
        }
    }

    static Cursor query(SQLiteDatabase db, String sql, final Object[] args) {
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    static long insert(SQLiteDatabase db, String sql, Object[] args) {
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            bind(statement, args);
            return statement.executeInsert();
        }
    }

    static int execute(SQLiteDatabase db, String sql, Object[] args) {
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            bind(statement, args);
            return statement.executeUpdateDelete();
        }
    }

    static DataSupportException wrap(RuntimeException e) {
        if (e instanceof DataSupportException) return (DataSupportException) e;
        if (e instanceof SQLException || e instanceof IllegalArgumentException || e instanceof IllegalStateException) {
            return new DataSupportException(e.getMessage(), e);
        }
        throw e;
    }
}
