package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport: a model extending it is stored in a SQLite table named after its class,
 * one column per field of a simple type plus the key "id" (kept in the model's own "id" field when it has one).
 * A field List&lt;Child&gt; links the saved children to their owner through the column "owner_id" in Child's table.
 * Saving a new row writes every field; update(id) and updateAll(...) write only the fields that hold a value other
 * than their default (null, 0, false).
 */
public class DataSupport {
    private static final Map<Class<?>, String> TYPES = new HashMap<>();
    private static final Set<Class<?>> tables = new HashSet<>();
    private static SQLiteDatabase tablesDb;

    static {
        // Only these types become columns in this stub; LitePal also stores short and char fields,
        // which are skipped here.
        for (Class<?> t : new Class<?>[] {int.class, Integer.class, long.class, Long.class, boolean.class,
                Boolean.class, Date.class}) {
            TYPES.put(t, "INTEGER");
        }
        for (Class<?> t : new Class<?>[] {float.class, Float.class, double.class, Double.class}) {
            TYPES.put(t, "REAL");
        }
        TYPES.put(String.class, "TEXT");
    }

    private long baseObjId;

    public boolean save() {
        if (baseObjId > 0) {
            return update(baseObjId) > 0;
        }
        setKey(db(getClass()).insert(getClass().getSimpleName(), null, values(true)));
        linkChildren(baseObjId);
        return baseObjId > 0;
    }

    public int update(long id) {
        int rows = update(getClass(), values(false), id);
        linkChildren(id);
        return rows;
    }

    public int updateAll(String... conditions) {
        return db(getClass()).update(getClass().getSimpleName(), values(false), clause(conditions), args(conditions));
    }

    public int delete() {
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(modelClass.getSimpleName(), values, "id = ?", new String[] {"" + id});
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", "" + id);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0]);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), null, clause(conditions),
                args(conditions), null, null, null)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : columns(modelClass)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    if (!cursor.isNull(i)) {
                        field.set(model, read(cursor, i, field.getType()));
                    }
                }
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        }
        return new Date(cursor.getLong(i));
    }

    private ContentValues values(boolean all) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (name.equals("id") || !all && (value == null || value.equals(false)
                        || value instanceof Number && ((Number) value).doubleValue() == 0)) {
                    continue;
                } else if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private void linkChildren(long id) {
        try {
            for (Field field : getClass().getDeclaredFields()) {
                Class<?> childClass = childClass(field);
                field.setAccessible(true);
                if (childClass == null || field.get(this) == null) {
                    continue;
                }
                ContentValues owner = new ContentValues();
                owner.put(getClass().getSimpleName().toLowerCase() + "_id", id);
                for (Object child : (List<?>) field.get(this)) {
                    if (((DataSupport) child).baseObjId > 0) {
                        update(childClass, owner, ((DataSupport) child).baseObjId);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The model class C of a field List&lt;C&gt;, else null. */
    private static Class<?> childClass(Field field) {
        // Only a List of models on the owner side becomes a link here; LitePal also maps a single
        // model field (one-to-one, many-to-one) and lists on both sides (many-to-many, through a
        // join table).
        if (field.getType() == List.class && field.getGenericType() instanceof ParameterizedType) {
            Type type = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (type instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) type)) {
                return (Class<?>) type;
            }
        }
        return null;
    }

    private void setKey(long id) {
        baseObjId = id;
        try {
            for (Field field : columns(getClass())) {
                if (field.getName().equals("id")) {
                    boolean isInt = field.getType() == int.class || field.getType() == Integer.class;
                    field.set(this, isInt ? (Object) (int) id : (Object) id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Fields stored as columns: non-static, non-transient, of a simple type, up to DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && TYPES.containsKey(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesDb) {
            tablesDb = db;
            tables.clear();
        }
        // Each model's table is made on its first use in this stub, and an existing table is never
        // changed; LitePal takes the model classes from litepal.xml and alters their tables when
        // the version there is raised.
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(TYPES.get(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
            for (Field field : modelClass.getDeclaredFields()) {
                Class<?> childClass = childClass(field);
                if (childClass == null) {
                    continue;
                }
                String column = modelClass.getSimpleName().toLowerCase() + "_id";
                try (Cursor cursor = db(childClass).rawQuery("SELECT * FROM " + childClass.getSimpleName()
                        + " LIMIT 0", null)) {
                    if (cursor.getColumnIndex(column) < 0) {
                        db.execSQL("ALTER TABLE " + childClass.getSimpleName() + " ADD COLUMN " + column + " INTEGER");
                    }
                }
            }
        }
        return db;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
