/*
 * Serializable holder of loose fields: a token, a code, a field name, a date-time range, a total
 * and a count.
 */
package com.priratix.api.base;

import java.io.Serializable;

public class SimpleData implements Serializable {

    public String token;
    public String code;
    public String fieldName;
    public String startDateTime;
    public String endDateTime;
    public double totalNumber;
    public int count;
}
