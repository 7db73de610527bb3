/*
 * Bottom popup that lists the salespeople of the session's current organisation and lets the user
 * pick one. The row whose id equals the given salesman_id is checked. onCreate builds the API from
 * the inherited retrofit, then initView creates the list and adapter, then initData fetches the
 * data and fills that same list. Tapping a row passes its Salesman to the callback registered
 * through setSalesManPopOnclick and dismisses the popup. That callback must be set before a tap,
 * since it is called without a null check.
 */
package com.telrera.manban.ui.crm.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.telrera.manban.api.bean.user.Salesman;
import com.telrera.manban.api.bean.user.SalesmanList;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.dialog.BottomPopupView;

import java.util.ArrayList;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class BottomSelSalesmanPop extends BottomPopupView {
    private OrgApi orgApi;
    private ArrayList<Salesman> salesmanArrayList;
    private SelSalesManPopOnclick salesManPopOnclick;
    /**
     * When this is null, no row is shown as checked.
     */
    private Integer salesman_id=null;
    private RecyclerView recyclerView;
    private SelSalesManPopAdapter adapter;
    private TextView  tv_empty_tip;
    public BottomSelSalesmanPop(@NotNull Context context) {
        super(context);
    }
    public BottomSelSalesmanPop(@NotNull Context context,Integer salesman_id) {
        super(context);
        this.salesman_id=salesman_id;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sel_salesman_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // retrofit and mSession come from the base popup class.
        orgApi=retrofit.create(OrgApi.class);
        // initView must run first: it creates the list, adapter and views that the fetch callback
        // writes to.
        initView();
        initData();
    }
    private void MyItemOnClickLisneter(Salesman salesman){
        salesManPopOnclick.selSalesManPopOnclick(salesman);
        dismiss();
    }
    private void initData() {
        // The request runs on the io scheduler and delivers on the main thread, so onNext can
        // touch the views. The subscription is handed to the base class through addDisposable.
        addDisposable(orgApi.getOrgSalesmanList(mSession.getCurrentOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<SalesmanList>() {

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list stays empty, the adapter is never attached, and the
                        // empty tip is not shown.
                        RequestUiUtils.handleRequestError(e,null,null);
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(SalesmanList salesmanList) {
                        // The empty tip appears only for a non-null, empty list. A null list still
                        // shows the empty recycler.
                        if (salesmanList.getSalesmanList()!=null&&salesmanList.getSalesmanList().size()==0){
                            tv_empty_tip.setVisibility(VISIBLE);
                            recyclerView.setVisibility(GONE);
                        }else {
                            tv_empty_tip.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);
                        }
                        if (salesmanList.getSalesmanList()!=null){
                            // Appends to the list instance the adapter already holds, so
                            // notifyDataSetChanged displays the new rows.
                            salesmanArrayList.addAll(salesmanList.getSalesmanList());
                        }
                        // The adapter is attached only after data arrives.
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }));

    }
    private void initView(){
        ((TextView)findViewById(R.id.tvFilterTitle)).setText("选择课程顾问");
        findViewById(R.id.ivCloseFilter).setOnClickListener(v->dismiss());
        recyclerView=findViewById(R.id.rlvFilterList);
        salesmanArrayList=new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //分割线
        recyclerView.addItemDecoration(DecorationUtils.createDivider(getContext(), layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        recyclerView.setLayoutManager(layoutManager);
        adapter=new SelSalesManPopAdapter(getContext(),salesmanArrayList,salesman_id);
        tv_empty_tip=findViewById(R.id.tv_empty_tip);
        adapter.setSelSalesManOnlcik(salesman -> BottomSelSalesmanPop.this.MyItemOnClickLisneter(salesman));
    }

    @Override
    protected int getMaxHeight() {
        // A maxHeight of 0 means no limit was set, so the popup caps at 60% of the screen: a 2000
        // px screen gives 1200 px.
        return popupInfo.maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * 0.6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // With dragging enabled, no animator is returned.
        if (popupInfo.enableDrag) return null;
        else
            return new TranslateAnimator(getPopupContentView(),100, PopupAnimation.TranslateFromBottom);
    }
    public void setSalesManPopOnclick(SelSalesManPopOnclick salesManPopOnclick) {
        this.salesManPopOnclick = salesManPopOnclick;
    }

    public interface SelSalesManPopOnclick {
       void selSalesManPopOnclick(Salesman salesman);
    }

    /**
     * Binds rows from the salesman list it shares with the popup and reports row taps to the
     * listener set by setSelSalesManOnlcik.
     */
    public static class SelSalesManPopAdapter extends RecyclerView.Adapter {
        private final LayoutInflater layoutInflater;
        private Integer salesman_id=null;
        private Context context;
        private ArrayList<Salesman> salesmenList;
        private SelSalesManOnlcik selSalesManOnlcik;
        public void setSelSalesManOnlcik(SelSalesManOnlcik selSalesManOnlcik) {
            this.selSalesManOnlcik = selSalesManOnlcik;
        }
        public SelSalesManPopAdapter(Context  context, ArrayList<Salesman> salesmenList,Integer salesman_id){
            this.context=context;
            this.salesmenList=salesmenList;
            this.salesman_id=salesman_id;
            layoutInflater=LayoutInflater.from(context);
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public interface SelSalesManOnlcik{
            void MyOnclick(Salesman salesman);
        }
        @Override
        public int getItemCount() {
            return salesmenList.size();
        }
        public static class VhRlv extends RecyclerView.ViewHolder{
            private final ImageView ivUserAvatar;
            private final CheckBox cbSelectCheck;
            private final TextView textView;
            private final TextView  tvMobile;

            public VhRlv(@NonNull View itemview) {
                super(itemview);
                ivUserAvatar = itemview.findViewById(R.id.ivUserAvatar);
                cbSelectCheck = itemview.findViewById(R.id.cbSelectCheck);
                textView = itemview.findViewById(R.id.tvName);
                tvMobile = itemview.findViewById(R.id.tvMobile);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VhRlv vhRlv=(VhRlv)holder;
            Salesman salesman=salesmenList.get(position);
            // A null avatar falls back to the default teacher image. Setting it on every bind also
            // replaces any earlier image in the view.
            if (salesman.getAvatar_uri()!=null){
                ImageLoader2.loadPlainImage(vhRlv.ivUserAvatar,salesman.getAvatar_uri(),30);
            }else {
                vhRlv.ivUserAvatar.setImageResource(R.drawable.ic_def_teacher_header);
            }
            if(salesman.getNameStr()!=null){
                vhRlv.textView.setVisibility(VISIBLE);
                vhRlv.textView.setText(salesman.getNameStr());
            }else {
                vhRlv.textView.setVisibility(View.GONE);
            }
            if (salesman.getMobile()!=null){
                vhRlv.tvMobile.setVisibility(VISIBLE);
                vhRlv.tvMobile.setText(salesman.getMobile());
            }else {
                vhRlv.tvMobile.setVisibility(View.GONE);
            }
            // A row is checked only when both ids are non-null and equal in value; Integer.equals
            // compares values, not references.
            vhRlv.cbSelectCheck.setChecked(salesman.getId()!=null&&salesman_id!=null&&salesman.getId().equals(salesman_id));
            // The lambda captures this row's Salesman, so the tap reports the bound item. The
            // listener must be set before a tap.
            vhRlv.itemView.setOnClickListener(view->selSalesManOnlcik.MyOnclick(salesman));

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           View view=layoutInflater.inflate(R.layout.item_lv_select_salesman,parent,false);
            return new VhRlv(view);
        }
    }
}
