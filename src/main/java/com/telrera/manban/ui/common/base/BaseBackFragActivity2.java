package com.telrera.manban.ui.common.base;

/**
 * BaseBackActivity2 under the name its fragment-hosting screens use: the same title bar, swipe-back
 * gesture and init hooks (layoutId(), getDataFromLastContext(), initTitleGroup(), initOtherView(),
 * initData(), getDataFromNet()).
 */
public abstract class BaseBackFragActivity2 extends BaseBackActivity2 {
}
