package com.telrera.manban.ui.student.popup

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType

/**
 * The student list's middle filter panel: the card types (the first one, id -1, meaning any), the
 * picked one in the theme colour. The list and the tap listener are the screen's own, set before
 * each showing.
 */
class StuCardFilterPopup(context: Context) : PartShadowPopupView(context) {
    private val cardTypes = arrayListOf<CardType>()

    private val adapter = object : BaseQuickAdapter<CardType, BaseViewHolder>(R.layout.item_lv_stu_filter_popup, cardTypes) {
        override fun convert(helper: BaseViewHolder, item: CardType) {
            helper.setText(R.id.tvName, item.name)
            helper.setTextColor(
                R.id.tvName,
                ContextCompat.getColor(mContext, if (item.isSel) R.color.colorThemeBlue else R.color.color222222)
            )
        }
    }

    fun setList(list: List<CardType>) {
        cardTypes.clear()
        cardTypes.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        adapter.setOnItemClickListener(listener)
    }

    override fun getImplLayoutId() = R.layout.layout_stu_card_filter_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
