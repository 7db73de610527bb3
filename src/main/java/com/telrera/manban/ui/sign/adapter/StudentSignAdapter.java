/*
 * Binds one student row of a sign-in list: avatar, name, card balance text and colour, and a set
 * of tags and icons switched on or off from the student's flags. Partway through,
 * initStudentSignStatus derives a SignState from the signed, makeup and have_makeup_origins fields
 * and writes it back onto the Student. The switch on that state then decides which make-up,
 * absence, signed and auxiliary tag views show. An optional listener receives the layout position
 * whenever a row at position 30 or later is bound.
 */
package com.telrera.manban.ui.sign.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.SignState;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * <b>Description</b> : 显示学生信息 Adapter;
 */
public class StudentSignAdapter extends BaseQuickAdapterUtil<Student , BaseViewHolder> {

    /**
     * Public and also settable through setConvertListener; null means no callback.
     */
    public StudentSignAdapterConvertListener convertListener;

    /**
     * Receives the layout position of a bound row; the end of convert decides when it fires.
     */
    public interface StudentSignAdapterConvertListener {
        void onCovert(int pos);
    }

    public StudentSignAdapter( @Nullable List<Student> data) {
        super(R.layout.item_lv_student, data);
    }

    public void setConvertListener( StudentSignAdapterConvertListener convertListener ) {
        this.convertListener = convertListener;
    }

    @Override
    protected void convert( final BaseViewHolder helper , final Student item) {

        // Marks the holder non-recyclable, so RecyclerView does not hand it to other positions
        // while the flag is set.
        helper.setIsRecyclable(false);

        //头像
        if ( TextUtils.isEmpty( item.avatar_uri ) ) {
            // An empty avatar URI hides the avatar; the other branch sets VISIBLE explicitly so a
            // rebind after an empty URI shows it again.
            helper.setGone( R.id.iv_avatar , false );
        } else {
            CustomCircleAvatarImageView avatar = helper.getView( R.id.iv_avatar );
            ImageLoader2.loadAvatar( avatar , item.avatar_uri , 40 );
            avatar.setVisibility( View.VISIBLE );
        }

        // Registers the avatar so the adapter's child click listener receives taps on it.
        helper.addOnClickListener( R.id.iv_avatar );

        //名字
        setText( helper , R.id.tv_student_name , item.name  );

        if ( item.should_hide ) {
            // Hidden students get the same dark name colour with an 80 alpha prefix, making it
            // half transparent.
            helper.setTextColor( R.id.tv_student_name , Color.parseColor("#80222222") );
        }

        //课卡剩余详情
        if ( item.card_terminated ) {
            // A terminated card replaces remain_desc with fixed text in red, or the translucent
            // red when the student is hidden.
            setText(helper, R.id.tv_student_card_residue, "课卡已终止");
            helper.setTextColor( R.id.tv_student_card_residue , Color.parseColor( item.should_hide ? "#4Dff5656" : "#ff5656") );
        } else {
            // need_renew picks red and other rows grey, and should_hide swaps in the 4D-alpha
            // variant of the same RGB; for example need_renew true and should_hide false gives
            // #ff5656.
            String color;
            if ( item.need_renew ) {
                color = !item.should_hide ? "#ff5656" : "#4Dff5656";
            } else {
                color = !item.should_hide?  "#9c9a91" : "#4D9c9a91";
            }
            setText( helper , R.id.tv_student_card_residue ,  item.remain_desc  );
            helper.setTextColor( R.id.tv_student_card_residue , Color.parseColor( color ) );
        }

        // setGone(id, true) shows a view and false hides it, so these two appear only for hidden
        // students.
        helper.setGone( R.id.tv_should_hide_str , item.should_hide );
        helper.setGone( R.id.iv_avatar_back_bord , item.should_hide );

        //是否已点评
        helper.setGone( R.id.tv_has_reviewed , item.reviewed );

        if ( item.opsign_user != null && item.opsign_user.getName() != null ) {
            // The operator's name is shown wrapped in parentheses, so a name X becomes (X); a
            // missing user or name hides the view.
            helper.setGone( R.id.tvOpSignUserName , true );
            setText(helper, R.id.tvOpSignUserName, String.format("(%s)", item.opsign_user.getName()));
        } else {
            helper.setGone( R.id.tvOpSignUserName , false );
        }

        // The note text and the note icon are both driven by sign_note and sign_note_emphasize
        // through QuickAdapterUtil.
        QuickAdapterUtil.setTextOrGone( helper , R.id.tv_note , item.sign_note , item.sign_note_emphasize );

        //是否有笔记
        QuickAdapterUtil.setImageViewVisibleOrGone( helper , R.id.iv_noted ,  item.sign_note , item.sign_note_emphasize );

        helper.setGone( R.id.iv_handwrited , item.isHandWriteSign() );
        helper.setGone( R.id.iv_take_photo , item.isTakePhoto() );

        helper.setGone( R.id.tv_temp_tag , item.have_temp_class );
        helper.setGone( R.id.tv_temp_shift_tag, item.have_temp_shift );
        // have_trial_lesson is a boxed Boolean; checking null first avoids an unboxing exception
        // and treats a missing value as false.
        helper.setGone( R.id.iv_trail , item.have_trial_lesson != null && item.have_trial_lesson );//是否试听课

        // Must run before the switch below, which reads item.signState; every branch in it assigns
        // the state, so the switch never gets a null or leftover value.
        initStudentSignStatus(item);

        // The label is a fixed prefix plus the count, for example a count of 3 gives the prefix
        // followed by 3, and activity_count != 0 is passed as the show flag.
        QuickAdapterUtil.setTextOrGone(helper,R.id.tv_student_activity_count , "跟进+" + item.activity_count , item.activity_count != 0);

        QuickAdapterUtil.setTextOrGone( helper , R.id.tv_org_current_name , item.org_name ,  item.org_name != null );

        // Each case sets all five views, so a rebind cannot keep tags from an earlier state;
        // NotSigned and MakeUpNotComplete hide both the signed icon and the arrow, and only
        // MakeUpNotComplete also hides the auxiliary tag.
        switch (item.signState) {
            // HasSigned and HasMakeUp share this branch; tvSignedVisibility picks a different icon
            // for HasMakeUp.
            case HasSigned:
            case HasMakeUp:
                helper.setGone( R.id.tv_make_up_tag , false );//补课
                tvTagVisibility(helper , item , View.VISIBLE );//辅助标签
                helper.setGone( R.id.tv_no_make_up_tag , false );//旷课

                tvSignedVisibility(helper , item , View.VISIBLE );//已到
                helper.setGone( R.id.iv_arrow, true);
                break;
            case NotSigned:
                helper.setGone( R.id.tv_make_up_tag , false ); //补课
                tvTagVisibility(helper , item , View.VISIBLE) ;//辅助标签
                helper.setGone( R.id.tv_no_make_up_tag , false );//旷课

                tvSignedVisibility(helper , item , View.GONE );//已到
                helper.setGone( R.id.iv_arrow, false);
                break;
            case NotMakeUp:
                helper.setGone( R.id.tv_make_up_tag , false );//补课
                tvTagVisibility(helper , item , View.VISIBLE) ;//辅助标签
                helper.setGone( R.id.tv_no_make_up_tag , true );//旷课

                tvSignedVisibility(helper , item , View.GONE );//已到
                helper.setGone( R.id.iv_arrow , true);
                break;
            case MakeUpHasComplete:
                helper.setGone( R.id.tv_make_up_tag , true );//补课
                tvTagVisibility(helper , item ,      View.VISIBLE ) ;//辅助标签
                helper.setGone( R.id.tv_no_make_up_tag , false );//旷课

                tvSignedVisibility(helper , item , View.VISIBLE );//已到
                helper.setGone( R.id.iv_arrow , true);
                break;
            case MakeUpNotComplete:
                helper.setGone( R.id.tv_make_up_tag , true );//补课
                tvTagVisibility(helper , item , View.GONE) ;//辅助标签
                helper.setGone( R.id.tv_no_make_up_tag , false );//旷课

                tvSignedVisibility(helper , item , View.GONE );//已到
                helper.setGone( R.id.iv_arrow , false);
                break;
            default:
                break;
        }


        // Fires only for positions 30 and up: binding position 35 calls onCovert(35), while rows 0
        // to 29 never trigger it.
        if (convertListener != null && helper.getLayoutPosition() >= 30) {
            convertListener.onCovert(helper.getLayoutPosition());
        }
    }

