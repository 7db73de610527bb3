/*
 * Parceler-annotated holder of the Menu enum only; each constant carries an action string.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class ClassRoomObj {
    /**
     * strVal is the constant name in lower case, e.g. ADD_TRANSCRIPTS gives add_transcripts.
     */
    public enum Menu {
        ADD_ASSIGNMENTS("add_assignments"),
        ADD_STUDENT_WORKS("add_student_works"),
        ADD_TEACHER_REVIEW("add_teacher_review"),
        ADD_TRANSCRIPTS("add_transcripts");

        public final String strVal;

        Menu(String strVal) {
            this.strVal = strVal;
        }

        public String getStrVal() {
            return strVal;
        }
    }

}
