package com.telrera.manban.ui.workbench.entry;

import org.parceler.Parcel;

@Parcel
public class WorkbenchEntry {
}
