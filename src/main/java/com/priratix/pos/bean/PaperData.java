/*
 * Pairs an untyped map with a total amount.
 */
package com.priratix.pos.bean;

import java.util.Map;

public class PaperData {

    public Map map;
    public double total;
}
