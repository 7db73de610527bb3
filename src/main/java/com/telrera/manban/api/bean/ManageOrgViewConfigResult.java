/*
 * Parceler-parcelable reply pairing an Org with its ManageOrgViewViewConfig view settings.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Org;
import org.parceler.Parcel;

@Parcel
public class ManageOrgViewConfigResult {
    public ManageOrgViewViewConfig view_configs;
    public Org infos;
}
