/*
 * Passes gift-activity requests from the view to the repository and turns each reply's
 * response-code string into calls on the view. Each request supplies an anonymous RxJava Observer.
 * onNext switches on the head response code, and onError shows a failure toast. A code that is not
 * listed produces no view call. The constructor registers the presenter with the view, so the view
 * must already exist.
 */
package com.belvenor.jqgamesdk.ball.gift;

import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGiftDataBody;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class GiftPresenterImpl implements GiftContract.GiftPresenter{

    /**
     * The view receives toasts, loading state and result callbacks; the repository makes the
     * requests.
     */
    private GiftContract.GiftView view;
    private GiftContract.GiftModel repository;


    public GiftPresenterImpl(GiftContract.GiftView view, GiftContract.GiftModel repository) {
        this.view = view;
        this.repository = repository;
        // The view's presenter is set during construction, so the view can call back as soon as
        // the constructor returns.
        this.view.setPresenter(this);
    }

    @Override
    public void loadGiftList() {
        // uid, server id and role name are read from SdkConfig's static fields each time this
        // runs, not when the presenter is built.
        fetchGiftList(SdkConfig.uid, SdkConfig.serverId,SdkConfig.roleName);
    }
    /**
     * 获取礼包内容
     */
    public void fetchGiftList(String uid, String serverId,String roleName) {
        // onSubscribe discards the Disposable, so the presenter keeps no handle to the
        // subscription.
        repository.getGiftData(uid, serverId,roleName, new Observer<ResultContent<ResultGiftDataBody>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGiftDataBody> resultGiftDataBodyResultContent) {
                handleResponse(resultGiftDataBodyResultContent);
            }

            /**
             * 处理请求返回的种种情况
             */
            public void handleResponse(ResultContent<ResultGiftDataBody> result) {

                // The body is serialized with Gson on every reply, only for this log line.
                Log.i("****","onNext: "+new Gson().toJson(result.getBody()));
                // On success the body goes straight to the view. Only "30200" hides the loading
                // indicator here; any other code leaves it untouched.
                switch (result.getHead().getResponseCode()) {
                    case "00000":// 获取内容成功
                        view.showGiftData(result.getBody());
                        break;
                    case "30200":// 获取数据失败

                        view.hideLoading();
                        break;
                }
            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e("****","onError: "+e);
                // A transport or parsing error hides the loading indicator and shows the same text
                // as the "30200" failure.
                view.hideLoading();
                view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_get_activity_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 参与礼包活动
     */
    @Override
    public void participate(String activityId, String uid, String serverId,String roleName) {
        // The participate path never shows or hides loading. Each failure code maps to its own
        // toast, and only "00000" calls onParticipateSuccess.
        repository.participateTask(activityId, uid, serverId,roleName, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                handleResponse(resultContent);
            }
            /**
             * 处理请求返回的种种情况
             */
            public void handleResponse(ResultContent<JSONObject> result) {
                switch (result.getHead().getResponseCode()) {
                    case "30204":// 参与期间出错
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_activity_fail", "string")));
                        break;
                    case "30203":// 当前版本无相应服务，无法参与
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_activity_no_server", "string")));
                        break;
                    case "30202":
                        // Maps "30202" to the no_apk string resource.
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_activity_no_apk", "string")));
                        break;
                    case "30201":// 活动结束
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_activity_end", "string")));
                        break;
                    case "30200":// 获取数据失败
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_get_activity_fail", "string")));
                        break;
                    case "00000":// 参与成功
                        view.onParticipateSuccess();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors reuse the toast text of response code "30204".
                view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_activity_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void receiveReward(String activityId, String ticketId, String type, String uid,String serverId, String roleName) {
        // The repository's argument order differs from this method's parameter order (ticketId,
        // uid, activityId, serverId, type, roleName), so keep the two aligned when changing either
        // one.
        repository.receive(ticketId, uid, activityId, serverId, type, roleName, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                handleResponse(resultContent);
            }

            /**
             * 处理请求返回的种种情况
             */
            public void handleResponse(ResultContent<JSONObject> result) {
                // Every failure code hides loading and shows a toast; all of them except "30207"
                // also call onReceiveFailed.
                switch (result.getHead().getResponseCode()) {
                    case "30219":// 超过有效时间
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_out_of_date", "string")));
                        view.onReceiveFailed();
                        break;
                    case "30215":
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_participate_error_activity_fail", "string")));
                        view.onReceiveFailed();
                        break;
                    case "30210":// 未满领取的时间限制
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_time_undone", "string")));
                        view.onReceiveFailed();
                        break;
                    case "30209":// 未满领取的流水额度
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_amount_undone", "string")));
                        view.onReceiveFailed();
                        break;
                    case "30208":// 未满游戏等级限制
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_level_undone", "string")));// 未满足游戏等级限制条件
                        view.onReceiveFailed();
                        break;
                    // Only hides loading and shows a toast; onReceiveFailed is not called for this
                    // code.
                    case "30207":// 礼包已领取
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_received", "string")));// 礼包已领取
                        break;
                    case "30206":// 领取过程中发生错误
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_receive_fail", "string")));// 领取过程中发生错误
                        view.onReceiveFailed();
                        break;
                    case "30205":// 获取礼包活动失败
                        view.hideLoading();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_get_activity_fail", "string")));
                        view.onReceiveFailed();
                        break;
                    // Success shows a toast and calls reloadData without calling hideLoading.
                    case "00000":// 领取成功
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("receive_success", "string")));// 领取成功
                        view.reloadData();
                        break;
                }
            }
            @Override
            public void onError(Throwable e) {
                // Mirrors the "30206" branch: hides loading, shows the receive-failure toast and
                // reports failure to the view.
                view.hideLoading();
                view.showToast(AppUtils.getString(AppUtils.getResourceId("float_ball_gift_receive_error_receive_fail", "string")));
                view.onReceiveFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
