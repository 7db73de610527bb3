package com.telrera.manban.app.room.student;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * How far an org's local student table is synced: the table version, the last update time and
 * whether the full download finished.
 */
@Entity(tableName = "student_update")
public class StudentUpdate {
    @PrimaryKey
    public int     org_id;
    public String  version;
    public Long    update_ts;
    public Boolean is_finish;

    public StudentUpdate() {
    }

    public StudentUpdate(int org_id, Long update_ts, Boolean is_finish, String version) {
        this.org_id = org_id;
        this.update_ts = update_ts;
        this.is_finish = is_finish;
        this.version = version;
    }
}
