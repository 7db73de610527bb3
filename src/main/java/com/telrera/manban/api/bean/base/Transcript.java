/*
 * Parcel bean with an id, two Score values (max_score, min_score) and a score count.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Transcript {
    public Integer id;
    public Score max_score;
    public Score min_score;
    public Integer score_count;
}
