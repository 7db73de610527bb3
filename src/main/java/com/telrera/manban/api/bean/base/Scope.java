/*
 * Pairs a nullable Integer user_id with a string field that has the class's own name, Scope.
 */
package com.telrera.manban.api.bean.base;

public class Scope {
    public Integer user_id;

    public String Scope;
}
