/*
 * Serializable authorization record with an id, a validity period and a result, plus a nested
 * serializable support user holding an id, name and mobile.
 */
package com.telrera.manban.api.bean.base;

import java.io.Serializable;

public class AuthorizedApplication implements Serializable {

    public int id;

    public int period_of_validity;

    public String result;

    public SupportUser support_user;

    public static class SupportUser implements Serializable {
        public int id;
        public String name;
        public String mobile;
    }
}
