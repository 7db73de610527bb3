/*
 * Shows the students who have not read one mass message and lets the user resend it to them.
 * initDefCallOrder reads the message id from the arguments, creates the API, sets up the list and
 * loads it. getData fetches a map of students grouped by character, flattens it into the list the
 * adapter holds, and switches between the list with its resend bar and an empty tip. The resend
 * button shows loading and posts the resend. On success it shows a dialog with the count from the
 * last load, and on completion it reloads the list.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.OneWcMass;
import com.telrera.manban.api.bean.ReceivedResult;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment;
import com.telrera.manban.ui.me.activity.custom_wechat_notify.adapter.NotReceivedStudentAdapter;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")
// 未读学员
public class NotReceivedStudentsFragment extends BaseRecyclerV4Fragment<Student> {
  /**
   * Id of the mass message; comes from the constructor or, after recreation, from the arguments.
   */
  private int wechat_mass_id;
  private ConstraintLayout cl_resend;
  private TextView tv_empty_tip, tv_send_not_recevied_students;
  private RecyclerView rlv;
  /**
   * The adapter below wraps this exact list, and getData refills it in place; assigning a new list
   * here would leave the adapter showing the old one.
   */
  private ArrayList<Student> students = new ArrayList<>();
  NotReceivedStudentAdapter adapter = new NotReceivedStudentAdapter(students, R.layout.item_rlv_not_received_students);
  private OrgApi orgApi;
  /**
   * Count reported by the server at the last non-empty load, not the number of rows; it stays 0
   * until such a load and feeds the resend dialog title.
   */
  private int notReceviedStudentsCount = 0;

  /**
   * Android rebuilds the fragment through this constructor; wechat_mass_id then comes back from the
   * arguments in getDataFromLastContext.
   */
  public NotReceivedStudentsFragment() {
  }

  /**
   * The id goes into both the field and the argument bundle so it survives the fragment being
   * rebuilt.
   */
  public NotReceivedStudentsFragment(int wechat_mass_id) {
    this.wechat_mass_id = wechat_mass_id;
    Bundle args = new Bundle();
    args.putInt("wechat_mass_id", wechat_mass_id);
    setArguments(args);
  }

  @Override protected BaseQuickAdapter adapter() {
    return adapter;
  }

  /**
   * Left empty; loading runs through initData and getData instead, and onRefresh below does
   * nothing.
   */
  @Override protected void getDataFromNet() {
  }

  @Override public void onRefresh() {
  }

  @Override protected int layoutId() {
    return R.layout.fragment_not_received_students;
  }

  @Override protected void getDataFromLastContext() {
    if (getArguments() != null) wechat_mass_id = getArguments().getInt("wechat_mass_id");
  }

  /**
   * Order matters: the id must be read before getData uses it, orgApi must exist before initData
   * sends the request, and the views must be found before the response touches them.
   */
  @Override
  protected void initDefCallOrder(View view) {
    getDataFromLastContext();
    orgApi = retrofit.create(OrgApi.class);
    initOtherView(view);
    initData();
  }

  @Override protected void initData() {
    getData();
  }

  @Override protected void initOtherView(View view) {
    rlv = view.findViewById(R.id.rlv);
    tv_send_not_recevied_students = view.findViewById(R.id.tv_send_not_recevied_students);
    tv_empty_tip = view.findViewById(R.id.tv_empty_tip);
    cl_resend = view.findViewById(R.id.cl_resend);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    rlv.setLayoutManager(linearLayoutManager);
    rlv.addItemDecoration(DecorationUtils.createDividerDecoration(getContext(), linearLayoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
    rlv.setAdapter(adapter);
    // The list keeps 20 off-screen rows cached and is measured without nested scrolling or
    // auto-measure.
    rlv.setHasFixedSize(true);
    rlv.setItemViewCacheSize(20);
    rlv.setNestedScrollingEnabled(false);
    rlv.getLayoutManager().setAutoMeasureEnabled(false);

    // Loading is shown before the request so it covers the screen until the resend callbacks stop
    // it.
    tv_send_not_recevied_students.setOnClickListener(v -> {
      ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
      resendNotifyToNotReceivedStudents();
    });
  }

  private void getData() {
    ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
    addDisposable(orgApi.getNotReceivedStudentsList(wechat_mass_id)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(new ResourceObserver<ReceivedResult>() {
        @Override public void onComplete() {
          RequestUiUtils.handleRequestError(null, null, progressRoot);
        }

        @Override public void onError(Throwable e) {
          RequestUiUtils.handleRequestError(e, null, progressRoot);
        }

        @Override public void onNext(ReceivedResult receivedResult) {
          // Cleared before any check so a reload never keeps stale rows; in the empty branches the
          // list is hidden, so the adapter is not notified there.
          students.clear();
          // A null map shows the tip with whatever text it already has, while an empty map sets
          // the tip to the all-read text.
          if (receivedResult.not_received_students != null) {
            if (receivedResult.not_received_students.size() > 0) {
              notReceviedStudentsCount = receivedResult.not_received_students_count;
              tv_empty_tip.setVisibility(View.GONE);
              rlv.setVisibility(View.VISIBLE);
              cl_resend.setVisibility(View.VISIBLE);

              // Rows follow the map's key order, e.g. keys A with 2 students and B with 1 give 3
              // rows, A's first if the map yields A first. Inside the loop, students is a local
              // that hides the field; the addAll after the loop fills the field.
              Set<Character> characters = receivedResult.not_received_students.keySet();
              ArrayList<Student> students1 = new ArrayList<>();
              for (Character character : characters) {
                List<Student> students = receivedResult.not_received_students.get(character);
                students1.addAll(students);
              }
              students.addAll(students1);

              // Needed because the adapter's list was changed in place.
              adapter.notifyDataSetChanged();

            } else {
              tv_empty_tip.setVisibility(View.VISIBLE);
              tv_empty_tip.setText("全部已读");
              cl_resend.setVisibility(View.GONE);
              rlv.setVisibility(View.GONE);
            }
          } else {
            tv_empty_tip.setVisibility(View.VISIBLE);
            cl_resend.setVisibility(View.GONE);
            rlv.setVisibility(View.GONE);
          }
        }
      })
    );
  }

  private void resendNotifyToNotReceivedStudents() {
    // The request body is built from the message id alone.
    PostPack postPack = new PostPack();
    PostPack wxMessage = postPack.resendWxMessage(wechat_mass_id);
    addDisposable(orgApi.resendWxMessage(wxMessage)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(new ResourceObserver<OneWcMass>() {
        // Reloading after the resend refreshes the list and the count used by the next dialog.
        @Override public void onComplete() {
          RequestUiUtils.stopRefreshing(null, progressRoot);
          getData();
        }

        @Override public void onError(Throwable e) {
          // On failure the list is not reloaded and no dialog is shown.
          RequestUiUtils.handleRequestError(e, null, progressRoot);
        }

        // The title uses the count from the last load, e.g. a count of 5 gives "已重新发送给5名学员"; the
        // button only closes the dialog.
        @Override public void onNext(OneWcMass oneWcMass) {
          RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
          new AlertDialog.Builder(getActivity())
            .setTitle("已重新发送给" + notReceviedStudentsCount + "名学员")
            .setPositiveButton("确定", (dialog, which) -> {
            }).show();
        }
      })
    );

  }
}
