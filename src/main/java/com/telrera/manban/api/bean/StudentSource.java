/*
 * Holds a list of Source values, and @Parcel lets it pass through an Android Parcel.
 */
package com.telrera.manban.api.bean;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class StudentSource {

    public ArrayList<Source> sources;

}
