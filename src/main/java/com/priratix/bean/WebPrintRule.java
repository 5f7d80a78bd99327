/*
 * Holds the list of column names for a web print rule.
 */
package com.priratix.bean;

import java.util.List;

/**
 * 网页打印规则实体
 */

public class WebPrintRule {
    public List<String> columns;
}
