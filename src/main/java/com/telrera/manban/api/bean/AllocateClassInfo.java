/*
 * Parceler-annotated holder of a list of AllocateInfo entries, nothing more.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class AllocateClassInfo {
    public List<AllocateInfo> allocate_infos;
}
