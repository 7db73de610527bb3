/*
 * Shows the chosen students, each with its registration (BuyInfo), and lets the user edit or add a
 * registration per student before moving on to class notification. Row callbacks record the tapped
 * position in selectedPosition and launch a charge-by-lesson, charge-by-time or
 * related-registration screen for a result. onActivityResult writes the returned BuyInfo back into
 * that row. The students list and the class id arrive through the intent built by start.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.BuyInfo;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.activity.registration.ChargeByLessonActivity;
import com.telrera.manban.ui.mclass.activity.registration.ChargeByTimeActivity;
import com.telrera.manban.ui.mclass.activity.registration.RelatedRegsitrationActivity;
import com.telrera.manban.ui.mclass.adapter.RegisterInfoAdapter;

import java.util.ArrayList;

import org.parceler.Parcels;

public class FillInRegistrationActivity extends BaseRecyclerActivity<Student> {
  private BottomMenuDialog menuDialog;
  /**
   * Set before each child screen is launched and read when its result arrives, so the row indices
   * must not change in between.
   */
  private int selectedPosition;
  private int classId;

  @Override
  protected BaseQuickAdapter adapter() {
    return new RegisterInfoAdapter(list);
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_edit_buy_count;
  }

  @Override
  protected void getData() {
    Intent intent = getIntent();
    // list is replaced by the unwrapped students; class_id falls back to -1 when the extra is
    // absent.
    list = Parcels.unwrap(intent.getParcelableExtra("students"));
    classId = intent.getIntExtra("class_id", -1);
  }

  @Override
  protected void initData() {
    ((RegisterInfoAdapter) adapter).setAdapterListener(registerInfoListener);
  }

  @Override
  protected void initRecyclerView() {
    super.initRecyclerView();
    recyclerView.addItemDecoration(new SpaceItemDecoration(1,
        ViewUtils.dp2px(this, 12), false));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Request code 10 ends this screen with RESULT_OK for the caller, which started it with code
      // 100.
      if (requestCode == 10) {
        setResult(Activity.RESULT_OK);
        finish();
      } else {
        // Any other OK result is read as an edited BuyInfo under the key buyifo. For example,
        // after a tap on row 2, selectedPosition is 2, so the returned info replaces
        // list.get(2).buyInfo and only row 2 is redrawn.
        BuyInfo buyInfo = Parcels.unwrap(data.getParcelableExtra("buyifo"));
        list.get(selectedPosition).buyInfo = buyInfo;
        adapter.notifyItemChanged(selectedPosition);
      }
    }
  }

  private RegisterInfoAdapter.OnAdapterChildListener registerInfoListener = new RegisterInfoAdapter.OnAdapterChildListener() {
    @Override
    public void onEditCreateClick(Student student, int position) {
      selectedPosition = position;
      BuyInfo info = student.buyInfo;
      // itemType 101 opens the lesson-based editor and 11 the time-based one, with the type passed
      // as the request code; any other type does nothing.
      if (info.itemType == 101) {
        ChargeByLessonActivity.startForResult(
            FillInRegistrationActivity.this, student.id,
            info, 101);
      } else if (info.itemType == 11) {
        ChargeByTimeActivity.startForResult(FillInRegistrationActivity.this, student.id,
            info, 11, false);
      }
    }

    @Override
    public void onAddInfoClick(int p, int position) {
      // The dialog is built lazily, only once; the isAdded check stops a second show while it is
      // still attached.
      if (menuDialog == null) showMenuDialog();
      if (!menuDialog.isAdded()) menuDialog.show(getFragmentManager(), "menus");
      selectedPosition = position;
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the listener drops the dialog's lambda, which refers to this activity and its list.
    if (menuDialog != null) menuDialog.setOnItemSelectedListener(null);
  }

  /**
   * 显示Dialog
   */
  private void showMenuDialog() {
    menuDialog = new BottomMenuDialog();
    menuDialog.setStringItems(CollectionUtils3.toArrayList(new String[]{"创建按课时计费的报名", "共用其他班级的报名"}));
    menuDialog.setOnItemSelectedListener((position, text, tag) -> {
      switch (position) {
        case 0:
          // Option 0 creates a new registration: it passes a null BuyInfo, with request code 101.
          ChargeByLessonActivity.startForResult(this, list.get(selectedPosition).id, null, 101);
          break;
        case 1:
          // Option 1 links the student to another class's registration, under request code 12.
          RelatedRegsitrationActivity.startForResult(this, 12, classId,
              list.get(selectedPosition).id);
          break;
      }
    });
  }

  @OnClick(R.id.tv_next)
  public void onViewClicked() {
    // Passes the students, now carrying their registrations, on to the notification screen.
    AddClassNotifyActivity.startForResult(this, list, classId);
  }

  /**
   * 页面入口
   */
  public static void start(Activity context, ArrayList<Student> list, int classId) {
    Intent intent = new Intent(context, FillInRegistrationActivity.class);
    intent.putExtra("students", Parcels.wrap(list));
    intent.putExtra("class_id", classId);
    // Request code 100 lets the caller tell this screen's result apart from others.
    context.startActivityForResult(intent, 100);
  }
}
