package com.telrera.manban.ui.workbench.entry;

import java.util.ArrayList;

/**
 * The dashboard's ranked series: teachers' review and reply rates, new leads by source.
 */
public class DashBoardRates {
    public ArrayList<Consume> teacher_review_rates;
    public ArrayList<Consume> reply_review_rates;
    public ArrayList<Consume> new_leads_source_distribution;
}
