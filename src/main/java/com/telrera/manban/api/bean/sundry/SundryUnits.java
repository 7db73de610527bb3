package com.telrera.manban.api.bean.sundry;

import java.util.List;

/**
 * The units the org has used for sundries, offered when one is edited.
 */
public class SundryUnits {
    public List<String> unit;
}
