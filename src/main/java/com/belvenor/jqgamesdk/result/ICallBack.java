package com.belvenor.jqgamesdk.result;

/**
 * The SDK's internal callback, passed on to the game's IResult.
 */
public interface ICallBack<T> {
    void onSuccess(T t);

    /**
     * Failures carry a message string, not a code.
     */
    void onFail(String msg);
}
