/*
 * A smart form together with its list of menu strings.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class SmartFormDetail {
    public List<String> menu;
    public SmartForm smart_form;
}
