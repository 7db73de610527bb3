package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.base.Period;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class HistoryStudentResult {
    public List<Period> periods;

    public List<Period> getPeriods() {
        return periods;
    }
}
