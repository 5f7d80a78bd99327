package app.base.common.listener.action;

/**
 * Told when a submit went through.
 */
public interface SubmitCallback {
    void onSubmitSucceeded();
}
