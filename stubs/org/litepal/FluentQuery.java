// Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served by a registry).
package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A query built by LitePal.where/order: conditions are a where clause and its arguments.
 */
public class FluentQuery {
    String[] conditions;
    String orderBy;
    int limit = -1;
    int offset = -1;

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /**
     * isEager also loads the one-to-many lists of each model.
     */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = where != null ? LitePalSupport.rest(conditions) : null;
        String range = offset >= 0 ? offset + "," + limit : limit >= 0 ? String.valueOf(limit) : null;
        return LitePalSupport.query(modelClass, where, args, orderBy, range, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        int saved = limit;
        limit = 1;
        List<T> list = find(modelClass, isEager);
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }
}
