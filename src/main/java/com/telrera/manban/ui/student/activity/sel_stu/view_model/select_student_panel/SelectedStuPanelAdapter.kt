/*
 * Binds the row for each student in the selected-students panel. A row shows the avatar, the name
 * and school (each hidden when empty) and a one-line description of a temporary course-card or
 * class binding. It also registers the delete icon as a child click target. The description is
 * built from nullable fields, with the card checked first.
 */
package com.telrera.manban.ui.student.activity.sel_stu.view_model.select_student_panel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.view.CustomCircleAvatarImageView
import com.orhanobut.logger.Logger

class SelectedStuPanelAdapter(list: MutableList<Student>?) : BaseQuickAdapter<Student, BaseViewHolder>(list) {

    init {
        // The one-argument super constructor takes no layout, so the item layout is assigned here
        // before any holder is inflated.
        this.mLayoutResId = R.layout.item_lv_selected_student_panel

    }

    override fun convert(helper: BaseViewHolder, item: Student?) {
        if(item == null){
            return
        }

        // Holders marked this way are not put back in the recycler pool for reuse.
        helper.setIsRecyclable(false)
        ImageLoader2.loadAvatar(helper.getView<CustomCircleAvatarImageView>(R.id.ivHeader) ,item.avatar_uri , 40 )

        helper.setText(R.id.tvName ,item.name ).setGone(R.id.tvName , !item.name.isNullOrEmpty())
        helper.setText(R.id.tvSchool ,item.org_name ).setGone(R.id.tvSchool , !item.org_name.isNullOrEmpty())

        // Describes the card or class the student is temporarily bound to; stays empty if there is nothing to show
        var tempBindDesc = ""
        // A card binding wins: when tempStuCard is set, tempClass is never looked at.
        if(item.tempStuCard!=null) {
            var tempStuCardName=item.tempStuCard?.card_type?.name
            var card_remain=item.tempStuCard?.card_remain

            // For example, a card named "A" with remain "5" gives "关联课卡 : A(5)", and a card with
            // neither value leaves the text empty.
            if(!tempStuCardName.isNullOrEmpty() && !card_remain.isNullOrEmpty() ) {
                tempBindDesc="关联课卡 : $tempStuCardName($card_remain)"
            }else if(tempStuCardName.isNullOrEmpty()){
                if( !card_remain.isNullOrEmpty() ) {

                    tempBindDesc="关联课卡 : ($card_remain)"
                }
            }else{
                tempBindDesc="关联课卡 : $tempStuCardName"
            }

        }
        else if(item.tempClass!=null) {
            var tempClassName=item.tempClass?.mClass?.name
            var remain_desc=item.tempClass?.remain_desc

            // At least one of name or remain_desc must be present. A non-null origin_lesson_id
            // picks the "调课原班级" prefix, otherwise "课耗归入" is used. The parentheses hold remain_desc
            // only when it exists.
            if(!tempClassName.isNullOrEmpty() || !remain_desc.isNullOrEmpty()) {
                if(tempClassName.isNullOrEmpty() ) {
                    if(item.origin_lesson_id !=null){
                        tempBindDesc="调课原班级 : ($remain_desc)"

                    }else {

                        tempBindDesc="课耗归入 : ($remain_desc)"
                    }
                }else if(remain_desc.isNullOrEmpty()){
                    if(item.origin_lesson_id !=null) {
                        tempBindDesc="调课原班级 : $tempClassName"

                    }else {

                        tempBindDesc="课耗归入 : $tempClassName"
                    }
                }else{
                    if(item.origin_lesson_id !=null) {
                        tempBindDesc="调课原班级 : $tempClassName($remain_desc)"
                    }else {

                        tempBindDesc="课耗归入 : $tempClassName($remain_desc)"
                    }
                }
            }

        }


        // The line is hidden when no description was built.
        helper.setText(R.id.tvBindStr ,tempBindDesc).setGone(R.id.tvBindStr , tempBindDesc.length>0)

        // Taps on the delete icon reach the adapter's child-click listener rather than the row's
        // click listener.
        helper.addOnClickListener(R.id.ivDel)

        // indexOf scans the whole list by equality, so a student listed twice logs its first
        // position.
        Logger.d("asdfasdfasd    ${mData.indexOf(item)}")
    }


}
