/*
 * Declares a callback contract with two methods, each taking one int argument.
 */
package com.calsavik.listener;

/**
 * tab切换的接口
 */
public interface OnTabSelectListener {
    void selectTab(int i);

    void setPosition(int i);
}
