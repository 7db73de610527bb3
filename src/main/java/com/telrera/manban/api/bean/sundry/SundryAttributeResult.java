package com.telrera.manban.api.bean.sundry;

/**
 * The server's answer to a pre-check before a sundry attribute is deleted or edited: the attribute
 * with whether it (and each of its values) may be deleted or edited, and why not.
 */
public class SundryAttributeResult {
    public SundryAttribute sundry_attribute;
}
