/*
 * Holds a list of ForTempBindClass entries and has no parcel wrapper.
 */
package com.telrera.manban.api.bean;

import java.util.List;

public class ForTempBindClasses {

    public List<ForTempBindClass> classes;
}
