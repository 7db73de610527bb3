/*
 * Covers staff management in the me area: the staff list and its role popup, the
 * principal-handover picker with its nested campus pickers, admins and their data scope, teachers,
 * and salesmen with their picker, lead rights and deletion. Each test signs in against the
 * SchoolServer stub and opens a screen either through the native push bridge from the me tab or by
 * the screen's own start method from a bare caller activity. It then drives the screen with
 * touches and checks the requests the stub recorded, together with what the screens show, finish
 * or return. StartHarness.settle gives answers time to arrive, and server.hold with
 * StartHarness.release keeps an answer back so the loading state can be checked. The popup helper
 * here is also used by RulesTest.
 */
package com.telrera.manban.ui.me.org;

import static com.telrera.manban.ui.me.org.MeOrg.app;
import static com.telrera.manban.ui.me.org.MeOrg.click;
import static com.telrera.manban.ui.me.org.MeOrg.last;
import static com.telrera.manban.ui.me.org.MeOrg.layout;
import static com.telrera.manban.ui.me.org.MeOrg.next;
import static com.telrera.manban.ui.me.org.MeOrg.nextForResult;
import static com.telrera.manban.ui.me.org.MeOrg.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.user.Salesman;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonEditItemCustom;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.me.activity.AddAdminActivity;
import com.telrera.manban.ui.me.activity.AddTeacherActivity;
import com.telrera.manban.ui.me.activity.manage_activity.AddSalesmanActivity;
import com.telrera.manban.ui.me.activity.manage_activity.AdminManageActivity;
import com.telrera.manban.ui.me.activity.manage_activity.SalesmanSelectActivity;
import com.telrera.manban.ui.me.activity.manage_activity.TeacherManageActivity;
import com.telrera.manban.ui.me.activity.manage_org.AddStaffWithShareStaffFalseActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManageOrgActivity;
import com.telrera.manban.ui.me.activity.manage_org.SelectStaffAsOrgLeadFromOrgActivity;
import com.telrera.manban.ui.me.activity.manage_org.StaffManageActivity;
import com.telrera.manban.ui.me.activity.manage_org.popup.BottomSelRolePopup;
import com.telrera.manban.ui.me.activity.user_detail.AdminDetailActivity;
import com.telrera.manban.ui.me.activity.user_detail.SalesmanDetailActivity;
import com.telrera.manban.ui.me.activity.user_detail.TeacherDetailActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Staff jobs of the me area (jobs.md §4.6): ME21 staff and their roles, ME22 admins and their data
 * scope, ME23 teachers, ME24 salesmen. The admin, teacher and salesman screens come from another
 * version of the app: nothing built opens them (the old hub that did stays out as a second copy),
 * so they start by their own start methods.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {

    /**
     * Runs after every test so that whatever it opened is closed through MeOrg.
     */
    @After
    public void closeScreens() {
        MeOrg.close();
    }

    /**
     * A plain, set-up activity to start screens from, for those opened by their own start methods.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The popup of this class shown in the activity's window. */
    static <T extends View> T popup(Activity a, Class<T> type) {
        // The search starts at the decor view, so popups added to the window's root are found as
        // well as the content.
        T found = find(a.getWindow().getDecorView(), type);
        assertNotNull("no " + type.getSimpleName() + " shown", found);
        return found;
    }

    /**
     * Depth-first over children in index order, the root itself included. It returns the first
     * view of the type, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** ME21: the JS me page's staff route lists the org's staff; a staff member added with a role. */
    @Test
    public void me21AddStaffWithRole() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        com.telrera.manban.ui.MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("staff_manage");
        StaffManageActivity staff = next(main, StaffManageActivity.class);
        // The staff list must ask for the signed-in org, 1001.
        SchoolServer.Recorded list = last(server, "staff/list");
        assertEquals("1001", list.query.get("org_id"));
        assertTrue(texts(staff).contains("刘洋"));

        StartHarness.touch(staff.findViewById(R.id.tvAddStaff));
        AddStaffWithShareStaffFalseActivity add = next(staff, AddStaffWithShareStaffFalseActivity.class);
        ((CommonEditItemCustom) add.findViewById(R.id.ceiStaffName)).setRightText("马丽");
        ((CommonEditItemCustom) add.findViewById(R.id.ceiPhoneNumber)).setRightText("13800000551");
        // The role row opens a bottom popup that loads from role/list, and settling 600 ms lets
        // that answer fill it.
        StartHarness.touch(add.findViewById(R.id.ctiSelRole));
        StartHarness.settle(600);
        BottomSelRolePopup roles = popup(add, BottomSelRolePopup.class);
        assertEquals("1001", last(server, "role/list").query.get("org_id"));
        RecyclerView rows = layout(roles.findViewById(R.id.recyclerView));
        StartHarness.touch(rows.getChildAt(2).findViewById(R.id.cb_check)); // 老师's box
        StartHarness.touch(roles.findViewById(R.id.tvBtnBottom));
        StartHarness.touch(add.findViewById(R.id.tv_right));

        // Saving sends pre_create first and then create. The pre-create body must hold the name,
        // the phone and a 3, and the create body the name.
        SchoolServer.Recorded pre = last(server, "staff/pre_create.json");
        assertTrue(pre.body, pre.body.contains("马丽") && pre.body.contains("13800000551") && pre.body.contains("3"));
        SchoolServer.Recorded create = last(server, "staff/create.json");
        assertTrue(create.body, create.body.contains("马丽"));
        StartHarness.settle(300);
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
        // A successful create ends the add form.
        assertTrue(add.isFinishing());
    }

    /**
     * ME21: while the staff list's answer is on the way, its bar lies right below the status-bar gap (the
     * placeholder the list sizes to the status bar) and its loading layer leaves the bar: the back closes the list.
     */
    @Test
    public void me21StaffListClosesWhileLoading() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        com.telrera.manban.ui.MainActivity main = MeOrg.meTab();
        // The staff/list answer is held so the screen is checked while it loads, and the finally
        // releases it even when a check fails.
        server.hold("staff/list");
        try {
            MeOrg.pushNative("staff_manage");
            StaffManageActivity staff = next(main, StaffManageActivity.class);
            StartHarness.belowStatusBarGap(staff.findViewById(R.id.statusBarPlaceholder), staff.findViewById(R.id.iv_left));
            StartHarness.backClosesWhileLoading(staff, R.id.iv_left);
        } finally {
            StartHarness.release();
        }
    }

    /**
     * ME21: the staff list asks for its staff once and shows 新建员工 after the answer allows it; the hub's
     * principal picker (no add button for it) asks once and never shows it, also while its answer is on the way.
     */
    @Test
    public void me21StaffListAndPickerLoadOnce() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        com.telrera.manban.ui.MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("staff_manage");
        StaffManageActivity staff = next(main, StaffManageActivity.class);
        last(server, "staff/list");
        // Opening the staff list sends exactly one staff/list request.
        assertEquals(1, MeOrg.requests(server, "staff/list").size());
        // The add button is shown once the answer allows it.
        assertTrue(staff.findViewById(R.id.tvAddStaff).isShown());

        ManageOrgActivity hub = MeOrg.hub(server);
        // The picker's staff/list answer is held, so the missing add button is also checked before
        // anything arrives.
        server.hold("staff/list");
        try {
            StartHarness.touch(hub.findViewById(R.id.iv_right));
            MeOrg.pickMenu(hub, "校长权限移交给...");
            // The hub starts the principal picker under request code 141.
            SelectStaffAsOrgLeadFromOrgActivity picker = nextForResult(hub, SelectStaffAsOrgLeadFromOrgActivity.class, 141);
            assertFalse(picker.findViewById(R.id.tvAddStaff).isShown());
            // Releasing inside the try lets the held answer arrive before the second pair of
            // checks, and the finally covers an early failure.
            StartHarness.release();
            // Two requests in all, the list's and the picker's, so neither screen asked twice.
            assertEquals(2, MeOrg.requests(server, "staff/list").size());
            assertFalse(picker.findViewById(R.id.tvAddStaff).isShown());
        } finally {
            StartHarness.release();
        }
    }

    /**
     * ME21: a campus row touched in the hub's principal picker opens a nested picker whose close-all, beside its
     * back in the bar, closes every picker at once and brings the hub back.
     */
    @Test
    public void me21NestedPickerClosesAll() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        // The staff list is replaced by one campus entry of type org, with id 90 and one staff
        // member nested in its items, so the picker's first row is that campus.
        MeOrg.put(server, "staff/list", "{\"staffs\": [{\"id\": 90, \"type\": \"org\", \"name\": \"西校区\", \"total_user_count\": 1, \"org_id\": 1002, \"logo_uri\": \"https://files.school.example/org/1002/logo.png\","
                + " \"items\": [{\"id\": 75, \"type\": \"staff\", \"name\": \"赵敏\", \"org_id\": 1002, \"user_id\": 505}]}], \"total_user_count\": 1}");
        ManageOrgActivity hub = MeOrg.hub(server);
        StartHarness.touch(hub.findViewById(R.id.iv_right));
        MeOrg.pickMenu(hub, "校长权限移交给...");
        SelectStaffAsOrgLeadFromOrgActivity picker = nextForResult(hub, SelectStaffAsOrgLeadFromOrgActivity.class, 141);
        last(server, "staff/list");
        // Touching the campus row opens a second picker under the same request code, 141.
        StartHarness.touch(((RecyclerView) picker.findViewById(R.id.recyclerView)).getChildAt(0));
        SelectStaffAsOrgLeadFromOrgActivity campus = nextForResult(picker, SelectStaffAsOrgLeadFromOrgActivity.class, 141);
        assertTrue(texts(campus).contains("赵敏"));

        // iv_left_2 is the close-all beside the back button.
        StartHarness.touch(campus.findViewById(R.id.iv_left_2));
        assertTrue(campus.isFinishing());
        assertTrue(picker.isFinishing());
        // Once both pickers finish, the app's lifecycle callbacks report the hub as the top
        // activity.
        assertEquals(hub, com.telrera.manban.app.MbApplication.getMbApplication().lifecycleCallbacks.getTopActivity());
        // After MeOrg.returnTo hands the hub its return from the picker, the hub must still not be
        // finishing.
        MeOrg.returnTo(hub, picker);
        assertFalse(hub.isFinishing());
    }

    /** ME21: a campus row without its staff opens a nested staff list that asks only for that campus's staff, never the org's. */
    @Test
    public void me21NestedStaffListLoadsItsOwnOrg() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        // A campus entry with no items and with show_create_staff true, so its row opens a nested
        // staff list instead of showing staff.
        MeOrg.put(server, "staff/list", "{\"staffs\": [{\"id\": 90, \"type\": \"org\", \"name\": \"西校区\", \"total_user_count\": 1, \"org_id\": 1002,"
                + " \"logo_uri\": \"https://files.school.example/org/1002/logo.png\"}], \"total_user_count\": 1, \"share_staff\": false, \"show_create_staff\": true}");
        com.telrera.manban.ui.MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("staff_manage");
        StaffManageActivity staff = next(main, StaffManageActivity.class);
        last(server, "staff/list");
        // The requests sent so far are counted, so that only those of the nested list are checked
        // afterwards.
        int before = MeOrg.requests(server, "staff/list").size();
        StartHarness.touch(((RecyclerView) staff.findViewById(R.id.recyclerView)).getChildAt(0));
        // The nested list is started under request code 142.
        nextForResult(staff, StaffManageActivity.class, 142);
        last(server, "staff/list");
        List<SchoolServer.Recorded> nested = MeOrg.requests(server, "staff/list");
        assertTrue(nested.size() > before);
        // Every request after the count must carry 90, the entry's id, as org_id; none of them may
        // carry the entry's org_id of 1002 or the org's 1001.
        for (SchoolServer.Recorded r : nested.subList(before, nested.size())) assertEquals("90", r.query.get("org_id"));
    }

    /** ME22: the admin list of the org; a new admin added by phone, whose detail opens next. */
    @Test
    public void me22AddAdmin() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        AdminManageActivity.start(caller, 1001, -1);
        AdminManageActivity admins = next(caller, AdminManageActivity.class);

        // The admin list loads from org/admins_and_lead for org 1001, and its header must show the
        // admin count.
        assertEquals("1001", last(server, "org/admins_and_lead").query.get("org_id"));
        assertTrue(texts(admins).contains("教务(2名)"));

        StartHarness.touch(admins.findViewById(R.id.tv_add));
        // The add form is started for a result under request code 82.
        AddAdminActivity add = nextForResult(admins, AddAdminActivity.class, 82);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000511");
        StartHarness.touch(add.findViewById(R.id.tv_save));

        // The add is a form POST carrying the org id and the phone number as mobile.
        SchoolServer.Recorded create = last(server, "org/admins/create");
        assertEquals("POST", create.method);
        assertEquals("1001", create.form.get("org_id"));
        assertEquals("13800000511", create.form.get("mobile"));
        StartHarness.settle(500);
        assertEquals("添加教务成功！", ShadowToast.getTextOfLatestToast());
        // The form ends with RESULT_OK and returns the new admin's id, 511, under the key "user
        // id", which has a space.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(511, result.getIntExtra("user id", -1));

        // Feeding the form's result back to the list by hand makes it open the new admin's detail
        // with the same user id.
        shadowOf(admins).receiveResult(new Intent(app(), AddAdminActivity.class), Activity.RESULT_OK, result);
        Intent detail = shadowOf(admins).getNextStartedActivity();
        assertEquals(AdminDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(511, detail.getIntExtra("user id", -1));
    }

    /** ME22: an admin's data scope (the courses in their charge), set to a part of the students. */
    @Test
    public void me22AdminScope() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        AdminManageActivity.start(caller, 1001, -1);
        AdminManageActivity admins = next(caller, AdminManageActivity.class);
        // The first admin row opens its detail.
        click(layout(admins.findViewById(R.id.recyclerView)).getChildAt(0));
        AdminDetailActivity detail = next(admins, AdminDetailActivity.class);

        // The detail loads the scope for staff 72 in org 1001.
        SchoolServer.Recorded scope = last(server, "staff/subset_scope");
        assertEquals("72", scope.query.get("staff_id"));
        assertEquals("1001", scope.query.get("org_id"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("负责课程") && shown.contains("少儿美术") && shown.contains("钢琴"));

        // Touching the subset-of-students option posts the new scope for user id 502, which
        // differs from the staff id 72 the scope was loaded by.
        click(detail.findViewById(R.id.recyclerView).findViewById(R.id.cliScopeSubsetStudents));
        SchoolServer.Recorded change = last(server, "users/change_scope_in_org.json");
        assertTrue(change.body, change.body.contains("\"scope\":\"subset_students\"") && change.body.contains("\"user_id\":502"));
    }

    /** ME23: the teacher list; a teacher added; a teacher's detail, from which they are removed. */
    @Test
    public void me23AddAndRemoveTeacher() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        TeacherManageActivity.start(caller, 1001, -1);
        TeacherManageActivity teachers = next(caller, TeacherManageActivity.class);
        assertEquals("1001", last(server, "org/teachers").query.get("org_id"));
        // The header must count three teachers.
        assertTrue(texts(teachers).contains("老师(3名)"));

        StartHarness.touch(teachers.findViewById(R.id.tv_add));
        // The add form is started for a result under request code 10.
        AddTeacherActivity add = nextForResult(teachers, AddTeacherActivity.class, 10);
        ((EditText) add.findViewById(R.id.et_name)).setText("钱老师");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000524");
        StartHarness.touch(add.findViewById(R.id.tv_save));
        SchoolServer.Recorded create = last(server, "org/teachers/create");
        // The create form carries the name and the mobile.
        assertEquals("钱老师", create.form.get("name"));
        assertEquals("13800000524", create.form.get("mobile"));
        StartHarness.settle(300);
        assertEquals("添加老师成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // The teacher at row 1 opens a detail, and deleting from it sends that teacher's user id,
        // 82.
        click(layout(teachers.findViewById(R.id.recyclerView)).getChildAt(1));
        TeacherDetailActivity detail = next(teachers, TeacherDetailActivity.class);
        assertEquals("赵老师", ((TextView) detail.findViewById(R.id.tvTeacherName)).getText().toString());
        StartHarness.touch(detail.findViewById(R.id.iv_right));
        StartHarness.settle(300);
        // Deleting takes two steps, the menu choice and then the confirm.
        MeOrg.pickMenu(detail, "删除老师");
        MeOrg.pickMenu(detail, "确认删除");
        SchoolServer.Recorded delete = last(server, "org/teachers/delete");
        assertEquals("82", delete.form.get("user_id"));
        StartHarness.settle(300);
        // The detail closes once the delete's answer has settled.
        assertTrue(detail.isFinishing());
    }

    /** ME24: the org's salesmen to choose from (as the lead and student forms open it); one chosen. */
    @Test
    public void me24ChooseSalesman() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        // Salesman 531 is passed as already chosen, so the picker opens with it ticked.
        java.util.ArrayList<Integer> chosen = new java.util.ArrayList<>();
        chosen.add(531);
        // The picker starts for a result under request code 144, which is checked again when it is
        // read back.
        SalesmanSelectActivity.Companion.startForResult(caller, chosen, 144);
        SalesmanSelectActivity select = nextForResult(caller, SalesmanSelectActivity.class, 144);
        assertEquals("1001", last(server, "org/salesmans").query.get("org_id"));
        assertTrue(texts(select).contains("吴磊"));
        RecyclerView rows = layout(select.findViewById(R.id.recyclerView));

        click(rows.getChildAt(2)); // header, 周敏, 吴磊
        click(select.findViewById(R.id.tv_right));
        // The result holds the preset 531 and then the newly touched 532, in that order.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        List<Salesman> picked = Parcels.unwrap(shadowOf(select).getResultIntent().getParcelableExtra("salesmans"));
        assertEquals(2, picked.size());
        assertEquals(Integer.valueOf(531), picked.get(0).id);
        assertEquals(Integer.valueOf(532), picked.get(1).id);
    }

    /** ME24: 添加课程顾问 heads the salesmen to choose from; the salesman added there comes back picked. */
    @Test
    public void me24AddSalesmanFromPicker() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        // This time the picker starts with nothing chosen.
        SalesmanSelectActivity.Companion.startForResult(caller, new java.util.ArrayList<>(), 144);
        SalesmanSelectActivity select = nextForResult(caller, SalesmanSelectActivity.class, 144);
        // the list's header holds the space, then 添加课程顾问
        TextView header = (TextView) ((ViewGroup) layout(select.findViewById(R.id.recyclerView)).getChildAt(0)).getChildAt(1);
        assertEquals("添加课程顾问", header.getText().toString());
        StartHarness.touch(header);
        // The add form is started for a result under request code 137.
        AddSalesmanActivity add = nextForResult(select, AddSalesmanActivity.class, 137);
        ((CommonEditItem2) add.findViewById(R.id.ceiMobile)).getEtRight().setText("13800000534");
        ((CommonEditItem2) add.findViewById(R.id.ceiName)).getEtRight().setText("孙悦");
        // The salesmen answer is replaced before saving, so the picker's reload after the add
        // includes the new salesman, id 534.
        MeOrg.put(server, "org/salesmans", "{\"salesmans\": [{\"id\": 531, \"nameStr\": \"周敏\"}, {\"id\": 532, \"nameStr\": \"吴磊\"},"
                + " {\"id\": 534, \"nameStr\": \"孙悦\", \"mobile\": \"13800000534\"}]}");
        // Saving posts a JSON body with the new salesman's name and mobile.
        StartHarness.touch(add.findViewById(R.id.tv_right));
        SchoolServer.Recorded create = last(server, "org/salesmans/create.json");
        assertTrue(create.body, create.body.contains("\"name\":\"孙悦\"") && create.body.contains("\"mobile\":\"13800000534\""));

        // Back in the picker the new salesman is shown, and with nothing else chosen it is the
        // only one returned.
        MeOrg.returnTo(select, add);
        assertTrue(texts(select).toString(), texts(select).contains("孙悦"));
        StartHarness.touch(select.findViewById(R.id.tv_right));
        List<Salesman> picked = Parcels.unwrap(shadowOf(select).getResultIntent().getParcelableExtra("salesmans"));
        assertEquals(1, picked.size());
        assertEquals(Integer.valueOf(534), picked.get(0).id);
    }

    /** ME24: a salesman's detail; made a salesman lead (the switch follows the server's answer). */
    @Test
    public void me24SalesmanLeadRights() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        SalesmanDetailActivity.Companion.start(caller, 532);
        SalesmanDetailActivity detail = next(caller, SalesmanDetailActivity.class);
        // The detail loads salesman 532 by user_id, and the lead switch starts off.
        assertEquals("532", last(server, "org/salesmans/detail").query.get("user_id"));
        assertEquals("吴磊", ((TextView) detail.findViewById(R.id.tvSalesmanName)).getText().toString());
        CommonSwitchItem lead = detail.findViewById(R.id.csiIsSalesmanLead);
        assertFalse(lead.isChecked());

        // The switch is toggled by a raw down and up touch pair, 50 ms apart, at (5, 5) on its
        // button.
        View button = lead.getSwitchButton();
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The update body must carry the salesman id and true.
        SchoolServer.Recorded rights = last(server, "org/salesmans/update_lead_rights.json");
        assertTrue(rights.body, rights.body.contains("532") && rights.body.contains("true"));
        // The switch must show checked once the answer settles.
        StartHarness.settle(500);
        assertTrue(lead.isChecked());
    }

    /**
     * ME24: the salesman detail's title and "..." menu; 删除课程顾问, confirmed, sends the salesman, and as
     * the server asks who takes the leads, the org's salesmen are fetched to choose from.
     */
    @Test
    public void me24SalesmanDeletedFromMenu() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        SalesmanDetailActivity.Companion.start(caller, 532);
        SalesmanDetailActivity detail = next(caller, SalesmanDetailActivity.class);
        last(server, "org/salesmans/detail");
        assertTrue(texts(detail).contains("课程顾问详情"));

        // The "..." button in the bar opens the menu.
        StartHarness.touch(detail.findViewById(R.id.iv_right));
        MeOrg.pickMenu(detail, "删除课程顾问");
        MeOrg.pickMenu(detail, "确认删除");
        // The confirmed delete sends salesman_id 532 in a JSON body.
        SchoolServer.Recorded delete = last(server, "org/salesmans/delete.json");
        assertTrue(delete.body, delete.body.contains("\"salesman_id\":532"));
        // After the delete, the salesman list is fetched for org 1001.
        assertEquals("1001", last(server, "org/salesmans").query.get("org_id"));
    }
}
