/*
 * Drives SelectCardTypeForBindActivity, started for result with request 35 for stream 8001,
 * against the server's card data. A bindable card that is picked and confirmed is posted to
 * bind_stream.json, and the screen then finishes with RESULT_OK. A card the data marks as
 * unbindable only toasts the server's reason. Both tests open the picker through cards().
 */
package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.clickRow;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.nextForResult;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.me.activity.SelectCardTypeForBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SchoolServer;

/** ST28 (jobs.md §4.3): binding one of the student's cards to a class stream, as the stream's detail starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentCardBindJobsTest {

    /**
     * Starts the picker from caller for stream 8001 and student 张小明 with request 35, then returns
     * it through nextForResult with that same code. 8001 is the value the tests later check as
     * stream_id.
     */
    private static SelectCardTypeForBindActivity cards(AppCompatActivity caller) {
        SelectCardTypeForBindActivity.startForResult(caller, 8001, "张小明", 35);
        return nextForResult(caller, SelectCardTypeForBindActivity.class, 35);
    }

    /** ST28: the stream's cards are listed; the card picked and confirmed is bound to the stream and returned. */
    @Test
    public void st28BindCardToStream() throws Exception {
        SchoolServer server = StudentKit.server();
        SelectCardTypeForBindActivity cards = cards(host());
        assertEquals("8001", last(server, "student_cards/for_stream_bind").query.get("stream_id"));
        assertTrue(texts(cards).toString(), shows(cards, "钢琴 48 课时卡"));
        assertTrue(shows(cards, "乐理 24 课时卡"));

        clickRow(cards, "钢琴 48 课时卡");
        // Picking the card raises a confirm dialog, and the bind is posted only after its positive
        // button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_cards/bind_stream.json"));
        assertEquals(8001, sent.get("stream_id").getAsInt());
        // 6001 is the id the server's data gives the 钢琴 48 课时卡 row.
        assertEquals(6001, sent.get("student_card_id").getAsInt());
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
    }

    /** ST28: a card the server marks as not bindable is refused with the server's reason, and nothing is sent. */
    @Test
    public void st28UnbindableCardRefused() throws Exception {
        SchoolServer server = StudentKit.server();
        SelectCardTypeForBindActivity cards = cards(host());
        // Taken before the tap, so the later check shows that the refusal posted no bind, whatever
        // earlier steps sent.
        int before = count(server, "student_cards/bind_stream.json");

        clickRow(cards, "乐理 24 课时卡");
        StartHarness.settle(300);

        assertEquals("该课卡已过期，不能关联", toast());
        assertEquals(before, count(server, "student_cards/bind_stream.json"));
        // The picker stays open, so another card can still be picked.
        assertTrue(!cards.isFinishing());
    }
}
