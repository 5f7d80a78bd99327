/*
 * Listener contract: one call when finished, one carrying a selected index.
 */
package pos.callback;

public interface OrderCallback {
    void onDone();

    void onSelected(int index);
}
