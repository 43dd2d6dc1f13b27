package com.belvenor.jqgamesdk.result;

/**
 * Told when the player confirms leaving the game.
 */
public interface OnExitListener {
    /**
     * Called after the player confirms, so the game can close here.
     */
    void onExit();
}
