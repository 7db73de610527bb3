/*
 * Wraps the list of roles under the key roles.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import com.telrera.manban.api.bean.base.Role;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RoleList {
    public List<Role> roles;
}
