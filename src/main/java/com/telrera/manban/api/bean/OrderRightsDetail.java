/*
 * Groups one Rights record with its Log list and a nullable tag-limit flag.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Log;
import com.telrera.manban.api.bean.base.Rights;

import java.util.List;

public class OrderRightsDetail {

    public Rights order_rights;
    public List<Log> logs;
    public Boolean tag_limit_enabled;

}
