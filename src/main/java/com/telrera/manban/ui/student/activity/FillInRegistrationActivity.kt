/*
 * Registration form for one student, kept as one list of row entities shared with
 * FillInRegistrationAdapter. The fixed rows are the student, spacers, an add-card placeholder and
 * an add-sundry placeholder. Card rows are inserted just above the add-card placeholder, whether
 * they come from the intent, REQ_ADD_CARD or REQ_EDIT_CARD results. Every change to the rows calls
 * refreshBottomGroup to recompute the total. submit() builds a CreateStudentOrder from the rows
 * and creates a new order or changes the one in willChangeStudentOrderId. Subclasses can override
 * how the order is built, sent and finished.
 */
package com.telrera.manban.ui.student.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.api.body.student_order.CreateStudentOrder
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonFromFillInRegistrationActivity
import com.telrera.manban.ui.me.activity.sel_card_type.SelCardTypeForFillInRegistration
import com.telrera.manban.ui.student.adapter.FillInRegistrationAdapter
import com.telrera.manban.ui.student.adapter.FillInRegistrationItemEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import org.parceler.Parcels

/**
 * 填写报名: the registration form of one student. Rows: the student, the cards to buy or renew, the
 * sundries to hand out; the bottom bar shows the total and submits the order.
 */
@SuppressLint("AutoDispose")
open class FillInRegistrationActivity : BaseBackActivity2() {

    companion object {
        /**
         * Request codes that onActivityResult uses to tell adding a card from editing one.
         */
        const val REQ_ADD_CARD = 36
        const val REQ_EDIT_CARD = 37

        /** 报名: a student picked from the student list. */
        fun startActivityForResult(activity: Activity, studentId: Int, studentName: String?, studentAvatarUri: String?, requestCode: Int) {
            // Plain registration: no lead and no card given.
            activity.startActivityForResult(intent(activity, studentId, studentName, studentAvatarUri), requestCode)
        }

        /** 报名 from a lead bound to the student. */
        fun startActivityForResult(activity: Activity, studentId: Int, leadsId: Int?, studentName: String?, studentAvatarUri: String?, requestCode: Int) {
            val intent = intent(activity, studentId, studentName, studentAvatarUri)
            // leads_id is only written when given, so reading it back relies on hasExtra rather
            // than the -1 default.
            leadsId?.let { intent.putExtra("leads_id", it) }
            activity.startActivityForResult(intent, requestCode)
        }

        /** 续费 of a card the student holds, with the renewal already filled in. */
        fun startActivityForResult(activity: Activity, studentId: Int, studentCard: StudentCard?, createStudentCard: CreateStudentCard?,
                                   studentName: String?, studentAvatarUri: String?, requestCode: Int) {
            val intent = intent(activity, studentId, studentName, studentAvatarUri)
            // Wrapped with Parcels under keys containing spaces. getDataFromLastContext must read
            // the same keys.
            studentCard?.let { intent.putExtra("student card", Parcels.wrap(it)) }
            createStudentCard?.let { intent.putExtra("create student card", Parcels.wrap(it)) }
            activity.startActivityForResult(intent, requestCode)
        }

        /** 续费 of a card the student holds, with the spec picked. */
        fun startActivityForResult(activity: Activity, studentId: Int, studentCard: StudentCard, spec: Spec,
                                   studentName: String?, studentAvatarUri: String?, requestCode: Int) {
            // Renewal of a held card: the held card's id and type go into a "renew"
            // CreateStudentCard with the chosen spec.
            val createStudentCard = CreateStudentCard().apply {
                this.spec = spec
                student_card_id = studentCard.id
                card_type_id = studentCard.card_type?.id
                achievement_type = "renew"
            }
            startActivityForResult(activity, studentId, studentCard, createStudentCard, studentName, studentAvatarUri, requestCode)
        }

        /**
         * Shared by all overloads, so each start carries the student id, name and avatar.
         */
        private fun intent(activity: Activity, studentId: Int, studentName: String?, studentAvatarUri: String?) =
            Intent(activity, FillInRegistrationActivity::class.java).apply {
                putExtra("student_id", studentId)
                putExtra("student_name", studentName)
                putExtra("student_avatar_uri", studentAvatarUri)
            }
    }

