/*
 * Bottom popup that lists members for a lesson so the user can pick one as owner, with a search
 * box that swaps the list for keyword results. onCreate creates the API, builds the views and
 * loads the full list. Typing queues a delayed message on taskHandler, which then runs either the
 * search or the full reload. Both loaders refill the users list that the adapter shares and mark
 * the current owner as selected. A tapped row goes through the adapter callback to
 * MyOnClickListener, which reports it through selUserOnClick and closes the popup.
 */
package com.telrera.manban.ui.sign.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.telrera.manban.api.bean.Members;
import com.telrera.manban.api.bean.user_old.Owner;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.dialog.BottomPopupView;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;

import org.jetbrains.annotations.NotNull;

@SuppressLint("AutoDispose")
public class BottomSelMembersPop extends BottomPopupView {
  private OrgApi orgApi;
  private ViewGroup progressRoot;
  private RecyclerView recyclerView;
  private EditText etSearch;
  private TextView tv_empty_tip;
  private ArrayList<Owner> users;
  private SelHandleUserAdapter adapter;
  private final Integer lesson_id;
  /**
   * Message 1 runs a keyword search and message 2 reloads the full list for the lesson. Returning
   * false lets the Handler's own handleMessage run as well.
   */
  private final Handler taskHandler = new Handler(msg -> {
    switch (msg.what) {
      case 1:
        getDataFromNetByKw();
        break;
      case 2:
        getDataFromNet();
        break;
    }

    return false;
  });
  /**
   * The owner currently assigned, possibly null; its id decides which returned member is marked
   * isSelect.
   */
  private Owner owner;
  private BottomSelMembersPop.SelUserOnClick selUserOnClick;

  public BottomSelMembersPop(@NotNull Context context, Owner owner, Integer lesson_id) {
    super(context);
    this.owner = owner;
    this.lesson_id = lesson_id;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_bottom_sel_members;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    orgApi = retrofit.create(OrgApi.class);
    // Auto-focus is turned off so the search box does not take focus when the popup opens.
    popupInfo.autoFocusEditText = false;
    initView();
    getDataFromNet();
  }

  /**
   * selUserOnClick must be set before any row is tapped, otherwise this dereferences null;
   * toggle() then closes the popup.
   */
  private void MyOnClickListener(Owner owner) {
    BottomSelMembersPop.this.selUserOnClick.setSelUserOnClick(owner);
    BottomSelMembersPop.this.toggle();
  }

  public void setSelUserOnClick(BottomSelMembersPop.SelUserOnClick selUserOnClick) {
    this.selUserOnClick = selUserOnClick;
  }

  public interface SelUserOnClick {
    void setSelUserOnClick(Owner user);
  }

  private void getDataFromNet() {

    // A loading layout is shown over progressRoot, with titleGroup passed as the reference view,
    // until the request ends.
    ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.titleGroup);


