/*
 * Holds the app's login and organisation state in two SpUtils preference stores. The RN store
 * holds the auth token and the profile; the default store holds the staff, the tab list, the
 * current org and the export mail. Objects are stored as Gson JSON strings and parsed again on
 * each read, and getStaff and getTabs also refresh the cached fields. internalLogout clears both
 * stores and sends the user to login through the application's lifecycleCallbacks. saveTabs asks a
 * live MainActivity to rebuild its tabs. Being logged in means only that a non-empty profile
 * string exists in the RN store.
 */
package com.telrera.manban.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Profile;
import com.telrera.manban.api.bean.base.Staff;
import com.telrera.manban.ext.utils.SpUtils;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.umeng.analytics.MobclickAgent;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MSession {

    /**
     * The application instance, used to open the preference stores and to reach lifecycleCallbacks
     * during logout.
     */
    private MbApplication context;
    private SpUtils spUtils;
    /**
     * Store returned by SpUtils.forRN. The profile and auth_token keys live here, not in spUtils.
     */
    private SpUtils rnSpUtils;
    private Staff staff;
    private ArrayList<String> tabs;


    public MSession(MbApplication context) {
        this.context = context;
        spUtils = new SpUtils(context, null);
        rnSpUtils = SpUtils.forRN(context);
        // The cached staff and tabs start from whatever JSON is stored when the session is
        // constructed.
        staff = new Gson().fromJson(spUtils.getString("staff"), Staff.class);
        tabs = new Gson().fromJson(spUtils.getString("tabs"), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * 未登录时登出并返回-1；未选择机构时打开机构列表并返回-1；否则返回当前机构id
     */
    public int checkStateAndGetOrgId(Context context) {
        // The profile check runs before the org check, so with no profile the method logs out and
        // returns -1 even when an org id is stored. Example: a profile is present and
        // current_org_id is -1, so the org list opens and the method returns -1.
        int orgId = getCurrentOrgId();

        if (getProfile() == null) {
            internalLogout();
            return -1;
        }

        if (orgId == -1) {
            RNActivity.Companion.startSelectOrgList(context, true);
            return -1;
        }

        return orgId;
    }

    public int getCurrentOrgId() {
        // Reads current_org_id through a new SpUtils(context) on each call, while getOrgID reads
        // the same key through the spUtils field.
        return new SpUtils(context).getInt("current_org_id");
    }

    public Profile getProfile() {
        String profileStr = rnSpUtils.getString("profile");

        // An empty profile string means logged out, so null is returned without calling Gson.
        if (TextUtils.isEmpty(profileStr)) {
            return null;
        } else {
            return new Gson().fromJson(profileStr, Profile.class);
        }
    }
    public int getProfileId(){
        String profileStr = rnSpUtils.getString("profile");
        if (TextUtils.isEmpty(profileStr)) {
            // Returns 0, not null, when no profile is stored. Otherwise it parses the JSON again
            // just to read the id.
            return 0;
        } else {
            Profile profile = new Gson().fromJson(profileStr, Profile.class);
            return profile.id;
        }
    }

    public int getOrgID() {
        return spUtils.getInt("current_org_id");
    }

    /**
     * 保存选中的Org
     * 保存id、是否为模拟的数据
     * 保存为SP文件
     * 将是否为模拟同步到AppConstants中
     */
    public void saveCurOrg(Org org) {
        // Stores the whole org as JSON, then its id, then its simulated flag. Last, the debug flag
        // in AppConstants is set to the simulated flag, so choosing a non-simulated org turns
        // debug off.
        spUtils.put("cur_org", new Gson().toJson(org));
        saveCurrentOrgId(org.id);
        saveCurOrgSimulated(org.simulated);//登出时由clearCurOrg清除
        AppConstants.setDebugEnabled(org.simulated);
    }

    /**
     * 保存当前机构是否为模拟
     */
    public void saveCurOrgSimulated(boolean simulated) {
        spUtils.put("current_org_simulated_flag", simulated);
    }


    /**
     * 获取当前机构是否为模拟
     */
    public Boolean getCurOrgSimulated() {
        return spUtils.getBoolean("current_org_simulated_flag");
    }


    /**
     * 获取当前机构Bean
     */
    @Nullable
    public Org getCurOrg() {
        return new Gson().fromJson(spUtils.getString("cur_org"), Org.class);
    }

    /**
     * 保存CurrentOrgId
     *
     * @param orgId
     */
    @Deprecated
    public void saveCurrentOrgId(int orgId) {
        spUtils.put("current_org_id", orgId);
    }


    /**
     * 保存导出数据的Mail至SP文件中
     *
     * @param mail
     */
    public void saveCurExportInfoMail(String mail) {
        spUtils.put("export_org_info_mail", mail);
    }

    /**
     * 获取导出数据的Mail
     */
    public String getCurExportInfoMail() {
        return spUtils.getString("export_org_info_mail");
    }

    /**
     * 清除当前机构ID保存数据
     */
    public void clearCurOrg() {
        // Removes all three keys written by saveCurOrg, so getCurOrg, getOrgID and
        // getCurOrgSimulated stop seeing the old org.
        spUtils.remove2("current_org_id");
        spUtils.remove2("current_org_simulated_flag");
        spUtils.remove2("cur_org");
    }

    public boolean isLogined() {
        return !TextUtils.isEmpty(rnSpUtils.getString("profile"));
    }

    /**
     * User logout
     */
    public void internalLogout() {
        Logger.d("-----internalLogout");

        // Logout order: credentials in the RN store, then session data, then the org keys, then
        // the cached staff. Navigation to login happens before the analytics sign-off.
        rnSpUtils.remove2("auth_token");
        rnSpUtils.remove2("profile");
        spUtils.remove2("staff");
        spUtils.remove2("tabs");
        spUtils.remove2("export_org_info_mail");

        clearCurOrg();

        staff = null;
        context.lifecycleCallbacks.goToLoginActivity();
        //友盟登出
        MobclickAgent.onProfileSignOff();
    }


    public void removeOrg(int orgId) {
    }

    public SpUtils getSpUtils() {
        return spUtils;
    }

    public void remove(String shareKey) {
        spUtils.remove2(shareKey);
    }

    public void saveTabs(ArrayList<String> tabs) {
        ArrayList<String> tabsold = getTabs();
        // ArrayList.equals compares the lists element by element in order. ["a","b"] against
        // ["b","a"] counts as a change, so the new list is saved and the tabs are redrawn.
        if (tabsold != null && tabsold.equals(tabs)) {
            System.out.println("两个列表内容完全相同（顺序敏感）");
            return;
        }
        spUtils.put("tabs", new Gson().toJson(tabs));
        // Only the first MainActivity found is refreshed. initTabView is posted through
        // runOnUiThread, so saveTabs may be called from any thread; on the UI thread it runs at
        // once.
        List<Activity> activityList = MbApplication.getMbApplication().lifecycleCallbacks.getActivityList();
        for (int i =0;i<activityList.size();i++){
            Activity activity = activityList.get(i);
            if(activity instanceof MainActivity){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)activity).initTabView();
                    }
                });
                break;
            }
        }
    }

    public ArrayList<String> getTabs() {
        // The assignment makes every read also refresh the cached tabs field.
        return tabs = new Gson().fromJson(spUtils.getString("tabs"), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void removeStaff() {
        spUtils.remove2("staff");
    }


    public void saveStaff(Staff staff) {
        // Writes only the preference; the cached staff field catches up on the next getStaff.
        spUtils.put("staff", new Gson().toJson(staff));
    }

    public Staff getStaff() {
        return staff = new Gson().fromJson(spUtils.getString("staff"), Staff.class);
    }

    public MbApplication getMbApplication() {
        return context;
    }

    /** Gives the current org in the session its new name (after the org was renamed). */
    public void setOrgName(String name) {
        Org org = getCurOrg();
        // Does nothing when no org is stored. Only the cur_org JSON is rewritten; the stored id
        // and the simulated flag are untouched.
        if (org == null) return;
        org.name = name;
        spUtils.put("cur_org", new Gson().toJson(org));
    }
}
