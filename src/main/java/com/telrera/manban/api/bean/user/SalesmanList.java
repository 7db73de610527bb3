/*
 * Gson maps the JSON key "salesmans" onto salesmanList, read through getSalesmanList.
 */
package com.telrera.manban.api.bean.user;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SalesmanList {
    @SerializedName("salesmans")
    public List<Salesman> salesmanList;

    public List<Salesman> getSalesmanList() {
        return salesmanList;
    }
}
