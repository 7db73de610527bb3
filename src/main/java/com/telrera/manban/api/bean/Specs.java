/*
 * Holds a list of Spec entries and two flags, can_change_discount and show_add_free, each returned
 * by a plain getter.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Spec;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Specs {
    public Boolean can_change_discount;
    public Boolean show_add_free;
    public List<Spec> specs;

    public Boolean getCan_change_discount() {
        return can_change_discount;
    }

    public Boolean getShow_add_free() {
        return show_add_free;
    }

    public List<Spec> getSpecs() {
        return specs;
    }
}
