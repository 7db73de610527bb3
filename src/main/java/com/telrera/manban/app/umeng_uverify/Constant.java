package com.telrera.manban.app.umeng_uverify;

/**
 * Names shared by the one-click login (UMVerify) screens.
 */
public class Constant {
    /** How the SDK's auth page is laid out; the login screen uses its own XML layout. */
    public enum UI_TYPE {
        CUSTOM_XML
    }
}
