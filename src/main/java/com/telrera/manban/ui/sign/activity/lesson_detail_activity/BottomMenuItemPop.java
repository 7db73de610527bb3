/*
 * Shows a bottom popup of lesson actions. It has a horizontal row of icon items, chosen by
 * matching configuration keys, and fixed text entries for class detail, sharing to a teacher and
 * the operation log. Every choice passes its title string to MyBottomMenuItemPopOnclick and then
 * dismisses the popup; the bottom button only dismisses. onCreate sets the classroom label, then
 * calls initView to find the views, then initData to fill the row and attach handlers. That order
 * matters because initData uses both the views and the label. The listener is called directly, so
 * it must be set before the user taps anything.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.EnumClassRoom;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ui.common.dialog.BottomPopupView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BottomMenuItemPop extends BottomPopupView {


    /**
     * Receives the chosen title, so the title strings below also act as action identifiers.
     */
    public MyBottomMenuItemPopOnclick myBottomMenuItemPopOnclick;

    public interface MyBottomMenuItemPopOnclick {
        void myOnClick(String menuTitle);
    }

    public void setMyBottomMenuItemPopOnclick(MyBottomMenuItemPopOnclick listener) {
        myBottomMenuItemPopOnclick = listener;
    }

    private RecyclerView recyclerView;
    private BottomMenuItemAdapter menuItemAdapter;
    /**
     * Kept parallel to titles: index i of one matches index i of the other. The adapter holds
     * these same list objects.
     */
    private ArrayList<Drawable> drawables = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    private TextView tv_class_detail;
    private TextView line_suoshubanji;

    private TextView tv_share_to_teacher;
    private TextView line_share_to_teacher;

    private TextView tv_bottom_btn;

    private TextView tv_see_log;//操作日志

    /**
     * These labels are both displayed and sent to myOnClick, so callers must compare against the
     * same text.
     */
    private final String fixTime = "修改时间";
    private final String stopLesson = "停本节课";
    private final String cancleStopLesson = "取消停课";
    private final String fixTeacher = "修改老师";
    /**
     * Not final because onCreate replaces it with a court or classroom label before initData reads
     * it.
     */
    private String fixClassRoom = "修改教室";//修改教室或者场地
    private final String fixLessonTime = "修改本节扣课数";
    private final String delLesson = "删除课节";
    private final String classDetail = "查看所属班级";
    private final String shareToTeacher = "分享给老师";
    private final String seeLog = "查看操作日志";

    /**
     * A private copy of the caller's keys, filled in the constructor.
     */
    private ArrayList<String> topMenuConfig = new ArrayList<>();

    /**
     * The keys are matched against topMenuConfig by exact string. Row order follows the checks in
     * initData, not the order in the config. For example, the config ["delete_lesson",
     * "change_time"] shows the time item first and the delete item second.
     */
    private final String keyChangeTime = "change_time";
    private final String keySuspend = "suspend";
    private final String keyCancelSuspend = "cancel_suspend";
    private final String keyChangeTeacher = "change_teacher";
    private final String keyChangeClassroom = "change_classroom";
    private final String keyChangeSignUseCount = "change_sign_use_count";
    private final String keyDeleteLesson = "delete_lesson";
    /**
     * Unboxed in onCreate, so it must be non-null.
     */
    private Boolean isCourt;
    /**
     * Null is treated as false by the Boolean.TRUE.equals check in initData.
     */
    private Boolean view_class_detail;
    private Lesson lesson;


    /**
     * The keys are copied, so later changes to the caller's list do not change the menu.
     * pTopMenuConfig must be non-null.
     */
    public BottomMenuItemPop(@NotNull Context context, Lesson pLesson, ArrayList<String> pTopMenuConfig, Boolean pView_class_detail, Boolean court) {
        super(context);
        this.lesson = pLesson;

        topMenuConfig.clear();
        topMenuConfig.addAll(pTopMenuConfig);

        this.view_class_detail = pView_class_detail;
        this.isCourt = court;
    }


    /**
     * Clears both lists first, so a repeated call rebuilds the row instead of appending
     * duplicates. Each matched key adds one drawable and one title together, which keeps the lists
     * the same length.
     */
    private void initData() {
        titles.clear();
        drawables.clear();
        if (topMenuConfig.contains(keyChangeTime)) {
            drawables.add(DrawableUtils.getDrawableById(getContext(), R.drawable.icon_menu_item_fixtime));
            titles.add(fixTime);
        }
        if (topMenuConfig.contains(keySuspend)) {
            drawables.add(DrawableUtils.getDrawableById(getContext(), R.drawable.icon_menu_item_stoplesson));
            titles.add(stopLesson);
        }
        if (topMenuConfig.contains(keyCancelSuspend)) {
            drawables.add(DrawableUtils.getDrawableById(getContext(), R.drawable.icon_menu_item_cancle_stoplesson));
            titles.add(cancleStopLesson);
        }
        if (topMenuConfig.contains(keyChangeTeacher)) {
            drawables.add(DrawableUtils.getDrawableById(getContext(), R.drawable.icon_menu_item_fixteacher));
            titles.add(fixTeacher);
        }
        if (topMenuConfig.contains(keyChangeClassroom)) {
            drawables.add(DrawableUtils.getDrawableById(getContext(), R.drawable.icon_menu_item_fixclassroom));
            titles.add(fixClassRoom);
        }
        if (topMenuConfig.contains(keyChangeSignUseCount)) {
            drawables.add(DrawableUtils.getDrawableById(getContext(), R.drawable.icon_menu_item_fixlessontime));
            titles.add(fixLessonTime);
        }
        if (topMenuConfig.contains(keyDeleteLesson)) {
            drawables.add(DrawableUtils.getDrawableById(getContext(), R.drawable.icon_menu_item_dellesson));
            titles.add(delLesson);
        }

        // The class detail entry and its divider are shown or hidden together.
        if (Boolean.TRUE.equals(view_class_detail)) {
            tv_class_detail.setVisibility(View.VISIBLE);
            line_suoshubanji.setVisibility(View.VISIBLE);
        } else {
            tv_class_detail.setVisibility(View.GONE);
            line_suoshubanji.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);//设置为LinearLayout; 第一个参数是上下文
        // A new adapter is built over the shared lists each time this method runs.
        menuItemAdapter = new BottomMenuItemAdapter(getContext(), drawables, titles);
        recyclerView.setAdapter(menuItemAdapter);
        menuItemAdapter.notifyDataSetChanged();

        // The fixed entries report their own constant titles rather than text read from the view.
        tv_class_detail.setOnClickListener((v) -> {
            myBottomMenuItemPopOnclick.myOnClick(classDetail);
            dismiss();
        });
        tv_share_to_teacher.setOnClickListener((v) -> {
            myBottomMenuItemPopOnclick.myOnClick(shareToTeacher);
            dismiss();
        });
        tv_see_log.setOnClickListener((v) -> {
            myBottomMenuItemPopOnclick.myOnClick(seeLog);
            dismiss();
        });
        //底部按钮的dismiss
        tv_bottom_btn.setOnClickListener((v) -> {
            dismiss();
        });

        // Row items report the title at their position. That title is one of the constants above,
        // so the caller can handle row items and fixed entries the same way.
        menuItemAdapter.setMenuItemOnlicklistener((title, pos) -> {
            myBottomMenuItemPopOnclick.myOnClick(title);
            dismiss();
        });
    }

    /**
     * Looks up the views inside the inflated layout_bottom_menu_item_popup. It must run before
     * initData, which sets visibility and listeners on these views.
     */
    private void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.rlv);
        tv_class_detail = (TextView) findViewById(R.id.tv_class_detail);
        line_suoshubanji = (TextView) findViewById(R.id.line_tv_class_detail);
        tv_share_to_teacher = (TextView) findViewById(R.id.share_to_teacher);
        tv_see_log = (TextView) findViewById(R.id.see_log);
        tv_bottom_btn = (TextView) findViewById(R.id.tv_bottom_btn);

        line_share_to_teacher = (TextView) findViewById(R.id.line_share_to_teacher);

    }

    @Override
    protected int getMaxHeight() {
        // When popupInfo.maxHeight is 0, the height is 40% of the screen for a suspended lesson and 50%
        // otherwise. For example, a 2000 px screen gives 800 or 1000. Any other value is returned
        // unchanged. lesson must be non-null here.
        return popupInfo.maxHeight == 0 ? (lesson.suspended ? (int) (DeviceUtils.getScreenHeight(getContext()) * .4d) : (int) (DeviceUtils.getScreenHeight(getContext()) * .5d)) : popupInfo.maxHeight;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_menu_item_popup;  //父窗口布局
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Returns no animator when popupInfo.enableDrag is true. Otherwise the content slides in from the
        // bottom with duration 100.
        if (popupInfo.enableDrag) {
            return null;
        }
        return new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Builds the label from a fixed prefix plus the court or classroom text from
        // EnumClassRoom. It must run before initData adds it to titles.
        fixClassRoom = "修改" + ((isCourt) ? EnumClassRoom.court.getStr() : EnumClassRoom.classroom.getStr());
        initView();
        initData();
    }

    /**
     * Shows one icon and title per entry. It reads the popup's lists by reference, so changes to
     * them appear after notifyDataSetChanged.
     */
    public static class BottomMenuItemAdapter extends RecyclerView.Adapter<BottomMenuItemAdapter.MenuHolder> {
        public static interface MenuItemOnlicklistener {
            void MenuItemOnClick(String menuTitle, int pos);
        }

        public Context context;
        public ArrayList<Drawable> drawables;
        public ArrayList<String> titles;

        public BottomMenuItemAdapter.MenuItemOnlicklistener menuItemOnlicklistener;

        public void setMenuItemOnlicklistener(BottomMenuItemAdapter.MenuItemOnlicklistener menuItemOnlicklistener) {
            this.menuItemOnlicklistener = menuItemOnlicklistener;
        }

        private final LayoutInflater layoutInflater;

        public BottomMenuItemAdapter(Context context, ArrayList<Drawable> drawables, ArrayList<String> titles) {
            this.context = context;
            this.drawables = drawables;
            this.titles = titles;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // The count comes from titles, so drawables must hold at least as many entries.
            return titles.size();
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull BottomMenuItemAdapter.MenuHolder holder, int position) {
            holder.tvTitle.setText(titles.get(position));
            holder.iv.setImageDrawable(drawables.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this holder was bound, and calls the
                    // listener without a null check.
                    menuItemOnlicklistener.MenuItemOnClick(titles.get(position), position);
                }
            });
        }

        @androidx.annotation.NonNull
        @Override
        public BottomMenuItemAdapter.MenuHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            // The item is inflated without attaching it, because RecyclerView adds it to the
            // parent itself.
            View view = layoutInflater.inflate(R.layout.item_menuitem_popup, parent, false);

            return new BottomMenuItemAdapter.MenuHolder(view);//返回继承了 RecyclerView.ViewHolder的对象
        }

        /**
         * Caches the title and icon views of one row, so binding does not repeat findViewById.
         */
        public class MenuHolder extends RecyclerView.ViewHolder {
            private final TextView tvTitle;
            private final ImageView iv;

            public MenuHolder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(com.telrera.manban.R.id.tv_title);
                iv = (ImageView) itemView.findViewById(R.id.iv_circle);
            }
        }
    }
}
