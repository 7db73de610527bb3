package com.telrera.manban.app.umeng_uverify;

/**
 * Configures the one-click login SDK's auth page for one screen, for as long as that screen lives.
 */
public interface AuthPageConfig {
    /** Applies this config to the SDK before a login token is asked for. */
    void configAuthPage();

    /** Called from the host screen's onResume. */
    void onResume();

    /** Drops what configAuthPage set up once the auth page is closed. */
    void release();
}
