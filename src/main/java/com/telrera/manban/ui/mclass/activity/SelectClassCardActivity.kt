/*
 * Lets the user choose which card types may be used to book a class. It starts from a map of
 * already-chosen types and returns the updated map as the result. The starting map arrives in the
 * "card_types" extra. The list is loaded from CardApi and rebuilt into category sections, and taps
 * toggle entries in the shared selClassCard map keyed by card type id. initData must run before
 * getDataFromNet, because cardApi stays null until then and the safe-call chain would make no
 * request.
 */
package com.telrera.manban.ui.mclass.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.SelectClassCardAdapter
import com.telrera.manban.ui.mclass.sectionEntries.SelectClassCardSection

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.parceler.Parcels

/**
 * 选择可用于约课的课卡  cardId -> cardType
 */
class SelectClassCardActivity : BaseRefreshActivity2<SelectClassCardSection>() {

    private var cardApi: CardApi? = null

    override fun getDataFromLastContext() {
        // The extra is absent when startForResult got a null map, leaving the selection empty.
        val cardTypesParcel = intent.getParcelableExtra<Parcelable>("card_types")
        if (null != cardTypesParcel) {
            selClassCard = Parcels.unwrap(cardTypesParcel)
        }
    }

    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {
        addDisposable(cardApi?.getAllCardTypes2(orgId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { cardTypes ->
                    list.clear()
                    // Only preselected ids that the server still returns survive: each match is
                    // removed from this copy and re-added with the fresh object, marked checked,
                    // and unmatched ids are dropped.
                    val cloneSelClassCard = selClassCard.toMutableMap()
                    selClassCard.clear()
                    val categoryParents = mutableMapOf<String, SelectClassCardSection>()
                    cardTypes?.card_types?.forEach { cardType ->
                        if (null == cardType) {
                            return@forEach
                        }
                        // A category's header is appended to the end of the list the first time
                        // that category appears.
                        val parent = categoryParents[cardType.category] ?: run {
                            val section = SelectClassCardSection(true, CardType.getCategoryEnum(cardType.category).desc)
                            list.add(section)
                            categoryParents.put(cardType.category, section)
                            section
                        }
                        // Each card is inserted directly after its header, so cards within a
                        // category end up in reverse arrival order; for example, A then B in
                        // category X gives [X, B, A].
                        list.add(list.indexOf(parent) + 1, SelectClassCardSection(cardType))
                        // If an id repeats, only its first occurrence is checked and kept, since
                        // the id has already left the copy.
                        cloneSelClassCard.remove(cardType.id)?.let {
                            selClassCard.put(cardType.id, cardType)
                            cardType.checked = true
                        }
                    }
                    adapter.notifyDataSetChanged()

                },
                {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                },
                {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    /**
     * Holds the selected cards by card type id; it is read and rebuilt by the load, the row taps
     * and the confirm button.
     */
    private var selClassCard = mutableMapOf<Int, CardType>()

    override fun initData() {
        cardApi = retrofit.create(CardApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
            DecorationUtils.createDividerDecoration(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r0_ffffff
            )
        )
        // This 50dp spacer footer occupies adapter positions past list.size, which the click
        // handler skips.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))

        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= list.size) {
                return@setOnItemClickListener
            }
            val sectionSelClassCard = list[position]
            if (sectionSelClassCard.isHeader) {
                return@setOnItemClickListener
            }
            // Cards with isSel set cannot be toggled here.
            val cardType = sectionSelClassCard.t as CardType
            if (cardType.isSel) {
                return@setOnItemClickListener
            }
            if (cardType.checked) { // 取消
                cardType.checked = false
                selClassCard.remove(cardType.id)
            } else { // 选中
                cardType.checked = true
                selClassCard.put(cardType.id, cardType)
            }
            // Only the tapped row is redrawn; the map and flag change together, so they stay in
            // step.
            adapter.refreshNotifyItemChanged(position)
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择可用于约课的课卡"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener {
            val intent = Intent()
            // The result uses the same key and wrapping as the launch intent, so a caller can pass
            // it straight back into startForResult.
            intent.putExtra("card_types", Parcels.wrap(selClassCard))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return SelectClassCardAdapter(list)
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads the list, and the current selection survives because the
        // reconciliation works from selClassCard.
        getDataFromNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    companion object {

        /**
         * @param curCardType : 打开页面时已选的课卡
         */
        fun startForResult(activity: Activity, curCardType: MutableMap<Int, CardType>?, requestCode: Int) {
            val starter = Intent(activity, SelectClassCardActivity::class.java)
            // A null map adds no extra, so the screen opens with nothing selected.
            curCardType?.let {
                starter.putExtra("card_types", Parcels.wrap(curCardType))
            }
            activity.startActivityForResult(starter, requestCode)
        }
    }
}
