package com.priratix.api.sso.data;

import com.priratix.api.sso.bean.AreaInfo;

import java.util.List;

/**
 * The phone areas a login can use.
 */
public class AreaData {
    public List<AreaInfo> list;
}
