/*
 * Spec options held both as a list and in a map keyed by Integer.
 */
package com.priratix.pos.bean;

import java.util.List;
import java.util.Map;

public class SaleSpecOption {

    public List<SaleOption> specOptions;
    public Map<Integer, SaleOption> specMap;
}
