/*
 * Serializable holder for a label template choice: an int type, a name and an image resource id.
 */
package com.priratix.bean;

import java.io.Serializable;

public class LabelTemp implements Serializable {
    public int type;
    public String name;
    public int resImgId;

    public LabelTemp() {
    }

    public LabelTemp(int type, String name, int resImgId) {
        this.type = type;
        this.name = name;
        this.resImgId = resImgId;
    }
}
