package app.core.pos.mode;

/**
 * Customer screen layout (pref app_front_screen_mode, "index:text" of the front_type spinner).
 */
public enum DisplayMode {
    Banner("Banner", 0),
    Grid("Grid", 1),
    List("List", 2);

    public String name;
    public int value;

    DisplayMode(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
