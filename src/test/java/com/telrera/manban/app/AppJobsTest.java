package com.telrera.manban.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.telrera.manban.api.bean.base.MessageContent;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.app.room.student.DBStudent;
import com.telrera.manban.app.room.student.StudentUpdate;
import com.telrera.manban.app.room.student.StudentViewModel;
import com.telrera.manban.app.room.msg.MsgDao;
import com.telrera.manban.app.room.msg.MsgDatabase;
import com.telrera.manban.app.room.msg.MsgEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs of com.telrera.manban.app (jobs.md §4.10) that the build compiles: AP05 the local message
 * and student stores.
 * A plain Application stands in while app.MbApplication is left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppJobsTest {

    private static MsgEntry msg(int id, int orgId, boolean read, String title) {
        MsgEntry e = new MsgEntry();
        e.setMsg_id(id);
        e.setOrg_id(orgId);
        e.setUser_id(3);
        e.setStatus(read);
        MessageContent c = new MessageContent();
        c.setTitle(title);
        c.setBody("body " + id);
        e.setContent(c);
        return e;
    }

    /** Room refuses queries on the main thread, as the app's screens run them off it. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            return io.submit(query).get();
        } finally {
            io.shutdown();
        }
    }

    /**
     * AP05: messages stored the way MessageActivity and the push receiver store them come back by org
     * with their content; unread counts go by org; update (mark read) replaces the row, insert keeps it.
     */
    @Test
    public void msgDatabaseKeepsMessagesByOrgAndReadState() throws Exception {
        MsgDao dao = MsgDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), null).msgDao();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertAll(
                Arrays.asList(msg(1, 7, true, "read"), msg(2, 7, false, "Lesson moved"), msg(3, 8, false, "x")), c));

        List<MsgEntry> unread = offMain(() -> dao.getUnReadMsgs2(7));
        assertEquals(1, unread.size());
        assertEquals(2, unread.get(0).getMsg_id());
        assertEquals("Lesson moved", unread.get(0).getContent().title);
        assertEquals("body 2", unread.get(0).getContent().body);

        List<MsgEntry> counts = offMain(() -> dao.getOrgUnReadMsgCount().blockingFirst());
        assertEquals(2, counts.size());
        for (MsgEntry count : counts) assertEquals(Integer.valueOf(1), count.getOrg_unread_msg_count());

        // insert ignores a row already stored; update writes it again (marks it read)
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insert(msg(2, 7, true, "dup"), c));
        assertEquals("Lesson moved", offMain(() -> dao.getMessage2(2)).get(0).getContent().title);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.update(msg(2, 7, true, "Lesson moved"), c));
        assertTrue(offMain(() -> dao.getUnReadMsgs2(7)).isEmpty());
        assertEquals(1, offMain(() -> dao.getUnReadMsgs2(8)).size());
    }

    private static Student student(int id, int orgId, String name, String gbk) {
        Student st = new Student();
        st.id = id;
        st.org_id = orgId;
        st.name = name;
        st.gbk = gbk;
        st.tags = new HashSet<>(Arrays.asList("vip", "piano"));
        return st;
    }

    /**
     * AP05: the org's student cache, used the way the student list screen uses it: students of the
     * current org (cur_org), read back by id in name order with their tags, and the list version.
     */
    @Test
    public void studentCacheKeepsTheCurrentOrgsStudentsAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cur_org", "{\"id\":7}").commit();
        StudentViewModel students = new StudentViewModel(app);
        students.insertStudentList(Arrays.asList(
                student(11, 7, "Wang", "w"), student(12, 7, "An", "a"), student(30, 8, "Zed", "z")));

        assertEquals(12, students.getOrgLastStudentIdByOrgId());
        List<DBStudent> two = students.getStudentByStudentIds(Arrays.asList(11, 12));
        assertEquals("An", two.get(0).name);
        assertEquals("Wang", two.get(1).name);
        assertEquals(new HashSet<>(Arrays.asList("vip", "piano")), students.getStudentByStudentId(11).tags);

        // (the main looper stays unrun: Room's multi-instance service has no binder under Robolectric)
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                students.getRepository().insertStudentUpdate(new StudentUpdate(7, 100L, true, "v2"), c));
        assertEquals("v2", students.getCurrentStudentUpdateTableVersion());
        assertEquals(Boolean.TRUE, students.getStudentUpdateByOrgId().is_finish);
    }
}
