/*
 * Holds barcode data, code type and size strings for block rows.
 */
package app.print;

public class BarcodeBlock {
    public String data;
    public String width;
    public String height;
    public String codeType;


}
