/*
 * Robolectric tests that drive the app's push handling, OSS token and file transfers, and its
 * Room-backed message and student stores, then check the outcome through requests recorded by
 * SchoolServer and through the local databases. Small helpers build MsgEntry and Student rows, run
 * Room queries on a background thread, store or look up messages, and pick the latest recorded
 * request for a path. Tests that touch the network first call StartHarness.server and device, and
 * usually signIn. They then count the requests already recorded, so later assertions compare
 * against that baseline rather than absolute totals, because recordings persist across the run.
 */
package com.telrera.manban.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.preference.PreferenceManager;

import com.telrera.manban.R;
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
import com.telrera.manban.app.oss.Md5Utils;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.app.push.MfrMessageActivity;
import com.telrera.manban.app.push.jiguang.MyReceiver;
import com.telrera.manban.ui.sign.activity.HandwriteSignActivity;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import server.SchoolServer;

/**
 * Jobs of com.telrera.manban.app (jobs.md §4.10), under the app's MbApplication: AP02 a JPush
 * notification opened, AP03 a vendor-channel push opened, AP04 the OSS token, AP05 the local
 * message and student stores.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Builds a message row with user id 3 fixed; the read flag goes into status, and the body is
     * "body " plus the id, so msg(2, ...) carries "body 2", which the first test checks.
     */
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
        // A fresh single-thread executor per call; get() blocks the test until the query finishes
        // and rethrows its failure wrapped in ExecutionException, and shutdown in finally stops
        // the thread even when the query throws.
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
        // insertAll is a suspend function, so runBlocking supplies the continuation c and waits;
        // the rows are msg 1 read in org 7, msg 2 unread in org 7 and msg 3 unread in org 8.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertAll(
                Arrays.asList(msg(1, 7, true, "read"), msg(2, 7, false, "Lesson moved"), msg(3, 8, false, "x")), c));

        List<MsgEntry> unread = offMain(() -> dao.getUnReadMsgs2(7));
        // Only msg 2 qualifies: msg 1 is read and msg 3 belongs to org 8.
        assertEquals(1, unread.size());
        assertEquals(2, unread.get(0).getMsg_id());
        assertEquals("Lesson moved", unread.get(0).getContent().title);
        assertEquals("body 2", unread.get(0).getContent().body);

        // blockingFirst waits for the stream's first emission; org 7 has one unread (msg 2) and
        // org 8 one (msg 3), hence two rows each counting 1.
        List<MsgEntry> counts = offMain(() -> dao.getOrgUnReadMsgCount().blockingFirst());
        assertEquals(2, counts.size());
        for (MsgEntry count : counts) assertEquals(Integer.valueOf(1), count.getOrg_unread_msg_count());

        // insert ignores a row already stored; update writes it again (marks it read)
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insert(msg(2, 7, true, "dup"), c));
        // The title is still "Lesson moved" and not "dup", so the second insert under id 2 left
        // the stored row as it was.
        assertEquals("Lesson moved", offMain(() -> dao.getMessage2(2)).get(0).getContent().title);
        // The same id with status true, written by update, turns the row read; org 7 then has
        // nothing unread while msg 3 of org 8 stays unread.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.update(msg(2, 7, true, "Lesson moved"), c));
        assertTrue(offMain(() -> dao.getUnReadMsgs2(7)).isEmpty());
        assertEquals(1, offMain(() -> dao.getUnReadMsgs2(8)).size());
    }

    /**
     * AP05: a phone updated from a version whose message store was at version 2: the app opens it
     * (2 to 3 to 4) and the stored message is still there, unread.
     */
    @Test
    public void msgDatabaseUpgradedFromVersion2KeepsItsMessages() throws Exception {
        StartHarness.server();
        Application app = RuntimeEnvironment.getApplication();
        StartHarness.device(app);
        // The file is written by hand at the path Room opens under msg_sys.db before getDatabase
        // is called, so Room finds an existing version-2 database and has to migrate it instead of
        // creating a new one.
        File file = app.getDatabasePath("msg_sys.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Content is kept as a JSON text column, and status 0 marks the row unread; the assertions
        // below read it back through the entity's MessageContent.
        old.execSQL("CREATE TABLE msg_table (msg_id INTEGER NOT NULL, user_id INTEGER NOT NULL, org_id INTEGER NOT NULL,"
                + " status INTEGER NOT NULL, name TEXT, msg_src TEXT, extras TEXT, content TEXT, create_time TEXT, update_time TEXT,"
                + " jpush_notification_id INTEGER, jpush_alert_type TEXT, jpush_msg_id TEXT, jpush_connection_change INTEGER, PRIMARY KEY(msg_id))");
        old.execSQL("INSERT INTO msg_table (msg_id, user_id, org_id, status, content) VALUES (43, 3, 7, 0, '{\"title\":\"Lesson moved\",\"body\":\"body 43\"}')");
        // setVersion stores the schema version the migrations start from; close releases the file
        // so Room can open it.
        old.setVersion(2);
        old.close();

        MsgDao dao = MsgDatabase.Companion.getDatabase(app, null).msgDao();
        // Row 43 coming back unread with its parsed title shows that the migration steps kept the
        // row and its content column.
        List<MsgEntry> unread = offMain(() -> dao.getUnReadMsgs2(7));
        assertEquals(1, unread.size());
        assertEquals(43, unread.get(0).getMsg_id());
        assertEquals("Lesson moved", unread.get(0).getContent().title);
    }

    /**
     * Every student gets the same two tags, so the tag check below works for any of them.
     */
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
        // The current org is read from default shared preferences as JSON; with id 7, the last
        // student id is 12, whereas 30 would win if org 8's student were counted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cur_org", "{\"id\":7}").commit();
        StudentViewModel students = new StudentViewModel(app);
        students.insertStudentList(Arrays.asList(
                student(11, 7, "Wang", "w"), student(12, 7, "An", "a"), student(30, 8, "Zed", "z")));

        assertEquals(12, students.getOrgLastStudentIdByOrgId());
        // Ids are passed as 11 then 12, yet An comes before Wang, so the result follows name
        // order, not the order of the ids.
        List<DBStudent> two = students.getStudentByStudentIds(Arrays.asList(11, 12));
        assertEquals("An", two.get(0).name);
        assertEquals("Wang", two.get(1).name);
        // The tag set round-trips through storage as a whole set.
        assertEquals(new HashSet<>(Arrays.asList("vip", "piano")), students.getStudentByStudentId(11).tags);

        // (the main looper stays unrun: Room's multi-instance service has no binder under Robolectric)
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                students.getRepository().insertStudentUpdate(new StudentUpdate(7, 100L, true, "v2"), c));
        // StudentUpdate for org 7 carries version "v2" and the finished flag; both readers look it
        // up through the current org.
        assertEquals("v2", students.getCurrentStudentUpdateTableVersion());
        assertEquals(Boolean.TRUE, students.getStudentUpdateByOrgId().is_finish);
    }

    /**
     * Uses the DAO's insert, which, as the first test shows, leaves a row with an existing id
     * unchanged.
     */
    private static void store(MsgEntry entry) throws Exception {
        MsgDao dao = MsgDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), null).msgDao();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insert(entry, c));
    }

    /**
     * Returns false both when the message is read and when it is absent, so callers store the
     * message unread first to make false mean "marked read".
     */
    private static boolean unread(int orgId, int msgId) throws Exception {
        MsgDao dao = MsgDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), null).msgDao();
        for (MsgEntry e : offMain(() -> dao.getUnReadMsgs2(orgId))) if (e.getMsg_id() == msgId) return true;
        return false;
    }

    /** The latest request to path (the stand-in serves the whole run). */
    private static SchoolServer.Recorded last(SchoolServer server, String path) {
        // Recordings accumulate over the run, so the last entry is the one this test caused; the
        // path is the assertion message so a failure names the missing endpoint.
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
        // Baseline for click reports, since earlier tests may already have posted clicks to the
        // same server.
        int clicks = server.requests("org/app_messages/click.json").size();

        // The action and extra keys are JPush's; the EXTRA JSON carries msg_id 41 and org_id 1001,
        // matching the row stored above.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"msg_id\":41,\"org_id\":1001,\"type\":\"lesson_detail\",\"lesson_id\":9}")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "Lesson moved")
                .putExtra("cn.jpush.android.ALERT", "to 10:00");
        // onReceive is called directly with the application context instead of sending a
        // broadcast.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
        StartHarness.settle(2000);

        // Both query values come from the EXTRA JSON: read_message_ids 41 and org_id 1001.
        SchoolServer.Recorded fetch = last(server, "org/app_messages");
        assertEquals("41", fetch.query.get("read_message_ids"));
        assertEquals("1001", fetch.query.get("org_id"));
        assertEquals(clicks + 1, server.requests("org/app_messages/click.json").size());
        assertTrue(last(server, "org/app_messages/click.json").body.contains("41"));
        // Message 41 was stored unread, so its absence from the unread list shows the receiver
        // marked it read locally.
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
        // The outer msg_id is the push service's own string id; the app's message id 42 and org
        // 1001 sit under extra, and the fetch below must carry 42.
        String body = "{\"msg_id\":\"uLKq2\",\"display_type\":\"notification\",\"extra\":{\"msg_id\":42,\"org_id\":1001,\"type\":\"lesson_detail\",\"lesson_id\":9},"
                + "\"body\":{\"title\":\"Lesson moved\",\"text\":\"to 10:00\",\"ticker\":\"Lesson moved\",\"after_open\":\"go_app\"}}";
        // setup runs the activity through create, start and resume with the message JSON under
        // "body".
        Robolectric.buildActivity(MfrMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class).putExtra("body", body)).setup();
        StartHarness.settle(2000);

        assertEquals("42", last(server, "org/app_messages").query.get("read_message_ids"));
        Application app = RuntimeEnvironment.getApplication();
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        // Drains every activity started on the application, keyed by class name, so both the main
        // screen and the routed page can be found whatever their order.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.put(next.getComponent().getClassName(), next);
        }
        assertNotNull(started.get(StartHarness.MAIN));
        Intent routed = started.get(StartHarness.RN_HOST);
        assertNotNull(routed);
        // The page parameters are a Parceler-wrapped map; pageName comes from the extra's type and
        // lesson_id stays the integer 9.
        java.util.Map<String, Object> page = (java.util.Map<String, Object>) Parcels.unwrap(routed.getParcelableExtra("rn_native_params_map"));
        assertEquals("lesson_detail", page.get("pageName"));
        assertEquals(9, page.get("lesson_id"));
        assertTrue(!unread(1001, 42));
    }

    /** AP03: a vendor-channel push without the server's extra (a notice sent from the push console) still opens the app. */
    @Test
    public void vendorPushWithoutExtraOpensMain() throws Exception {
        StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
        // No extra key at all, so there is no app message id to fetch or mark.
        String body = "{\"msg_id\":\"uLKq3\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"Holiday\",\"text\":\"No lessons on Monday\",\"ticker\":\"Holiday\",\"after_open\":\"go_app\"}}";
        Robolectric.buildActivity(MfrMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class).putExtra("body", body)).setup();
        StartHarness.settle(500);

        // Only the first started activity is checked, and it has to be the main screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StartHarness.MAIN, next.getComponent().getClassName());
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
        // The token's expiration is already past, so the token is stale as soon as it is kept.
        server.put("aliyun/oss/sts", "{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"st\","
                + "\"bucketName\":\"org-main\",\"faceBucketName\":\"org-face\",\"expiration\":\"2020-01-01T00:00:00Z\"}");
        StartHarness.signIn();
        int asked = server.requests("aliyun/oss/sts").size();
        // The receiver serves only as an injection target that exposes the app's Retrofit
        // instance.
        MyReceiver holder = new MyReceiver();
        MbApplication.getMbApplication().component().inject(holder);
        Retrofit retrofit = holder.getRetrofit();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // Initialising asks the server once; "face" maps to faceBucketName and anything else, here
        // the empty string, maps to bucketName.
        OssClientUtils oss = OssClientUtils.init(retrofit, screen, "face");
        assertEquals("org-face", oss.getBucketName("face"));
        assertEquals("org-main", oss.getBucketName(""));
        assertEquals(asked + 1, server.requests("aliyun/oss/sts").size());

        // The next token request gets a body that is not a token; because the kept token is
        // expired, the download asks again (asked + 2) and that failure reaches the callback.
        server.put("aliyun/oss/sts", "not a token");
        AtomicReference<String> failure = new AtomicReference<>();
        new FileDownloader(retrofit, screen).download("obj", "a.pdf", (success, message, path) -> {
            assertTrue(!success);
            assertNull(path);
            // String.valueOf records even a null message, so a non-null value proves the callback
            // ran.
            failure.set(String.valueOf(message));
        });
        StartHarness.settle(1500);
        assertEquals(asked + 2, server.requests("aliyun/oss/sts").size());
        assertNotNull(failure.get());
    }

    /**
     * Same injection route as above, giving each upload or download its own OssClientUtils over
     * the app's Retrofit.
     */
    private static Retrofit retrofit() {
        MyReceiver holder = new MyReceiver();
        MbApplication.getMbApplication().component().inject(holder);
        return holder.getRetrofit();
    }

    /** The handwritten sign-in screen, started as the sign-in list starts it, with a stroke drawn on its pad. */
    private static HandwriteSignActivity signedByHand(Activity caller) {
        // Lesson 9 and student 21 are what the saved sign-in must carry; the screen is built from
        // the intent the caller recorded, so its extras arrive as the app passes them.
        HandwriteSignActivity.startForResult(caller, 9, 21, "Piano A · 3", "Amy");
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        HandwriteSignActivity screen = Robolectric.buildActivity(HandwriteSignActivity.class, next.intent).setup().get();
        View pad = screen.findViewById(R.id.signature_pad);
        // One stroke: down at (20, 20), ten moves 16 ms apart stepping 20 right and 8 down, ending
        // with up at (220, 100) after 200 ms.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 20 + i * 20, 20 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 220, 100, 0));
        return screen;
    }

    /**
     * AP04: a handwritten sign-in, then a video (within the kept token's life: no second token request) go
     * to OSS, each kept at the stand-in under the MD5 of its bytes with the school server's callback answer
     * handed to the screen; the sign-in's save follows with its key, and the video comes back as downLoadFile
     * reads it.
     */
    @Test
    public void ossUploadsTwoFilesWithinTheTokensLifeAndReadsOneBack() throws Exception {
        SchoolServer server = StartHarness.server();
        Application app = RuntimeEnvironment.getApplication();
        StartHarness.device(app);
        // The expiration lies far ahead, so one token covers both uploads and the download, and
        // the token count stays at asked + 1.
        server.put("aliyun/oss/sts", "{\"accessKeyId\":\"STS.ap04\",\"accessKeySecret\":\"secret\",\"securityToken\":\"st-ap04\","
                + "\"bucketName\":\"org-main\",\"faceBucketName\":\"org-face\",\"expiration\":\"2099-01-01T00:00:00Z\"}");
        StartHarness.signIn();
        int asked = server.requests("aliyun/oss/sts").size();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        HandwriteSignActivity sign = signedByHand(caller);
        sign.findViewById(R.id.tv_save).performClick();
        StartHarness.settle(3000);
        SchoolServer.Recorded save = last(server, "sign/create");
        assertEquals("9", save.form.get("lesson_id"));
        assertEquals("21", save.form.get("student_id"));
        // The form's handwrite_image is the object key; the object exists in org-main and its key
        // equals the MD5 of its bytes.
        String signKey = save.form.get("handwrite_image");
        byte[] signBytes = server.oss().object("org-main", signKey);
        assertNotNull(signKey, signBytes);
        assertEquals(signKey, Md5Utils.getMD5String(signBytes));
        // The upload callback body names the same key, type image, the byte size and a Basic
        // authorization value.
        JSONObject signCallback = new JSONObject(last(server, "oss/upload/callback").body);
        assertEquals(signKey, signCallback.getString("object"));
        assertEquals("image", signCallback.getString("x:file_type"));
        assertEquals(signBytes.length, signCallback.getInt("size"));
        assertTrue(signCallback.getString("x:authorization").startsWith("Basic "));
        // The screen finishes with RESULT_OK only once the save has gone through.
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals(asked + 1, server.requests("aliyun/oss/sts").size());

        byte[] clip = new byte[4096];
        // Fixed bytes (i * 31 truncated to a byte) make the MD5 key predictable.
        for (int i = 0; i < clip.length; i++) clip[i] = (byte) (i * 31);
        File video = new File(app.getCacheDir(), "lesson.mp4");
        Files.write(video.toPath(), clip);
        // Width 640, height 360 and duration 3000 ms are what the callback reports; 3000 ms
        // becomes x:duration "3", in seconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        AtomicReference<String[]> uploaded = new AtomicReference<>();
        // The four callback values are kept as one array; the error text at index 3 serves as the
        // assertion message if success is not "true".
        OssClientUtils.init(retrofit(), caller).uploadVideo(video.getPath(), video.getPath(),
                (success, key, body, error) -> uploaded.set(new String[]{String.valueOf(success), key, body, error}));
        StartHarness.settle(2000);
        assertNotNull(uploaded.get());
        assertEquals(uploaded.get()[3], "true", uploaded.get()[0]);
        String videoKey = uploaded.get()[1];
        assertEquals(Md5Utils.getMD5String(clip), videoKey);
        assertArrayEquals(clip, server.oss().object("org-main", videoKey));
        // The body is the school server's callback answer, built from host, bucket and key.
        assertEquals("{\"url\":\"http://127.0.0.1/org-main/" + videoKey + "\"}", uploaded.get()[2].trim());
        JSONObject videoCallback = new JSONObject(last(server, "oss/upload/callback").body);
        assertEquals("video", videoCallback.getString("x:file_type"));
        assertEquals("3", videoCallback.getString("x:duration"));
        assertEquals("640", videoCallback.getString("x:width"));
        assertEquals(asked + 1, server.requests("aliyun/oss/sts").size());

        AtomicReference<File> back = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        // An anonymous class, since this callback has a second method that hands over the
        // downloaded file.
        OssClientUtils.init(retrofit(), caller).downLoadFile(videoKey, "lesson-copy.mp4", new OssClientUtils.OnUploadResultCallback() {
            @Override
            public void onResult(boolean success, String objectKey, String body, String errorInfo) {
                failure.set(errorInfo);
            }

            @Override
            public void downLoadFile(File file) {
                back.set(file);
            }
        });
        StartHarness.settle(1500);
        // The error info is only the assertion message; the check is that a file came back, and
        // the next line compares its bytes with the clip.
        assertNotNull(failure.get(), back.get());
        assertArrayEquals(clip, Files.readAllBytes(back.get().toPath()));
        assertEquals(asked + 1, server.requests("aliyun/oss/sts").size());
    }

    /**
     * AP04: a refused upload (OSS turns down the expired token the server handed out) reaches the screen's
     * callback with its error: the sign-in screen shows it, saves nothing and stays open.
     */
    @Test
    public void ossRefusedUploadReachesTheScreensCallback() throws Exception {
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        // The token is expired, so OSS turns the upload down with SecurityTokenExpired, which the
        // toast below includes in brackets.
        server.put("aliyun/oss/sts", "{\"accessKeyId\":\"STS.old\",\"accessKeySecret\":\"secret\",\"securityToken\":\"st-old\","
                + "\"bucketName\":\"org-main\",\"faceBucketName\":\"org-face\",\"expiration\":\"2020-01-01T00:00:00Z\"}");
        StartHarness.signIn();
        int saves = server.requests("sign/create").size();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        HandwriteSignActivity sign = signedByHand(caller);
        sign.findViewById(R.id.tv_save).performClick();
        StartHarness.settle(3000);

        assertEquals("上传失败请稍后重试[server:SecurityTokenExpired]", ShadowToast.getTextOfLatestToast());
        // No sign/create request was added and the screen is not finishing, so a refused upload
        // stops before the save.
        assertEquals(saves, server.requests("sign/create").size());
        assertFalse(sign.isFinishing());
    }
}
