/*
 * Wraps a list of Teacher records with no behaviour of its own.
 */
package com.telrera.manban.api.bean.user_old;

import java.util.List;

public class Teachers {
    public List<Teacher> teachers;
}
