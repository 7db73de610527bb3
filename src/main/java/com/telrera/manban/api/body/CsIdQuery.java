/*
 * Holds one int cs_id, which the only constructor sets from its argument.
 */
package com.telrera.manban.api.body;

public class CsIdQuery{
    public int cs_id;

    public CsIdQuery(int id) {
        cs_id =id;
    }
}
