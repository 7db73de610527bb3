/*
 * Shows a bottom popup that loads the organization list from the network and lets the user pick
 * one. onCreate runs initView, which binds the views and creates an empty list that the adapter
 * shares by reference. It then runs initData, which shows a loading state, requests the list on
 * the io scheduler and handles the result on the main thread. When the result arrives, each org
 * whose id equals the constructor's orgId is flagged as selected and appended to the shared list,
 * and the adapter is refreshed. Tapping a row passes that Org to itemOnclickListener and then
 * calls toggle().
 */
package com.telrera.manban.ui.mclass.activity.makeup.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.orgs.OrgList;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.frame.utils.ListUtil;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class BottomSelOrgPop extends BottomPopupView {
    private RecyclerView recyclerView;
    private BottomSelOrgAdapter adapter;
    /**
     * The adapter holds this same ArrayList instance, so rows added in onNext appear once
     * notifyDataSetChanged is called.
     */
    private ArrayList<Org> list;
    private ViewGroup progress_root;
    private TextView tv_empty_tip;
    private OrgApi orgApi ;
    /**
     * Constructor value compared with each Org.id in onNext to decide which rows start out marked
     * as selected.
     */
    private int orgId=-1;

    public interface ItemOnclickListener{
        void onClick(Org org);
    }

    /**
     * Must be set before the user taps a row, because the row click handler calls it directly.
     */
    public ItemOnclickListener itemOnclickListener;
    public void setItemOnclickListener(ItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sel_org_popup;
    }

    public BottomSelOrgPop(@NotNull Context context, int orgId) {
        super(context);
        this.orgId = orgId;
        // The service is created once per popup, from the inherited retrofit instance, before
        // onCreate can start a request.
        this.orgApi = retrofit.create(OrgApi.class);
    }

    @Override
    protected int getMaxHeight() {
        // A zero popupInfo.maxHeight falls back to 60% of the screen height, truncated to int. For
        // example, a 2400 px screen gives 1440 px. Any other value is used as is.
        return popupInfo.maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * .6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // With drag enabled, no custom animator is returned; otherwise the content slides in from
        // the bottom, with 100 passed as the TranslateAnimator duration.
        return popupInfo.enableDrag ? null
                : new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must run first, because the callbacks started by initData use recyclerView,
        // list, adapter and tv_empty_tip.
        initView();
        initData();
    }

    private void initData() {
        // loading state in progress_root while the list is requested
        ProgressLayoutKt.showLoadingLayout(progress_root, R.id.view_title_divider);
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // view updates in onNext happen on the UI thread; the subscription is handed to
        // addDisposable.
        addDisposable(
                orgApi.getOrgShareList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResourceObserver<OrgList>() {
                            @Override
                            public void onError(Throwable e1) {
                                RequestUiUtils.handleRequestError(e1, null, progress_root);
                            }

                            @Override
                            public void onComplete() {
                                // Completion goes through the same helper as an error, with a null
                                // throwable and the same progress_root, so the loading state is
                                // handled in one place.
                                RequestUiUtils.handleRequestError(null, null, progress_root);
                            }

                            @Override
                            public void onNext(OrgList bean) {
                                List<Org> orgList = bean.list;
                                if (!ListUtil.isEmpty(orgList)) {
                                    tv_empty_tip.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Every org with a matching id is flagged, so duplicates are
                                    // all marked and no match leaves none marked; the flag is only
                                    // ever set to true here, never cleared.
                                    for (Org org : orgList) {
                                        if (org.id == orgId){
                                           org.isSelect = true;
                                        }
                                    }
                                    // Results are appended, not swapped in, so the list grows by
                                    // whatever each onNext delivers.
                                    list.addAll(orgList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    tv_empty_tip.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        }));
    }


    private void initView() {
        progress_root = findViewById(R.id.progress_root);
        ((TextView) findViewById(R.id.tv_title)).setText("切换机构课表");
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener((view) -> {
            dismiss();
        });
        recyclerView =  findViewById(R.id.rlv);
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BottomSelOrgAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        // The adapter listener is installed through post, so it is set on a later pass of the main
        // thread's queue rather than during initView itself.
        recyclerView.post(() ->
                adapter.setMyItemOnlickListnerl(org -> {
                    itemOnclickListener.onClick(org);
                    toggle();
                }));
        tv_empty_tip =  findViewById(R.id.tv_empty_tip);
    }


    /**
     * Binds each Org to a row showing its name, logo and a selected mark, reading from the list it
     * was given at construction.
     */
    public static class BottomSelOrgAdapter extends RecyclerView.Adapter {
        private ArrayList<Org> list;
        private final LayoutInflater layoutInflater;



        private Context context;

        public BottomSelOrgAdapter(Context context, ArrayList<Org> list) {
            this.context = context;
            this.list = list;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type gives every row its own type, so RecyclerView
            // only reuses a holder for the same position.
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Vh(layoutInflater.inflate(R.layout.item_lv_org_for_bottomselorg, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Vh vh = ((Vh) holder);
            Org org = list.get(position);
            vh.tv_name.setText(org.name);
            // Both branches set the visibility, so a reused holder never keeps the mark from an
            // earlier bind.
            if (org.isSelect) {
                vh.iv_selected.setVisibility(View.VISIBLE);
            } else {
                vh.iv_selected.setVisibility(View.GONE);
            }
            ImageLoader2.loadWhiteRoundedImage(org.logo(), 22, vh.iv_logo, 2);
            // The lambda captures the Org bound at this position and forwards it to
            // myItemOnlickListner, which the popup sets through setMyItemOnlickListnerl.
            holder.itemView.setOnClickListener((view) -> {
               myItemOnlickListner.MyItemOnclick(org);
            });
        }

        public interface MyItemOnlickListner{
           public void MyItemOnclick(Org org);
        }
        public  MyItemOnlickListner  myItemOnlickListner;

        public void setMyItemOnlickListnerl( MyItemOnlickListner  myItemOnlickListner) {
            this.myItemOnlickListner = myItemOnlickListner;
        }

        public class Vh extends RecyclerView.ViewHolder {
            private final TextView tv_name;
            private final ImageView iv_logo;
            private final ImageView iv_selected;

            public Vh(@NonNull View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
                iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            }
        }

    }
}
