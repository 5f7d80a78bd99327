/*
 * Declares a single callback with no arguments and no result, invoked to signal an action.
 */
package app.order.callback;

public interface ActionCallback {
    void callback();
}
