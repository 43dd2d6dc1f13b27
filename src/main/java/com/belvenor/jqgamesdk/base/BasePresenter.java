package com.belvenor.jqgamesdk.base;

/**
 * A presenter of the SDK's MVP pages; start() loads what the page shows first.
 */
public interface BasePresenter {
    /**
     * Takes no arguments, so anything it needs must be set before it is called.
     */
    void start();
}
