package com.lorvatia.core.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of a screen, dialog or presenter so they can all be ended when it goes.
 */
public class RxManager {
    public CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Unsubscribes and forgets one subscription.
     */
    public void remove(Subscription subscription) {
        mSubscriptions.remove(subscription);
    }

    /**
     * Unsubscribes all of them; the manager can take new ones afterwards.
     */
    public void clear() {
        mSubscriptions.clear();
    }
}
