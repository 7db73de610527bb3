/*
 * Wraps a single AuthorizedApplication in its one public field.
 */
package com.telrera.manban.ui.me.entry;

import com.telrera.manban.api.bean.base.AuthorizedApplication;

public class AuthorizedEntry {
    public AuthorizedApplication authorized_application;
}
