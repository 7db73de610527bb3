/*
 * Tests that a lesson content's two attachments, a document and a recording, can be opened from
 * the lesson detail and shared. onOss uploads bytes through the app's own OSS client and returns
 * the object key. The test stubs a lesson-content response whose attachment URLs end in those
 * keys, then walks from the detail to the content screen and taps each attachment. shared()
 * unwraps the chooser the app started and reads back the shared stream, so the bytes received can
 * be compared with the bytes uploaded.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telrera.manban.app.MbApplication;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.app.push.jiguang.MyReceiver;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AudioDisplayActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailLessonTopicContentActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.FileDisplayerActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/**
 * SG49 (jobs.md §4.1): the attachments of a lesson's content (课节内容), a document and a recording on OSS, opened
 * from the lesson detail: the document is fetched and handed to the system share, the recording plays and shares.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonAttachmentJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }

    /** A teacher's file put on OSS as the app uploads (its key is the MD5 of the bytes). */
    static String onOss(Activity activity, String name, byte[] bytes) throws Exception {
        // uploadAudio takes a file path, so the bytes are first written under the given name in
        // the app's cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        // A MyReceiver is built only so the app's component can inject it; its injected Retrofit
        // then initialises the OSS client.
        MyReceiver holder = new MyReceiver();
        MbApplication.getMbApplication().component().inject(holder);
        // The upload reports its result through a callback. The AtomicReference carries objectKey
        // out of the lambda, because a lambda can only capture effectively final locals.
        AtomicReference<String> key = new AtomicReference<>();
        OssClientUtils.init(holder.getRetrofit(), activity).uploadAudio(f.getPath(), "3", (success, objectKey, body, error) -> key.set(objectKey));
        // Lets the asynchronous upload finish before the key is read. If the callback never fires,
        // the key stays null and the assertion fails with the file's name.
        StartHarness.settle(2000);
        assertNotNull("not on OSS: " + name, key.get());
        return key.get();
    }

    /** What the system share (a chooser) was handed: the shared stream's bytes. */
    static byte[] shared(Intent chooser, String type) throws Exception {
        assertNotNull("nothing shared", chooser);
        // The app must start a chooser whose EXTRA_INTENT is an ACTION_SEND of the given MIME
        // type. Only then is EXTRA_STREAM opened through the content resolver and read in full;
        // try-with-resources closes the stream.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void SG49_lessonContentDocumentAndRecordingOpened() throws Exception {
        SchoolServer server = signedIn();
        Activity uploader = caller();
        byte[] plan = "%PDF-1.4 第5课教案".getBytes(StandardCharsets.UTF_8);
        byte[] reading = new byte[2048];
        // Fills 2048 bytes with i*7 cut to a byte; for example, i = 40 gives 280, which becomes
        // 24. A truncated or zeroed copy would then fail the later assertArrayEquals.
        for (int i = 0; i < reading.length; i++) reading[i] = (byte) (i * 7);
        String planKey = onOss(uploader, "plan.pdf", plan);
        String readingKey = onOss(uploader, "reading.mp3", reading);
        // The lesson fixture's empty topic is replaced, so the detail shows a "色彩练习" row to click.
        // The replace needs the exact text "topic": "" with that spacing; otherwise the fixture is
        // left unchanged.
        String lesson = new String(Files.readAllBytes(Paths.get("stubs/server/data/lesson/v2.json")), StandardCharsets.UTF_8);
        server.put("lesson/v2", lesson.replace("\"topic\": \"\"", "\"topic\": \"色彩练习\""));
        // Each attachment URL ends in the key onOss returned, so fetching an attachment reaches
        // the uploaded object.
        server.put("lessons/content", "{\"teach_content\": {\"topic\": \"色彩练习\", \"content\": \"认识暖色与冷色\", \"attachments\": ["
                + "{\"type\": \"file\", \"name\": \"第5课教案.pdf\", \"size\": \"1KB\", \"url\": \"http://127.0.0.1/manban-org-1001/" + planKey + "\"},"
                + "{\"type\": \"file\", \"name\": \"范读.mp3\", \"size\": \"2KB\", \"url\": \"http://127.0.0.1/manban-org-1001/" + readingKey + "\"}]}}");

        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        click(withText(detail, "色彩练习"));
        DetailLessonTopicContentActivity content = next(detail, DetailLessonTopicContentActivity.class);
        // The content screen's request must carry lesson_id 30001, the lesson that detail() opens.
        SchoolServer.Recorded get = last(server, "lessons/content");
        assertEquals("30001", get.query.get("lesson_id"));
        assertTrue(texts(content).toString(), texts(content).contains("认识暖色与冷色"));

        // the document: fetched from OSS at once and handed to the system share, then the screen goes
        tap(withText(content, "第5课教案.pdf"));
        FileDisplayerActivity file = next(content, FileDisplayerActivity.class);
        // Waits for the document download. The chooser is then read from the application's started
        // intents, and the screen must be finishing once it has handed the file on.
        StartHarness.settle(2000);
        assertArrayEquals(plan, shared(started(file.getApplication()), "application/pdf"));
        assertTrue(file.isFinishing());

        // the recording: played from its address; its share fetches it from OSS
        tap(withText(content, "范读.mp3"));
        AudioDisplayActivity audio = next(content, AudioDisplayActivity.class);
        assertTrue(texts(audio).contains("范读.mp3"));
        // The ll_group container must hold exactly one child view.
        assertEquals(1, ((android.view.ViewGroup) audio.findViewById(R.id.ll_group)).getChildCount());
        click(audio.findViewById(R.id.iv_right));
        StartHarness.settle(2000);
        assertArrayEquals(reading, shared(started(audio.getApplication()), "audio/*"));
    }
}
