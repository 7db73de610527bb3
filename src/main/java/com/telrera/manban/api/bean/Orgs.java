/*
 * Adds two Org lists, orgs and simulated_orgs, to whatever EmptyResult carries.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;

import java.util.List;

public class Orgs extends EmptyResult {
    public List<Org> orgs;
    public List<Org> simulated_orgs;
}
