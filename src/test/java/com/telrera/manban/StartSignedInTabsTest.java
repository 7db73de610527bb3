package com.telrera.manban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactFragment;
import com.facebook.react.ReactRootView;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.ClassFragment;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.student.StudentFragment;
import com.telrera.manban.ui.workbench.CommandFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the signed-in start, every tab of MainActivity in turn and back to 课表: the native tabs show their
 * fragments, the React Native tabs (招生 crm, 我的 me) their React root, started with the JS page the app
 * names and the parameters it hands it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSignedInTabsTest {

    @Test
    public void everyTabOpensFromTheSignedInStartAndBackToTheTimetable() throws Exception {
        StartHarness.signIn();
        List<StartHarness.Screen> screens = StartHarness.run(System.out, "test-tabs");
        MainActivity main = (MainActivity) screens.get(screens.size() - 1).instance;

        assertTrue(tap(main, R.id.fl_main_class, "class") instanceof ClassFragment);
        assertTrue(tap(main, R.id.fl_main_student, "student") instanceof StudentFragment);
        assertReactTab(main, tap(main, R.id.fl_main_crm, "crm"), "crm");
        assertTrue(tap(main, R.id.fl_main_command, "command") instanceof CommandFragment);
        assertReactTab(main, tap(main, R.id.fl_main_me, "me"), "me");
        assertTrue(tap(main, R.id.fl_main_sign, "sign") instanceof SignFragment);

        // 课表 still shows today's lessons
        List<String> texts = StartHarness.describe(System.out, main, null, "test-tabs", 9).texts;
        assertTrue(texts.toString(), texts.contains("少儿美术启蒙班"));
        assertTrue(texts.toString(), texts.contains("钢琴一对一（张小明）"));
    }

    /**
     * From the start, MainActivity draws under the see-through status bar, and 工作台's and 课表's titles lie
     * right below a gap of the status bar's height.
     */
    @Test
    public void theTabsDrawUnderTheStatusBarBelowItsGap() throws Exception {
        StartHarness.signIn();
        List<StartHarness.Screen> screens = StartHarness.run(System.out, "test-tabs-gap");
        MainActivity main = (MainActivity) screens.get(screens.size() - 1).instance;

        Fragment command = tap(main, R.id.fl_main_command, "command");
        StartHarness.belowStatusBarGap(command.requireView().findViewById(R.id.statusBarPlaceholder),
                command.requireView().findViewById(R.id.tvTitle));
        Fragment sign = tap(main, R.id.fl_main_sign, "sign");
        StartHarness.belowStatusBarGap(sign.requireView().findViewById(R.id.statusBarPlaceholder),
                (View) sign.requireView().findViewById(R.id.tv_sign_title).getParent());
    }

    /** Taps the tab and returns its fragment, the one shown (the others hidden). */
    private static Fragment tap(MainActivity main, int tabId, String key) {
        View tab = main.findViewById(tabId);
        StartHarness.touch(tab);
        StartHarness.settle(500);
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals("one tab shown", null, shown);
                shown = f;
            }
        }
        assertNotNull(key + " shows no fragment", shown);
        assertEquals("main_tab_" + key, shown.getTag());
        assertTrue(tab.isSelected());
        return shown;
    }

    /** The React Native tab holds its React root, started with the page name and the parameters the app hands it. */
    private static void assertReactTab(MainActivity main, Fragment tab, String page) {
        assertTrue(tab instanceof ReactFragment);
        ReactRootView root = (ReactRootView) tab.requireView();
        assertSame(((ReactApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager(),
                root.getReactInstanceManager());
        assertEquals("manbanRN", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        Bundle params = props.getBundle("getParams");
        assertEquals(page, params.getString("pageName"));
        assertTrue(params.getBoolean("isTab"));
        assertFalse(props.getBoolean("is_debug", true));
        assertEquals(1001, props.getInt("org_id"));
    }
}
