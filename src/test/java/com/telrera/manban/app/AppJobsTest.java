package com.telrera.manban.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.preference.PreferenceManager;

import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.MessageContent;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.app.room.student.DBStudent;
import com.telrera.manban.app.room.student.StudentUpdate;
import com.telrera.manban.app.room.student.StudentViewModel;
import com.telrera.manban.app.room.msg.MsgDao;
import com.telrera.manban.app.room.msg.MsgDatabase;
import com.telrera.manban.app.room.msg.MsgEntry;
import com.telrera.manban.app.net.FileDownloader;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.app.push.MfrMessageActivity;
import com.telrera.manban.app.push.jiguang.MyReceiver;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import server.SchoolServer;

/**
 * Jobs of com.telrera.manban.app (jobs.md §4.10), under the app's MbApplication: AP02 a JPush
 * notification opened, AP03 a vendor-channel push opened, AP04 the OSS token, AP05 the local
 * message and student stores.
 */
@RunWith(RobolectricTestRunner.class)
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

    private static void store(MsgEntry entry) throws Exception {
        MsgDao dao = MsgDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), null).msgDao();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insert(entry, c));
    }

    private static boolean unread(int orgId, int msgId) throws Exception {
        MsgDao dao = MsgDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), null).msgDao();
        for (MsgEntry e : offMain(() -> dao.getUnReadMsgs2(orgId))) if (e.getMsg_id() == msgId) return true;
        return false;
    }

    /** The latest request to path (the stand-in serves the whole run). */
    private static SchoolServer.Recorded last(SchoolServer server, String path) {
        List<SchoolServer.Recorded> all = server.requests(path);
        assertTrue(path, !all.isEmpty());
        return all.get(all.size() - 1);
    }

    /**
     * AP02: a JPush notification the user opened (the broadcast JPush sends MyReceiver) fetches the
     * message with its id marked read, marks it read in the local store and reports the click.
     */
    @Test
    public void jpushNotificationOpenedMarksTheMessageRead() throws Exception {
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
        MvpSpUtils.saveCommit("mvp_sp_util_is_first_enter_app", true);
        store(msg(41, 1001, false, "Lesson moved"));
        int clicks = server.requests("org/app_messages/click.json").size();

        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"msg_id\":41,\"org_id\":1001,\"type\":\"lesson_detail\",\"lesson_id\":9}")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "Lesson moved")
                .putExtra("cn.jpush.android.ALERT", "to 10:00");
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
        StartHarness.settle(2000);

        SchoolServer.Recorded fetch = last(server, "org/app_messages");
        assertEquals("41", fetch.query.get("read_message_ids"));
        assertEquals("1001", fetch.query.get("org_id"));
        assertEquals(clicks + 1, server.requests("org/app_messages/click.json").size());
        assertTrue(last(server, "org/app_messages/click.json").body.contains("41"));
        assertTrue(!unread(1001, 41));
    }

    /**
     * AP03: a vendor-channel push opens MfrMessageActivity with the message JSON; it opens the main
     * screen, fetches the message, marks it read and routes to its target (here the lesson page).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void vendorPushOpensMainThenRoutesToTheLesson() throws Exception {
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
        store(msg(42, 1001, false, "Lesson moved"));
        String body = "{\"msg_id\":\"uLKq2\",\"display_type\":\"notification\",\"extra\":{\"msg_id\":42,\"org_id\":1001,\"type\":\"lesson_detail\",\"lesson_id\":9},"
                + "\"body\":{\"title\":\"Lesson moved\",\"text\":\"to 10:00\",\"ticker\":\"Lesson moved\",\"after_open\":\"go_app\"}}";
        Robolectric.buildActivity(MfrMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class).putExtra("body", body)).setup();
        StartHarness.settle(2000);

        assertEquals("42", last(server, "org/app_messages").query.get("read_message_ids"));
        Application app = RuntimeEnvironment.getApplication();
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.put(next.getComponent().getClassName(), next);
        }
        assertNotNull(started.get(StartHarness.MAIN));
        Intent routed = started.get(StartHarness.RN_HOST);
        assertNotNull(routed);
        java.util.Map<String, Object> page = (java.util.Map<String, Object>) Parcels.unwrap(routed.getParcelableExtra("rn_native_params_map"));
        assertEquals("lesson_detail", page.get("pageName"));
        assertEquals(9, page.get("lesson_id"));
        assertTrue(!unread(1001, 42));
    }

    /**
     * AP04: the OSS token comes from the server once and is kept (its face bucket for "face", else
     * the main one); a transfer with the kept token expired asks again, and a failed token request
     * is reported to the screen's callback.
     */
    @Test
    public void ossTokenIsFetchedKeptAndRefetchedWhenExpired() throws Exception {
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        server.put("aliyun/oss/sts", "{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"st\","
                + "\"bucketName\":\"org-main\",\"faceBucketName\":\"org-face\",\"expiration\":\"2020-01-01T00:00:00Z\"}");
        StartHarness.signIn();
        int asked = server.requests("aliyun/oss/sts").size();
        MyReceiver holder = new MyReceiver();
        MbApplication.getMbApplication().component().inject(holder);
        Retrofit retrofit = holder.getRetrofit();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        OssClientUtils oss = OssClientUtils.init(retrofit, screen, "face");
        assertEquals("org-face", oss.getBucketName("face"));
        assertEquals("org-main", oss.getBucketName(""));
        assertEquals(asked + 1, server.requests("aliyun/oss/sts").size());

        server.put("aliyun/oss/sts", "not a token");
        AtomicReference<String> failure = new AtomicReference<>();
        new FileDownloader(retrofit, screen).download("obj", "a.pdf", (success, message, path) -> {
            assertTrue(!success);
            assertNull(path);
            failure.set(String.valueOf(message));
        });
        StartHarness.settle(1500);
        assertEquals(asked + 2, server.requests("aliyun/oss/sts").size());
        assertNotNull(failure.get());
    }
}
