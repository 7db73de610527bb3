/*
 * A bottom popup that lists either classes for temporary binding or student cards, lets the user
 * mark one, then closes. One of the two loaders runs its request on an IO thread and fills the
 * shared list on the main thread, pre-marking the entry that matches the student. On completion it
 * refreshes the adapter and either shows the popup or toasts that nothing is available. onCreate
 * builds the RecyclerView over that same list. Taps either go to an outside listener or toggle a
 * single selection, which callers read back through the getters.
 */
package com.telrera.manban.ui.student.activity.sel_stu.view_model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.ForTempBindClass;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.StudentCards;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.student.adapter.ClassForTempBindAdapter;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import java.util.List;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class SelStuForTempBind extends BottomPopupView {


	/**
	 * Stays null until onCreate runs, which is why both loaders check it before refreshing.
	 */
	private BaseQuickAdapter adapter;
	/**
	 * Shared by the loaders, the adapter and the tap handler; it holds ForTempBindClass or
	 * StudentCard objects, depending on which loader filled it last.
	 */
	private List<Object> list = new ArrayList<>();

	/**
	 * Created lazily by addDisposable.
	 */
	protected CompositeDisposable compositeDisposable = null;


	public ForTempBindClass getSelClass() {
		return selClass;
	}

	/**
	 * After loading, this holds the caller's atClass object, while the selected flag is set on the
	 * matching list element.
	 */
	private ForTempBindClass selClass = null;

	/**
	 * ft班级
	 */
	public ForTempBindClass getFtbClass() {
		return ftbClass;
	}

	private ForTempBindClass ftbClass = null;


	public StudentCard getSelStuCard() {
		return selStuCard;
	}

	private StudentCard selStuCard = null;


	protected void addDisposable(Disposable subscription) {
		// Null or already disposed subscriptions are ignored.
		if (null == subscription || subscription.isDisposed())
			return;
		if (null == compositeDisposable) {
			compositeDisposable = new CompositeDisposable();
		}
		compositeDisposable.add(subscription);
	}

	public void dispose() {
		// Once a CompositeDisposable is disposed, it disposes anything added later, so loads
		// started after this call are cancelled at once.
		if (compositeDisposable != null && compositeDisposable.size() > 0 &&
				!compositeDisposable.isDisposed()) {
			compositeDisposable.dispose();
		}
	}


	public void getDataFromNetForClassBind(ViewGroup progressLayout,
										   StudentApi studentApi,
										   int campusId,
										   Student atStudent,
										   int atStudentSid) {
		// Takes the id and preselected tempClass from the Student and passes them to the private
		// loader.
		getDataFromNetForClassBind(progressLayout, studentApi, campusId, atStudent.id, atStudentSid, atStudent.tempClass);
	}

	private void getDataFromNetForClassBind(ViewGroup progressLayout, StudentApi studentApi, int campusId,
										   int atStudentId, int atStudentSid, @Nullable ForTempBindClass atClass) {
		// An id of -1 marks bad data, so a toast is shown and no request is made.
		if (atStudentId == -1) {
			ToastUtils3.showToast(R.string.string_data_err_please_reopen);
			return;
		}

		// The spinner goes into the caller's layout, because the popup itself is not shown yet.
		ProgressLayoutKt.showLoadingLayout(progressLayout, R.id.progress_layout_loading_placeholder_0dp);
		addDisposable(studentApi.getClassesForTempBind(campusId, atStudentId, atStudentSid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(classes -> {
					// Each emission clears the list and the selection. An empty response returns
					// early, which leaves the list empty so the completion step toasts that there
					// is no class.
					list.clear();
					selClass = null;
					if (classes == null
							|| classes.classes == null || CollectionUtils.isEmpty(classes.classes)) {
						return;
					}

					// Elements are matched by mClass.id and all are kept in server order. For
					// example, ids 3, 7, 9 with atClass id 7 give three rows, with the second
					// flagged selected.
					if (!(atClass == null || atClass.mClass == null)) {
						//data也prepare了
						for (ForTempBindClass el : classes.classes) {
							if (el.mClass != null && el.mClass.id == atClass.mClass.id) {
								el.mClass.selected = true;
								selClass = atClass;
							}
							list.add(el);
						}
					} else {
						list.addAll(classes.classes);
					}

				}, e -> {
					// On error the completion callback does not run, so the popup is never shown.
					ProgressLayoutKt.hideLoading(progressLayout);
					RequestUiUtils.postErrorEvent(e);
				}, () -> {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					//彈出pop
					if (CollectionUtils.isEmpty(list)) {
						ToastUtils3.showToast(R.string.string_student_no_class_disable);
					} else {
						show();
					}
					ProgressLayoutKt.hideLoading(progressLayout);
				}));
	}


	/**
	 * When set, a tap on a row goes to this listener instead of the built-in marking; the popup still closes.
	 */
	private Function4<BaseQuickAdapter, View, Integer, Object, Unit> itemClickListener;

	public void setItemClickListener(Function4<BaseQuickAdapter, View, Integer, Object, Unit> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private TextView tvTitle;

	/**
	 * Kept so that a title set before onCreate is still applied there.
	 */
	private CharSequence titleText;


	public void getDataFromNetForCardBind(ViewGroup progressLayout,
										  @NotNull Student student,
										  @Nullable Observable<StudentCards> datas) {
		// A negative id stops the load with a toast; a null datas makes the method do nothing,
		// with no toast.
		if (student.id < 0) {
			ToastUtils3.showToast(R.string.string_data_err_please_reopen);
			return;
		}

		if (datas != null) {
			// A one-element array lets the success and completion lambdas share a message that can
			// change.
			final String[] canNotBindMsg = new String[1];
			ProgressLayoutKt.showLoadingLayout(progressLayout, R.id.progress_layout_loading_placeholder_0dp);
			addDisposable(datas
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(cards -> {
						list.clear();
						selStuCard = null;
						if (cards == null) {
							return;
						}
						// Captured even when no cards follow, so completion can show the server's
						// reason instead of the default text.
						canNotBindMsg[0] = cards.can_not_bind_msg;
						if (CollectionUtils.isEmpty(cards.student_cards)) {
							return;
						}
						StudentCard atStuCard = student.tempStuCard;
						if (atStuCard == null) {
							//如果 传进来card为null，直接按照原来的循序填充adapter了！
							list.addAll(cards.student_cards);
						} else {
							//data也prepare了
							for (StudentCard el : cards.student_cards) {
								// Cards are matched by id only, and null elements are still added
								// to the list.
								if (el != null && el.id == atStuCard.id) {
									//stuid 不判断
									el.selected = true;
									selStuCard = atStuCard;
								}
								list.add(el);
							}
						}

					}, e -> {
						ProgressLayoutKt.hideLoading(progressLayout);
						RequestUiUtils.postErrorEvent(e);
					}, () -> {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						// Example: an empty card list with can_not_bind_msg set toasts that
						// message; without it, the default no-card text is shown.
						if (CollectionUtils.isEmpty(list)) {
							if (!TextUtils.isEmpty(canNotBindMsg[0])) {
								ToastUtils3.showToast(canNotBindMsg[0]);
							} else {
								ToastUtils3.showToast(R.string.string_student_no_card);
							}
						} else {
							//彈出pop
							show();
						}
						ProgressLayoutKt.hideLoading(progressLayout);
					}));

		}
	}


	public SelStuForTempBind(@NonNull Context context) {
		super(context);
	}

	/**
	 * Works both before and after onCreate, since the text is also stored for onCreate to apply.
	 */
	public void setTitle(CharSequence titleText) {
		if (tvTitle != null) {
			tvTitle.setText(titleText);
		}
		this.titleText = titleText;
	}


	private ViewGroup progressLayout;

	@Override
	protected void onCreate() {
		Logger.i("onCreate()");
		super.onCreate();
		// Cancel closes the popup without touching the current selection.
		TextView cancel = findViewById(R.id.fl_cancel);
		cancel.setOnClickListener(v -> dismiss());
		tvTitle = findViewById(R.id.tv_title);
		if (titleText != null) {
			tvTitle.setText(titleText);
		}
		RecyclerView recyclerView = findViewById(R.id.recyclerview);
		progressLayout = findViewById(R.id.progress_layout);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter wraps the same list object, so loader changes appear after
		// notifyDataSetChanged.
		adapter = new ClassForTempBindAdapter(list);
		// A transparent footer 50 dp tall is added after the last row.
		View footerView = DeviceUtils.createMatchWidthViewDp(getContext(), 50, R.color.transparent);
		adapter.addFooterView(footerView);
		recyclerView.setAdapter(adapter);

		recyclerView.addItemDecoration(
				DividerDecorationFactory.create(getContext(), layoutManager.getOrientation(),
						R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

		adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
			// Taps on positions outside the list, such as the footer, are ignored.
			if (position >= list.size() || position < 0) {
				return;
			}
			Object item = list.get(position);
			if (itemClickListener != null) {
				itemClickListener.invoke(baseQuickAdapter, view, position, item);
				postDelayed(this::dismiss, 300);
				return;
			}

			if (item instanceof ForTempBindClass) {
				onItemClickForTempBindClass(baseQuickAdapter, view, position, (ForTempBindClass) item);
			} else if (item instanceof StudentCard) {
				//一共是两种
				StudentCard card = (StudentCard) item;
				// A card whose can_bind is false or null shows its error_msg and keeps the popup
				// open. Without an error_msg, it falls through and the popup closes with the
				// selection unchanged.
				if (Boolean.TRUE.equals(card.can_bind)) {
					onItemClickForStudentCard(baseQuickAdapter, view, position, card);
				} else if (!TextUtils.isEmpty(card.error_msg)) {
					ToastUtils3.showToast(card.error_msg);
					return;
				}
			}

			// Reached for class rows, for bindable cards, and for unbindable cards that have no
			// message.
			postDelayed(this::dismiss, 300);
		});
	}

	private void onItemClickForStudentCard(BaseQuickAdapter baseQuickAdapter, View view,
										   int position, StudentCard card) {
		// A second tap on the same row clears the choice; the other rows' flags are cleared.
		card.selected = !card.selected;
		for (Object o : list) if (o instanceof StudentCard && o != card) ((StudentCard) o).selected = false;
		if (card.selected) {
			//已选情况
			selStuCard = card;
		} else {
			selStuCard = null;
		}
		// A full refresh is needed because other rows' flags may have changed as well.
		baseQuickAdapter.notifyDataSetChanged();
	}

	private void onItemClickForTempBindClass(BaseQuickAdapter baseQuickAdapter, View view,
											 int position, ForTempBindClass ftb) {
		// A row with a null mClass cannot be selected, but the popup still closes afterwards.
		if (ftb.mClass != null) {
			ftb.mClass.selected = !ftb.mClass.selected;
			// Selection is exclusive: every other class row's flag is cleared.
			for (Object o : list) if (o instanceof ForTempBindClass && o != ftb && ((ForTempBindClass) o).mClass != null) ((ForTempBindClass) o).mClass.selected = false;
			if (ftb.mClass.selected) {
				selClass = ftb;
			} else {
				selClass = null;
			}
			baseQuickAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getImplLayoutId() {
		// This layout must provide fl_cancel, tv_title, recyclerview and progress_layout, which
		// onCreate looks up.
		return R.layout.layout_class_for_temp_bind;
	}


}
