/*
 * Defines the two sides of the membership purchase screen. The View receives order-creation,
 * payment and refresh results, and the Presenter starts payment, manages the WeChat result
 * receiver and reloads user info.
 */
package com.brarefen.basics.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LifecycleOwner;

import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseView;
import com.viterbibi.module_user.entity.UserInfoEntity;

public interface VipActivityContract {

    interface View extends BaseView {

        void createOrderIdFinish(boolean status);

        void PayStatus(boolean success);

        void refreshPayInfo(boolean status, UserInfoEntity data);

        /**
         * Same signature as Context.registerReceiver, so an Activity implementing View already
         * satisfies it.
         */
        Intent registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);
    }

    interface Presenter extends BasePresenter {

        void toPay(LifecycleOwner lifecycleOwner,String token, String app_id, int productId,int pay_type);

        void bindWxBroadcastReceiver();

        void unbindWxBroadcastReceiver();

        void refreshData(LifecycleOwner lifecycleOwner);

    }
}
