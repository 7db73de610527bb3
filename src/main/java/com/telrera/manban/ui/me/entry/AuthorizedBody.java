/*
 * Pairs an authorized application's id with a result string, both set by the constructor.
 */
package com.telrera.manban.ui.me.entry;

public class AuthorizedBody {
    public int authorized_application_id;
    public String result;

    public AuthorizedBody(int id,String result){
        this.authorized_application_id = id;
        this.result = result;
    }

}
