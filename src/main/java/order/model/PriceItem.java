/*
 * Serializable name and price pair; the no-argument constructor leaves name null and price1 zero.
 */
package order.model;

import java.io.Serializable;

public class PriceItem implements Serializable {
    public String name;
    public double price1;

    public PriceItem() {
    }

    public PriceItem(String name, double price1) {
        this.name = name;
        this.price1 = price1;
    }
}
