/*
 * Parceler-annotated holder of a related mobile, its Salesman list and a Student.
 */
package com.telrera.manban.api.bean.user;

import com.telrera.manban.api.bean.base.Student;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class RelativeStudent {
    public String related_mobile;
    public List<Salesman> salesmans;
    public Student student;
}
