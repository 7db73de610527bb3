/*
 * Collects the inputs for makeup requests: times, org, classroom, teacher and assistant ids, a
 * notify flag, lesson ids, and a map from student id to lesson ids. It turns them into Gson
 * JsonObject request bodies of four shapes. Callers fill it through put and the setters, then call
 * the builder that matches the request. Three of the builders walk map, and toTempShiftJsonObject
 * uses only lesson_id, student_id and origin_lesson_id. The class is also Parceler-annotated so it
 * can travel in a Parcel, and toString dumps every field as JSON.
 */
package com.telrera.manban.api.bean;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrera.manban.ext.utils.CollectionUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcel;

/**
 * 创建补课信息
 */
@Parcel
public class MakeUpStudents {

    /**
     * Null until addTeacherId runs; toSingleMakeUpJsonObjectJsonObject leaves teacher_ids out of
     * the body while it is null, and sends an empty array once the set exists but has been
     * cleared.
     */
    public Set<Integer> teacher_ids;
    public int classroom_id;
    /**
     * Follows the same null-versus-empty rule as teacher_ids for the assistant_ids key.
     */
    public Set<Integer> assistant_ids;
    /**
     * Sent as notify by every builder except toTempShiftJsonObject.
     */
    public int notify;
    public int org_id;
    /**
     * Holds -1 until set, which toSingleMakeUpJsonObjectJsonObject rejects.
     */
    public long end_time;
    public long start_time;
    public int student_id;//给临时调课用

    public int lesson_id;

    /**
     * {学生ID : [课节ID]}
     */
    public Map<Integer, Set<Integer>> map = new ArrayMap<>();

    public int origin_lesson_id;//针对临时调课用的


    /**
     * Creates the set on first use; adding an id that is already present changes nothing.
     */
    public void addTeacherId(int tid){
        if (teacher_ids == null) {
            teacher_ids = new HashSet<>();
        }
        teacher_ids.add(tid);
    }

    public void addAssistantId(int aid){
        if (assistant_ids == null) {
            assistant_ids = new HashSet<>();
        }
        assistant_ids.add(aid);
    }

    /**
     * Empties the set but keeps it non-null, so the builder still sends the key, as an empty
     * array.
     */
    public void clearTeacherIds(){
        if (teacher_ids != null) {
            teacher_ids.clear();
        }
    }

    public void clearAssistantIds(){
        if (assistant_ids != null) {
            assistant_ids.clear();
        }
    }

    /**
     * The value -1 marks both times as unset; toSingleMakeUpJsonObjectJsonObject throws until both
     * have been given non-negative values.
     */
    public MakeUpStudents() {
        start_time = -1;
        end_time = -1;
    }


    public String getLessonIDStr() {
        return String.valueOf(lesson_id);
    }

    public int getLessonId() {
        return lesson_id;
    }

