/*
 * Holds alignment, font type and bold flag defaults shared by print items.
 */
package app.print;

import android.view.Gravity;

public class PrintItemStyle {
    public int align = Gravity.LEFT;
    public int fontType = 12;
    public boolean flag = false;

    public PrintItemStyle(){
        super();
    }
}
