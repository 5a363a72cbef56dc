// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores entity objects in an SQLite database, one table per entity class, made from the class's
 * fields (its own and its superclasses', not static or transient) when first used. Table name: the
 * class name with '.' replaced by '_'. Key: the field annotated @Id, else a field named "id" or
 * "_id"; an int/long key is filled by AUTOINCREMENT. Column types follow the field types (numbers
 * and booleans INTEGER, float/double REAL, String TEXT, byte[] BLOB, Date as ms); fields of other
 * types are not stored. All values travel as SQL parameters. One instance per database file.
 */
public class DbUtils {

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private final SQLiteDatabase database;
	private final Set<String> knownTables = new HashSet<String>();

	private DbUtils(DaoConfig config) {
		this.database = open(config);
	}

	public static synchronized DbUtils create(DaoConfig daoConfig) {
		String key = daoConfig.getDbDir() + "/" + daoConfig.getDbName();
		DbUtils dao = INSTANCES.get(key);
		if (dao == null) {
			dao = new DbUtils(daoConfig);
			INSTANCES.put(key, dao);
		}
		return dao;
	}

	/** The database dbName in the folder dbDir (made if missing). */
	public static DbUtils create(Context context, String dbDir, String dbName) {
		DaoConfig config = new DaoConfig(context);
		config.setDbDir(dbDir);
		config.setDbName(dbName);
		return create(config);
	}

	/**
	 * Opens the file in dbDir, or the app's own database of that name when no folder is given or
	 * it cannot be made. A changed version drops every table (they are made again when used).
	 */
	private static SQLiteDatabase open(DaoConfig config) {
		SQLiteDatabase db = null;
		if (!TextUtils.isEmpty(config.getDbDir())) {
			File dir = new File(config.getDbDir());
			if (dir.exists() || dir.mkdirs()) {
				db = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
			}
		}
		if (db == null) {
			db = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
		}
		int oldVersion = db.getVersion();
		if (oldVersion != config.getDbVersion()) {
			if (oldVersion != 0) {
				List<String> names = new ArrayList<String>();
				Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT IN (?, ?)",
						new String[] { "table", "android_metadata", "sqlite_sequence" });
				try {
					while (c.moveToNext()) {
						names.add(c.getString(0));
					}
				} finally {
					c.close();
				}
				for (String name : names) {
					db.execSQL("DROP TABLE IF EXISTS " + quote(name));
				}
			}
			db.setVersion(config.getDbVersion());
		}
		return db;
	}

	public synchronized void save(Object entity) throws DbException {
		Table t = prepare(entity.getClass());
		try {
			ContentValues values = t.values(entity, !t.autoId, null);
			long rowId = database.insertOrThrow(quote(t.name), null, values);
			// Here the new row id is written back into an int or long key. In xUtils only
			// saveBindingId does that; save leaves the entity's key as it was.
			if (t.autoId) {
				Class<?> type = t.id.getType();
				if (type == int.class || type == Integer.class) {
					t.id.set(entity, (int) rowId);
				} else {
					t.id.set(entity, rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes the named columns (all when none is named) of the row with the entity's key. */
	public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
		Table t = prepare(entity.getClass());
		try {
			Object key = t.id.get(entity);
			if (key == null) {
				throw new DbException("the id of " + entity + " is null");
			}
			List<String> only = updateColumnNames == null || updateColumnNames.length == 0 ? null
					: Arrays.asList(updateColumnNames);
			ContentValues values = t.values(entity, false, only);
			if (values.size() > 0) {
				database.update(quote(t.name), values, quote(t.idColumn) + " = ?",
						new String[] { String.valueOf(key) });
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * Deletes the row with the entity's key; an entity whose auto key was never set (0) deletes the
	 * rows whose columns equal its non-null fields.
	 */
	public synchronized void delete(Object entity) throws DbException {
		Table t = prepare(entity.getClass());
		try {
			Object key = t.id.get(entity);
			boolean keySet = key != null && !(t.autoId && ((Number) key).longValue() == 0);
			if (keySet) {
				database.delete(quote(t.name), quote(t.idColumn) + " = ?", new String[] { String.valueOf(key) });
				return;
			}
			// A null key, or an auto key still 0, falls through to deleting every row equal to the
			// entity's non-null fields. xUtils deletes by key only and throws DbException on a
			// null key.
			StringBuilder where = new StringBuilder();
			List<String> args = new ArrayList<String>();
			for (int i = 0; i < t.fields.size(); i++) {
				Object v = t.fields.get(i).get(entity);
				if (v == null || v instanceof byte[]) {
					continue;
				}
				where.append(where.length() == 0 ? "" : " AND ").append(quote(t.columns.get(i))).append(" = ?");
				args.add(v instanceof Boolean ? (((Boolean) v) ? "1" : "0")
						: v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v));
			}
			if (where.length() > 0) {
				database.delete(quote(t.name), where.toString(), args.toArray(new String[args.size()]));
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the rows of entityType matching whereBuilder (all rows when it is null). */
	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table t = prepare(entityType);
		try {
			if (whereBuilder == null) {
				database.delete(quote(t.name), null, null);
			} else {
				database.delete(quote(t.name), whereBuilder.getWhereSql(), whereBuilder.getWhereArgs());
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	/** The first matching row (in storage order), or null. */
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every matching row, in storage order; empty when none. */
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		// A class never stored gets its table created and an empty list back. xUtils returns null
		// when the table does not exist.
		return query(selector, -1);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, int limit) throws DbException {
		Table t = prepare(selector.getEntityType());
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(t.name));
		String[] args = null;
		WhereBuilder where = selector.getWhereBuilder();
		if (where != null) {
			sql.append(" WHERE ").append(where.getWhereSql());
			args = where.getWhereArgs();
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		List<T> result = new ArrayList<T>();
		try {
			Cursor cursor = database.rawQuery(sql.toString(), args);
			try {
				while (cursor.moveToNext()) {
					result.add((T) t.entity(cursor));
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	/** The table of the class, created in this database if it is not there yet. */
	private Table prepare(Class<?> type) throws DbException {
		// Every caller creates the missing table here, finds and deletes too. In xUtils, finds and
		// deletes on a missing table skip it without creating it.
		Table t = table(type);
		if (!knownTables.contains(t.name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(t.name)).append(" (");
			sql.append(quote(t.idColumn)).append(' ').append(columnType(t.id.getType()))
					.append(t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			for (int i = 0; i < t.fields.size(); i++) {
				sql.append(", ").append(quote(t.columns.get(i))).append(' ')
						.append(columnType(t.fields.get(i).getType()));
			}
			sql.append(')');
			try {
				database.execSQL(sql.toString());
			} catch (Exception e) {
				throw new DbException(e);
			}
			knownTables.add(t.name);
		}
		return t;
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** SQLite type of a field type, or null when such a field is not stored. */
	private static String columnType(Class<?> c) {
		if (c == int.class || c == Integer.class || c == long.class || c == Long.class || c == short.class
				|| c == Short.class || c == byte.class || c == Byte.class || c == boolean.class
				|| c == Boolean.class || c == Date.class) {
			return "INTEGER";
		}
		if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
			return "REAL";
		}
		if (c == String.class || c == char.class || c == Character.class) {
			return "TEXT";
		}
		if (c == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	private static synchronized Table table(Class<?> type) throws DbException {
		Table t = TABLES.get(type);
		if (t == null) {
			t = new Table(type);
			TABLES.put(type, t);
		}
		return t;
	}

	/** The mapping of one entity class: key field and the other stored fields with their columns. */
	private static final class Table {
		final Class<?> type;
		final String name;
		Field id;
		String idColumn;
		boolean autoId;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();

		Table(Class<?> type) throws DbException {
			this.type = type;
			this.name = type.getName().replace('.', '_');
			Field named = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
							|| columnType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					if (f.getAnnotation(Id.class) != null) {
						if (id == null) {
							id = f;
							String col = f.getAnnotation(Id.class).column();
							idColumn = col.isEmpty() ? f.getName() : col;
						}
						continue;
					}
					if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
						named = f;
						continue;
					}
					fields.add(f);
					columns.add(f.getName());
				}
			}
			if (id == null) {
				id = named;
				if (id == null) {
					throw new DbException(type.getName() + " has no @Id field and no field named id");
				}
				idColumn = id.getName();
			} else if (named != null) {
				fields.add(named);
				columns.add(named.getName());
			}
			Class<?> k = id.getType();
			autoId = k == int.class || k == Integer.class || k == long.class || k == Long.class;
		}

		/** Column values of the entity; the key only if withId; only the named columns if given. */
		ContentValues values(Object entity, boolean withId, List<String> only) throws IllegalAccessException {
			ContentValues cv = new ContentValues();
			if (withId) {
				put(cv, idColumn, id.get(entity));
			}
			for (int i = 0; i < fields.size(); i++) {
				if (only == null || only.contains(columns.get(i))) {
					put(cv, columns.get(i), fields.get(i).get(entity));
				}
			}
			return cv;
		}

		private static void put(ContentValues cv, String column, Object v) {
			String col = quote(column); // the key goes into the SQL as it is
			if (v == null) {
				cv.putNull(col);
			} else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
				cv.put(col, ((Number) v).longValue());
			} else if (v instanceof Float || v instanceof Double) {
				cv.put(col, ((Number) v).doubleValue());
			} else if (v instanceof Boolean) {
				cv.put(col, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Date) {
				cv.put(col, ((Date) v).getTime());
			} else if (v instanceof byte[]) {
				cv.put(col, (byte[]) v);
			} else {
				cv.put(col, String.valueOf(v));
			}
		}

		Object entity(Cursor cursor) throws Exception {
			Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			Object entity = ctor.newInstance();
			read(cursor, entity, id, idColumn);
			for (int i = 0; i < fields.size(); i++) {
				read(cursor, entity, fields.get(i), columns.get(i));
			}
			return entity;
		}

		private static void read(Cursor cursor, Object entity, Field f, String col) throws IllegalAccessException {
			int i = cursor.getColumnIndex(col);
			if (i < 0 || cursor.isNull(i)) {
				return;
			}
			Class<?> c = f.getType();
			Object v;
			if (c == int.class || c == Integer.class) {
				v = cursor.getInt(i);
			} else if (c == long.class || c == Long.class) {
				v = cursor.getLong(i);
			} else if (c == short.class || c == Short.class) {
				v = cursor.getShort(i);
			} else if (c == byte.class || c == Byte.class) {
				v = (byte) cursor.getInt(i);
			} else if (c == boolean.class || c == Boolean.class) {
				v = cursor.getInt(i) != 0;
			} else if (c == float.class || c == Float.class) {
				v = cursor.getFloat(i);
			} else if (c == double.class || c == Double.class) {
				v = cursor.getDouble(i);
			} else if (c == char.class || c == Character.class) {
				String s = cursor.getString(i);
				if (s.isEmpty()) {
					return;
				}
				v = s.charAt(0);
			} else if (c == Date.class) {
				v = new Date(cursor.getLong(i));
			} else if (c == byte[].class) {
				v = cursor.getBlob(i);
			} else {
				v = cursor.getString(i);
			}
			f.set(entity, v);
		}
	}

	/** Where and which database DbUtils.create opens. */
	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private String dbDir;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Context getContext() {
			return context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			if (!TextUtils.isEmpty(dbName)) {
				this.dbName = dbName;
			}
		}

		public int getDbVersion() {
			return dbVersion;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public String getDbDir() {
			return dbDir;
		}

		public void setDbDir(String dbDir) {
			this.dbDir = dbDir;
		}
	}
}
