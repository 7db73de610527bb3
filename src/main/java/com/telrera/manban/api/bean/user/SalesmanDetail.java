/*
 * Holds one Salesman in its salesman field.
 */
package com.telrera.manban.api.bean.user;

public class SalesmanDetail {
    public Salesman salesman;
}
