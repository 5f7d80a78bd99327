package com.priratix.api.sso.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A server region the app can log in to: code (the site type), title, server (the API base,
 * "https://host/b") and url (its icon). Also a LitePal model of the store database.
 */
public class ServiceInfo extends LitePalSupport {
    public String code;
    public String title;
    public String server;
    public String url;
}
