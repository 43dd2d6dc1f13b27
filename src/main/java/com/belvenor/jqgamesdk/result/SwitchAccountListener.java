package com.belvenor.jqgamesdk.result;

/**
 * Told when the player logs out to switch account.
 */
public interface SwitchAccountListener {
    /**
     * There is no argument: the account that logged out is not passed.
     */
    void onLogout();
}
