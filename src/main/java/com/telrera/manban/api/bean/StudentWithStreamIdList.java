/*
 * Wraps a list of StudentWithStreamID records for Parcel transport.
 */
package com.telrera.manban.api.bean;

import java.util.List;

@org.parceler.Parcel
public class StudentWithStreamIdList {

    public List<StudentWithStreamID> list;
}
