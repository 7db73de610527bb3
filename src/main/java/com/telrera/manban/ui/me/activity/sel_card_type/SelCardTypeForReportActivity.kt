/*
 * Shows a student's existing cards to renew and the card types they can buy new, then hands the
 * chosen spec to a subclass to finish enrolment. Data arrives from CardApi in getDataFromNet, and
 * doOnNext flattens it into one typed list of headers, rows and dividers for
 * SelCardTypeForReportAdapter2. Tapping a renew or new row, or picking a result in the search
 * popup, fetches that card type's specs and opens a BottomSelSpecPopup. The spec picked there goes
 * to one of the two abstract handlers. initDefCallOrder reads the intent extras before building
 * views, and onResume reloads the list every time the screen returns.
 */
package com.telrera.manban.ui.me.activity.sel_card_type

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.CardTypesByStudent
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.activity.popup.CardTypeSearchAdapter
import com.telrera.manban.ui.me.activity.popup.SearchPopupByCardType
import com.telrera.manban.ui.me.adapter.SelCardTypeForReportAdapter2
import com.telrera.manban.ui.me.adapter.SelCardTypeForReportEntry2
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

@SuppressLint("AutoDispose")
abstract class SelCardTypeForReportActivity : BaseRecyclerRefreshFragActivity<SelCardTypeForReportEntry2>() {
    /**
     * Built lazily from the base class's retrofit, so the service is created only on the first
     * request.
     */
    private val cardApi by lazy { retrofit.create(CardApi::class.java) }

    /**
     * Replaced by the student carried in each successful load in doOnNext.
     */
    protected var student: Student? = null;

    /**
     * Created on the first search tap and reused after that, so it keeps the stuId and cardTypeIds
     * it was built with.
     */
    private var searchPopup: SearchPopupByCardType? = null

    /**
     * Stays -1 when the launching intent has no "student_id" extra, and that value is still sent
     * to the API.
     */
    protected var stuId: Int = -1

    protected var streamID: Int = -1

    // 不展示的学员卡 id
    protected var studentCardIds: Set<Int>? = mutableSetOf();

    // 不展示的课卡类型 id
    protected var cardTypeIds: Set<Int>? = mutableSetOf();

