package com.telrera.manban.ui.me.settings;

import static com.telrera.manban.ui.me.settings.MeSettings.click;
import static com.telrera.manban.ui.me.settings.MeSettings.mainScreen;
import static com.telrera.manban.ui.me.settings.MeSettings.next;
import static com.telrera.manban.ui.me.settings.MeSettings.pushNative;
import static com.telrera.manban.ui.me.settings.MeSettings.request;
import static com.telrera.manban.ui.me.settings.MeSettings.signedIn;
import static com.telrera.manban.ui.me.settings.MeSettings.toast;
import static com.telrera.manban.ui.me.settings.MeSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.me.activity.FeeStandardActivity;
import com.telrera.manban.ui.me.activity.OperateCardTypeActivity;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/**
 * The rules the settings jobs rest on: a card type's fee standard needs its hours (or days) and its
 * price and may not repeat one the card has; a card type needs its name; the cash flow's period totals
 * are those of its entries; a server error is shown and the form stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @After
    public void closeMessageDatabase() throws Exception {
        MeSettings.closeMessageDatabase();
    }

    private static FeeStandardActivity feeStandard(List<Spec> existing, String category) {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        FeeStandardActivity.startForResult(form, 33, existing, category);
        return next(form);
    }

    private static void type(Activity screen, int id, String text) {
        ((CommonEditItem2) screen.findViewById(id)).getEtRight().setText(text);
    }

    /** ME27: a fee standard with no hours, or no price, is refused with the screen's toast and gives nothing back. */
    @Test
    public void feeStandardWithoutHoursOrPriceRefused() throws Exception {
        signedIn();
        FeeStandardActivity fee = feeStandard(new ArrayList<>(), "class_hour");
        type(fee, R.id.cei_price, "2400");
        click(fee.findViewById(R.id.tv_right));
        assertEquals("请输入课时数", toast());
        assertFalse(fee.isFinishing());

        type(fee, R.id.cei_price, "");
        type(fee, R.id.cei_lesson_count, "24");
        click(fee.findViewById(R.id.tv_right));
        assertEquals("请输入价格", toast());
        assertFalse(fee.isFinishing());

        FeeStandardActivity duration = feeStandard(new ArrayList<>(), "duration");
        type(duration, R.id.cei_price, "6000");
        click(duration.findViewById(R.id.tv_right));
        assertEquals("请输入天数", toast());
        assertNull(shadowOf(duration).getResultIntent());
    }

    /** ME27: the same hours and price as one the card has already is refused; another is handed back. */
    @Test
    public void feeStandardRepeatingOneRefused() throws Exception {
        signedIn();
        Spec existing = new Spec();
        existing.class_hour = new BigDecimal(24);
        existing.price = new BigDecimal(2400);
        FeeStandardActivity fee = feeStandard(Collections.singletonList(existing), "class_hour");
        type(fee, R.id.cei_lesson_count, "24");
        type(fee, R.id.cei_price, "2400");
        click(fee.findViewById(R.id.tv_right));
        assertEquals("已存在相同的收费标准", toast());
        assertFalse(fee.isFinishing());

        type(fee, R.id.cei_price, "2200");
        click(fee.findViewById(R.id.tv_right));
        assertTrue(fee.isFinishing());
        Intent result = shadowOf(fee).getResultIntent();
        Spec spec = Parcels.unwrap(result.getParcelableExtra("result_key"));
        assertEquals(0, new BigDecimal(24).compareTo(spec.class_hour));
        assertEquals(0, new BigDecimal(2200).compareTo(spec.price));
    }

    /** ME27: a card type without its name is refused with the form's toast and nothing is sent. */
    @Test
    public void cardTypeWithoutNameRefused() throws Exception {
        SchoolServer server = signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OperateCardTypeActivity.start(caller, "class_hour", 1001);
        OperateCardTypeActivity form = next(caller);
        int sent = server.requests("card_types/class_hour/create.json").size();
        click(form.findViewById(R.id.tv_right));
        assertEquals("课时卡名字尚未填写", toast());
        assertFalse(form.isFinishing());
        StartHarness.settle(300);
        assertEquals(sent, server.requests("card_types/class_hour/create.json").size());
    }

    /** ME34: the period's income and expense totals shown are the sums of its entries (cents in yuan). */
    @Test
    public void cashFlowTotalsAreThoseOfTheEntries() throws Exception {
        SchoolServer server = signedIn();
        JsonObject period = JsonParser.parseString(new String(Files.readAllBytes(
                SchoolServer.defaultDataDir().resolve("finance/flow_by_month.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("periods").get(0).getAsJsonObject();
        long income = 0;
        long expense = 0;
        for (JsonElement e : period.getAsJsonArray("list")) {
            long amount = e.getAsJsonObject().get("amount").getAsLong();
            if (amount > 0) income += amount; else expense -= amount;
        }
        assertEquals(income, period.get("total_income").getAsLong());
        assertEquals(expense, period.get("total_expense").getAsLong());

        mainScreen();
        Activity flow = pushNative("payment");
        request(server, "finance/flow_by_month");
        String totals = String.format("收入￥%d.%02d\n支出￥%d.%02d", income / 100, income % 100, expense / 100, expense % 100);
        waitFor(() -> MeSettings.texts(flow).contains(totals), 3000, () -> MeSettings.texts(flow).toString());
    }

    /** A server error on saving is shown (the server's reason) and the form stays open with its input. */
    @Test
    public void serverErrorShownAndFormKept() throws Exception {
        SchoolServer server = signedIn();
        server.fail("card_types/class_hour/create.json", 400, "{\"error\":\"课卡名称已存在\",\"reason\":\"duplicate\"}");
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            OperateCardTypeActivity.start(caller, "class_hour", 1001);
            OperateCardTypeActivity form = next(caller);
            type(form, R.id.cei_org_card_name, "美术 48 课时");
            click(form.findViewById(R.id.tv_right));
            request(server, "card_types/class_hour/create.json");
            waitFor(() -> "课卡名称已存在".equals(toast()), 3000);
            assertFalse(form.isFinishing());
            assertEquals("美术 48 课时", ((CommonEditItem2) form.findViewById(R.id.cei_org_card_name)).getRightEdit());
        } finally {
            server.recover("card_types/class_hour/create.json");
        }
    }
}
