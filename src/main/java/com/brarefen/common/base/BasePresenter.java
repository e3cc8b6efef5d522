/*
 * Marker type for BaseActivity's presenter parameter; declares no methods.
 */
package com.brarefen.common.base;

public interface BasePresenter {
}