    /**
     * Checks make-up origin rows first, then rows without a makeup record, then the makeup
     * record's own flag; for example have_makeup_origins null and a makeup with signed false
     * yields NotMakeUp. The result is stored on the Student, changing the list data.
     */
    private void initStudentSignStatus( Student item ) {
        //补课转来中的补课数据
        if ( item.have_makeup_origins != null && item.have_makeup_origins ) {
            if ( item.signed ) {
                item.signState = SignState.MakeUpHasComplete;
            } else {
                item.signState = SignState.MakeUpNotComplete;
            }
        } else {
            if ( item.makeup == null ) { //非补课转来
                if ( item.signed ) {
                    item.signState = SignState.HasSigned;
                } else {
                    item.signState = SignState.NotSigned;
                }
            } else {
                // When a makeup record exists, its signed flag decides the state, not the
                // student's own signed field.
                if ( item.makeup.signed ) {
                    item.signState = SignState.HasMakeUp;
                } else {
                    item.signState = SignState.NotMakeUp;
                }
            }
        }
    }

    //如果是旷课 不用显示已到
    private void tvSignedVisibility(BaseViewHolder helper , Student item, int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                // Only HasMakeUp gets the alternate icon; every other state that reaches VISIBLE
                // uses the default one.
                int resId = item.signState == SignState.HasMakeUp ? R.drawable.ic_tip_sign_64_f99a3f : R.drawable.ic_tip_sign_64_4688f1;
                VectorDrawableCompat drawable = DrawableUtils.getVectorDrawable(mContext, resId);
                // A failed vector load hides the icon and logs a warning, rather than leaving an
                // earlier drawable on screen.
                if ( drawable != null ) {
                    helper.setImageDrawable(R.id.iv_signed, drawable );
                    helper.setGone( R.id.iv_signed, true);
                } else {
                    helper.setGone( R.id.iv_signed, false );
                    Logger.w("svg load failed" );
                }
                break;
            case View.GONE:
                helper.setGone( R.id.iv_signed , false );
                break;
            // Callers here pass only VISIBLE or GONE; any other value, such as INVISIBLE, logs and
            // hides the icon.
            default:
                Logger.e("异常标记，内容不予展示" );
                helper.setGone( R.id.iv_signed , false );
                break;
        }
    }
    //辅助标签
    private void tvTagVisibility(BaseViewHolder helper , Student item, int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                // Even when asked to show, an empty or null tag keeps the view hidden.
                if ( TextUtils.isEmpty( item.tag ) ) {
                    helper.setGone( R.id.tv_tag , false );
                } else {
                    helper.setText( R.id.tv_tag , item.tag ).setGone( R.id.tv_tag , true );
                }
                break;
            case View.GONE:
                helper.setGone( R.id.tv_tag , false );
                break;
            // Unexpected visibility values hide the tag, matching tvSignedVisibility.
            default:
                Logger.e("异常标记，内容不予展示" );
                helper.setGone( R.id.tv_tag , false );
                break;
        }
    }
}
