package com.telrera.manban.ui.common.base;

/**
 * A BaseBackActivity2 form screen whose title bar has a left "cancel" text and a right action.
 * Its init order is initStatusBar(), getData() (intent extras, API objects), the title bar,
 * initView(), initData() and getDataFromNet(); the left controls close the screen.
 */
public abstract class BaseCancelActivity extends BaseBackActivity2 {

    /** Reads what the previous screen passed. */
    protected void getData() {
    }

    protected void initView() {
    }

    @Override
    protected void getDataFromLastContext() {
        getData();
    }

    @Override
    protected void initOtherView() {
        initView();
    }

    @Override
    protected void getDataFromNet() {
    }
}