    addDisposable(
        orgApi.getAllChangeOptionUsers(lesson_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<Members>() {
              @Override
              public void onNext(Members members) {
                // A missing or empty member list shows the empty tip and hides the list, leaving
                // the previous contents of users untouched.
                if (members.members == null || members.members.size() == 0) {
                  tv_empty_tip.setVisibility(View.VISIBLE);
                  recyclerView.setVisibility(View.GONE);
                } else {
                  tv_empty_tip.setVisibility(View.GONE);
                  recyclerView.setVisibility(View.VISIBLE);
                  users.clear();
                  // Marks only the members whose id equals the current owner's id; with no owner,
                  // each isSelect keeps the value it arrived with.
                  if (BottomSelMembersPop.this.owner != null)
                    for (Owner owner : members.members) {
                      owner.isSelect = owner.id.equals(BottomSelMembersPop.this.owner.id);
                    }
                  // users is the same ArrayList instance the adapter holds, so clearing and
                  // refilling it, then notifying, redraws the rows.
                  users.addAll(members.members);
                  recyclerView.setAdapter(adapter);
                  adapter.notifyDataSetChanged();
                }
              }

              @Override
              public void onError(Throwable throwable) {
                RequestUiUtils.handleRequestError(throwable, null, progressRoot);
              }

              @Override
              public void onComplete() {
                // Completion goes through the same helper with a null throwable; it is the only
                // call on the success path that touches progressRoot after the loading layout.
                RequestUiUtils.handleRequestError(null, null, progressRoot);
              }
            }));
  }

  private void getDataFromNetByKw() {
    ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.titleGroup);
    addDisposable(
        orgApi.getOptionUsersBySearch(etSearch.getText().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<Members>() {
              @Override
              public void onNext(Members members) {
                if (members.members == null || members.members.size() == 0) {
                  tv_empty_tip.setVisibility(View.VISIBLE);
                  recyclerView.setVisibility(View.GONE);
                } else {
                  tv_empty_tip.setVisibility(View.GONE);
                  recyclerView.setVisibility(View.VISIBLE);
                  users.clear();
                  if (BottomSelMembersPop.this.owner != null)
                    for (Owner owner : members.members) {
                      owner.isSelect = owner.id.equals(BottomSelMembersPop.this.owner.id);
                    }
                  users.addAll(members.members);
                  recyclerView.setAdapter(adapter);
                  adapter.notifyDataSetChanged();
                }
              }

              @Override
              public void onError(Throwable throwable) {
                RequestUiUtils.handleRequestError(throwable, null, progressRoot);
              }

              @Override
              public void onComplete() {
                RequestUiUtils.handleRequestError(null, null, progressRoot);
              }
            }));
  }


  private void initView() {
    progressRoot = findViewById(R.id.progressRoot);
    TextView tvTitle = findViewById(R.id.tvTitle);
    tvTitle.setText("选择归属人");
    ImageView iv_close = findViewById(R.id.ivClose);
    iv_close.setOnClickListener(v -> dismiss());
    recyclerView = findViewById(R.id.recyclerView);
    // Created here before the adapter so both refer to the same list object.
    users = new ArrayList<>();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(getContext(),
        linearLayoutManager.getOrientation(),
        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
    );
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new SelHandleUserAdapter(getContext(), users);
    // Row taps from the adapter are forwarded to MyOnClickListener with the tapped owner.
    adapter.setMyItemOnclick(owner -> MyOnClickListener(owner));


    tv_empty_tip = findViewById(R.id.tv_empty_tip);

    etSearch = findViewById(R.id.et_search);
    etSearch.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
          }

          @Override
          public void afterTextChanged(Editable s) {
            // Each edit cancels the pending task of the same kind and restarts a 1000 ms delay, so
            // a request fires only after typing pauses. An empty box reloads the full list instead
            // of searching. Clearing the box also cancels a search queued just before it.
            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
              taskHandler.removeMessages(1);
              taskHandler.sendEmptyMessageDelayed(1, 1000);
            } else {

              taskHandler.removeMessages(1);
              taskHandler.removeMessages(2);
              taskHandler.sendEmptyMessageDelayed(2, 1000);
            }
          }
        });


  }


  @Override
  protected PopupAnimator getPopupAnimator() {
    // With dragging enabled no animator is supplied; otherwise the content slides in from the
    // bottom with a duration of 100.
    if (popupInfo.enableDrag) return null;
    else
      return new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
  }


  @Override
  protected int getMaxHeight() {
    // A maxHeight of 0 means unset and falls back to 60% of the screen height; for a 2000 px
    // screen that is 1200 px.
    return popupInfo.maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * 0.6) : popupInfo.maxHeight;
  }


  /**
   * Renders the shared owner list, showing the name or, if there is none, the mobile number, plus
   * an avatar and a check mark for the selected owner. Taps are passed to myItemOnclick.
   */
  public static class SelHandleUserAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Owner> owners;
    private final LayoutInflater layoutInflater;

    public SelHandleUserAdapter(Context context, ArrayList<Owner> owners) {
      this.context = context;
      this.owners = owners;
      layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View fromNormalNote =
          layoutInflater.inflate(R.layout.item_bottompop_sel_members, parent, false);

      return new VhRlv(fromNormalNote);
    }

    @Override
    public int getItemViewType(int position) {
      return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      VhRlv viewHolder = (VhRlv) holder;
      Owner owner = owners.get(position);
      // A null entry returns early and leaves the row's views as they were bound before.
      if (owner == null) return;
      // The name line falls back in order: the name, then the mobile followed by a tab and
      // "（未激活）", then hidden when both are null.
      if (owner.getName() != null) {

        viewHolder.tv_user_name.setVisibility(View.VISIBLE);
        viewHolder.tv_user_name.setText(owner.getName());
      } else if (owner.mobile != null) {
        viewHolder.tv_user_name.setVisibility(View.VISIBLE);
        viewHolder.tv_user_name.setText(owner.mobile + "\t（未激活）");
      } else {
        viewHolder.tv_user_name.setVisibility(View.GONE);
      }
      // Without an avatar URI, the default teacher header drawable is shown instead.
      if (owner.avatar_uri != null) {

        ImageLoader2.loadPlainImage(viewHolder.ivUserAvatar, owner.avatar_uri, 30);
      } else {
        ImageLoader2.loadResImageDefault(viewHolder.ivUserAvatar,
            R.drawable.ic_def_teacher_header);
      }
      if (owner.mobile != null) {
        viewHolder.tvMobile.setVisibility(View.VISIBLE);
        viewHolder.tvMobile.setText(owner.mobile);
      } else {
        viewHolder.tvMobile.setVisibility(View.GONE);
      }
      if (owner.isSelect) {
        viewHolder.iv_check.setVisibility(View.VISIBLE);
      } else {
        viewHolder.iv_check.setVisibility(View.GONE);
      }

      // The listener is rebound on every bind, capturing the owner at this position; myItemOnclick
      // must be set before a tap or it throws.
      holder.itemView.setOnClickListener(v -> {


        BottomSelMembersPop.SelHandleUserAdapter.this.myItemOnclick.MyItemOnClickLisneter(owner);
      });

    }

    @Override
    public int getItemCount() {
      return owners.size();
    }

    public interface MyItemOnclick {
      void MyItemOnClickLisneter(Owner owner);
    }

    public BottomSelMembersPop.SelHandleUserAdapter.MyItemOnclick myItemOnclick;

    public void setMyItemOnclick(BottomSelMembersPop.SelHandleUserAdapter.MyItemOnclick itemOnclick) {
      this.myItemOnclick = itemOnclick;
    }

    /**
     * Holds the avatar, name, check mark and mobile views of one row, looked up once when the row
     * is inflated.
     */
    public class VhRlv extends RecyclerView.ViewHolder {

      private final ImageView ivUserAvatar;
      private final TextView tv_user_name;
      private final ImageView iv_check;
      private final TextView tvMobile;

      public VhRlv(@NonNull View inflate) {
        super(inflate);
        ivUserAvatar = inflate.findViewById(R.id.ivUserAvatar);
        tv_user_name = inflate.findViewById(R.id.tv_user_name);
        iv_check = inflate.findViewById(R.id.iv_check);
        tvMobile = inflate.findViewById(R.id.tvMobile);
      }
    }
  }
}
