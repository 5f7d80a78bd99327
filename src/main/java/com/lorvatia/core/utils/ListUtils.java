package com.lorvatia.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Splits the list into consecutive groups of at most size items: 45 items at 20 give groups of
     * 20, 20 and 5. A null or empty list gives no groups.
     */
    public static <T> List<List<T>> averageAssign(List<T> list, int size) {
        List<List<T>> groups = new ArrayList<>();
        if (isEmpty(list) || size <= 0) {
            return groups;
        }
        for (int i = 0; i < list.size(); i += size) {
            groups.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return groups;
    }
}
