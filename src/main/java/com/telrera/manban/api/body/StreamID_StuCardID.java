/*
 * Carries an org id, a stream id and a student card id together, all primitive ints, so none can
 * be null.
 */
package com.telrera.manban.api.body;

public class StreamID_StuCardID {
    public int org_id;

    public int stream_id;

    public int student_card_id;

    public StreamID_StuCardID(int org_id, int stream_id, int student_card_id) {
        this.org_id = org_id;
        this.stream_id = stream_id;
        this.student_card_id = student_card_id;
    }
}
