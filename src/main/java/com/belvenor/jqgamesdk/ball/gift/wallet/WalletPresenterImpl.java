/*
 * Sends a withdrawal through the model and maps the response head's code to a view action. Success
 * lets the view update its balance and open the record page. Two codes send the user to the
 * phone-binding page with a toast, and every other code, like a network error, ends in a toast.
 */
package com.belvenor.jqgamesdk.ball.gift.wallet;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class WalletPresenterImpl implements WalletContract.WalletPresenter {

    private WalletContract.WalletModel model;
    private WalletContract.WalletView view;

    public WalletPresenterImpl(WalletContract.WalletView view, WalletContract.WalletModel model) {
        this.view = view;
        this.model = model;
        // Registering here lets the wallet fragment get its presenter just by constructing this
        // object.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void withdraw(String uid, String amount) {
        model.withdraw(uid, amount, new Observer<ResultContent<JSONObject>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                handleResponse(jsonObjectResultContent);
            }

            public void handleResponse(ResultContent<JSONObject> result) {
                final String code = result.getHead().getResponseCode();
                // The default branch gives every unlisted code the generic
                // float_ball_gift_withdraw_fail toast, so each response leads to a view call.
                switch (code) {
                    case "00000":
                        view.onWithdrawSuccess();
                        break;
                    case "30214":
                        // The receive page is opened first and the toast is shown after it. 30213
                        // follows the same order with its own string resource.
                        view.openReceiveMethod();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_no_bing_at_wechat", "string")));
                        break;
                    case "30213":
                        view.openReceiveMethod();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_no_bing_at_sdk", "string")));
                        break;
                    // 30217 and 30218 only show a toast and leave the wallet page as it is.
                    case "30217":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_withdraw_lack_of_balance", "string")));
                        break;
                    case "30218":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_no_withdraw_time_tips", "string")));
                        break;
                    default:
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_withdraw_fail", "string")));
                        break;
                }
            }

            // Network errors show the generic failure toast, and the wallet page stays as it was.
            @Override
            public void onError(Throwable e) {
                view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_withdraw_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
