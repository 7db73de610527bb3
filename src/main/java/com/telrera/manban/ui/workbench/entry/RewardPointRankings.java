package com.telrera.manban.ui.workbench.entry;

import java.util.List;

/**
 * A page of the reward point ranking.
 */
public class RewardPointRankings {
    public int pn;
    public int cpp;
    public int total_count;
    public List<RewardPointRanking> rankings;
}
