/*
 * Holds the workbench groups; @Parcel makes it Parceler-serialisable.
 */
package com.telrera.manban.ui.workbench.entry;

import org.parceler.Parcel;

import java.util.List;

@Parcel
public class WorkbenchEntry {
    public List<Workbench> workbench;
}
