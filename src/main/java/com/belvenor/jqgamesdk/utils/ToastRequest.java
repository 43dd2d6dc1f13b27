package com.belvenor.jqgamesdk.utils;

/**
 * A request whose answer is only told to the player as a toast of this message.
 */
class ToastRequest {

    /**
     * Set once in the constructor. Only code in this package can see it.
     */
    final String message;

    ToastRequest(String message) {
        this.message = message;
    }
}
