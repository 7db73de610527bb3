package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.MenuKit.laidOut;
import static com.telrera.manban.ui.student.MenuKit.row;
import static com.telrera.manban.ui.student.MenuKit.tap;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextForResult;
import static com.telrera.manban.ui.student.StudentKit.nextIntent;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.SundryItems;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.view.CommonEditItemKt;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;
import com.telrera.manban.ui.sign.HomeworkJobsTest;
import com.telrera.manban.ui.student.activity.ReceivedSundriesActivity;
import com.telrera.manban.ui.student.activity.sundry.AddStockActivity;
import com.telrera.manban.ui.student.activity.sundry.StockDetailActivity;
import com.telrera.manban.ui.student.activity.sundry.SundryAddActivity;
import com.telrera.manban.ui.student.activity.sundry.SundryDetailActivity;
import com.telrera.manban.ui.student.activity.sundry.SundryEditActivity;
import com.telrera.manban.ui.student.activity.sundry.SundryInventoryActivity;
import com.telrera.manban.ui.student.activity.sundry.SundrySelectActivity;
import com.telrera.manban.ui.student.activity.sundry.SundrySettingActivity;
import com.telrera.manban.ui.student.activity.sundry.SundryStockRecordAbandonedActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/**
 * Sundries (杂费, jobs.md §4.3): ST37 the sundry items and adding one, ST38 stock in, ST39 sundries picked for an
 * order, ST40 handing out the sundries an order bought. The JS pages open ST37 and ST40 through pushNative
 * (sundry, receive_sundries); ST38 and ST39 by their own start, as their callers are the sundry detail and the
 * order pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class SundryJobsTest {

    private static void pushNative(String name, JavaOnlyMap params) {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        params.putString("nativeName", name);
        new NativePublicModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).pushNative(name, params);
    }

    /** The list's row showing text, where the screen laid it out. */
    private static View shownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StudentKit.viewWithText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static void edit(Activity a, int id, String text) {
        ((CommonEditItemKt) a.findViewById(id)).setRightText(text);
        StartHarness.settle(100);
    }

    /** ST37: the org's sundries with their prices; a new one without a name is refused, with one it is added and shown. */
    @Test
    public void st37SundryListAndAdd() throws Exception {
        SchoolServer server = StudentKit.server();
        pushNative("sundry", new JavaOnlyMap());
        SundrySettingActivity page = next(SundrySettingActivity.class);
        SchoolServer.Recorded list = last(server, "sundries");
        assertEquals("1001", list.query.get("org_id"));
        assertEquals("20", list.query.get("cpp"));
        laidOut(page.findViewById(R.id.recyclerView));
        assertTrue(texts(page).toString(), shows(page, "校服") && shows(page, "书包"));

        tap(page.findViewById(R.id.tv_btn_add));
        SundryAddActivity add = nextForResult(page, SundryAddActivity.class, 126);
        edit(add, R.id.ctiSundryPrice, "25");
        tap(add.findViewById(R.id.tv_right));
        assertEquals("请填写杂费名字", toast());
        assertEquals(0, count(server, "sundries/create.json"));

        edit(add, R.id.ceiSundryName, "水杯");
        tap(add.findViewById(R.id.tv_right));
        JsonObject body = json(last(server, "sundries/create.json"));
        assertEquals("水杯", body.get("title").getAsString());
        assertEquals("个", body.get("unit").getAsString());
        assertEquals(2500, body.get("unit_amount").getAsInt());
        assertEquals(1001, body.get("org_id").getAsInt());
        Intent detail = nextIntent();
        assertEquals(SundryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9103, detail.getIntExtra("sundry_id", -1));
        assertTrue(add.isFinishing());
    }

    /** One page (20 a page) of the sundry search's matches, from the from-th of total. */
    private static String sundrySearchPage(int pn, int from, int total) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < Math.min(from + 20, total); i++) {
            if (rows.length() > 0) rows.append(',');
            rows.append("{\"id\": ").append(9500 + i).append(", \"title\": \"校服").append(i)
                    .append("\", \"unit\": \"套\", \"unit_amount\": 8000, \"stock_count\": 30, \"default_sundry_instance\": {\"id\": ")
                    .append(9600 + i).append("}}");
        }
        return "{\"pn\": " + pn + ", \"cpp\": 20, \"total_count\": " + total + ", \"sundries\": [" + rows + "]}";
    }

    /** ST37: the sundry search's matches come page by page as the list is scrolled on, to the last page. */
    @Test
    public void st37SearchPagesOnToTheLastPage() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries/search", sundrySearchPage(0, 0, 50));
        int before = count(server, "sundries/search");
        pushNative("sundry", new JavaOnlyMap());
        SundrySettingActivity page = next(SundrySettingActivity.class);
        StartHarness.touch(page.findViewById(R.id.tvSundrySearchParent));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) content.findViewById(R.id.et_search)).setText("校服");
        StartHarness.settle(2500);
        assertEquals(before + 1, count(server, "sundries/search"));
        RecyclerView results = content.findViewById(R.id.rlv_searchlist);

        server.put("sundries/search", sundrySearchPage(1, 20, 50));
        StudentKit.scrollTo(results, results.getAdapter().getItemCount() - 1);
        StartHarness.settle(1500);
        assertEquals(before + 2, count(server, "sundries/search"));
        server.put("sundries/search", sundrySearchPage(2, 40, 50));
        StudentKit.scrollTo(results, results.getAdapter().getItemCount() - 1);
        StartHarness.settle(1500);
        assertEquals(before + 3, count(server, "sundries/search"));
        assertEquals("2", last(server, "sundries/search").query.get("pn"));
    }

    /** ST37: a sundry's 编辑 (from its detail, opened from the sundry list) shows each attribute with its values. */
    @Test
    public void st37EditShowsAttributeValues() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries/detail", "{\"sundry\": {\"id\": 9101, \"title\": \"校服\", \"unit\": \"套\", \"unit_amount\": 8000,"
                + " \"sundry_attributes\": [{\"id\": 9501, \"title\": \"尺码\", \"sundry_attribute_values\": [{\"id\": 9511, \"title\": \"120码\"}, {\"id\": 9512, \"title\": \"130码\"}]}]}}");
        pushNative("sundry", new JavaOnlyMap());
        SundrySettingActivity page = next(SundrySettingActivity.class);
        tap(row(page.findViewById(R.id.recyclerView), "校服"));
        SundryDetailActivity detail = next(SundryDetailActivity.class);
        assertEquals("9101", last(server, "sundries/detail").query.get("sundry_id"));

        tap(detail.findViewById(R.id.tvSundryEdit));
        SundryEditActivity edit = next(SundryEditActivity.class);
        laidOut(edit.findViewById(R.id.recyclerView));
        assertTrue(texts(edit).toString(), shows(edit, "尺码") && shows(edit, "120码") && shows(edit, "130码"));
    }

    /** ST37: a unit typed as 自定义... one letter and five characters long (over the 10 wide) is cut to fit, with its tip. */
    @Test
    public void st37CustomUnitOverTheLimitIsCut() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries/units", "{\"unit\": [\"个\", \"套\"]}");
        SundryAddActivity.Companion.startForResult(StudentKit.host(), 126);
        SundryAddActivity add = next(SundryAddActivity.class);
        tap(add.findViewById(R.id.ctiSundryUnit));
        MenuKit.pickMenu(add, "自定义...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.etInput);
        StartHarness.touch(input);
        input.onCreateInputConnection(new EditorInfo()).commitText("a中中中中中", 1);
        StartHarness.settle(100);
        assertEquals("a中中中中", input.getText().toString());
        assertEquals("单位不能超过5个字", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
    }

    /** 盘库 opened as the app opens it: 盘库 touched on a sundry's detail whose menu offers it. */
    static SundryInventoryActivity stockTake(SchoolServer server) {
        return stockTake(server, "[]");
    }

    /** 盘库 of a sundry whose detail holds these instances (a JSON array). */
    static SundryInventoryActivity stockTake(SchoolServer server, String instances) {
        server.put("sundries/detail", "{\"menu\": [\"open_stock\"], \"sundry\": {\"id\": 9101, \"title\": \"校服\", \"unit\": \"套\", \"unit_amount\": 8000, \"sundry_instances\": " + instances + "}}");
        SundryDetailActivity.start(StudentKit.host(), 9101);
        SundryDetailActivity detail = next(SundryDetailActivity.class);
        StartHarness.touch(detail.findViewById(R.id.tv_enter_inventory));
        return next(SundryInventoryActivity.class);
    }

    /** ST38: while a stock-take (盘库 of a sundry's detail) is being sent, its loading layer sits under the title bar, whose back closes the form. */
    @Test
    public void st38StockTakeBackWhileSending() throws Exception {
        SchoolServer server = StudentKit.server();
        SundryInventoryActivity stockTake = stockTake(server);
        server.hold("sundries/stock_count.json");
        try {
            StartHarness.touch(stockTake.findViewById(R.id.tvRight));
            assertEquals(1, server.waiting());
            StartHarness.touch(stockTake.findViewById(R.id.ivLeft));
            assertTrue(stockTake.isFinishing());
        } finally {
            StartHarness.release();
        }
    }

    /**
     * ST38: on a stock-take (盘库) with 9 pictures in its grid, the instances' count fields below it are
     * scrolled to, each takes its typed count, and 提交 sends the counts with the 9 pictures.
     */
    @Test
    public void st38StockTakeCountsBelowAFullPictureGrid() throws Exception {
        SchoolServer server = StudentKit.server();
        SundryInventoryActivity stockTake = stockTake(server, "[{\"id\": 9201, \"stock_count\": 10, \"sundry_instance_desc\": \"校服 120码\"},"
                + " {\"id\": 9202, \"stock_count\": 12, \"sundry_instance_desc\": \"校服 140码\"}]");
        HomeworkJobsTest.freshPicker();
        StartHarness.touch(stockTake.findViewById(R.id.tv_choose_image));
        LocalMedia[] pictures = new LocalMedia[9];
        for (int i = 0; i < pictures.length; i++) pictures[i] = HomeworkJobsTest.picture("shelf" + i + ".png");
        HomeworkJobsTest.pick(pictures);
        RecyclerView list = stockTake.findViewById(R.id.recyclerViewSundryInstance);
        for (String[] row : new String[][] {{"校服 120码", "9"}, {"校服 140码", "11"}}) {
            TextView count = shownRow(list, row[0]).findViewById(R.id.etSundryInstanceStockCount);
            StartHarness.touch(count);
            count.onCreateInputConnection(new EditorInfo()).commitText(row[1], 1);
        }
        StartHarness.touch(stockTake.findViewById(R.id.tvRight));
        JsonObject body = json(last(server, "sundries/stock_count.json"));
        assertEquals("[{\"sundry_instance_id\":9201,\"stock_count\":9},{\"sundry_instance_id\":9202,\"stock_count\":11}]", body.get("data").toString());
        assertEquals(9, body.getAsJsonArray("attachments").size());
    }

    /** ST38: a stock-take (盘库) takes 15 pictures in its grid, and 提交 sends their 15 keys (each on OSS). */
    @Test
    public void st38StockTakeSendsFifteenPictures() throws Exception {
        SchoolServer server = StudentKit.server();
        SundryInventoryActivity stockTake = stockTake(server);
        HomeworkJobsTest.freshPicker();
        StartHarness.touch(stockTake.findViewById(R.id.tv_choose_image));
        LocalMedia[] pictures = new LocalMedia[15];
        for (int i = 0; i < pictures.length; i++) pictures[i] = HomeworkJobsTest.picture("count" + i + ".png");
        HomeworkJobsTest.pick(pictures);
        StartHarness.touch(stockTake.findViewById(R.id.tvRight));
        JsonArray sent = json(last(server, "sundries/stock_count.json")).getAsJsonArray("attachments");
        assertEquals(sent.toString(), 15, sent.size());
        for (int i = 0; i < sent.size(); i++) {
            String key = sent.get(i).getAsJsonObject().get("image").getAsString();
            assertTrue(key, server.oss().object("manban-org-1001", key) != null);
        }
    }

    /** ST38: the note a user types into a stock-take's (盘库) 备注 field is sent as its note. */
    @Test
    public void st38StockTakeSendsTheTypedNote() throws Exception {
        SchoolServer server = StudentKit.server();
        SundryInventoryActivity stockTake = stockTake(server);
        TextView note = stockTake.findViewById(R.id.tvContent);
        assertEquals("备注", String.valueOf(note.getHint()));
        StartHarness.touch(note);
        assertTrue(note.isFocused());
        note.onCreateInputConnection(new EditorInfo()).commitText("月底盘点", 1);
        StartHarness.touch(stockTake.findViewById(R.id.tvRight));
        assertEquals("月底盘点", json(last(server, "sundries/stock_count.json")).get("note").getAsString());
        assertEquals("提交成功", toast());
    }

    /**
     * ST38: a stock-in needs a count, an amount and 入库 or 出库 (the form opens with neither): each refusal leaves no
     * layer over the form; with all three it is sent for the sundry's instance and the screen closes.
     */
    @Test
    public void st38StockIn() throws Exception {
        SchoolServer server = StudentKit.server();
        AddStockActivity.Companion.start(StudentKit.host(), 9101, 9201);
        AddStockActivity stock = next(AddStockActivity.class);
        int before = count(server, "sundries/stock_in.json");
        edit(stock, R.id.ctiSundryCount, "10");
        tap(stock.findViewById(R.id.tv_right));
        assertEquals("请输入总金额", toast());
        assertEquals(before, count(server, "sundries/stock_in.json"));

        edit(stock, R.id.ctiSundryPrice, "300");
        StartHarness.touch(stock.findViewById(R.id.tv_right));
        assertEquals("请设置操作项！", toast());
        assertFalse("a layer stays over the form", ProgressLayoutKt.isLoadingVisible(stock.findViewById(R.id.progress_root)));
        assertEquals(before, count(server, "sundries/stock_in.json"));
        StartHarness.touch(stock.findViewById(R.id.rbStockIn));
        StartHarness.touch(stock.findViewById(R.id.tv_right));
        JsonObject body = json(last(server, "sundries/stock_in.json"));
        assertEquals(9101, body.get("sundry_id").getAsInt());
        assertEquals(9201, body.get("sundry_instance_id").getAsInt());
        assertEquals("in", body.get("stock_type").getAsString());
        assertEquals(10, body.get("count").getAsInt());
        assertEquals(30000, body.get("amount").getAsLong());
        assertEquals("提交成功", toast());
        assertTrue(stock.isFinishing());
    }

    /**
     * ST38: a stock-in with a picture still uploading and neither 入库 nor 出库: 保存 waits, and after the
     * upload 请设置操作项！ leaves no layer; 入库 touched and 保存 sends it once, with the picture.
     */
    @Test
    public void st38StockInRefusedAfterTheUploadLeavesNoLayer() throws Exception {
        SchoolServer server = StudentKit.server();
        AddStockActivity.Companion.start(StudentKit.host(), 9101, 9201);
        AddStockActivity stock = next(AddStockActivity.class);
        edit(stock, R.id.ctiSundryCount, "10");
        edit(stock, R.id.ctiSundryPrice, "300");
        int before = count(server, "sundries/stock_in.json");
        HomeworkJobsTest.freshPicker();
        server.hold("aliyun/oss/sts");
        try {
            StartHarness.touch(stock.findViewById(R.id.tv_choose_image));
            HomeworkJobsTest.pick(HomeworkJobsTest.picture("receipt.png"));
            StartHarness.touch(stock.findViewById(R.id.tv_right));
        } finally {
            StartHarness.release();
        }
        assertEquals("请设置操作项！", toast());
        assertFalse("a layer stays over the form", ProgressLayoutKt.isLoadingVisible(stock.findViewById(R.id.progress_root)));
        StartHarness.touch(stock.findViewById(R.id.rbStockIn));
        StartHarness.touch(stock.findViewById(R.id.tv_right));
        StartHarness.settle(1500);
        assertEquals(before + 1, count(server, "sundries/stock_in.json"));
        String key = json(last(server, "sundries/stock_in.json")).getAsJsonArray("attachments").get(0).getAsJsonObject().get("image").getAsString();
        assertTrue(server.oss().object("manban-org-1001", key) != null);
    }

    /** A stock-out the server refuses (more than in stock) shows its error and keeps the form open for another try. */
    @Test
    public void st38StockOutRefusedByServer() throws Exception {
        SchoolServer server = StudentKit.server();
        server.fail("sundries/stock_in.json", 400, "{\"error\": \"库存不足\", \"reason\": \"stock_not_enough\"}");
        AddStockActivity.Companion.start(StudentKit.host(), 9102, 9202);
        AddStockActivity stock = next(AddStockActivity.class);
        edit(stock, R.id.ctiSundryCount, "50");
        edit(stock, R.id.ctiSundryPrice, "0");
        tap(stock.findViewById(R.id.rbStockOut));
        try {
            tap(stock.findViewById(R.id.tv_right));
        } finally {
            server.recover("sundries/stock_in.json");
        }
        assertEquals("out", json(last(server, "sundries/stock_in.json")).get("stock_type").getAsString());
        assertEquals("库存不足", toast());
        assertFalse(stock.isFinishing());
    }

    /**
     * ST38: a stock record's detail (the JS stock-record pages stand in for its native list, so the detail is started by
     * its own start) offers 确定作废 under "..." when its menu has abandoned; the reason typed, confirmed, voids the record.
     */
    @Test
    public void st38VoidStockRecord() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries/stock_records/detail", "{\"menu\": [\"abandoned\"], \"stock_record\": {\"id\": 9401, \"type_desc\": \"入库\", \"count_desc\": \"10套\"}}");
        StockDetailActivity.start(StudentKit.host(), 9401);
        StockDetailActivity detail = next(StockDetailActivity.class);
        assertEquals("9401", last(server, "sundries/stock_records/detail").query.get("stock_record_id"));
        assertTrue(texts(detail).toString(), shows(detail, "入库详情页"));

        tap(detail.findViewById(R.id.iv_right));
        MenuKit.pickMenu(detail, "确定作废");
        SundryStockRecordAbandonedActivity voiding = next(SundryStockRecordAbandonedActivity.class);
        assertTrue(texts(voiding).toString(), shows(voiding, "作废出入库记录"));
        StudentKit.type(voiding, R.id.editText, "录入重复");
        tap(voiding.findViewById(R.id.tv_right));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartHarness.settle(1500);

        JsonObject body = json(last(server, "sundries/stock_records/abandoned.json"));
        assertEquals(9401, body.get("stock_record_id").getAsInt());
        assertEquals("录入重复", body.get("abandoned_reason").getAsString());
        assertTrue(voiding.isFinishing());
    }

    /** ST39: two of one sundry put in the cart go back to the order as its sundry items. */
    @Test
    public void st39SundriesPickedForOrder() throws Exception {
        SchoolServer server = StudentKit.server();
        AppCompatActivity order = StudentKit.host();
        SundrySelectActivity.Companion.startForResult(order, null, 77);
        SundrySelectActivity pick = nextForResult(order, SundrySelectActivity.class, 77);
        assertEquals("1001", last(server, "sundries").query.get("org_id"));
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        StartHarness.touch(row(list, "校服").findViewById(R.id.imgBtnAdd));
        StartHarness.touch(row(list, "校服").findViewById(R.id.imgBtnAdd));
        StartHarness.settle(1000);
        StartHarness.touch(pick.findViewById(R.id.tvBtnSubmit));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        SundryItems items = Parcels.unwrap(shadowOf(pick).getResultIntent().getParcelableExtra("sundry_items"));
        assertEquals(1, items.items.size());
        assertEquals("校服", items.items.get(0).title);
        assertEquals(Integer.valueOf(2), items.items.get(0).count);
        assertTrue(pick.isFinishing());
    }

    /** ST39: a spec put in the cart and taken off again in its popup stays out when another sundry is added. */
    @Test
    public void st39SpecTakenOffStaysOutOfTheCart() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries", "{\"pn\": 0, \"cpp\": 20, \"total_count\": 2, \"sundries\": ["
                + "{\"id\": 9101, \"title\": \"校服\", \"unit\": \"套\", \"unit_amount\": 8000, \"sundry_attributes\": [{\"id\": 9501, \"title\": \"尺码\","
                + " \"sundry_attribute_values\": [{\"id\": 9511, \"title\": \"120码\"}]}]},"
                + " {\"id\": 9102, \"title\": \"书包\", \"unit\": \"个\", \"unit_amount\": 5000, \"stock_count\": 12, \"default_sundry_instance\": {\"id\": 9202}}]}");
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9301, \"stock_count\": 20}");
        AppCompatActivity order = StudentKit.host();
        SundrySelectActivity.Companion.startForResult(order, null, 77);
        SundrySelectActivity pick = nextForResult(order, SundrySelectActivity.class, 77);
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        StartHarness.touch(row(list, "校服").findViewById(R.id.tvSelectSpecification));
        StartHarness.settle(1000);
        View specs = StudentKit.latestPopup(pick);
        StartHarness.touch(specs.findViewById(R.id.tvAdd));
        StartHarness.touch(specs.findViewById(R.id.ivSubtract));
        StartHarness.touch(specs.findViewById(R.id.ivClose));
        StartHarness.settle(1000);
        StartHarness.touch(row(list, "书包").findViewById(R.id.imgBtnAdd));
        StartHarness.settle(1000);
        StartHarness.touch(pick.findViewById(R.id.tvBtnSubmit));
        SundryItems items = Parcels.unwrap(shadowOf(pick).getResultIntent().getParcelableExtra("sundry_items"));
        assertEquals(1, items.items.size());
        assertEquals("书包", items.items.get(0).title);
    }

    /** 校服 with two sizes, 120码 (instance 9301) first and 130码 (9302), as a sundry list or search answers it. */
    private static final String UNIFORM_TWO_SIZES = "{\"id\": 9101, \"title\": \"校服\", \"unit\": \"套\", \"unit_amount\": 8000,"
            + " \"sundry_attributes\": [{\"id\": 9501, \"title\": \"尺码\", \"sundry_attribute_values\": [{\"id\": 9511, \"title\": \"120码\"},"
            + " {\"id\": 9512, \"title\": \"130码\"}]}]}";

    /** The sundry list of that 校服 and a 书包 without sizes. */
    private static final String UNIFORM_AND_BAG = "{\"pn\": 0, \"cpp\": 20, \"total_count\": 2, \"sundries\": [" + UNIFORM_TWO_SIZES + ","
            + " {\"id\": 9102, \"title\": \"书包\", \"unit\": \"个\", \"unit_amount\": 5000, \"stock_count\": 12, \"default_sundry_instance\": {\"id\": 9202}}]}";

    /** In the 选择规格 popup of that 校服: 130码 added and taken off again, then 120码 added and the popup closed. */
    private static void sizeTakenOffThenOtherAdded(SchoolServer server, View specs) {
        ViewGroup sizes = specs.findViewById(R.id.flSundryAttributeOne);
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9302, \"stock_count\": 20}");
        StartHarness.touch(sizes.getChildAt(1));
        StartHarness.touch(specs.findViewById(R.id.tvAdd));
        StartHarness.touch(specs.findViewById(R.id.ivSubtract));
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9301, \"stock_count\": 20}");
        StartHarness.touch(sizes.getChildAt(0));
        StartHarness.touch(specs.findViewById(R.id.tvAdd));
        StartHarness.touch(specs.findViewById(R.id.ivClose));
        StartHarness.settle(1000);
    }

    /** 书包 added from the list and 提交: the 校服 that goes back to the order is the 120码 one. */
    private static void uniformGoesBackIn120(SundrySelectActivity pick) {
        StartHarness.touch(row(pick.findViewById(R.id.recyclerView), "书包").findViewById(R.id.imgBtnAdd));
        StartHarness.settle(1000);
        StartHarness.touch(pick.findViewById(R.id.tvBtnSubmit));
        SundryItems items = Parcels.unwrap(shadowOf(pick).getResultIntent().getParcelableExtra("sundry_items"));
        assertEquals(2, items.items.size());
        assertEquals("校服", items.items.get(0).title);
        assertEquals("120码", items.items.get(0).selectSundryInstanceDesc);
        assertEquals(Integer.valueOf(9301), items.items.get(0).selectSundryInstanceId);
    }

    /** ST39: a size added in a sundry's 选择规格 after another was taken off goes to the order as that size. */
    @Test
    public void st39SizeAddedAfterAnotherTakenOffKeepsItsSize() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries", UNIFORM_AND_BAG);
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9301, \"stock_count\": 20}");
        AppCompatActivity order = StudentKit.host();
        SundrySelectActivity.Companion.startForResult(order, null, 77);
        SundrySelectActivity pick = nextForResult(order, SundrySelectActivity.class, 77);
        StartHarness.touch(row(pick.findViewById(R.id.recyclerView), "校服").findViewById(R.id.tvSelectSpecification));
        sizeTakenOffThenOtherAdded(server, StudentKit.latestPopup(pick));
        uniformGoesBackIn120(pick);
    }

    /** ST39: the same, with the 校服 found through the picker's search and its 选择规格 opened there. */
    @Test
    public void st39SearchedSizeAddedAfterAnotherTakenOffKeepsItsSize() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries", UNIFORM_AND_BAG);
        server.put("sundries/search", "{\"pn\": 0, \"cpp\": 20, \"total_count\": 1, \"sundries\": [" + UNIFORM_TWO_SIZES + "]}");
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9301, \"stock_count\": 20}");
        AppCompatActivity order = StudentKit.host();
        SundrySelectActivity.Companion.startForResult(order, null, 77);
        SundrySelectActivity pick = nextForResult(order, SundrySelectActivity.class, 77);
        StartHarness.touch(pick.findViewById(R.id.tvSundrySearch));
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) search.findViewById(R.id.et_search)).setText("校服");
        StartHarness.settle(2500);
        StartHarness.touch(row(search.findViewById(R.id.rlv_searchlist), "校服").findViewById(R.id.tvSelectSpecification));
        sizeTakenOffThenOtherAdded(server, StudentKit.latestPopup(pick));
        StartHarness.touch(search.findViewById(R.id.tv_search));
        uniformGoesBackIn120(pick);
    }

    /** ST39: of two sizes added in a sundry's 选择规格, the one taken off again leaves the other in the cart for the order. */
    @Test
    public void st39SizeTakenOffLeavesTheOtherSize() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries", UNIFORM_AND_BAG);
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9301, \"stock_count\": 20}");
        AppCompatActivity order = StudentKit.host();
        SundrySelectActivity.Companion.startForResult(order, null, 77);
        SundrySelectActivity pick = nextForResult(order, SundrySelectActivity.class, 77);
        StartHarness.touch(row(pick.findViewById(R.id.recyclerView), "校服").findViewById(R.id.tvSelectSpecification));
        View specs = StudentKit.latestPopup(pick);
        StartHarness.touch(specs.findViewById(R.id.tvAdd));
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9302, \"stock_count\": 20}");
        StartHarness.touch(((ViewGroup) specs.findViewById(R.id.flSundryAttributeOne)).getChildAt(1));
        StartHarness.touch(specs.findViewById(R.id.tvAdd));
        StartHarness.touch(specs.findViewById(R.id.ivSubtract));
        StartHarness.touch(specs.findViewById(R.id.ivClose));
        StartHarness.settle(1000);
        StartHarness.touch(pick.findViewById(R.id.tvBtnSubmit));
        SundryItems items = Parcels.unwrap(shadowOf(pick).getResultIntent().getParcelableExtra("sundry_items"));
        assertEquals(1, items.items.size());
        assertEquals("120码", items.items.get(0).selectSundryInstanceDesc);
    }

    /**
     * ST39: a sundry's 选择规格: one size added, then a size the server names no instance for: the count and its
     * plus and minus of the first size no longer show for it.
     */
    @Test
    public void st39SpecWithoutInstanceShowsNoEarlierCount() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("sundries", "{\"pn\": 0, \"cpp\": 20, \"total_count\": 1, \"can_change_discount\": true, \"sundries\": [{\"id\": 9101,"
                + " \"title\": \"校服\", \"unit\": \"套\", \"unit_amount\": 8000, \"sundry_attributes\": [{\"id\": 9501, \"title\": \"尺码\","
                + " \"sundry_attribute_values\": [{\"id\": 9511, \"title\": \"120码\"}, {\"id\": 9512, \"title\": \"130码\"}]}]}]}");
        server.put("sundries/instance_stock_count", "{\"sundry_instance_id\": 9301, \"stock_count\": 5}");
        AppCompatActivity order = StudentKit.host();
        SundrySelectActivity.Companion.startForResult(order, null, 77);
        SundrySelectActivity pick = nextForResult(order, SundrySelectActivity.class, 77);
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        StartHarness.touch(row(list, "校服").findViewById(R.id.tvSelectSpecification));
        View popup = StudentKit.latestPopup(pick);
        assertEquals("9511", last(server, "sundries/instance_stock_count").query.get("attribute_value_id_1"));
        StartHarness.touch(popup.findViewById(R.id.tvAdd));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.llSundryCountGroup).getVisibility());
        assertEquals("1", ((TextView) popup.findViewById(R.id.tvNum)).getText().toString());

        server.put("sundries/instance_stock_count", "{\"stock_count\": 0}");
        ViewGroup sizes = popup.findViewById(R.id.flSundryAttributeOne);
        StartHarness.touch(sizes.getChildAt(1));
        assertEquals("9512", last(server, "sundries/instance_stock_count").query.get("attribute_value_id_1"));
        assertEquals(View.GONE, popup.findViewById(R.id.llSundryCountGroup).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tvAdd).getVisibility());
    }

    /**
     * ST40: the order's sundries waiting to be handed out; nothing picked is refused, more than bought is
     * refused, the picked counts are sent for the order.
     */
    @Test
    public void st40HandOutOrderSundries() throws Exception {
        SchoolServer server = StudentKit.server();
        JavaOnlyMap params = new JavaOnlyMap();
        params.putInt("student_order_id", 8801);
        pushNative("receive_sundries", params);
        ReceivedSundriesActivity page = next(ReceivedSundriesActivity.class);
        assertEquals("8801", last(server, "student_orders/wait_received_sundries").query.get("student_order_id"));
        RecyclerView list = page.findViewById(R.id.recyclerReceivedSundries);
        assertTrue(texts(list).toString(), shows(page, "校服") && shows(page, "书包"));

        tap(page.findViewById(R.id.tvRight));
        assertEquals("请添加要领取的杂费", toast());
        assertEquals(0, count(server, "student_orders/received_sundries.json"));

        StartHarness.touch(shownRow(list, "书包").findViewById(R.id.ivReceivedSundryPlus));
        StartHarness.touch(shownRow(list, "书包").findViewById(R.id.ivReceivedSundryPlus));
        assertTrue(toast(), toast().startsWith("最多可领取1"));
        StartHarness.touch(shownRow(list, "校服").findViewById(R.id.ivReceivedSundryPlus));
        StartHarness.touch(shownRow(list, "校服").findViewById(R.id.ivReceivedSundryPlus));
        StartHarness.touch(shownRow(list, "校服").findViewById(R.id.ivReceivedSundrySubtract));
        assertEquals("1", ((TextView) shownRow(list, "校服").findViewById(R.id.tvSundryNum)).getText().toString());
        tap(page.findViewById(R.id.tvRight));
        assertEquals("提交成功", toast());
        JsonObject body = json(last(server, "student_orders/received_sundries.json"));
        assertEquals(8801, body.get("student_order_id").getAsInt());
        JsonArray items = body.getAsJsonArray(body.has("sundry_items") ? "sundry_items" : "items");
        assertEquals(2, items.size());
        assertTrue(page.isFinishing());
    }
}
