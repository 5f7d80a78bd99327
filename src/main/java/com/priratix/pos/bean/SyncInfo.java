/*
 * Progress state of one sync item: its type, title, last sync time, count and flags. progressMax
 * starts at 100, so progress reads as a percentage unless the maximum is changed.
 */
package com.priratix.pos.bean;

public class SyncInfo {

    public String type;
    public String title;
    public String lastDatetime;
    public int count;

    public int progressMax = 100;
    public int progress;

    public boolean loaded;
    public boolean synced;

    public boolean sync;

    public SyncInfo() {

    }

    public SyncInfo(String type, String title, String lastDatetime) {
        this.type = type;
        this.title = title;
        this.lastDatetime = lastDatetime;
    }
}