    /**
     * Supplies the layout resource that the base refresh activity inflates for this screen.
     */
    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    /**
     * Row clicks act on the backing list by position, so the adapter must share the same list that
     * doOnNext rebuilds.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        return SelCardTypeForReportAdapter2(list).apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (position < list.size && position >= 0) {
                    val entry = list[position]
                    // Only the search icon inside a header row opens the search popup, and clicks
                    // on other child views are ignored.
                    if (entry.itemType == SelCardTypeForReportAdapter2.itemHeader && view.id == R.id.iv_search) {
                        itemIvSearchClick(view)
                    }
                }
            }
            setOnItemClickListener { adapter, view, position ->
                if (position < list.size && position >= 0) {
                    val entry = list[position]
                    when (entry.itemType) {
                        // Tapping a header toggles its section open or closed according to the
                        // entry's own isExpanded flag.
                        SelCardTypeForReportAdapter2.itemHeader -> {
                            if (entry.isExpanded)
                                collapse(position)
                            else
                                expand(position)
                        }

                        SelCardTypeForReportAdapter2.itemRenewCard -> itemRenewCardClick(entry)
                        SelCardTypeForReportAdapter2.itemNewCard -> itemNewCardClick(entry)
                    }
                }
            }
        }
    }

    /**
     * 该学员的所有续费, 购卡类型
     */
    open fun doOnNext(cardTypesByStudent: CardTypesByStudent) {
        // Rebuilds the whole list on every load, so a refresh never appends to stale rows.
        student = cardTypesByStudent.student

        list.clear()
        cardTypesByStudent.student_cards?.forEach {

            // A null exclusion set shows every card, while a non-null set hides cards whose id it
            // contains.
            if (studentCardIds == null) {
                list.add(SelCardTypeForReportEntry2(it)); // data
                list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemRenewDivider)); // divider
            } else if (!studentCardIds!!.contains(it.id)) {
                list.add(SelCardTypeForReportEntry2(it)); // data
                list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemRenewDivider)); // divider
            }
        }
        // ----------------------------------data
        // divider
        if (list.isNotEmpty()) {

            // The renew header goes in at index 0 only when at least one card survived the filter,
            // so an empty renew section gets no header.
            list.add(0, SelCardTypeForReportEntry2("为如下续费")); // header
            list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemRenewDivider)); // divider header 下面的分割线
        }
        if (list.isNotEmpty()) {
            list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemTransparentDivider)); // divider 半透明的分割线
        }
        // ----------------------------------header
        // divider
        list.add(SelCardTypeForReportEntry2("购买新卡")); // header
        // Records the size right after the "购买新卡" header so the next check can tell whether any
        // card type was added. For example, with one renew card the list is header, card, divider,
        // divider, transparent divider and new header, so the size here is 6.
        val newHeaderSize = list.size;
        cardTypesByStudent.card_types?.forEach {

            if (cardTypeIds == null) {
                list.add(SelCardTypeForReportEntry2(it)); // data
                list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemNewDivider)); // divider
            } else if (!cardTypeIds!!.contains(it.id)) {
                list.add(SelCardTypeForReportEntry2(it)); // data
                list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemNewDivider)); // divider
            }
        }
        // An unchanged size means no card type survived filtering, so a single empty-view row is
        // shown under the header.
        if (list.size == newHeaderSize) {
            list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemNewCardEmptyView));//添加空view
        }

        // last empty
        list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemTransparentDivider)); // divider 半透明的分割线
        list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemTransparentDivider)); // divider 半透明的分割线

        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty on purpose, because the first load is triggered by onResume rather than here.
     */
    override fun initData() {
    }

    override fun getDataFromLastContext() {
        // Missing ids default to -1, and stream_id is read here but used only by subclasses.
        stuId = intent.getIntExtra("student_id", -1)
        streamID = intent.getIntExtra("stream_id", -1)

        // The unwrapped value is cast to a nullable Set<Int>, and a null result turns off
        // filtering in doOnNext.
        studentCardIds = Parcels.unwrap<Any?>(intent.getParcelableExtra<Parcelable>("student_card_ids")) as Set<Int>?;
        cardTypeIds = Parcels.unwrap<Any?>(intent.getParcelableExtra<Parcelable>("card_type_ids")) as Set<Int>?;
    }

    override fun getDataFromNet() {

        // Results are delivered on the main thread because doOnNext mutates the adapter's list and
        // calls notifyDataSetChanged.
        addDisposable(cardApi.getAllCardForStudent(orgId, stuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::doOnNext, {
                    // On failure, RequestUiUtils receives both the refresh layout and the progress
                    // root to report the error.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    /**
     * getDataFromLastContext must run before the views are set up so that stuId and the exclusion
     * sets exist before any request. The loading layout shown last stays up until a request
     * completes or fails.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()

        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        progressRoot.showLoadingLayout(R.id.fl_title_group)
    }

    override fun initStatusBar() {
        // Does nothing when the layout has no status-bar placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000);
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // The title is set after super so that it replaces whatever the base class put there.
        tvTitle?.text = "选择要给学员报名的课卡类型"
    }

    open fun itemIvSearchClick(view: View) {
        // Taps are ignored while the loading layout is visible, which avoids opening the popup
        // during a request.
        if (progressRoot.isLoadingVisible)
            return;

        if (searchPopup != null) {
            searchPopup?.show(view)
            return;
        }
        // The popup receives cardTypeIds, so its search results can follow the same exclusions as
        // the list.
        searchPopup = SearchPopupByCardType(this, stuId, this.cardTypeIds, {
                    @Suppress("UNCHECKED_CAST") CardTypeSearchAdapter(it as MutableList<CardType>?);
                },
                {
                    // A picked card type is wrapped in an entry and goes through itemNewCardClick,
                    // the same path as tapping a new-card row.
                    it?.let {
                        searchPopup?.dismiss()
                        val entry = SelCardTypeForReportEntry2(it);
                        itemNewCardClick(entry)
                    }
                })

        searchPopup?.show(view);
    }

    /**
     * item 里面的新卡click
     * 选择新卡type, 根据 type id 去获取该type所对应的 spec,然后弹出底部弹出框, 然后去实现报名
     */
    open fun itemNewCardClick(selCardTypeForReportEntry2: SelCardTypeForReportEntry2) {
        // Returns without any request when the entry carries no card type, for example on a header
        // or divider row.
        val cardType = selCardTypeForReportEntry2.cardType ?: return

        progressRoot.showLoadingLayout(R.id.fl_title_group)
        // The card type id is sent as a string, and the spec popup is built only after the specs
        // arrive.
        addDisposable(cardApi.getCardTypeSpecs(cardType.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ specs ->
                    val xpop = XPopup.Builder(this)
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .asCustom(BottomSelSpecPopup(this))

                    // The cast holds because asCustom was given a BottomSelSpecPopup.
                    val popup = xpop.show() as BottomSelSpecPopup
                    // 选中规格后交给子类处理报名
                    popup.setItemOnClick { _, spec ->
                            bottomMenuItemNewCardClickListener(spec, specs?.can_change_discount ?: false,
                                    specs?.show_add_free ?: false, cardType.category, cardType.name, cardType.id,
                                    selCardTypeForReportEntry2)
                    }
                    // A null specs response passes null here, and both discount flags then fall
                    // back to false.
                    popup.setCheckedItems(specs?.specs)
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    open fun itemRenewCardClick(selCardTypeForReportEntry2: SelCardTypeForReportEntry2) {
        // Needs both the student card and its card type. The renew handler receives the student
        // card id where the new-card handler receives the card name.
        val stuCard = selCardTypeForReportEntry2.stuCard ?: return
        val card_type = stuCard.card_type ?: return

        progressRoot.showLoadingLayout(R.id.fl_title_group)
        addDisposable(cardApi.getCardTypeSpecs(card_type.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ specs ->
                    val xpop = XPopup.Builder(this)
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .asCustom(BottomSelSpecPopup(this))

                    val popup = xpop.show() as BottomSelSpecPopup
                    // 选中规格后交给子类处理续费
                    popup.setItemOnClick { _, spec ->
                            bottomMenuItemRenewCardClickListener(spec, specs?.can_change_discount ?: false,
                                    specs?.show_add_free ?: false, card_type.category, stuCard.id, card_type.id,
                                    selCardTypeForReportEntry2)
                    }
                    // Hands the fetched specs to the popup as its selectable items.
                    popup.setCheckedItems(specs?.specs)
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))

    }

    // ------------------------------------ Abstract ------------------------------------

    abstract fun bottomMenuItemNewCardClickListener(
            spec: Spec?, canChangeDiscount: Boolean, show_add_free: Boolean, category: String?, cardName: String?, cardTypeId: Int
                                               , entry: SelCardTypeForReportEntry2)

    /**
     * Subclasses finish the renewal here, using the spec and the ids captured when the row was
     * tapped.
     */
    abstract fun bottomMenuItemRenewCardClickListener(
            spec: Spec?, canChangeDiscount: Boolean, show_add_free: Boolean, category: String?, stuCardID: Int, cardTypeID: Int
                                                 , entry: SelCardTypeForReportEntry2)

    /**
     * Pull-to-refresh reloads the same way as the first load.
     */
    override fun onRefresh() {
        getDataFromNet();
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, so returning from enrolment shows fresh
        // cards.
        getDataFromNet();
    }

    // -------------------------------static-----------------------------------

    companion object {

        /**
         * Launches the chosen subclass screen for a result, passing only the student id and stream
         * id, so the exclusion extras are not set here.
         */
        fun startForResult(activity: Activity, cls: Class<*>, stuId: Int, requestCode: Int, streamId: Int = -1) {
            // Ids below 1 start nothing. For example, stuId 0 returns before any intent is built.
            if (stuId < 1) {
                return
            }

            Intent(activity, cls)
                    .apply {
                        putExtra("student_id", stuId)
                        putExtra("stream_id", streamId)
                    }
                    .also { activity.startActivityForResult(it, requestCode) }
        }

    }

    // -------------------------------------------------------------------------------------end------------

}
