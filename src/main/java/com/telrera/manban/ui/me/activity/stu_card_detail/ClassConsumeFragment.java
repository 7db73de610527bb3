/*
 * Fragment listing the streams bound to a student card. Its own load and refresh hooks do nothing,
 * so rows arrive only when the host calls update(). update() reads the stream list, card, student
 * id and category from the fragment arguments, passes the flags to ClassConsumeFragAdapter,
 * refills the list and relabels the footer. initOtherView adds a divider, a text footer that opens
 * class selection for the card's student, and a blank spacer footer. Row taps open stream detail,
 * and child-view taps hand the stream id to the callback given to setCallBack. update() and
 * empty() both write to the footer, so they must run after initOtherView.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment;
import com.telrera.manban.ui.mclass.activity.StreamDetailActivity;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity;
import com.telrera.manban.ui.me.adapter.ClassConsumeFragAdapter;

import java.util.List;

import org.parceler.Parcels;

public class ClassConsumeFragment extends BaseRecyclerV4Fragment<BindStream> {
    private StudentCard studentCard;
    /**
     * -1 means no student is known yet; row taps are ignored until update() reads a real value
     * from "student_id".
     */
    private int stuID = -1;
    private CardApi cardApi;
    /**
     * Created in initOtherView. empty() and update() set its text, so they depend on that method
     * having already run.
     */
    private TextView recordClassFooter;
    //call back
    private ClassConsumeFragCallBack callBack;
    private String category;


    @Override
    protected BaseQuickAdapter adapter() {
        return new ClassConsumeFragAdapter(list);
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_include_recycler_view;
    }

    @Override
    protected void getDataFromLastContext() {
    }

    @Override
    protected void initData() {

    }

    /**
     * Clears the rows and shows the empty-state footer label but leaves the arguments as they are,
     * so a later update() restores the rows from the bundle.
     */
    public void empty() {
        //清空数据
        list.clear();
        adapter.notifyDataSetChanged();
        recordClassFooter.setText("去分班");
    }

    @Override
    protected void getDataFromNet() {

    }

    @Override
    protected void initOtherView(View view) {

        //分割线
        if (recyclerView != null) {
            RecyclerView.ItemDecoration dividerItemDecoration = DividerDecorationFactory.create(getActivity(), layoutManager.getOrientation(),
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        /*
         * 添加footer
         *
         * */

        recordClassFooter = (TextView) ViewUtils.createFooterText(getContext(), R.layout.layout_plus_view2, R.id.text_view, null,
                50, R.color.colorffffff, R.color.color0D73FC, null);

        // The footer does nothing until update() has loaded a card that has a student. It then
        // starts class selection for that card and student with request code 39.
        recordClassFooter.setOnClickListener(v -> {
            if (studentCard == null || studentCard.student == null) {
                return;
            }
            //进班选班要传递 两个参数 StudentCard card 和 Student stu
            SelClassByStuActivity.startForResult(getActivity(), studentCard, studentCard.student, 39);
        });

        // Added before the 50-unit transparent spacer, so the text footer sits directly under the
        // rows and the spacer comes last.
        adapter.addFooterView(recordClassFooter);

        // 在加一个空白。
        View footerSpace = ViewUtils.createSpaceView(getActivity(), 50, R.color.transparent);
        adapter.addFooterView(footerSpace);


        // Opens stream detail only when a student id is set and the tapped stream and its
        // current_class are non-null. It passes the class id, student id and stream id.
        adapter.setOnItemClickListener((adapter, v, position) -> {
            //跳转到stream detail activity
            if (stuID == -1) {
                return;
            }
            BindStream bindStream = list.get(position);
            if (bindStream == null) {
                return;
            }
            MClass mClass = bindStream.current_class;
            if (mClass == null) {
                return;
            }
            StreamDetailActivity.start(getActivity(), mClass.id, stuID, bindStream.id);
        });

        // Hands only the stream id to the host. callBack is called directly, so setCallBack must
        // be used before any child view can be tapped.
        adapter.setOnItemChildClickListener((adapter, v, position) -> {
            BindStream bindStream = list.get(position);
            if (bindStream == null) {
                return;
            }
            //回调处理
            callBack.cardUnbindStream(bindStream.id);
        });

    }



    public interface ClassConsumeFragCallBack {
        void cardUnbindStream(int stream_id);
    }

    /**
     * Returns this so the callback can be chained right after the fragment is created.
     */
    public ClassConsumeFragment setCallBack(ClassConsumeFragCallBack classConsumeFragCallBack) {
        callBack = classConsumeFragCallBack;
        return this;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * With no arguments bundle this returns at once and changes nothing, including the footer
     * label.
     */
    public void update() {
        //刷新数据
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        ((ClassConsumeFragAdapter) adapter).is_Bind_card_before_class(bundle.getBoolean("bind_card_before_class", false));
        // If the unwrapped list is null, the rows end up empty and the footer shows the
        // empty-state label.
        List<BindStream> bindStreams = Parcels.unwrap(bundle.getParcelable("bind_stream_list"));
        studentCard = Parcels.unwrap(bundle.getParcelable("student card"));
        stuID = bundle.getInt("student_id", -1);
        category = bundle.getString("category", null);
        //告诉adapter 我的category
        ((ClassConsumeFragAdapter) adapter).setCategoryAndUpdate(category);

        // Clearing and refilling keeps the same list instance that adapter() was built with,
        // instead of replacing it.
        list.clear();
        if (bindStreams != null) {
            list.addAll(bindStreams);
        }
        adapter.notifyDataSetChanged();
        // The footer label depends only on whether any stream is present after the refill.
        if (list == null || list.isEmpty()) {
            recordClassFooter.setText("去分班");
        } else {
            recordClassFooter.setText("继续分班");
        }
    }


}
