/*
 * Wraps a list of assignments, read through getList; it is Parceler-serialisable.
 */
package com.telrera.manban.ui.workbench.entry;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class SearchAssignmentResult {
    public List<Assignment> list;

    public List<Assignment> getList() {
        return list;
    }
}
