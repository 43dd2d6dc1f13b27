/*
 * Defines the three roles of the gift screen. The view shows data and reacts to results, and the
 * presenter turns view actions into requests. The model sends those requests and reports each
 * result to an RxJava Observer. Data flows from model to presenter to view, and the view only
 * calls presenter methods.
 */
package com.belvenor.jqgamesdk.ball.gift;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGiftDataBody;

import io.reactivex.Observer;

import org.json.JSONObject;

public interface GiftContract {
    //View对应的接口，在View中显示数据
    interface GiftView extends BaseView<GiftPresenter> {
        //显示加载动画
        void showLoading();

        //显示数据(初始化礼包列表，刷新领取按钮状态)
        void showGiftData(ResultGiftDataBody element);

        //隐藏加载动画
        void hideLoading();

        void reloadData();

        void showToast(String msg);

        void onParticipateSuccess();

        //领取失败，恢复所领取行的领取按钮
        void onReceiveFailed();
    }

    //处理View中的行为请求，并把结果返回给View
    interface GiftPresenter {
        void loadGiftList();

        void participate(String activityId, String uid, String serverId, String roleName);

        /**
         * The presenter takes activityId, ticketId, type, then uid, serverId and roleName, but the
         * model's receive takes ticketId, uid, activityId, serverId, type, roleName, so an
         * implementation must reorder them.
         */
        void receiveReward(final String activityId, String ticketId, String type, String uid, String serverId, String roleName);
    }

    //model 的网络请求逻辑
    interface GiftModel {
        void getGiftData(String uid, String serverId, String roleName, Observer<ResultContent<ResultGiftDataBody>> observer);

        void participateTask(String activityId, String uid, String serverId, String roleName, Observer<ResultContent<JSONObject>> observer);

        void receive(String ticketId, String uid, String activityId, String serverId, String type, String roleName, Observer<ResultContent<JSONObject>> observer);
    }


}
