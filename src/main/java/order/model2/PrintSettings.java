/*
 * Holds font size and name, line spacing, alignment and charset as fields.
 */
package order.model2;

public class PrintSettings {
    public int fontSize;
    public String fontName;
    public int lineSpacing;
    public int alignment;
    public String charset;

    public PrintSettings() { }
}
