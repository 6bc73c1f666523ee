/*
 * View half of the presenter pairing. Each view accepts its typed presenter, either directly or
 * through the unchecked attachPresenter cast.
 */
package com.solrovio.zjzzz.base;

public interface BaseView<T> {
    void setPresenter(T presenter);

    /**
     * Untyped entry for presenters that only know the view; casts and hands on to setPresenter.
     */
    @SuppressWarnings("unchecked")
    default void attachPresenter(Object presenter) {
        setPresenter((T) presenter);
    }
}
