/*
 * Shows a bottom popup that lists the users returned by OrgApi.getAllUsers and hands the tapped
 * user to a SelUserOnClick callback. onCreate creates the API, then calls initView, then initData.
 * The order matters because initView creates the users list and the adapter that the fetch
 * callback fills. The popup and the adapter share one users list, so refilling it in onNext is
 * what the rows show. A tap saves the user's name under a preferences key, and the adapter reads
 * that key on each bind to place the check mark.
 */
package com.telrera.manban.ui.student.activity.sundry;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user.UserList;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.util.ArrayList;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class BottomHandleTimePop extends BottomPopupView {
    private RecyclerView recyclerView;
    private TextView tv_empty_tip;
    private SelHandleUserAdapter adapter;
    /**
     * Shared by reference with the adapter. initView creates it and onNext refills it in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<User> users;
    private OrgApi orgApi;

    /**
     * Must be set through setSelUserOnClick before any row is tapped, because MyOnClickLisneter
     * calls it without a check.
     */
    private SelUserOnClick selUserOnClick;


    public BottomHandleTimePop(@NotNull Context context) {
        super(context);
    }



    /**
     * Handles a row tap. It notifies the caller first, then stores the name so later binds check
     * this user. The dismiss is posted on the main looper to run 200 ms after the tap rather than
     * at once.
     */
    private void MyOnClickLisneter(User user) {
        selUserOnClick.setSelUserOnClick(user);
        MvpSpUtils.saveCommit("bottom_sel_handle_user_pop_name", user.getName());
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss,200);
    }


    /**
     * Requests all users on the io scheduler and handles the result on the main thread. The
     * subscription is registered through addDisposable. A null or empty member list shows the
     * empty tip and hides the list. Otherwise the shared list is replaced and the adapter is
     * attached and refreshed.
     */
    private void initData() {
        addDisposable(orgApi.getAllUsers().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<UserList>() {
                    @Override
                    public void onNext(UserList userList) {
                        if (userList.getMembers() == null || userList.getMembers().size() == 0) {
                            tv_empty_tip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(GONE);
                        } else {
                            tv_empty_tip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            users.clear();
                            users.addAll(userList.getMembers());
                            // The RecyclerView gets its adapter only here, once a non-empty result
                            // arrives, so before that it has none.
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes null for both the refresh layout and the progress root, so the
                        // shared handler gets no views to update.
                        RequestUiUtils.handleRequestError(e, null, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    /**
     * Must run before initData, because it creates the users list and adapter that the fetch
     * writes into. The cancel icon dismisses the popup without calling the selection callback.
     */
    private void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("选择经办人");
        ImageView ivCancel = findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(view -> {
            dismiss();
        });
        recyclerView = findViewById(R.id.recyclerView);
        users = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The divider follows the layout manager's orientation, which is vertical for this
        // constructor.
        recyclerView.addItemDecoration(DecorationUtils.createDivider(getContext(), layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SelHandleUserAdapter(getContext(), users);
        adapter.setMyItemOnclick(this::MyOnClickLisneter);
        tv_empty_tip = findViewById(R.id.tv_empty_tip);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_sel_handle_user;
    }

    @Override
    protected int getMaxHeight() {
        // A popupInfo.maxHeight of 0 falls back to 60% of the screen height; for example, a 2000
        // px screen gives 1200. Any other value is used as is.
        return popupInfo.maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * .6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // With drag enabled no custom animator is returned. Otherwise the content slides in from
        // the bottom over 100 ms.
        if (popupInfo.enableDrag) return null;
        else
            return new TranslateAnimator(getPopupContentView(), 100, com.lxj.xpopup.enums.PopupAnimation.TranslateFromBottom);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // retrofit comes from the base popup. The API must exist before initData subscribes to it.
        orgApi = retrofit.create(OrgApi.class);
        initView();
        initData();
    }


    public void setSelUserOnClick(SelUserOnClick selUserOnClick) {
        this.selUserOnClick = selUserOnClick;
    }


    public interface SelUserOnClick {
        void setSelUserOnClick(User user);
    }


    /**
     * Binds each User to a row with an avatar, a name and a check mark, and forwards row taps to
     * myItemOnclick.
     */
    public static class SelHandleUserAdapter extends RecyclerView.Adapter<SelHandleUserAdapter.VhRlv> {
        private ArrayList<User> users;
        private Context context;
        private final LayoutInflater layoutInflater;
        public MyItemOnclick myItemOnclick;


        public SelHandleUserAdapter(Context context, ArrayList<User> users) {
            this.context = context;
            this.users = users;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        // Every position is its own view type, so a holder is only reused for the same row.
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public void onBindViewHolder(@NonNull VhRlv holder, int position) {
            User user = users.get(position);
            // The name takes priority. A user with no name but a mobile number shows the number, a
            // tab and a fixed suffix. With neither, the name view is hidden.
            if (user.getName() != null) {
                holder.tv_user_name.setVisibility(View.VISIBLE);
                holder.tv_user_name.setText(user.getName());
            } else if (user.getMobile() != null) {
                holder.tv_user_name.setVisibility(View.VISIBLE);
                holder.tv_user_name.setText(user.getMobile() + "\t（未激活）");
            } else {
                holder.tv_user_name.setVisibility(View.GONE);
            }
            // Without an avatar URI, the default teacher header drawable is loaded instead.
            if (user.getAvatar_uri() != null) {
                holder.ivUserAvatar.setVisibility(View.VISIBLE);
                ImageLoader2.loadPlainImage(holder.ivUserAvatar, user.getAvatar_uri(), 30);
            } else {
                ImageLoader2.loadResImageDefault(holder.ivUserAvatar, R.drawable.ic_def_teacher_header);
            }
            // Matching is by stored name, so every user sharing that name gets a check mark. When
            // either name is null, the check mark keeps whatever visibility it already had.
            String getName=MvpSpUtils.getString("bottom_sel_handle_user_pop_name");
            if (getName!=null&&user.getName()!=null) {
                if (getName.equals( user.getName())) {
                    holder.iv_check.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_check.setVisibility(View.GONE);
                }
            }

            // The lambda captures this row's User, so the tap reports the user bound at this
            // position.
            holder.itemView.setOnClickListener(v -> {
                myItemOnclick.MyItemOnClickLisneter(user);
            });
        }

        @NonNull
        @Override
        public VhRlv onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row inflates the same layout.
            View view = layoutInflater.inflate(R.layout.item_bottompop_sel_handuser, parent, false);
            return new VhRlv(view);
        }

        public void setMyItemOnclick(MyItemOnclick myItemOnclick) {
            this.myItemOnclick = myItemOnclick;
        }

        public interface MyItemOnclick {
            void MyItemOnClickLisneter(User user);
        }

        public class VhRlv extends RecyclerView.ViewHolder {
            private final ImageView ivUserAvatar;
            private final TextView tv_user_name;
            private final ImageView iv_check;


            public VhRlv(@NonNull View itemView) {
                super(itemView);
                ivUserAvatar = itemView.findViewById(R.id.ivUserAvatar);
                tv_user_name = itemView.findViewById(R.id.tv_user_name);
                iv_check = itemView.findViewById(R.id.iv_check);
            }
        }
    }
}
