// Stand-in for LitePal 1.x (not served by the Maven registry): a query built by
// DataSupport.where(clause, args...). The where and order clauses are used as the caller wrote
// them (column names are the lower-cased field names; SQLite ignores case); the args are bound.
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String where;
    private final Object[] args;
    private String order;
    private int limit = -1;
    private int offset = -1;

    ClusterQuery(String... conditions) {
        String clause = conditions == null || conditions.length == 0 ? null : conditions[0];
        where = clause == null || clause.trim().isEmpty() ? null : clause;
        args = conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length, Object[].class);
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        StringBuilder tail = new StringBuilder();
        if (where != null) tail.append(" WHERE ").append(where);
        if (order != null && !order.trim().isEmpty()) tail.append(" ORDER BY ").append(order);
        if (limit >= 0 || offset >= 0) tail.append(" LIMIT ").append(limit >= 0 ? limit : -1);
        if (offset >= 0) tail.append(" OFFSET ").append(offset);
        return DataSupport.query(modelClass, tail.toString(), args);
    }
}
