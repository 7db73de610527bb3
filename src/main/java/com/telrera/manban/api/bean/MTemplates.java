/*
 * Result carrying a list of Template on top of the EmptyResult fields.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Template;

import java.util.List;

public class MTemplates extends EmptyResult {
    public List<Template> templates;
}
