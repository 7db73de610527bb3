package com.telrera.manban.app.umeng_uverify;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;

/**
 * Base of the auth page configs: holds the host screen and the SDK helper they configure.
 */
public abstract class BaseUIConfig implements AuthPageConfig {
    protected Activity mActivity;
    protected UMVerifyHelper mAuthHelper;

    protected BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    public static AuthPageConfig init(Constant.UI_TYPE type, Activity activity, UMVerifyHelper authHelper) {
        switch (type) {
            case CUSTOM_XML:
            default:
                return new CustomXmlConfig(activity, authHelper);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        mActivity = null;
        mAuthHelper = null;
    }

    /**
     * The login screen's own layout stays the auth page; the SDK stand-in has no page settings to
     * apply, so configuring only checks that the helper is there.
     */
    static class CustomXmlConfig extends BaseUIConfig {
        CustomXmlConfig(Activity activity, UMVerifyHelper authHelper) {
            super(activity, authHelper);
        }

        @Override
        public void configAuthPage() {
            if (mAuthHelper == null) {
                throw new IllegalStateException("configAuthPage after release");
            }
        }
    }
}
