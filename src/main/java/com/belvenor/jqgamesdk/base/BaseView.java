package com.belvenor.jqgamesdk.base;

/**
 * A view of the SDK's MVP pages; its presenter hands itself in from its constructor.
 */
public interface BaseView<T> {
    /**
     * T is the presenter type, so a view accepts only its own page's presenter.
     */
    void setPresenter(T presenter);
}
