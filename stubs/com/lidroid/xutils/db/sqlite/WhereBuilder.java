// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A WHERE clause of "column op value" terms joined by AND. Values go out as SQL parameters ("?"):
 * the clause is getWhereSql() and its arguments getWhereArgs(). For "in"/"not in" the value is an
 * array or an Iterable; for "between" one of two items; a null value with "=" / "!=" becomes
 * IS NULL / IS NOT NULL.
 */
public class WhereBuilder {

	private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", ">", "<=", ">=",
			"LIKE", "NOT LIKE", "IN", "NOT IN", "BETWEEN", "NOT BETWEEN", "IS", "IS NOT");

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.append("AND", columnName, op, value);
		return builder;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		append("AND", columnName, op, value);
		return this;
	}

	public String getWhereSql() {
		return sql.toString();
	}

	public String[] getWhereArgs() {
		return args.toArray(new String[args.size()]);
	}

	private void append(String conj, String columnName, String op, Object value) {
		String o = op.trim().toUpperCase(Locale.US).replaceAll("\\s+", " ");
		if (!OPERATORS.contains(o)) {
			throw new IllegalArgumentException("unsupported operator: " + op);
		}
		if (sql.length() > 0) {
			sql.append(' ').append(conj).append(' ');
		}
		sql.append('"').append(columnName.replace("\"", "")).append('"');
		if (value == null) {
			if (o.equals("=") || o.equals("==") || o.equals("IS")) {
				sql.append(" IS NULL");
			} else if (o.equals("!=") || o.equals("<>") || o.equals("IS NOT")) {
				sql.append(" IS NOT NULL");
			} else {
				sql.append(' ').append(o).append(" NULL");
			}
		} else if (o.endsWith("IN")) {
			List<Object> items = items(value);
			sql.append(' ').append(o).append(" (");
			for (int i = 0; i < items.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
				args.add(toArg(items.get(i)));
			}
			sql.append(')');
		} else if (o.endsWith("BETWEEN")) {
			List<Object> items = items(value);
			if (items.size() != 2) {
				throw new IllegalArgumentException("between needs two values");
			}
			sql.append(' ').append(o).append(" ? AND ?");
			args.add(toArg(items.get(0)));
			args.add(toArg(items.get(1)));
		} else {
			sql.append(' ').append(o).append(" ?");
			args.add(toArg(value));
		}
	}

	private static List<Object> items(Object value) {
		List<Object> items = new ArrayList<Object>();
		if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				items.add(Array.get(value, i));
			}
		} else if (value instanceof Iterable) {
			for (Object item : (Iterable<?>) value) {
				items.add(item);
			}
		} else {
			items.add(value);
		}
		return items;
	}

	/** The text form SQLite compares with a column (numbers convert through column affinity). */
	static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		return String.valueOf(value);
	}
}
