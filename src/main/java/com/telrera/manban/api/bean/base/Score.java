/*
 * Plain @Parcel bean pairing an id, a BigDecimal score and a Student.
 */
package com.telrera.manban.api.bean.base;

import java.math.BigDecimal;
import org.parceler.Parcel;

@Parcel
public class Score {
    public Integer id;
    public BigDecimal score;
    public Student student;
}
