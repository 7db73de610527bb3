package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.user_old.Owner;
import com.telrera.manban.ui.sign.activity.BottomSelMembersPop;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/**
 * SG34 (jobs.md §4.1): the picker of who is recorded as a sign's operator. Nothing in the app opens it
 * (it stands ready for a caller), so the test shows it over a screen as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOperatorJobTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }


    /** SG34: the lesson's possible operators are listed with the current one checked; a tap returns the one picked. */
    @Test
    public void SG34_pickTheSignsOperator() throws Exception {
        signedIn();
        SchoolServer server = StartHarness.server();
        androidx.fragment.app.FragmentActivity host = caller();
        Owner current = new Owner();
        current.id = 81;
        BottomSelMembersPop pop = new BottomSelMembersPop(host, current, 30001);
        AtomicReference<Owner> picked = new AtomicReference<>();
        pop.setSelUserOnClick(picked::set);
        new XPopup.Builder(host).asCustom(pop).show();
        StartHarness.settle(1500);

        assertEquals("30001", last(server, "orgs/members/change_opsign_user").query.get("lesson_id"));
        RecyclerView list = laidOut(pop.findViewById(R.id.recyclerView));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("王芳", "李老师", "赵老师")));
        assertTrue(row(list, "李老师").findViewById(R.id.iv_check).isShown());
        assertFalse(row(list, "赵老师").findViewById(R.id.iv_check).isShown());

        click(row(list, "赵老师"));
        StartHarness.settle(800);
        assertEquals(Integer.valueOf(82), picked.get().id);
        assertFalse(pop.isShow());
    }
}
