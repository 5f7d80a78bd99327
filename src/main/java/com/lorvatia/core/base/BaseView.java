package com.lorvatia.core.base;

/**
 * Marker of the view side that a BasePresenter talks to; each screen's view interface extends it
 * with its own callbacks.
 */
public interface BaseView {
}
