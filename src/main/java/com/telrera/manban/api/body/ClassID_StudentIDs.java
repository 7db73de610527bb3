/*
 * Builds a class id, the list of all student ids taken from a map's keys, and a bind_card map from
 * id strings to card ids.
 */
package com.telrera.manban.api.body;

import androidx.collection.ArrayMap;

import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.Student;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassID_StudentIDs {

    public int class_id;
    public List<Integer> student_ids;
    public Map<String, Integer> bind_card;

    public ClassID_StudentIDs(int class_id, Map<Integer, Student> stuMap) {
        this.class_id = class_id;
        this.student_ids = new ArrayList<>(stuMap.keySet());
        bind_card = new ArrayMap<>();

        // Only a non-null student whose tempStuCard has a nonzero id gets an entry, so {5: card
        // 12, 6: no card} gives bind_card {"5": 12}.
        for (Integer stuID : student_ids) {
            Student stu = stuMap.get(stuID);
            if (stu != null) {
                StudentCard tempStuCard = stu.tempStuCard;
                if (tempStuCard != null && tempStuCard.id != 0) {
                    String key = String.valueOf(stuID);
                    bind_card.put(key, stu.tempStuCard.id);
                }
            }
        }
    }

}
