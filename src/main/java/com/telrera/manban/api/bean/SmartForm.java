/*
 * Describes one smart form: its title, description, attachments, the cells it asks for, default
 * salesman and tag, status and creator. Cell and Status pair each constant with the string key
 * used in cells and status.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.user.Salesman;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class SmartForm {
    public enum Cell {
        /**
         * Its key is name while the constant is _name, so match by key rather than name().
         */
        _name("name"),
        sex("sex"),
        age("age"),
        birthday("birthday"),
        mobile("mobile"),
        grade("grade"),
        school("school"),
        address("address");

        public final String key;

        Cell(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum Status {
        effect("effect"),
        expired("expired");

        public final String key;

        Status(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public Integer id;
    public String title;
    public List<Attachment> attachments;
    public java.util.Collection<String> cells;
    public Integer default_salesman_id;
    public String default_tag;
    public String description;
    public Salesman salesman;
    public Boolean share_qr_code_as_follower;
    public Integer smart_form_id;
    public String status;
    public com.telrera.manban.api.bean.user.User create_user;
    public String create_time;
}
