/*
 * Parceler-annotated list of Conflict entries with a plain getter; the list may be null.
 */
package com.telrera.manban.api.bean;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ConflictList {
    public List<Conflict> conflicts;

    public List<Conflict> getConflicts() {
        return conflicts;
    }
}
