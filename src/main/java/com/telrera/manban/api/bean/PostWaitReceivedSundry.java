/*
 * Request item naming a sundry instance by id and a count, both set by the constructor.
 */
package com.telrera.manban.api.bean;

public class PostWaitReceivedSundry {
    public Integer sundry_instance_id;
    public Integer count;

    public PostWaitReceivedSundry(Integer sundry_instance_id, Integer count) {
        this.sundry_instance_id = sundry_instance_id;
        this.count = count;
    }
}
