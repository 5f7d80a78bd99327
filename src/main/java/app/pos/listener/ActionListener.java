/*
 * Single no-argument callback that implementers run in response to an action.
 */
package app.pos.listener;

public interface ActionListener {
  void onAction();
}
