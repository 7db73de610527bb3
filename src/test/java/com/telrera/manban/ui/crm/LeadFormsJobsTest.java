package com.telrera.manban.ui.crm;

import static com.telrera.manban.ui.crm.CrmTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.Leads;
import com.telrera.manban.api.bean.user.Salesman;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.crm.activity.AddLeadsActivity;
import com.telrera.manban.ui.crm.activity.EditLeadsActivity;
import com.telrera.manban.ui.me.activity.SelChannelActivity;
import com.telrera.manban.ui.me.activity.manage_activity.SalesmanSingleSelectActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * The leads lists and the lead forms (jobs.md §4.4): CR01 the leads lists, CR02 add a lead (and the phone it needs),
 * CR03 edit a lead. The forms have no native caller (the JS leads pages open them): started by their own
 * startForResult() over MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadFormsJobsTest {

    @After
    public void restore() throws Exception {
        restoreAll();
    }

    private static JsonObject json(SchoolServer.Recorded r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    /** The JS page an RNActivity intent opens, and its parameters. */
    @SuppressWarnings("unchecked")
    private static java.util.Map<String, Object> rnPage(Intent intent) {
        assertEquals(RNActivity.class.getName(), intent.getComponent().getClassName());
        return (java.util.Map<String, Object>) Parcels.unwrap(intent.getParcelableExtra("rn_native_params_map"));
    }

    /**
     * CR01: the leads lists are the JS side's pages (the 招生 tab shows the same "crm" page in MainActivity): the
     * 学员 tab's leads block, filled from the stand-in, opens the leads list.
     */
    @Test
    public void CR01_studentTabOpensTheLeadsLists() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.fl_main_student));
        View crm = main.findViewById(R.id.cli_crm);
        until(() -> crm.isShown() && texts(crm).toString().contains("4"));

        // RNActivity drops a second start within 0.5 s (a double tap): the taps are a user's, apart
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        click(crm);
        assertEquals("crm", rnPage(shadowOf(main.getApplication()).getNextStartedActivity()).get("pageName"));
    }

    /** The add-lead form as a caller opens it. */
    private static AddLeadsActivity addForm(MainActivity main) {
        AddLeadsActivity.Companion.startForResult(main, 147);
        Intent started = nextForResult(main, AddLeadsActivity.class, 147);
        AddLeadsActivity form = Robolectric.buildActivity(AddLeadsActivity.class, started).setup().get();
        StartHarness.settle(500);
        return form;
    }

    /**
     * CR02: a lead is sent with the source and salesman picked and the fields typed; a lead with no phone is
     * refused with the form's own message and nothing is sent.
     */
    @Test
    public void CR02_addLeadSendsTheFormAndRefusesOneWithoutPhone() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        AddLeadsActivity form = addForm(main);

        click(form.findViewById(R.id.ctiSources));
        Intent channel = nextForResult(form, SelChannelActivity.class, 81);
        result(form, channel, new Intent().putExtra("channel", "地推"));
        click(form.findViewById(R.id.ctiSalesman));
        Intent salesmen = nextForResult(form, SalesmanSingleSelectActivity.class, 144);
        Salesman liu = new Salesman();
        liu.id = 72;
        liu.name = "刘顾问";
        liu.nameStr = "刘顾问";
        result(form, salesmen, new Intent().putExtra("salesmans", Parcels.wrap(new ArrayList<>(Collections.singletonList(liu)))));
        ((CommonEditItem2) form.findViewById(R.id.etStudentName)).setRightText("孙小美");
        ((EditText) form.findViewById(R.id.etDescription)).setText("想学美术，周末有空");

        click(form.findViewById(R.id.tv_right));
        assertEquals("请设置联系方式", ShadowToast.getTextOfLatestToast());
        StartHarness.settle(500);
        assertTrue(server.requests("crm/add_leads.json").isEmpty());

        ((CommonEditItem2) form.findViewById(R.id.ceiMobile)).setRightText("13900006666");
        click(form.findViewById(R.id.tv_right));
        SchoolServer.Recorded add = sent(server, "crm/add_leads.json");
        assertEquals("POST", add.method);
        JsonObject lead = json(add);
        assertEquals("地推", lead.get("source").getAsString());
        assertEquals("13900006666", lead.get("mobile").getAsString());
        assertEquals("孙小美", lead.get("name").getAsString());
        assertEquals("想学美术，周末有空", lead.get("description").getAsString());
        assertEquals(72, lead.get("salesman_id").getAsInt());
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** CR02: a lead sent without picking a salesman goes to the signed-in staff the form shows as its follower. */
    @Test
    public void CR02_addLeadFollowedByTheStaffShownWhenNonePicked() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        AddLeadsActivity form = addForm(main);
        assertEquals("王芳", ((CommonTextItem) form.findViewById(R.id.ctiSalesman)).getRightText());

        click(form.findViewById(R.id.ctiSources));
        result(form, nextForResult(form, SelChannelActivity.class, 81), new Intent().putExtra("channel", "地推"));
        ((CommonEditItem2) form.findViewById(R.id.ceiMobile)).setRightText("13900006666");
        ((EditText) form.findViewById(R.id.etDescription)).setText("想学美术，周末有空");
        int before = server.requests("crm/add_leads.json").size();
        click(form.findViewById(R.id.tv_right));
        assertEquals(71, json(sent(server, "crm/add_leads.json", before)).get("salesman_id").getAsInt());
        until(form::isFinishing);
    }

    /** CR03: the edit form shows the lead and sends the fields changed for that lead. */
    @Test
    public void CR03_editLeadSendsTheChangesForTheLead() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        Leads leads = new Leads();
        leads.setId(5001);
        leads.setName("陈小雨");
        leads.setMobile("13900001111");
        leads.setSource("地推");
        leads.setDescription("想学钢琴，周末有空");
        Salesman liu = new Salesman();
        liu.id = 72;
        liu.name = "刘顾问";
        leads.setSalesman(liu);
        EditLeadsActivity.Companion.startForResult(main, leads, 148);
        Intent started = nextForResult(main, EditLeadsActivity.class, 148);
        EditLeadsActivity form = Robolectric.buildActivity(EditLeadsActivity.class, started).setup().get();
        StartHarness.settle(500);
        assertEquals("13900001111", ((CommonEditItem2) form.findViewById(R.id.ceiMobile)).getRightText());

        ((EditText) form.findViewById(R.id.etDescription)).setText("想学钢琴，改到周日上午");
        click(form.findViewById(R.id.tv_right));
        JsonObject sent = json(sent(server, "crm/update_leads.json"));
        assertEquals(5001, sent.get("leads_id").getAsInt());
        assertEquals("想学钢琴，改到周日上午", sent.get("description").getAsString());
        assertEquals("13900001111", sent.get("mobile").getAsString());
        assertEquals(72, sent.get("salesman_id").getAsInt());
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
