/*
 * Holds an order's goods: a name, head picture attachments and a list of specs.
 */
package com.telrera.manban.api.bean.base;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class GoodsInfo {
    public String name;
    public List<Attachment> head_attachment;
    public ArrayList<Spec> specs;
}
