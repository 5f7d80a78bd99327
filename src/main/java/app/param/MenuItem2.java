/*
 * Describes one menu entry as a type code, a label and an image resource id.
 */
package app.param;

import java.io.Serializable;

public class MenuItem2 implements Serializable {
    public int type;
    public String name;
    public int resImgId;

    public MenuItem2(int type, String name, int resImgId) {
        this.type = type;
        this.name = name;
        this.resImgId = resImgId;
    }

    /**
     * Leaves type and resImgId at 0 and name null.
     */
    public MenuItem2() {
    }
}
