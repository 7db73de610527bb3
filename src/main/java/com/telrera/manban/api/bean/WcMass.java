/*
 * A plain Parceler bean with no methods: content and attachments, the classes and students it goes
 * to, range with range_desc, create and send times kept as strings, two nullable Boolean flags, an
 * id and op_user.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Student;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class WcMass {
    public List<Attachment> attachments;
    public String content;
    public List<MClass> classes;
    public Boolean feedback;
    public String range;
    public String create_time;
    public Boolean first_send;
    public String range_desc;
    public String send_time;
    public List<Student> students;
    public Integer id;
    public User op_user;
}
