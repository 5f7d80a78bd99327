/*
 * Holds two public strings, first and second, with no behaviour.
 */
package order.model2;

public class LabelPair {
    public String first;
    public String second;

    public LabelPair() { }
}
