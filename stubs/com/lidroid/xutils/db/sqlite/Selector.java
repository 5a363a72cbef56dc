// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.db.sqlite;

/** A query for DbUtils.findFirst/findAll: the entity class and an optional WHERE clause. */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder whereBuilder;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (whereBuilder == null) {
			return where(columnName, op, value);
		}
		whereBuilder.and(columnName, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE clause, or null when the query has none. */
	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}
}
