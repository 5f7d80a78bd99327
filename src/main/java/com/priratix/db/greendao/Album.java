/*
 * Holds one local picture as plain data. It has a boxed id that may stay null, a name and a device
 * path, all public and also read and written through getters and setters that do nothing beyond
 * the assignment.
 */
package com.priratix.db.greendao;

/**
 * A named local picture (path on the device).
 */
public class Album {

    public Long id;
    public String name;
    public String path;

    public Album() {
    }

    public Album(Long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
