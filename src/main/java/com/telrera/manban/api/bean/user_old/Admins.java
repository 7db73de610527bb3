/*
 * Wraps a list of administrators, held as Teacher records rather than as Admin.
 */
package com.telrera.manban.api.bean.user_old;

import java.util.List;

public class Admins {
    public List<Teacher>   admins;
}
