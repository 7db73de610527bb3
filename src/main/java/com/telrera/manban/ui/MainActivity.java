/*
 * Hosts the app's bottom tab bar. onCreate injects the session and Retrofit, binds the views and
 * stores the message view model in a static weak reference. It also sets up a FragmentSwitcher
 * whose fragments come from the tabs list, then draws the bar and asks the server for the current
 * org. initTabView rebuilds tabs from the session, and selectTab marks the bar and shows the
 * fragment at that tab's index, so tabs must be filled before any switch. The org response is
 * saved into MSession, and then the unread messages are counted and the count is posted on
 * EventBus.
 */
package com.telrera.manban.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.app.MSession;
import com.telrera.manban.app.room.msg.MsgViewModel;
import com.telrera.manban.ext.utils.FragmentSwitcher;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.SwipeBackFragmentActivity;
import com.telrera.manban.ui.mclass.ClassFragment;
import com.telrera.manban.ui.reactnative.modules.RefreshMessageCount;
import com.telrera.manban.ui.reactnative.popup.LoadingPopupView;
import com.telrera.manban.ui.reactnative.util.GenerateReactFragment;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.student.StudentFragment;
import com.telrera.manban.ui.workbench.CommandFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * The main screen: a fragment container over up to eight bottom tabs. Which tabs show, and in what
 * order, is the org's choice (MSession's tabs, refreshed here from GET org/current_org); sign,
 * class, student and command are native fragments, the other tabs are React Native pages.
 */
@SuppressLint("AutoDispose")
public class MainActivity extends SwipeBackFragmentActivity implements DefaultHardwareBackBtnHandler {

    /**
     * The message view model of the running main screen, for push handlers that refresh the list.
     * Empty until a MainActivity is created.
     */
    public static WeakReference<MsgViewModel> msgViewModelWeakReference = new WeakReference<>(null);

    /** The tab keys the server may send, in the order of the bar. */
    static final List<String> ALL_TABS = Arrays.asList("sign", "class", "student", "crm", "command", "me", "data", "manage");

    /** The React Native component the JS tabs are pages of. */
    private static final String RN_COMPONENT = "manbanRN";

    /**
     * Injected at the start of onCreate; initTabView and refreshCurOrg read it.
     */
    @Inject
    MSession mSession;

    /**
     * refreshCurOrg builds its OrgApi call from this instance.
     */
    @Inject
    Retrofit retrofit;

