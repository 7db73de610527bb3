/*
 * Checks that the title-bar back of each listed screen closes it. Each screen is started through
 * its own start method from a plain host activity. The intent that start sends is read back and
 * used to build the real screen, which then gets time to load. Its back view is touched, and any
 * screen still open has its name stored in leftOpen. One assertion at the end reports every screen
 * left open together, so one failing screen does not hide the others.
 */
package com.telrera.manban.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.ui.crm.activity.SelStudentActivity;
import com.telrera.manban.ui.mclass.activity.ClassLessonActivity;
import com.telrera.manban.ui.mclass.activity.ClassLessonsActivity;
import com.telrera.manban.ui.mclass.activity.makeup.AddMakeUpLessonActivity;
import com.telrera.manban.ui.me.activity.StudentManageActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManbanAccountDetailActivity;
import com.telrera.manban.ui.me.activity.sel_class_center.OpenClassCenterActivity;
import com.telrera.manban.ui.me.activity.submit_apply_card.SubmitApplyCardCreateOnlyActivity;
import com.telrera.manban.ui.student.activity.StuManageClickToChangeBindLeadsActivity;
import com.telrera.manban.ui.student.activity.StuManageClickToDetailActivity;
import com.telrera.manban.ui.student.activity.StuRegActivity;
import com.telrera.manban.ui.student.activity.sundry.AddStockActivity;
import com.telrera.manban.ui.student.activity.sundry.SundryDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Title-bar backs: each screen, started by the start method its callers use, closes when the back it
 * shows is touched at its place.
 */
@RunWith(RobolectricTestRunner.class)
public class BacksJobsTest {

    /**
     * Holds the simple class names of screens whose back did not finish them.
     */
    private final List<String> leftOpen = new ArrayList<>();

    /** The screen start launches from a plain screen of the app, created as Android creates it, its data loaded. */
    @SuppressWarnings("unchecked")
    static Activity opened(Consumer<Activity> start) throws ClassNotFoundException {
        // The host goes through setup, so start receives a created, resumed activity, as a real
        // caller would pass.
        start.accept(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // Takes the intent the start method launched; if start launched nothing this is null and
        // the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the class from the intent's component lets one helper build any screen type;
        // the cast is the unchecked one.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Passing the intent gives the screen its extras, so onCreate reads the same arguments its
        // callers send.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the screen's loading finish first, so the back is touched on a loaded screen.
        StartHarness.settle(1500);
        return screen;
    }

    /** Touches the screen's back (the view back); a screen that stays open is noted. */
    private void back(Activity screen, int back) {
        StartHarness.touch(screen.findViewById(back));
        // The name is noted instead of asserted, so the rest of the screens are still checked.
        if (!screen.isFinishing()) leftOpen.add(screen.getClass().getSimpleName());
    }

    @Test
    public void eachBackClosesItsScreen() throws Exception {
        // The server, sign-in and device must be ready before any screen opens, since screens load
        // their data when they start.
        StartHarness.server();
        StartHarness.signIn();
        StartHarness.device(RuntimeEnvironment.getApplication());

        back(opened(h -> SubmitApplyCardCreateOnlyActivity.Companion.startForResult(h, "class_hour", "钢琴 48 课时卡", null, null, 4001, 36)), R.id.iv_left);
        back(opened(h -> SundryDetailActivity.start(h, 9101)), R.id.iv_left);
        back(opened(ManbanAccountDetailActivity::start), R.id.iv_left);
        // This screen's back view is img_left.
        back(opened(h -> AddMakeUpLessonActivity.startForResult(h, "张小明(缺勤1次)", new MakeUpStudents())), R.id.img_left);
        back(opened(h -> AddStockActivity.Companion.start(h, 9101, 9201)), R.id.iv_left);
        back(opened(OpenClassCenterActivity.Companion::start), R.id.iv_left);
        // one layout, two bars: the old screens wire iv_back, the new ones their base's iv_left, under the same image
        back(opened(h -> ClassLessonActivity.Companion.start(h, 2003, false, false)), R.id.iv_back);
        back(opened(h -> ClassLessonsActivity.start(h, 2003)), R.id.iv_back);
        back(opened(h -> StudentManageActivity.start(h, 1001)), R.id.iv_back);
        Activity inProgress = opened(StuManageClickToDetailActivity.Companion::start);
        // isShown is false if the view or any of its parents is hidden.
        assertFalse("导出 shows on 在读学员, which never wires it", inProgress.findViewById(R.id.tv_export).isShown());
        back(inProgress, R.id.iv_back);
        back(opened(h -> StuRegActivity.Companion.start(h, StuRegActivity.getClickToReportClassActivity())), R.id.iv_back);
        back(opened(h -> SelStudentActivity.Companion.startForResult(h, 109)), R.id.iv_back);
        back(opened(h -> StuManageClickToChangeBindLeadsActivity.Companion.start(h, 5001)), R.id.iv_back);

        // An empty list passes; otherwise the message lists every screen that stayed open.
        assertEquals("screens whose back leaves them open", Collections.emptyList(), leftOpen);
    }
}
