package com.telrera.manban.app.room.student;

import org.parceler.Parcel;

@Parcel
public class StudentsIncrementalListResult {
}
