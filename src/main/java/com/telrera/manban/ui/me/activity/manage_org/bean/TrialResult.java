/*
 * An org with the status of a trial application. The nested TrialApplication holds only that
 * status string.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import com.telrera.manban.api.bean.base.Org;
import org.parceler.Parcel;

@Parcel
public class TrialResult {
    public Org org;
    public TrialApplication trial_application;

    public static class TrialApplication {
        public String status;
    }
}
