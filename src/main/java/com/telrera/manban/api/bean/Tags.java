/*
 * Holds tag strings in a set, so duplicate tags collapse into one entry.
 */
package com.telrera.manban.api.bean;

import java.util.Set;

public class Tags {

    public Set<String> tags;
}
