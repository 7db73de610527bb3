/*
 * Holds a list of Org in its simulated_orgs field.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Org;

import java.util.List;

public class SimulatedOrgs {
    public List<Org> simulated_orgs;
}