    /**
     * Lazy so retrofit is only read at the first submit.
     */
    protected val studentAPi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }

    /**
     * -1 until read from the intent. It is also what the card pickers receive.
     */
    var studentId: Int = -1
    var studentName: String? = null
    var studentAvatarUri: String? = null
    var leadsId: Int? = null
    /** The order being changed, -1 for a new order. */
    var willChangeStudentOrderId: Int = -1
    var willChangeOrderStatus: String? = null

    /**
     * Held from the intent until initData turns them into a card row. Both must be present for the
     * row to appear.
     */
    private var firstStudentCard: StudentCard? = null
    private var firstCreateStudentCard: CreateStudentCard? = null

    /**
     * Backing list of the adapter. Row order matters because new cards are placed by the add-card
     * placeholder's index.
     */
    val list: MutableList<FillInRegistrationItemEntity> = mutableListOf()
    val adapter: FillInRegistrationAdapter by lazy { FillInRegistrationAdapter(list) }
    /**
     * Placeholder rows that clicks and inserts find again by comparing against these same
     * instances.
     */
    val itemEntryAddCard = FillInRegistrationItemEntity.addPlusItem("添加课程", true, true)
    val itemEntryAddSundry = FillInRegistrationItemEntity.addPlusItem("添加物品", true, true)

    /**
     * The row whose card editor is open, kept until REQ_EDIT_CARD returns.
     */
    private var editingEntity: FillInRegistrationItemEntity? = null

    override fun layoutId(): Int = R.layout.activity_fill_in_registration

    override fun getDataFromLastContext() {
        studentId = intent.getIntExtra("student_id", -1)
        studentName = intent.getStringExtra("student_name")
        studentAvatarUri = intent.getStringExtra("student_avatar_uri")
        // Only set when the extra exists, so a form without a lead keeps leadsId null.
        if (intent.hasExtra("leads_id")) leadsId = intent.getIntExtra("leads_id", -1)
        intent.getParcelableExtra<Parcelable>("student card")?.let { firstStudentCard = Parcels.unwrap(it) }
        intent.getParcelableExtra<Parcelable>("create student card")?.let { firstCreateStudentCard = Parcels.unwrap(it) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "填写报名"
    }

    override fun initOtherView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Binding ties the adapter to this RecyclerView before the rows are added in initData.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            when (list.getOrNull(position)) {
                itemEntryAddCard -> SelCardTypeForFillInRegistration.startForResult(this, studentId,
                    list.mapNotNull { it.studentCard?.id }.toSet(), list.mapNotNull { it.cardType?.id }.toSet(), REQ_ADD_CARD)
                // Sundries cannot be added from this screen, only pointed to the order details.
                itemEntryAddSundry -> ToastUtils2.showToastMessage("请在订单详情中添加物品")
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val entity = list.getOrNull(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.ivDelItem -> removeItem(entity)
                // Tapping a card row or its adjustment link opens the card editor.
                R.id.tl_class_card_root, R.id.tvAdjustment -> editCard(entity)
            }
        }
        findViewById<TextView>(R.id.tvSubmit)?.setOnClickListener { submit() }
    }

    override fun initData() {
        // The student row is built from the intent's name and avatar, with studentId set on it.
        val student = Student(studentName, studentAvatarUri).apply { id = studentId }
        // Fixed order: student, spacer, add-card placeholder, spacer, add-sundry placeholder.
        list.add(FillInRegistrationItemEntity.addStudentItem(student))
        list.add(FillInRegistrationItemEntity.addSpaceItem())
        list.add(itemEntryAddCard)
        list.add(FillInRegistrationItemEntity.addSpaceItem())
        list.add(itemEntryAddSundry)
        val card = firstStudentCard
        val createCard = firstCreateStudentCard
        if (card != null && createCard != null) {
            // Inserted at the add-card placeholder's index, so it lands just above it: index 2
            // takes the card and the placeholder moves to 3.
            list.add(list.indexOf(itemEntryAddCard),
                FillInRegistrationItemEntity.addStudentCardItem(itemEntryAddCard.topCorner, card, createCard))
        }
        adapter.notifyDataSetChanged()
        // Sets the total even when no card was given, showing zero.
        refreshBottomGroup()
    }

    override fun getDataFromNet() {
    }

    /**
     * Public so other code can insert a row and animate it in one step.
     */
    fun insertAndNotify(index: Int, entity: FillInRegistrationItemEntity) {
        list.add(index, entity)
        adapter.notifyItemInserted(index)
    }

    private fun removeItem(entity: FillInRegistrationItemEntity) {
        val index = list.indexOf(entity)
        // A row no longer in the list is ignored.
        if (index < 0) return
        if (entity.itemType == FillInRegistrationAdapter.layout_swip_sundry_item) {
            // A sundry row is swapped back to the add-sundry placeholder instead of removed, so
            // the placeholder row comes back.
            list[index] = itemEntryAddSundry
            adapter.notifyItemChanged(index)
        } else {
            list.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
        refreshBottomGroup()
    }

    private fun editCard(entity: FillInRegistrationItemEntity) {
        // Rows without a CreateStudentCard, such as placeholders, cannot be edited.
        val createCard = entity.createStudentCard ?: return
        // The held card's type is preferred, so renewals keep the type of the card held.
        val cardType = entity.studentCard?.card_type ?: entity.cardType ?: return
        editingEntity = entity
        // -1 stands for no held card, as when a new card type was picked.
        ByLessonFromFillInRegistrationActivity.startForResult(this, cardType.category, entity.studentCard?.id ?: -1,
            cardType.id, studentId, createCard, REQ_EDIT_CARD)
    }

    /** 合计: each card's price after discount plus the sundries' total, in cents. */
    fun refreshBottomGroup() {
        // Each card adds its discount_amount, or origin_amount when there is no discount. Sundries
        // add their discounted total, or the original total. A card of 10000 with no discount plus
        // sundries discounted to 500 gives 10500, shown through toPriceFormatStrFromCent2Yuan.
        var total = FormatBigDecimal.createFromBigDecimal(BigDecimal.ZERO)
        list.forEach { entity ->
            entity.createStudentCard?.let { card ->
                (card.discount_amount ?: card.origin_amount)?.let { total += it }
            }
            entity.sundryItems?.let { sundryItems ->
                (sundryItems.discount_total_amount ?: sundryItems.origin_total_amount)?.let { total += it }
            }
        }
        findViewById<TextView>(R.id.tvTotalAmount)?.text = "合计: " + total.toPriceFormatStrFromCent2Yuan(false) + "元"
    }

    /**
     * The order holds the student, the lead, the cards and the sundries of the form; a changed order
     * also names itself.
     */
    protected open fun buildOrder(): CreateStudentOrder = CreateStudentOrder().apply {
        student_id = studentId
        leads_id = leadsId
        // Only a positive id marks an order being changed. The -1 default leaves student_order_id
        // unset for a new order.
        if (willChangeStudentOrderId > 0) student_order_id = willChangeStudentOrderId
        card_items = list.mapNotNull { it.createStudentCard }
        // Only the first row holding sundries is sent.
        sundry_items = list.firstOrNull { it.sundryItems != null }?.sundryItems
    }

    /**
     * The same id test picks change or create, so it stays in step with buildOrder.
     */
    protected open fun submitRequest(order: CreateStudentOrder): Observable<*> =
        if (willChangeStudentOrderId > 0) studentAPi.changeStudentOrder(order) else studentAPi.createStudentOrder(order)

    private fun submit() {
        // A form without any card or sundries is not sent.
        if (list.none { it.createStudentCard != null || it.sundryItems != null }) {
            ToastUtils2.showToastMessage("请添加课程")
            return
        }
        addDisposable(
            submitRequest(buildOrder())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSubmitSuccess()
                }, {
                    // On failure the form stays open with its rows intact.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                })
        )
    }

    /**
     * Open so subclasses can act differently after a successful submit.
     */
    protected open fun onSubmitSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQ_ADD_CARD -> {
                val createCard = data.getParcelableExtra<Parcelable>("create student card")
                    ?.let { Parcels.unwrap<CreateStudentCard>(it) } ?: return
                val studentCard = data.getParcelableExtra<Parcelable>("student card")?.let { Parcels.unwrap<StudentCard>(it) }
                val cardType = data.getParcelableExtra<Parcelable>("card_type")?.let { Parcels.unwrap<CardType>(it) }
                // A held card wins over a card type, and a result with neither adds no row.
                val entity = when {
                    studentCard != null -> FillInRegistrationItemEntity.addStudentCardItem(itemEntryAddCard.topCorner, studentCard, createCard)
                    cardType != null -> FillInRegistrationItemEntity.addCardTypeItem(itemEntryAddCard.topCorner, cardType, createCard)
                    else -> return
                }
                // Placed just above the add-card placeholder, so cards keep the order they were
                // added in.
                insertAndNotify(list.indexOf(itemEntryAddCard), entity)
                refreshBottomGroup()
            }
            REQ_EDIT_CARD -> {
                val entity = editingEntity ?: return
                // Cleared at once so a later result cannot apply to this row again.
                editingEntity = null
                // The editor can ask for the row to be removed instead of changed.
                if (data.getBooleanExtra("delete", false)) {
                    removeItem(entity)
                    return
                }
                // The row's card is replaced and redrawn in place. No CreateStudentCard means the
                // row stays as it was.
                data.getParcelableExtra<Parcelable>("create student card")?.let {
                    entity.createStudentCard = Parcels.unwrap<CreateStudentCard>(it)
                    adapter.notifyItemChanged(list.indexOf(entity))
                    refreshBottomGroup()
                }
            }
        }
    }
}
