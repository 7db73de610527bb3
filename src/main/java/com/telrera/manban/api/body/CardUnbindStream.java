/*
 * Pairs an org id with a stream id, both required by the only constructor.
 */
package com.telrera.manban.api.body;

public class CardUnbindStream {

    public int org_id;
    public int stream_id;

    public CardUnbindStream(int org_id, int stream_id) {
        this.org_id = org_id;
        this.stream_id = stream_id;
    }
}
