/*
 * Tax entry with code, name, rate kept as a string and an included flag.
 */
package order.model2;

public class TaxInfo {
    public String code;
    public String name;
    public String rate;
    public boolean included;

    public TaxInfo() { }
}