    public Map<Integer, Set<Integer>> getMap() {
        return map;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    /**
     * 所有的顺延课ID
     * @return id str
     */
    public String getStrMakeUpLessonsID() {
        // Unions every student's lesson set: {1: {3, 4}, 2: {4}} gives {3, 4}, whose string "[3,
        // 4]" loses its brackets and spaces and becomes "3,4". An empty map gives "". The order
        // follows HashSet iteration, and a null set value would make addAll throw.
        Set<Integer> set = new HashSet<>();
        for (Set<Integer> studentIds : map.values()) {
            set.addAll(studentIds);
        }
        String ids = set.toString();
        ids = ids.substring(1, ids.length() - 1).replaceAll(" ", "");
        return ids;
    }

    /**
     * 所有的学生ID
     * @return id str
     */
    public String getStrMakeUpStudentsID() {
        // Formatting is left to CollectionUtils; only the student ids, the map's keys, are passed.
        return CollectionUtils.toBracketedString(map.keySet(), false);
    }

    public Set<Integer> getStudentIds() {
        // This is the map's live key view, so removing an id from it also removes that student's
        // entry.
        return map.keySet();
    }

    /**
     * @param studentId 顺延学生的ID
     * @param lessonId 从这节课顺延
     */
    public void put(int studentId, int lessonId) {
        // put(7, 3) followed by put(7, 4) leaves {7: {3, 4}}; repeating a lesson id for the same
        // student has no effect.
        Set<Integer> set = map.get(studentId);
        if (set == null) {
            set = new HashSet<>();
            set.add(lessonId);
            map.put(studentId, set);
        } else {
            set.add(lessonId);
        }
    }

    public void setClassroom_id(int id) {
        classroom_id = id;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOriginLessonIdAndStudentId(int origin_lesson_id, int student_id) {
        // Also overwrites lesson_id with the origin id, so setLesson_id must be called after this
        // if the two ids should differ.
        this.origin_lesson_id = origin_lesson_id;
        lesson_id = origin_lesson_id;
        this.student_id = student_id;
    }

    public void setOrigin_lesson_id(int origin_lesson_id) {
        this.origin_lesson_id = origin_lesson_id;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    /**
     * 创建顺延. 可能包含多节Lesson
     * @return jsonObject
     */
    public JsonObject newToFollowClassMakeUpJsonObject() {
        // For map {7: {3}} this produces lesson_id, notify and students: [{student_id: 7,
        // to_makeup_lesson_ids: [3]}].
        JsonObject jsonObjectR = new JsonObject();

        jsonObjectR.addProperty("lesson_id", lesson_id);
        jsonObjectR.addProperty("notify", notify);

        JsonArray students = new JsonArray();
        Iterator<Integer> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            int StudentId = iterator.next();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("student_id", StudentId);

            JsonArray lesson_ids = new JsonArray();
            Set<Integer> set = map.get(StudentId);
            // A student whose set is null still appears in the output, with an empty array.
            if (set != null) {
                Iterator<Integer> sub_iterator = set.iterator();
                while ((sub_iterator.hasNext())) {
                    int lessonId = sub_iterator.next();
                    lesson_ids.add(lessonId);
                }
            }
            jsonObject.add("to_makeup_lesson_ids", lesson_ids);

            students.add(jsonObject);
        }
        jsonObjectR.add( "students", students);

        return jsonObjectR;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * 应用于跟班 顺延
     * @return /
     */
    public JsonObject toFollowClassMakeUpJsonObject(Boolean confirm_add) {

        JsonObject jsonObjectR = new JsonObject();

        jsonObjectR.addProperty("lesson_id", lesson_id);
        jsonObjectR.addProperty("notify", notify);
        // confirm_add is unboxed here, so null throws; false omits the key rather than sending
        // false.
        if (confirm_add) {
            jsonObjectR.addProperty("confirm_add", true);
        }

        JsonArray student_ids = new JsonArray();
        Iterator<Integer> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            int StudentId = iterator.next();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("student_id", StudentId);

            JsonArray lesson_ids = new JsonArray();
            Set<Integer> set = map.get(StudentId);
            if (set != null) {
                Iterator<Integer> sub_iterator = set.iterator();
                while ((sub_iterator.hasNext())) {
                    int lessonId = sub_iterator.next();
                    lesson_ids.add(lessonId);
                }
            }
            // Differs from newToFollowClassMakeUpJsonObject only in this key name and the optional
            // confirm_add.
            jsonObject.add("lesson_ids", lesson_ids);

            student_ids.add(jsonObject);
        }
        jsonObjectR.add( "students", student_ids);
        return jsonObjectR;
    }

    public JsonObject toSingleMakeUpJsonObjectJsonObject() {

        JsonObject jsonObjectR = new JsonObject();

        jsonObjectR.addProperty("org_id", org_id);
        // The check runs after org_id has been added, so a throw discards a partly built object.
        if (start_time < 0 || end_time < 0) {
            throw new RuntimeException("time is avoid");
        }
        jsonObjectR.addProperty("start_time", start_time);
        jsonObjectR.addProperty("end_time", end_time);

        JsonArray student_ids = new JsonArray();
        Iterator<Integer> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            int StudentId = iterator.next();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("student_id", StudentId);

            JsonArray lesson_ids = new JsonArray();
            // A student whose lesson set is null makes this loop throw, so every key needs a set,
            // which put always provides.
            for (int lessionId : map.get(StudentId)) {
                lesson_ids.add(lessionId);
            }
            jsonObject.add("lesson_ids", lesson_ids);

            student_ids.add(jsonObject);
        }
        jsonObjectR.add( "students", student_ids);

        // The key is left out while the set is null, and sent as an empty array after
        // clearTeacherIds.
        if (null != teacher_ids) {
            JsonArray teacher_ids_e = new JsonArray();
            for (Integer l : teacher_ids) {
                teacher_ids_e.add(l);
            }
            jsonObjectR.add( "teacher_ids", teacher_ids_e);
        }

        if (null != assistant_ids) {
            JsonArray assistant_ids_e = new JsonArray();
            for (Integer l : assistant_ids) {
                assistant_ids_e.add(l);
            }
            jsonObjectR.add( "assistant_ids", assistant_ids_e);
        }

        jsonObjectR.addProperty("notify", notify);

        return jsonObjectR;
    }

    /**
     * 应用于临时调课,顺延一节课
     */
    public JsonObject toTempShiftJsonObject(boolean confirm_add) {
        // Uses none of map, notify or the times; only the three lesson and student ids and the
        // optional confirm_add are sent.
        JsonObject jsonObjectR = new JsonObject();

        jsonObjectR.addProperty("lesson_id", lesson_id);
        jsonObjectR.addProperty("student_id", student_id);
        jsonObjectR.addProperty("origin_lesson_id", origin_lesson_id);
        if (confirm_add)
            jsonObjectR.addProperty("confirm_add", true);

        return jsonObjectR;
    }
}