    /**
     * FragmentSwitcher reaches this same frame by its id, R.id.fl_container, not through this
     * field.
     */
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_main_sign)
    TextView tvMainSign;
    @BindView(R.id.tv_main_class)
    TextView tvMainClass;
    @BindView(R.id.tv_main_student)
    TextView tvMainStudent;
    @BindView(R.id.tv_main_crm)
    TextView tvMainCrm;
    @BindView(R.id.tv_main_me)
    TextView tvMainMe;
    @BindView(R.id.tv_main_command)
    TextView tvMainCommand;
    @BindView(R.id.tv_main_data)
    TextView tvMainData;
    @BindView(R.id.tv_main_manage)
    TextView tvMainManage;
    /**
     * Each fl_main_* frame is a whole tab button. Its visibility says whether the org has the tab,
     * and a click on it selects the tab.
     */
    @BindView(R.id.fl_main_sign)
    FrameLayout flMainSign;
    @BindView(R.id.fl_main_class)
    FrameLayout flMainClass;
    @BindView(R.id.fl_main_student)
    FrameLayout flMainStudent;
    @BindView(R.id.fl_main_crm)
    FrameLayout flMainCrm;
    @BindView(R.id.fl_main_command)
    FrameLayout flMainCommand;
    @BindView(R.id.fl_main_me)
    FrameLayout flMainMe;
    /**
     * tabFrame returns this frame for the key data.
     */
    @BindView(R.id.fl_main_data)
    FrameLayout flMainDatasource;
    @BindView(R.id.fl_main_manage)
    FrameLayout flMainManager;

    /**
     * Released in onDestroy.
     */
    private Unbinder unbinder;

    /** The keys of the tabs shown, in bar order. */
    private final ArrayList<String> tabs = new ArrayList<>();
    /**
     * Kept across initTabView calls, so a rebuilt bar keeps the selection while that tab remains.
     */
    private String currentTab;
    /**
     * Its positions are indexes into tabs and shift when that list is rebuilt.
     */
    private FragmentSwitcher fragmentSwitcher;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private LoadingPopupView loadingView;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting from a context that is not an activity, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before binding and initTabView, which read mSession.
        AppComponentProvider.getAppComponent(this).inject(this);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setStatusBarStyle(this, StatusBarStyle.LIGHT);
        unbinder = ButterKnife.bind(this);
        // Swiping back is off on this screen.
        setSwipeBackEnable(false);

        // Overwrites whatever an earlier main screen stored; the view model is scoped to this
        // activity.
        msgViewModelWeakReference = new WeakReference<>(new ViewModelProvider(this).get(MsgViewModel.class));

        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), new FragmentSwitcher.FragmentProvider() {
            @Override
            public Fragment createFragmentOfPosition(int position) {
                // The fragment is made from the key at that index, so tabs must already be filled
                // when the switcher asks.
                return createTabFragment(tabs.get(position));
            }

            @Override
            public int getFragmentCount() {
                return tabs.size();
            }

            @Override
            protected String getFragmentTags(int position) {
                // by key, so a fragment keeps its tag when the org's tabs change order
                return "main_tab_" + tabs.get(position);
            }

            @Override
            public String getTagSuffix() {
                // The same prefix that getFragmentTags puts before each key.
                return "main_tab_";
            }

            @Override
            public int getContainerId() {
                // Fragments go into the frame also bound as flContainer.
                return R.id.fl_container;
            }
        });

        // The bar is drawn from the saved tabs first, before the server's answer arrives.
        initTabView();
        refreshCurOrg();
    }

    /**
     * Shows the tabs the org has (MSession's tabs) and selects the current one, or the first.
     * Called again by MSession.saveTabs when the org's tabs change.
     */
    public void initTabView() {
        // May be null; the bar then shows no tabs.
        ArrayList<String> orgTabs = mSession.getTabs();
        tabs.clear();
        if (orgTabs != null) {
            for (String key : orgTabs) {
                // Unknown keys and repeats are skipped: ["me", "x", "sign", "me"] gives [me,
                // sign], in the server's order.
                if (ALL_TABS.contains(key) && !tabs.contains(key)) {
                    tabs.add(key);
                }
            }
        }
        for (String key : ALL_TABS) {
            // Every known frame is set, so a tab the org has lost is hidden again.
            tabFrame(key).setVisibility(tabs.contains(key) ? View.VISIBLE : View.GONE);
        }
        if (tabs.isEmpty()) {
            // With no tabs nothing is selected, and the container keeps whatever it showed.
            return;
        }
        // The previous tab stays selected if it is still present; otherwise the first tab in the
        // org's order is chosen.
        selectTab(currentTab != null && tabs.contains(currentTab) ? currentTab : tabs.get(0));
    }

    /**
     * Reloads the current org with its tabs and staff; the tabs that come back replace the shown
     * ones (MSession.saveTabs calls initTabView).
     */
    private void refreshCurOrg() {
        // -1 means no org to load, and then no request is sent.
        int orgId = mSession.checkStateAndGetOrgId(this);
        if (orgId == -1) return;
        // The request runs on the io scheduler, and the result is handled on the main thread,
        // where the session is saved and the views change.
        addDisposable(retrofit.create(OrgApi.class).changeOrg(orgId, mSession.getProfileId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Each part is saved only when present, so a partial response leaves the other
                    // saved parts as they were.
                    if (result.org != null) {
                        mSession.saveCurOrg(result.org);
                    }
                    if (result.staff != null) {
                        mSession.saveStaff(result.staff);
                    }
                    if (result.tabs != null) {
                        mSession.saveTabs(result.tabs);
                    }
                    // Runs after the saves, so the count reads the org id as it stands after them.
                    refreshMsgBadge();
                }, RequestUiUtils::postErrorEvent));
    }

    private Fragment createTabFragment(String key) {
        switch (key) {
            case "sign":
                return new SignFragment();
            case "class":
                return new ClassFragment();
            case "student":
                return new StudentFragment();
            case "command":
                return new CommandFragment();
            default:
                // crm, me, data, manage: pages of the JS side, shown as a tab
                return GenerateReactFragment.Companion.generateReactFragmentByComponentNameAndParams(RN_COMPONENT, key);
        }
    }

    private void selectTab(String key) {
        // A key not in tabs is ignored. A click or goToClassFragment for a tab the org lacks does
        // nothing.
        int position = tabs.indexOf(key);
        if (position < 0) return;
        currentTab = key;
        // All eight keys are set, hidden ones included, so only the chosen tab shows as selected.
        for (String k : ALL_TABS) {
            tabText(k).setSelected(k.equals(key));
            tabFrame(k).setSelected(k.equals(key));
        }
        // Hiding every fragment first leaves just the chosen one visible.
        fragmentSwitcher.hideAllFragments();
        fragmentSwitcher.showFragment(position);
    }

    private FrameLayout tabFrame(String key) {
        switch (key) {
            case "sign": return flMainSign;
            case "class": return flMainClass;
            case "student": return flMainStudent;
            case "crm": return flMainCrm;
            case "command": return flMainCommand;
            case "me": return flMainMe;
            case "data": return flMainDatasource;
            // The default case covers manage. Every caller passes keys taken from ALL_TABS.
            default: return flMainManager;
        }
    }

    private TextView tabText(String key) {
        switch (key) {
            case "sign": return tvMainSign;
            case "class": return tvMainClass;
            case "student": return tvMainStudent;
            case "crm": return tvMainCrm;
            case "command": return tvMainCommand;
            case "me": return tvMainMe;
            case "data": return tvMainData;
            default: return tvMainManage;
        }
    }

    @OnClick({R.id.fl_main_sign, R.id.fl_main_class, R.id.fl_main_student, R.id.fl_main_crm, R.id.fl_main_command,
            R.id.fl_main_me, R.id.fl_main_data, R.id.fl_main_manage})
    public void onViewClicked(View view) {
        // Each frame's id maps to its key; selectTab ignores keys the org lacks.
        int id = view.getId();
        if (id == R.id.fl_main_sign) {
            selectTab("sign");
        } else if (id == R.id.fl_main_class) {
            selectTab("class");
        } else if (id == R.id.fl_main_student) {
            selectTab("student");
        } else if (id == R.id.fl_main_crm) {
            selectTab("crm");
        } else if (id == R.id.fl_main_command) {
            selectTab("command");
        } else if (id == R.id.fl_main_me) {
            selectTab("me");
        } else if (id == R.id.fl_main_data) {
            selectTab("data");
        } else if (id == R.id.fl_main_manage) {
            selectTab("manage");
        }
    }

    /** The timetable's "look at classes" button. */
    public void goToClassFragment() {
        selectTab("class");
    }

    /** Counts the unread messages of the current org and hands the count to the JS tabs. */
    public void refreshMsgBadge() {
        // Null before onCreate stores a view model, or once the reference has been cleared.
        MsgViewModel viewModel = msgViewModelWeakReference.get();
        if (viewModel == null) return;
        int orgId = mSession.getOrgID();
        // getUnReadMsgs2 runs on the io scheduler. Only its size reaches the main thread, where it
        // is posted as a RefreshMessageCount. Errors are printed, not shown.
        addDisposable(Observable.fromCallable(() -> viewModel.getUnReadMsgs2(orgId).size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> EventBus.getDefault().post(new RefreshMessageCount(count)), Throwable::printStackTrace));
    }

    public void showLoading(String msg) {
        // The popup is created and shown on the UI thread whichever thread calls this.
        runOnUiThread(() -> {
            if (loadingView == null) {
                loadingView = (LoadingPopupView) new XPopup.Builder(this).asCustom(new LoadingPopupView(this));
            }
            // An empty or null message keeps the text set by an earlier call.
            if (!TextUtils.isEmpty(msg)) {
                loadingView.setLoadingMsg(msg);
            }
            loadingView.show();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            // Does nothing when no popup exists or it is already closed.
            if (loadingView != null && loadingView.isShow()) {
                loadingView.dismiss();
            }
        });
    }

    /** The JS tabs' back handler: what React Native calls when the JS side leaves the back press to the screen. */
    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes straight to the superclass's back handling.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Clears the ButterKnife bindings made in onCreate.
            unbinder.unbind();
        }
    }
}
