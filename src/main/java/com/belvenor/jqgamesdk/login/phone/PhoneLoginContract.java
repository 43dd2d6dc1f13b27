/*
 * Declares the three sides of the phone-number entry step: the view that supplies the number and
 * opens the next screen, its presenter, and the model that checks the number.
 */
package com.belvenor.jqgamesdk.login.phone;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

public interface PhoneLoginContract {

    // View层接口
    interface PhoneView extends BaseView<PhonePresenter> {

        void showToast(String toast);

        String getPhone();

        /**
         * PhoneLoginPresenter calls this when the check's status differs from the value_true
         * string resource.
         */
        void showRegister(String phoneNumber);

        void showLoginAgain(String phoneNumber);
    }

    // Presenter层接口
    interface PhonePresenter extends BasePresenter {

        void checkPhone();

    }

    // Model层接口
    interface PhoneCheckModel {

        void checkUserPhone(String phone, Observer<ResultContent<ResultCheckUserPhoneBody>> observer);

    }

}
