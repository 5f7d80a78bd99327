/*
 * Plain data holder with a public enabled flag and name.
 */
package order.model2;

public class BaseFlags {
    public boolean enabled;
    public String name;

    public BaseFlags() { }
}
