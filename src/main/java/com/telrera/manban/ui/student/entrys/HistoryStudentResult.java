/*
 * One page of history student results: its periods, the paging numbers pn, cpp and total_count,
 * and a month. @Parcel lets it be wrapped into a bundle.
 */
package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.base.Period;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class HistoryStudentResult {
    public List<Period> periods;
    public int pn;
    public int cpp;
    public int total_count;
    public String month;

    public String getMonth() {
        return month;
    }

    public List<Period> getPeriods() {
        return periods;
    }
}
