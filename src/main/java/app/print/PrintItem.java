/*
 * Describes one ticket line for SdkTicketPrinter and TicketPrinter: itemType picks how a printer
 * draws it, text and detail carry its content, and the inherited style fields hold alignment, font
 * type and the bold flag. The setters return the same item, so a line can be built and configured
 * in one chained expression.
 */
package app.print;

import app.base.core.adapter.BaseRecyclerAdapter;

public class PrintItem extends PrintItemStyle implements BaseRecyclerAdapter.ItemListener {
    public String text;
    /**
     * Defaults to 0, which both printers draw as a single aligned text line.
     */
    public int itemType;
    public BarcodeBlock block;/**块式打印**/

    public int blockMode;/**块打印**/

    public String detail;

    public PrintItem() {
        super();
    }

    public PrintItem(String text) {
        this.text = text;
    }

    public PrintItem(String text, int align) {
        this.text = text;
        this.align = align;
    }

    public PrintItem setAlign(int align) {
        this.align = align;
        return this;
    }

    public PrintItem asDivider() {
        // Both printers draw itemType 2 as a divider and do not use text for it.
        this.itemType = 2;
        return this;
    }

    public PrintItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public PrintItem setBlock(BarcodeBlock block) {
        this.block = block;
        return this;
    }

    public PrintItem setBlockMode(int blockMode) {
        this.blockMode = blockMode;
        return this;
    }

    public PrintItem setFontType(int fontType) {
        this.fontType = fontType;
        return this;
    }

    public PrintItem(String text, String detail) {
        this.text = text;
        this.detail = detail;
        // itemType 1 makes the printers pass text and detail together to addLine as a two-column
        // row.
        itemType = 1;
    }

    public PrintItem(String dateTitle, String dateStr, int itemType, int align, int fontType, boolean bold) {
        this.text = dateTitle;
        this.detail = dateStr;
        this.itemType = itemType;
        this.align = align;
        this.fontType = fontType;
        this.flag = bold;
    }

    public PrintItem(String text, String detail, int fontType) {
        this.text = text;
        this.detail = detail;
        itemType = 1;
        this.fontType = fontType;
    }

    @Override
    public int type() {
        return itemType;
    }
}
