package com.priratix.api.base;

import java.util.List;

/**
 * A list from the server or a local query: one page of items and how many there are in all.
 */
public class DataBase<T> {

    public List<T> list;
    public int total;
}
