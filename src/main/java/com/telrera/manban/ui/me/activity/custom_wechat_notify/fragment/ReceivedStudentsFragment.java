/*
 * Lists the students who have read one mass message. Setup reads the message id from the
 * arguments, creates the API and prepares the list. initData only calls the empty getDataFromNet,
 * so the list is filled by getData from onResume and from pull-to-refresh. getData flattens the
 * server's character-keyed map into students and attaches a new nested adapter on each load. A
 * null or empty map shows the empty tip instead. The nested adapter shows each student's name and
 * avatar in a row.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.ReceivedResult;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ext.utils.image.ImageLoader;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.base.BaseV4Fragment;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.Set;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")
// 已读学员
public class ReceivedStudentsFragment extends BaseV4Fragment {

  private RecyclerView rlv;
  private int wechat_mass_id;
  private OrgApi orgApi;
  /**
   * Null until initOtherView creates it; getData clears it, so the views must be set up before any
   * load.
   */
  private ArrayList<Student> students;
  /**
   * Null until the first non-empty load, then replaced by a new adapter on every such load.
   */
  private ReceivedStudentsAdapter adapter;
  private TextView tv_empty_tip;

  public ReceivedStudentsFragment() {
  }

  /**
   * Android rebuilds the fragment through the no-arg constructor; wechat_mass_id then comes back from
   * the arguments in getDataFromLastContext.
   */
  public ReceivedStudentsFragment(int wechat_mass_id) {
    this.wechat_mass_id = wechat_mass_id;
    Bundle args = new Bundle();
    args.putInt("wechat_mass_id", wechat_mass_id);
    setArguments(args);
  }

  @Override protected void getDataFromNet() {

  }

  /**
   * Refresh passes refreshLayout into the result helpers, so the pull indicator is handled
   * together with the loading layout.
   */
  @Override public void onRefresh() {
    getData();
  }

  /**
   * Reloading on every resume keeps the list current with reads made while the screen was hidden;
   * it is also what performs the first load.
   */
  @Override public void onResume() {
    super.onResume();
    getData();
  }

  @Override protected int layoutId() {
    return R.layout.fragment_received_students;
  }

  @Override protected void getDataFromLastContext() {
    if (getArguments() != null) wechat_mass_id = getArguments().getInt("wechat_mass_id");
  }

  /**
   * The id is read before the API is created and the views are set up; initData sends no request
   * here.
   */
  @Override protected void initDefCallOrder(View view) {
    getDataFromLastContext();
    orgApi = retrofit.create(OrgApi.class);
    initOtherView(view);
    initData();
  }

  @Override protected void initData() {
    getDataFromNet();
  }

  @Override protected void initOtherView(View view) {
    rlv = view.findViewById(R.id.rlv);
    tv_empty_tip = view.findViewById(R.id.tv_empty_tip);
    students = new ArrayList<>();

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    rlv.setLayoutManager(linearLayoutManager);  // 设置布局管理器
    rlv.setNestedScrollingEnabled(true);
    rlv.addItemDecoration(DecorationUtils.createDividerDecoration(getContext(), linearLayoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
  }

  private void getData() {
    ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
    addDisposable(orgApi.getReceivedStudentsList(wechat_mass_id)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(new ResourceObserver<ReceivedResult>() {
        @Override public void onComplete() {
          RequestUiUtils.handleRequestError(null, refreshLayout, progressRoot);
        }

        @Override public void onError(Throwable e) {
          RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
        }

        @Override public void onNext(ReceivedResult receivedResult) {
          // Cleared first so a reload that returns nothing leaves no stale rows behind the empty
          // tip.
          students.clear();
          // A null map and an empty map both hide the list and show the tip, without changing its
          // text.
          if (receivedResult.received_students != null) {
            if (receivedResult.received_students.size() > 0) {
              tv_empty_tip.setVisibility(View.GONE);
              rlv.setVisibility(View.VISIBLE);

              // Groups are appended in the map's key order, e.g. keys A with 2 and B with 3
              // students give 5 rows.
              Set<Character> characters = receivedResult.received_students.keySet();
              for (Character character : characters) {
                students.addAll(receivedResult.received_students.get(character));
              }
              // A new adapter wraps the same list on each load; setAdapter already redraws the
              // rows, so the notify after it just redraws them again.
              adapter = new ReceivedStudentsAdapter(getContext(), students);
              rlv.setAdapter(adapter);
              adapter.notifyDataSetChanged();
            } else {
              tv_empty_tip.setVisibility(View.VISIBLE);
              rlv.setVisibility(View.GONE);
            }
          } else {
            tv_empty_tip.setVisibility(View.VISIBLE);
            rlv.setVisibility(View.GONE);
          }
        }
      })
    );
  }


  /**
   * A plain RecyclerView adapter that reads the list it is given, so changes to that list appear
   * after a notify.
   */
  public static class ReceivedStudentsAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Student> students;
    private final LayoutInflater layoutInflater;

    public ReceivedStudentsAdapter(Context context, ArrayList<Student> students) {
      this.context = context;
      // Stores the caller's list as is, so clearing or refilling it outside changes what this
      // adapter shows.
      this.students = students;
      this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
      return students.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder in this adapter only builds ItemViewHolder.
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      Student student = students.get(position);
      itemViewHolder.tv_name.setText(student.name);
      ImageLoader2.loadPlainImage(itemViewHolder.iv, student.avatar_uri, 30);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // The row reuses the not-received item layout; false leaves attaching the row to
      // RecyclerView.
      View inflate = layoutInflater.inflate(R.layout.item_rlv_not_received_students, parent, false);
      return new ItemViewHolder(inflate);
    }

    /**
     * Finds the avatar and name views once per inflated row so that binding does not look them up
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
      private final CustomCircleAvatarImageView iv;
      private final TextView tv_name;

      public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        iv = itemView.findViewById(R.id.iv);
        tv_name = itemView.findViewById(R.id.tv_name);
      }
    }
  }
}
