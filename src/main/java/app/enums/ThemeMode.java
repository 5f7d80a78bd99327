/*
 * Two theme values, each holding a name string that getName returns unchanged.
 */
package app.enums;

/**
 * App theme (pref AppTheme).
 */
public enum ThemeMode {
    Default("Default"),
    Night("Night");

    public String name;

    ThemeMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
