package com.belvenor.jqgamesdk.result;

/**
 * The result a game hands to the SDK's public calls.
 */
public interface IResult<T> {
    void onSuccess(T t);

    /**
     * Same two outcomes as ICallBack, on the game's side.
     */
    void onFail(String msg);
}
