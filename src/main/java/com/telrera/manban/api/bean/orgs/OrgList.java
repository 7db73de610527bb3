/*
 * Wraps a public, possibly null ArrayList of Org records with no behaviour of its own.
 */
package com.telrera.manban.api.bean.orgs;

import com.telrera.manban.api.bean.base.Org;

import java.util.ArrayList;

public class OrgList {
    public ArrayList<Org> list;
}
