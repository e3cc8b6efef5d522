/*
 * Starts the product-list and order requests through NetRequest and hands each result to one of
 * three LiveData fields that a screen observes. Every call makes a fresh listener bound to its
 * field. A reply that arrives after the LifecycleOwner is destroyed is dropped, so the field keeps
 * its old value.
 */
package com.brarefen.basics.pay.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarefen.basics.pay.entity.AppProductInfo;
import com.brarefen.basics.pay.entity.WxPayPreIDInfo;
import com.brarefen.modulenet.NetRequest;
import com.brarefen.modulenet.listener.TokenErrorBackListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Each request ends in its LiveData: the parsed reply, or null when the request failed.
 */
public class PayViewModel extends ViewModel {

    public final MutableLiveData<List<AppProductInfo>> appProductInfos = new MutableLiveData<>();
    public final MutableLiveData<WxPayPreIDInfo> wxPayPreId = new MutableLiveData<>();
    public final MutableLiveData<String> aliPayPreId = new MutableLiveData<>();

    public void getAppProductList(LifecycleOwner lifecycleOwner, String app_id) {
        // The TypeToken keeps List's element type, so the data array is parsed into AppProductInfo
        // items instead of generic maps.
        NetRequest.post(lifecycleOwner, "product/list", Map.of("app_id", app_id),
                new TypeToken<List<AppProductInfo>>() {}.getType(), new LiveDataListener<>(appProductInfos));
    }

    /**
     * pay_type 0 expects the data as a string and sets aliPayPreId; any other value, e.g. 1,
     * expects an object and sets wxPayPreId.
     */
    public void getAppPayPreId(LifecycleOwner lifecycleOwner, String token, String app_id, int productId, int pay_type) {
        Map<String, String> form = Map.of("token", token, "app_id", app_id,
                "product_id", String.valueOf(productId), "pay_type", String.valueOf(pay_type));
        if (pay_type == 0) {
            NetRequest.post(lifecycleOwner, "order/create", form, String.class, new LiveDataListener<>(aliPayPreId));
        } else {
            NetRequest.post(lifecycleOwner, "order/create", form, WxPayPreIDInfo.class, new LiveDataListener<>(wxPayPreId));
        }
    }

    /**
     * tokenError is not overridden, so a 401 reply also reaches onFailed and sets null.
     */
    private static class LiveDataListener<T> implements TokenErrorBackListener<T> {

        private final MutableLiveData<T> liveData;

        LiveDataListener(MutableLiveData<T> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(T data) {
            liveData.setValue(data);
        }

        @Override
        public void onFailed(String msg) {
            liveData.setValue(null);
        }
    }
}
