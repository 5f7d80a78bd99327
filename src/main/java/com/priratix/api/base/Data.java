package com.priratix.api.base;

/**
 * Paged list of the API (data of a list response): {list, total, page, limit, totalPage}; the
 * callers read list and total.
 */
public class Data<T> extends DataBase<T> {
}
