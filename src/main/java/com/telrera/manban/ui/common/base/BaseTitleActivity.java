package com.telrera.manban.ui.common.base;

/**
 * BaseActivity for screens that lay out and bind their own title bar: it injects the session and
 * Retrofit and reads orgId; the subclass sets its content view.
 */
public abstract class BaseTitleActivity extends BaseActivity {
}
