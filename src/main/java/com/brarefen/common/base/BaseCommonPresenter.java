/*
 * Holds the view a presenter reports to, fixed at construction.
 */
package com.brarefen.common.base;

public class BaseCommonPresenter<V extends BaseView> {

    protected final V view;

    public BaseCommonPresenter(V view) {
        this.view = view;
    }
}
