/*
 * Subclass of BaseFlags that adds no fields of its own.
 */
package order.model2;

public class ExtendedFlags
extends BaseFlags
{
    public ExtendedFlags() { }
}
