package com.telrera.manban.api;

import com.telrera.manban.api.bean.AchievementOrders;
import com.telrera.manban.api.bean.FinanceFlow;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.IncomeStatistics;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.me.activity.fiance_flow.PaymentsEntry;

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * Dates in this interface are Long values, unlike the String dates in DownloadApi, so callers
 * convert before calling.
 */
public interface FinanceApi {

    @f_2("/finance/achievement_statics")
    b0<IncomeStatistics> financeAchievementStatics(@t("org_id") int orgId, @t("start_date") Long start, @t("end_date") Long end, @t("type") String type);

    /**
     * sale_id is sent under the key user_id.
     */
    @f_2("/finance/achievements_by_sale")
    b0<AchievementOrders> financeChar_achievements_by_sale(@t("org_id") int orgId, @t("start_date") Long startDate, @t("end_date") Long endDate,
                                                           @t("user_id") int sale_id, @t("type") String type);

    @f_2("/finance/main_statics")
    b0<IncomeStatistics> financeCharFlow(@t("org_id") int orgId);

    /**
     * Paged by pn and cpp. month is a plain String, so the caller sets its format.
     */
    @f_2("/finance/flow_by_month")
    b0<FinanceFlow> financeFlow(@t("org_id") int org_id, @t("month") String month, @t("pn") int pn, @t("cpp") int cpp);

    @o_2("/finance/add_income_or_expense.json")
    b0<EmptyResult> addIncomeOrExoense(@a_2 PostPack post);

    @f_2("/finance/payment/detail")
    b0<PaymentsEntry> getPaymentDetail(@t("payment_id") int payment_id);

    /**
     * Unlike achievements_by_sale, this sends no org_id or type. sale_id goes out as user_id.
     */
    @f_2("/finance/commissions_by_sale")
    b0<AchievementOrders> financeChar_commissions_by_sale(@t("start_date") Long startDate, @t("end_date") Long endDate, @t("user_id") int sale_id);

    @f_2("/finance/commission_statics")
    b0<IncomeStatistics> financeCommissionStatics(@t("org_id") int orgId, @t("start_date") Long start, @t("end_date") Long end, @t("type") String type);

    @o_2("/finance/income_or_expense/update.json")
    b0<EmptyResult> updateIncomeOrExoense(@a_2 PostPack post);

    /**
     * The delete call returns a PaymentsEntry, not an EmptyResult.
     */
    @o_2("/finance/income_or_expense/deleted.json")
    b0<PaymentsEntry> delPaymentDetail(@a_2 PostPack post);

}
