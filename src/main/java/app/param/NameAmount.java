/*
 * Pairs a label with a numeric amount.
 */
package app.param;

public class NameAmount {
    public String name;
    public double amount;
}
