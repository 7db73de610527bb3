/*
 * Holds two int ids, cs_id and reg_id, set together by its only constructor.
 */
package com.telrera.manban.api.body;

public class CS_REG_IDQRUERY {
    public int cs_id;
    public int reg_id;

    public CS_REG_IDQRUERY(int cs_id, int reg_id) {
        this.cs_id = cs_id;
        this.reg_id = reg_id;
    }
}
