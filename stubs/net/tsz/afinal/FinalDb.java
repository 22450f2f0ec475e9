// Replacement for afinal's FinalDb: stores @Table/@Id beans in an SQLite file of the app's
// databases folder. Each bean's table is created from its fields on first use (fields of other
// types than strings, numbers, booleans and dates are not stored); where-clauses are used as given.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
	private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();

	private final File file;
	private SQLiteDatabase db;
	private final Set<String> tables = new HashSet<String>();

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private FinalDb(File file) {
		this.file = file;
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		File file = context.getDatabasePath(dbName);
		FinalDb finalDb = DBS.get(file.getAbsolutePath());
		if (finalDb == null) {
			finalDb = new FinalDb(file);
			DBS.put(file.getAbsolutePath(), finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		db(entity.getClass()).insert(table(entity.getClass()), null, values(entity, false));
	}

	public void update(Object entity) {
		Field id = idField(entity.getClass());
		db(entity.getClass()).update(table(entity.getClass()), values(entity, true), "\"" + column(id) + "\" = ?",
				new String[]{String.valueOf(get(id, entity))});
	}

	public void deleteAll(Class<?> clazz) {
		deleteByWhere(clazz, null);
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db(clazz).execSQL("DELETE FROM \"" + table(clazz) + "\"" + where(strWhere));
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		Cursor cursor = db(clazz).rawQuery("SELECT * FROM \"" + table(clazz) + "\"" + where(strWhere), null);
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field field : fields(clazz)) {
					int index = cursor.getColumnIndex(column(field));
					if (index >= 0 && !cursor.isNull(index)) {
						set(field, entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String where(String strWhere) {
		return strWhere == null || strWhere.trim().length() == 0 ? "" : " WHERE " + strWhere;
	}

	private synchronized SQLiteDatabase db(Class<?> clazz) {
		if (db == null || !db.isOpen()) {
			file.getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
			tables.clear();
		}
		String table = table(clazz);
		if (tables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
			Field id = idField(clazz);
			String sep = "";
			for (Field field : fields(clazz)) {
				sql.append(sep).append('"').append(column(field)).append("\" ").append(sqlType(field.getType()));
				if (field.equals(id)) {
					sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				sep = ", ";
			}
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}

	private static String table(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table != null ? table.name() : clazz.getName().replace('.', '_').replace('$', '_');
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic() && sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		Field byName = null;
		for (Field field : fields(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (byName == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
				byName = field;
			}
		}
		return byName;
	}

	private static String column(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : field.getName();
	}

	private static boolean isInteger(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static String sqlType(Class<?> type) {
		if (isInteger(type) || type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return type == String.class ? "TEXT" : null;
	}

	private static ContentValues values(Object entity, boolean withId) {
		ContentValues values = new ContentValues();
		Field id = idField(entity.getClass());
		for (Field field : fields(entity.getClass())) {
			Object value = get(field, entity);
			if (field.equals(id) && !withId && (value == null || isInteger(field.getType()) && ((Number) value).longValue() == 0)) {
				continue;
			}
			String key = column(field);
			if (value == null) {
				values.putNull(key);
			} else if (value instanceof String) {
				values.put(key, (String) value);
			} else if (value instanceof Boolean) {
				values.put(key, (Boolean) value ? 1 : 0);
			} else if (value instanceof Date) {
				values.put(key, ((Date) value).getTime());
			} else if (value instanceof Float || value instanceof Double) {
				values.put(key, ((Number) value).doubleValue());
			} else {
				values.put(key, ((Number) value).longValue());
			}
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return new Date(cursor.getLong(index));
	}

	/**
	 * The constructor with the fewest parameters is chosen and given zero, false or null for each
	 * argument, so beans with no no-argument constructor can still be loaded. afinal builds beans
	 * with Class.newInstance(), which needs a no-argument constructor.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<?> best = null;
			for (Constructor<?> c : clazz.getDeclaredConstructors()) {
				if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
					best = c;
				}
			}
			Class<?>[] types = best.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
			}
			best.setAccessible(true);
			return (T) best.newInstance(args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
