/*
 * Shows an organization's students in two modes, in-progress and history, switched from a dropdown
 * on the title. In-progress mode first syncs students into a local store through StudentViewModel,
 * using either a paged full download or an incremental update keyed by a stored timestamp. It then
 * asks the server which student ids match the current filters and builds letter-grouped sections
 * from the local records. History mode pages server results grouped by period, with a floating
 * period header kept in step while scrolling. Three filter popups edit a scratch copy of the
 * applied filters; OK copies it back and reloads, and each popup's dismiss callback redraws its
 * button label from the applied filters.
 */
package com.telrera.manban.ui.student.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.telrera.manban.R
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.CStudentsResultFilter
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.app.room.student.StudentUpdate
import com.telrera.manban.app.room.student.StudentViewModel
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.frame.utils.ListUtil
import com.telrera.manban.ui.mclass.popup.CustomPopupMenu
import com.telrera.manban.ui.me.adapter.CStudentAdapter
import com.telrera.manban.ui.me.sectionEntries.StudentSectionEntries
import com.telrera.manban.ui.student.adapter.HistoryStudentAdapter
import com.telrera.manban.ui.student.adapter.StudentSearchAdapter
import com.telrera.manban.ui.student.entrys.HistoryStudentEntry
import com.telrera.manban.ui.student.entrys.HistoryStudentResult
import com.telrera.manban.ui.student.entrys.SelItem
import com.telrera.manban.ui.student.entrys.StuFilterPopupEntry
import com.telrera.manban.ui.student.popup.SearchPopupByStudent
import com.telrera.manban.ui.student.popup.StuCardFilterPopup
import com.telrera.manban.ui.student.popup.StuFilterPopup
import com.umeng.analytics.MobclickAgent
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_student_manage.*
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Subclasses supply itemClick, which receives the student tapped in the section list, in the
 * search popup or in the history list.
 */
@SuppressLint("AutoDispose")
abstract class StuManageActivity : BaseRefreshActivity2<StudentSectionEntries>() {
    /**
     * Both Retrofit services are created on first use from the shared retrofit instance.
     */
    private val studentApi by lazy { retrofit.create(StudentApi::class.java) }
    private val downloadApi: DownloadApi by lazy { retrofit.create(DownloadApi::class.java) }
    /**
     * Applied filters, serialized with Gson into the list and export requests; null means no
     * filter. Each in-progress load replaces this object with the filters echoed back by the
     * server.
     */
    private var filters: CStudentsResultFilter? = null
    /**
     * Scratch copy cloned from filters when a popup opens. Item taps and reset buttons edit only
     * this copy, and nothing reaches filters until an OK handler copies fields across.
     */
    private var filtersTemp: CStudentsResultFilter? = null
    /**
     * Maps a header label to its group: a header entry first, then that group's selectable items.
     * It is rebuilt on every in-progress load, and LinkedHashMap keeps the groups in the order
     * they were added.
     */
    private var filterMap: LinkedHashMap<String, MutableList<StuFilterPopupEntry>>? = null
    private var searchPopup: SearchPopupByStudent? = null
    /**
     * History month as "yyyy-MM". It stays null on the first history request and is then taken
     * from the response or from the month picker.
     */
    private var month: String? = null
    private var studentCount = 0

    /**
     * Letters shown on the alphabet bar, in section order.
     */
    private val alphabetList = ArrayList<String>()
    /**
     * Letter to adapter position of that letter's header row, so a tap on the alphabet bar can
     * scroll straight to the section.
     */
    private val alphabetPosition = ArrayMap<String, Int>()

    private var tvEmptyView: TextView? = null

    /**
     * Title dropdown between the two modes. A choice acts only when it differs from the current
     * mode; it then reloads and resets the title without a count until the load finishes.
     */
    private val popupMenu: CustomPopupMenu by lazy {
        CustomPopupMenu(this) { v, item ->
            if (item == CStudentsResult.ProgressStatus.in_progress.desc) {
                if (progressStatus != CStudentsResult.ProgressStatus.in_progress.name) {
                    progressStatus = CStudentsResult.ProgressStatus.in_progress.name
                    this.getDataFromNet(true)
                    refreshTvTitle(progressStatus, null)
                }
            } else if (item == CStudentsResult.ProgressStatus.history.desc) {
                if (progressStatus != CStudentsResult.ProgressStatus.history.name) {
                    progressStatus = CStudentsResult.ProgressStatus.history.name

                    // 切换到历史学员时清空筛选条件
                    filters = null

                    this.getDataFromNet(true)
                    refreshTvTitle(progressStatus, null)
                }
            }
        }.apply {
            // Dark rounded list with white text and dividers, and the pointer triangle placed at
            // header position 1.
            setTrangleHeaderSrc(R.drawable.ic_trangle_24_4c4c4c)
            setListBgSrc(R.drawable.shape_bg_4c4c4c_corner_5dp)
            setItemTextColorSrc(R.color.colorffffff)
            setDividerItemDecorationSrc(R.drawable.divider_hor_h02dp_ffffff_l20dp_r20dp)
            setIvHeaderPosition(1)
            // Dismiss and show flip the title's selected state and swap its trailing triangle, so
            // the arrow points down when the menu is closed and up when it is open.
            setOnDismissListener {
                tvTitle?.let {
                    it.isSelected = false
                    setTvBottomTriangle(it)
                }

            }
            setOnShowListener {
                tvTitle?.let {
                    it.isSelected = true
                    setTvTopTriangle(it)
                }

            }
        }
    }
    /**
     * Each header label is shown as group header text and is also the filterMap key and the header
     * field of every item entry. filterItemClick and the refresh methods match on these exact
     * strings.
     */
    private val filterHeader_cardState = "是否报课"
    private val filterHeader_classState = "分班情况"

    private val filterHeader_channel = "来源"
    private val filterHeader_server = "学管师"
    private val filterHeader_wechat = "是否绑定微信"
    private val filterHeader_dropOut = "是否休学"
    private val filterHeader_tag = "标签"

    /**
     * Flattened lists handed to the left and right popups; they are rebuilt from filterMap each
     * time a popup opens.
     */
    private var classFilterList: MutableList<StuFilterPopupEntry>? = null
    private var otherFilterList: MutableList<StuFilterPopupEntry>? = null

    /**
     * Holds a ProgressStatus enum name. getDataFromLastContext overwrites it from the intent; if
     * that extra is absent the value becomes null and getDataFromNet takes neither branch.
     */
    private var progressStatus: String? = CStudentsResult.ProgressStatus.in_progress.name


    /**
     * When false, the title is the fixed text "学员名单" with no dropdown and no drawables.
     */
    private var setProgressEnable = true
    /**
     * Guards filterMap, cardFilterList and filters between the UI handlers and the filter rebuild
     * that runs on an io thread inside showStudentWithStudentIds. Only the write lock is ever
     * taken, so it acts as an exclusive lock.
     */
    private val lock = ReentrantReadWriteLock()
    /**
     * Left popup taps are routed through filterItemClick with the left popup's list.
     */
    val classFilterItemClick =
        BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            classFilterList?.let {
                filterItemClick(adapter, it, i)
            }
        }
    /**
     * Clears card_state and class_state in the scratch copy and unmarks their items. A group is
     * touched only when its scratch value is non-null, and filters itself keeps its values until
     * OK.
     */
    val classFilterReSetClick = View.OnClickListener {
        filtersTemp?.card_state?.let {
            filterMap?.get(filterHeader_cardState)?.forEach {
                it.t?.setSel(false)
            }
            filtersTemp?.card_state = null
        }
        filtersTemp?.class_state?.let {
            filterMap?.get(filterHeader_classState)?.forEach {
                it.t?.setSel(false)
            }
            filtersTemp?.class_state = null
        }
        stuClassFilterPopup?.adapter?.notifyDataSetChanged()
    }
    /**
     * Copies the two left-popup fields from the scratch copy into filters, creating filters if
     * needed. If filtersTemp is null, both fields become null. Closing the popup runs
     * ClassFilterDismissListener, which redraws the left label, and the reload shows the overlay.
     */
    val classFilterOkClick = View.OnClickListener {
        if (filters == null) {
            filters = CStudentsResultFilter()
        }
        filters?.card_state = filtersTemp?.card_state
        filters?.class_state = filtersTemp?.class_state
        stuClassFilterPopup?.toggle()
        getDataFromNet(true)
    }


    val otherFilterItemClick =
        BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            otherFilterList?.let {
                filterItemClick(adapter, it, i)
            }
        }
    /**
     * Clears the five right-popup groups in the scratch copy and resets the age inputs. The age
     * bounds are cleared on filters directly, because OK reads ages from the popup's inputs rather
     * than from filtersTemp.
     */
    val otherFilterReSetClick = View.OnClickListener {
        filtersTemp?.channel_names?.let {
            filterMap?.get(filterHeader_channel)?.forEach {
                it.t?.setSel(false)
            }
            filtersTemp?.channel_names = null
        }
        filtersTemp?.servers?.let {
            filterMap?.get(filterHeader_server)?.forEach {
                it.t?.setSel(false)
            }
            filtersTemp?.servers = null
        }
        filtersTemp?.wechat_bind?.let {
            filterMap?.get(filterHeader_wechat)?.forEach {
                it.t?.setSel(false)
            }
            filtersTemp?.wechat_bind = null
        }
        filtersTemp?.pause?.let {
            filterMap?.get(filterHeader_dropOut)?.forEach {
                it.t?.setSel(false)
            }
            filtersTemp?.pause = null
        }
        filtersTemp?.tags?.let {
            filterMap?.get(filterHeader_tag)?.forEach {
                it.t?.setSel(false)
            }
            filtersTemp?.tags = null
        }
        stuOtherFilterPopup?.resetAgeFilter()
        filters?.min_age=null
        filters?.max_age=null
        stuOtherFilterPopup?.adapter?.notifyDataSetChanged()
    }
    /**
     * Copies the scratch multi-select and single-select values into filters and reads ages from
     * the popup. An empty input gives null through let, so an unfilled bound stays unset.
     */
    val otherFilterOkClick =
        View.OnClickListener {
            if (filters == null) {
                filters = CStudentsResultFilter()
            }
            filters?.channel_names = filtersTemp?.channel_names
            filters?.servers = filtersTemp?.servers
            filters?.wechat_bind = filtersTemp?.wechat_bind
            filters?.pause = filtersTemp?.pause
            filters?.tags = filtersTemp?.tags
            filters?.min_age =
                stuOtherFilterPopup?.filterPopupMinAge?.let { Integer.parseInt(it) }
            filters?.max_age =
                stuOtherFilterPopup?.filterPopupMaxAge?.let { Integer.parseInt(it) }
            stuOtherFilterPopup?.toggle()
            getDataFromNet(true)
        }


    //卡片状态  左
    private var stuClassFilterPopup: StuFilterPopup? = null // 左侧弹窗
    private var stuOtherFilterPopup: StuFilterPopup? = null // 右侧弹窗
    /**
     * Latest in-progress response, kept after each successful load.
     */
    private var cStudents: CStudentsResult? = null
    /**
     * Index 0 is always the synthetic "不限" entry with id -1, rebuilt after each load; server card
     * types follow it.
     */
    private val cardFilterList = ArrayList<CardType>()
    /**
     * Current card type selection. Its isSel flag is the only one kept true among the entries in
     * cardFilterList.
     */
    private var cardTypeSel: CardType? = null
    private var stuCardFilterPopup: StuCardFilterPopup? = null   // 中间筛选弹窗

    /**
     * Single-select card type picker. Tapping the selected entry unselects it and falls back to
     * index 0 ("不限"); tapping another entry selects it. Picking id -1 clears card_type, and any
     * other entry sets it, for example id 7 gives filters.card_type = 7. Each tap then reloads and
     * closes the popup.
     */
    val cardFilterItemClick =
        BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            if (i !in 0 until cardFilterList.size) return@OnItemClickListener
            val type = cardFilterList[i]
            if (type.isSel) {
                type.isSel = false
                filters?.card_type = null
                cardTypeSel = cardFilterList[0]
                cardTypeSel?.isSel = true
            } else {
                type.isSel = true
                if (type.id == -1) {
                    filters?.card_type = null
                } else {
                    if (filters == null) {
                        filters = CStudentsResultFilter()
                    }
                    filters?.card_type = type.id
                }
                cardTypeSel?.isSel = false
                cardTypeSel = type
            }
            adapter.notifyDataSetChanged()
            getDataFromNet(true)
            stuCardFilterPopup?.toggle()
        }

    /**
     * Incremental sync that asks for changes since the stored update_ts. It deletes removed ids,
     * upserts changed students, stores the new timestamp as finished, and then shows the filtered
     * list. It runs only after getInProgressStudent finds a finished full sync.
     */
    @SuppressLint("AutoDispose")
    private fun checkStudentUpdateAndDeleteAndSaveUpdateTS(studentUpdate: StudentUpdate) {
        addDisposable(
            studentApi.getStudentsIncrementalList(studentUpdate.update_ts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        it.delete_ids?.forEach {
                            studentViewModel.deleteStudentByStudentId(it.toInt())
                        }
                        it.update_students?.let {
                            studentViewModel.insertStudentList(it)
                        }
                        it.update_ts?.let {
                            // Storing is_finish true keeps later loads on this incremental path.
                            insertStudentUpdate(it.toLong(), true)
                        }
                        // Runs even when no changes came back, so the list and the filter options
                        // are always re-fetched.
                        showStudentWithStudentIds()
                    }, {
                        RequestUiUtils.handleRequestError(
                            it,
                            refresh_layout,
                            progressRoot
                        )
                    }
                )
        )
    }
    /**
     * Export request sent with the same serialized filters and progress status as the list. An
     * error body is shown as a toast; otherwise the file is saved and shared. Completion removes
     * the overlay.
     */
    private fun downLoadStuByOrg() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(downloadApi.downStuByOrg(orgId, Gson().toJson(filters), progressStatus, null)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response ->
                    val errorBody = response?.errorBody()
                    if (errorBody != null) {
                        try {
                            var errorText = ""
                            // Reads the error body one character at a time until the reader
                            // returns -1.
                            var read = errorBody.charStream().read()
                            while (read != -1) {
                                errorText += read.toChar()
                                read = errorBody.charStream().read()
                            }
                            ToastUtils3.show(errorText)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else {
                        response?.let { downloadAndOpenFile(it) }
                    }
                },
                {
                    RequestUiUtils.handleRequestError(
                        it, null, progressRoot
                    )
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }
            ))
    }

    /**
     * Takes the name from Content-Disposition, URL-decodes it and strips it to its last path
     * segment. If that is empty, the name becomes "<staff name>-yyyy-MM-dd.xlsx", and it stays
     * empty when the staff has no name. The body is copied in 2048-byte chunks to a cache file and
     * then passed to FileUtil.shareFile.
     */
    private fun downloadAndOpenFile(result: Response<ResponseBody>) {
        var filename: String =
            fileNameOnly(URLDecoder.decode(getFileName(result), "UTF-8"))
        if (filename.isEmpty()) {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            val staff = mSession.staff
            staff?.name?.let {
                filename = "$it-${date}.xlsx"
            }
        }
        com.orhanobut.logger.Logger.i(filename)
        // With no body, the method returns before any file is created.
        val body = result.body() ?: return
        val stream: InputStream = body.byteStream()
        val extDir = FileUtil.excelType
        val file = FileUtil.getCacheFileInDir(this, extDir, filename)
        val bufferSize = 2048
        val bytes = ByteArray(bufferSize)
        try {
            FileOutputStream(file).use { output ->
                var read = stream.read(bytes)
                while (read != -1) {
                    output.write(bytes, 0, read)
                    read = stream.read(bytes)
                }
                output.flush()
                stream.close()
                // Sharing happens only after the loop and flush, so the shared file holds the
                // whole body.
                FileUtil.shareFile(this, file)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            stream.close()
        }

    }


    /**
     * Keeps the text after the last '/' or '\'. "." and ".." return "" so the caller falls back to
     * a generated name. For example, "dir\list.xlsx" gives "list.xlsx" and "a/.." gives "".
     */
    private fun fileNameOnly(name: String): String {
        val base = name.substringAfterLast('/').substringAfterLast('\\')
        return if (base == "." || base == "..") "" else base
    }

    /**
     * Enables or disables taps on all three filter buttons together.
     */
    private fun filterBtnClickable(clickable: Boolean) {
        fl_filter_left.isClickable = clickable
        fl_filter_mid.isClickable = clickable
        fl_filter_right.isClickable = clickable
    }

    /**
     * Applies one tap to the scratch filters; header rows and out-of-range positions are ignored.
     * Channel, server and tag groups are multi-select and toggle membership in a LinkedHashSet
     * created on first add. The four other groups are single-select: the tapped item toggles and
     * every other item in the group is unmarked. For example, tapping "已报课" while "未报课" is marked
     * sets card_state to 2 and unmarks the first item, and a second tap sets it to null.
     */
    private fun filterItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        list: MutableList<StuFilterPopupEntry>,
        i: Int
    ) {
        if (i >= list.size) return
        val tag = list[i]
        if (tag.isHeader) return
        // filterMap may be rebuilt on an io thread while a popup is open, so the selection flags
        // and scratch sets are edited under the lock.
        lock.writeLock().lock()
        try {
            val header = tag.header
            if (header == filterHeader_channel) {
                // Only entries found in the current group for this header are toggled.
                if (filterMap!![header]?.contains(tag) == true) {
                    if (tag.t?.isSel() == true) {
                        tag.t?.setSel(false)
                        filtersTemp?.channel_names?.let {
                            if (it.contains(tag.t?.getStrKey())) {
                                tag.t?.getStrKey()?.let { key -> it.remove(key) }
                            }
                        }
                    } else {
                        if (filtersTemp == null) {
                            filtersTemp = CStudentsResultFilter()
                        }
                        if (filtersTemp?.channel_names == null) {
                            filtersTemp?.channel_names = LinkedHashSet()
                        }
                        // Channels and tags are stored by string key, servers by int value.
                        filtersTemp?.channel_names?.add(tag.t?.getStrKey())
                        tag.t?.setSel(true)
                    }
                }
            } else if (header == filterHeader_server) {
                if (filterMap!![header]?.contains(tag) == true) {
                    if (tag.t?.isSel() == true) {
                        tag.t?.setSel(false)
                        filtersTemp?.servers?.let {
                            if (it.contains(tag.t?.getIntVal())) {
                                tag.t?.getIntVal()?.let { value -> it.remove(value) }
                            }
                        }
                    } else {
                        if (filtersTemp == null) {
                            filtersTemp = CStudentsResultFilter()
                        }
                        if (filtersTemp?.servers == null) {
                            filtersTemp?.servers = LinkedHashSet()
                        }

                        filtersTemp?.servers?.add(tag.t?.getIntVal())
                        tag.t?.setSel(true)
                    }

                }
            } else if (header == filterHeader_wechat) {
                // Single-select pattern: one pass over the group marks or unmarks the tapped entry
                // and unmarks all others.
                filterMap!![header]?.forEach {
                    if (it == tag) {
                        if (it.t?.isSel() == true) {
                            it.t?.setSel(false)
                            filtersTemp?.wechat_bind = null
                        } else {
                            if (filtersTemp == null) {
                                filtersTemp = CStudentsResultFilter()
                            }
                            filtersTemp?.wechat_bind = it.t?.getIntVal()
                            it.t?.setSel(true)

                        }
                    } else {
                        it.t?.setSel(false)
                    }
                }
            } else if (header == filterHeader_dropOut) {
                filterMap?.get(header)?.forEach {
                    if (it == tag) {
                        if (it.t?.isSel() == true) {
                            it.t?.setSel(false)
                            filtersTemp?.pause = null
                        } else {
                            if (filtersTemp == null) {
                                filtersTemp = CStudentsResultFilter()
                            }
                            filtersTemp?.pause = it.t?.getIntVal()
                            it.t?.setSel(true)
                        }
                    } else {
                        it.t?.setSel(false)
                    }
                }
            } else if (header == filterHeader_tag) {
                if (filterMap!![header]?.contains(tag) == true) {
                    if (tag.t?.isSel() == true) {
                        tag.t?.setSel(false)
                        filtersTemp?.tags?.let {
                            if (it.contains(tag.t?.getStrKey())) {
                                tag.t?.getStrKey()?.let { key -> it.remove(key) }
                            }
                        }
                    } else {
                        if (filtersTemp == null) {
                            filtersTemp = CStudentsResultFilter()
                        }
                        if (filtersTemp?.tags == null) {
                            filtersTemp?.tags = LinkedHashSet()
                        }
                        filtersTemp?.tags?.add(tag.t?.getStrKey())
                        tag.t?.setSel(true)
                    }
                }
            } else if (header == filterHeader_cardState) {
                filterMap!![header]?.forEach {
                    if (it == tag) {
                        if (it.t?.isSel() == true) {
                            it.t?.setSel(false)
                            filtersTemp?.card_state = null
                        } else {
                            if (filtersTemp == null) {
                                filtersTemp = CStudentsResultFilter()
                            }
                            filtersTemp?.card_state = it.t?.getIntVal()
                            it.t?.setSel(true)

                        }
                    } else {
                        it.t?.setSel(false)
                    }
                }
            } else if (header == filterHeader_classState) {
                filterMap!![header]?.forEach {
                    if (it == tag) {
                        if (it.t?.isSel() == true) {
                            it.t?.setSel(false)
                            filtersTemp?.class_state = null
                        } else {
                            if (filtersTemp == null) {
                                filtersTemp = CStudentsResultFilter()
                            }
                            filtersTemp?.class_state = it.t?.getIntVal()
                            it.t?.setSel(true)
                        }
                    } else {
                        it.t?.setSel(false)
                    }
                }
            }

            // The popup adapter is redrawn once after the flags change.
            adapter?.notifyDataSetChanged()
        } finally {
            lock.writeLock().unlock()
        }
    }

    /**
     * Shows the loading overlay, then runs the no-argument reload for the current mode.
     */
    private fun getDataFromNet(loading: Boolean? = false) {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        getDataFromNet()
    }

    /**
     * Takes the text after "''" in a header such as attachment; filename*=UTF-8''list%20a.xlsx,
     * which gives "list%20a.xlsx" for the caller to decode. A missing header, no ';', or no "''"
     * each give "".
     */
    private fun getFileName(result: Response<ResponseBody>): String {
        var filename = ""
        val disposition: String? = result.headers().get("Content-Disposition")
        disposition ?: return filename
        if (disposition.split(";").size > 1) {
            filename = disposition.split("''".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrElse(1) { "" }
        }
        return filename
    }

    /**
     * History paging state; -1 in any of the three means no page has been loaded yet, and the next
     * load starts fresh.
     */
    private var curPN: Int = -1
    private var curCPP: Int = -1
    private var curTotalCount: Int = -1
    /**
     * Flattened history rows: a period header entry followed by that period's students.
     */
    private val historyStudents: MutableList<HistoryStudentEntry> = arrayListOf()
    /**
     * Both flags make their analytics events fire once per activity instance.
     */
    private var isFirstRecordLetter = true
    private var isFirstStartActivity = true
    /**
     * Item clicks reach itemClick only for student rows. A tap on a header's time label opens the
     * month picker preset to that header's month.
     */
    private val historyStudentAdapter: HistoryStudentAdapter by lazy {
        HistoryStudentAdapter(
            historyStudents
        ).apply {
            emptyView = DeviceUtils.inflateView(
                this@StuManageActivity,
                R.layout.layout_tip_empty_magnifier
            )
                .apply {
                    findViewById<TextView>(R.id.tv_empty_tip).text = "暂无历史学员"
                }
            // The empty view stays off until a load reports no students, so it does not show
            // during the first request.
            isUseEmpty(false)
            setOnItemClickListener { adapter, view, i ->
                if (i in 0 until historyStudents.size) {
                    val entry = historyStudents[i]
                    if (entry.itemType == R.layout.item_lv_new_history_student_layout) {
                        itemClick(entry.student)
                    }
                }
            }
            setOnItemChildClickListener { adapter, view, i ->
                if (i in 0 until historyStudents.size) {
                    val entry = historyStudents[i]
                    if (entry.itemType == R.layout.item_lv_history_student_filter_header) {
                        when (view.id) {
                            R.id.tv_filter_time_history_student -> {
                                getPickerView(entry.month)?.show()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The first load asks for page 0 with 20 rows. A later refresh asks for page 0 with every row
     * already shown, so it replaces the list in one request; for example, curPN 2 and curCPP 20
     * give 60.
     */
    private fun getHistoryStudent() {
        val cpp = if (curPN == -1 || curCPP == -1 || curTotalCount == -1) 20
        else (curPN + 1) * curCPP

        addDisposable(
            studentApi.getHistoryStudents(
                month,
                0,
                cpp
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    if (!(curPN == -1 || curCPP == -1 || curTotalCount == -1)) {
                        // When fewer rows exist than were asked for, curPN is set back to the last
                        // real page. For example, total 45 with page size 20 gives 45/20 - 1 = 1,
                        // and remainder 5 raises it to 2; total 40 stays at 1.
                        if (it.total_count < cpp) {// 加载完最后一页
                            curPN = it.total_count / curCPP - 1
                            if (it.total_count % curCPP > 0) curPN = curPN + 1
                        }
                        curTotalCount = it.total_count
                    } else {
                        curPN = it.pn
                        curCPP = it.cpp
                        curTotalCount = it.total_count
                        month = it.getMonth()
                    }

                    tvTitle?.text = "历史学员(${it.total_count}名)"
                    historyStudents.clear()
                    headerMap.clear()
                    updateHistoryList(it)
                    // onResume sets this flag after starting its request, so a resume-triggered
                    // response keeps the scroll position and picks the floating header from the
                    // visible rows. Other loads scroll to the top.
                    if (isResumeRefresh) {
                        isResumeRefresh = false
                        inflateRelativeFirstItem()
                    } else {
                        inflateAbsoluteFirstItem()
                    }
                    // Student rows are total rows minus one header per period; more can load only
                    // while that count is below the server total.
                    if (historyStudents.size - headerMap.size >= curTotalCount) {
                        setEnableLoadMore(historyStudentAdapter, false)
                    } else {
                        setEnableLoadMore(historyStudentAdapter, true)
                    }
                    historyStudentAdapter.isUseEmpty(historyStudents.size - headerMap.size > 0 == false)
                    historyStudentAdapter.notifyDataSetChanged()
                }, {
                    RequestUiUtils.handleRequestError(it, refresh_layout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refresh_layout, progressRoot)
                }
            )
        )
    }

    private var isResumeRefresh = false
    /**
     * Uses row 0 for the floating header only if it is a header, then scrolls to the top.
     */
    private fun inflateAbsoluteFirstItem() {
        val firstItem: HistoryStudentEntry? = if (historyStudents.isNotEmpty()) {
            historyStudents[0].takeIf {
                it.itemType == R.layout.item_lv_history_student_filter_header
            }
        } else {
            null
        }
        if (firstItem != null) inflateFloatHeader(firstItem)

        (recyclerViewHistoryStudents.layoutManager as LinearLayoutManager).scrollToPosition(0)
    }

    /**
     * Walks back from the first visible row to the nearest header; for example, first visible 7
     * with a header at 4 picks row 4. If no header is found, or the position is past the list end,
     * the floating header is left as it was.
     */
    private fun inflateRelativeFirstItem() {
        var itemT: HistoryStudentEntry? = null
        if (historyStudents.isNotEmpty()) {
            val firstVisibleItemPosition =
                (recyclerViewHistoryStudents.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (firstVisibleItemPosition >= 0) {
                // 从第一个可见项向前查找最近的分组头
                var position: Int = firstVisibleItemPosition
                while (true) {
                    if (position >= historyStudents.size) return
                    val entry = historyStudents[position]
                    if (entry.itemType == R.layout.item_lv_history_student_filter_header) {
                        itemT = entry
                        break
                    }
                    if (--position < 0) break
                }

            }
        }
        if (itemT != null) inflateFloatHeader(itemT)
    }

    /**
     * Copies a header's period text and student count into the floating group above the list, and
     * hides the time label when the text is empty. The tags keep the month and the entry for the
     * time-label click handler.
     */
    private fun inflateFloatHeader(entry: HistoryStudentEntry) {
        if (entry.itemType == R.layout.item_lv_history_student_filter_header) {
            tv_filter_time_history_student.text = entry.period_str
            tv_filter_time_history_student.visibility =
                if (tv_filter_time_history_student.text.toString()
                        .isEmpty()
                ) View.GONE else View.VISIBLE
            tv_statistics_history_student.text =
                "共" + entry.period?.students?.size + "名"
            tv_filter_time_history_student.tag =
                entry.month
            tv_statistics_history_student.tag =
                entry
        }
    }

    /**
     * Picks the sync path from the stored sync record. A missing or unfinished record, or one with
     * a version other than "1.0", leads to a full download. That download resumes from the last
     * stored student id when the version matches and starts from cursor 0 otherwise. A finished
     * "1.0" record leads to the incremental path.
     */
    private fun getInProgressStudent() {
        val student = studentViewModel.getStudentUpdateByOrgId()
        if (student == null || student.is_finish != true || student.version != "1.0") {
            mCursor = if (student?.version == "1.0") {
                studentViewModel.getOrgLastStudentIdByOrgId()
            } else {
                0
            }
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        } else {
            checkStudentUpdateAndDeleteAndSaveUpdateTS(student)
        }
    }

    /**
     * Page size and cursor for the full download; the cursor is replaced by each response's
     * next_cursor.
     */
    private var mCpp = 1000
    private var mCursor: Int? = null

    /**
     * Downloads the organization's students page by page, inserting each page before the next
     * request, so an interruption keeps the pages already stored. When next_cursor comes back 0,
     * the response timestamp is stored as finished, which moves later loads to the incremental
     * path. The filtered list is then shown.
     */
    private fun getOrgLastStudentToGetAllStudentsInOrgWithCpp1000() {
        addDisposable(
            studentApi.getStudentAllInOrg(mCursor, mCpp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { result ->
                    result.students?.let {
                        studentViewModel.insertStudentList(it)
                    }
                    mCursor = result.next_cursor
                    if (result.next_cursor != 0 && (mCursor == null || mCursor != 0)) {
                        getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
                    } else {
                        result.ts?.let {
                            if (result.next_cursor == 0) insertStudentUpdate(
                                it.toLong(),
                                true
                            )
                            else insertStudentUpdate(it.toLong(), false)
                        }
                        showStudentWithStudentIds()
                    }
                },
                {
                    RequestUiUtils.handleRequestError(
                        it,
                        refresh_layout,
                        progressRoot
                    )
                }
            )
        )
    }

    /**
     * Period string to the row index of its header. Its size equals the number of header rows,
     * which is why it is subtracted from the row count.
     */
    private val headerMap = ArrayMap<String, Int>()
    /**
     * Period strings in the order first seen; the scroll listener uses it to find the previous
     * period's header.
     */
    private var periodStrList: ArrayList<String> = arrayListOf()

    /**
     * Appends one page of periods. A period already present gets no second header, so when a page
     * boundary splits a period, its later students continue under the existing header.
     */
    private fun updateHistoryList(result: HistoryStudentResult) {
        result.getPeriods()?.forEach { period ->
            if (!headerMap.containsKey(period.getPeriod_str())) {
                headerMap[period.getPeriod_str()] =
                    historyStudents.size
                periodStrList.add(period.getPeriod_str())
                historyStudents.add(
                    HistoryStudentEntry(
                        period
                    )
                )
            }
            period.getStudents()?.forEach { student ->
                historyStudents.add(
                    HistoryStudentEntry(
                        student
                    )
                )
            }
        }
    }


    /**
     * Year-and-month picker limited to 1900-01-01 through now; startDate[1900, 0] = 1 calls
     * Calendar.set(1900, 0, 1). Choosing a month stores it, shows it on the floating label, clears
     * the count, and resets paging to -1, so the next load is a fresh first page for that month.
     */
    private fun getPickerView(dateStr: String?): com.bigkoo.pickerview.view.TimePickerView? {
        val selectedDate = Calendar.getInstance(Locale.getDefault())
        val startDate = selectedDate.clone() as Calendar
        startDate[1900, 0] = 1
        val pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(this)
        { date, view ->
            month = DateUtils.formatMillis(date.time, "yyyy-MM")

            tv_filter_time_history_student.text =
                month
            tv_filter_time_history_student.tag =
                month
            tv_statistics_history_student.text = null
            curPN = -1
            curCPP = -1
            curTotalCount = -1
            getDataFromNet()
        }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .isDialog(false)
            .setRangDate(startDate, selectedDate)
            .build()
        // If dateStr cannot be parsed, the stack trace is printed and the picker opens at the
        // current date.
        try {
            val selectedDateParameter: Calendar = Calendar.getInstance(Locale.getDefault())
            val date = DateUtils.parseToMillis(dateStr, "yyyy-MM")
            selectedDateParameter.timeInMillis = date
            pvTime.setDate(selectedDateParameter)
            return pvTime
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return pvTime
    }


    /**
     * Writes the organization's sync record with version "1.0", the only version
     * getInProgressStudent accepts as current.
     */
    private fun insertStudentUpdate(update_ts: Long, is_finish: Boolean) {
        val student =
            StudentUpdate(orgId, update_ts, is_finish, "1.0")
        studentViewModel.insertStudentUpdate(student)
    }

    /**
     * Section letter from the first pinyin character, uppercased only when it is a lowercase a to
     * z. "zhang" gives "Z"; "Zhang", an empty name or a null name gives "#".
     */
    private fun getStudentPinyinNameLetter(student: Student): String {
        var letter = "#"
        student.pinyin_name?.let {
            if (it.isNotEmpty() && "abcdefghijklmnopqrstuvwxyz".contains(
                    it.subSequence(
                        0,
                        1
                    )
                )
            ) {
                letter = it.subSequence(0, 1).toString().toUpperCase(Locale.getDefault())
            }
        }
        return letter
    }

    /**
     * Scoped to this activity through ViewModelProvider.
     */
    private val studentViewModel by lazy {
        ViewModelProvider(this)[StudentViewModel::class.java]
    }


    private fun refreshPanel() {
        filters?.let { sr ->
            filterMap?.let {
                // For the single-value groups, an item is marked only when its int value equals
                // the filter's value; a null filter value unmarks the whole group.
                it[filterHeader_cardState]?.forEach { entry ->
                    sr.card_state?.let { state ->
                        if (state != entry.t?.getIntVal()) {
                            entry.t?.setSel(false)
                        } else {
                            entry.t?.setSel(true)
                        }
                    } ?: let {
                        entry.t?.setSel(false)
                    }
                }
                it[filterHeader_classState]?.forEach { entry ->
                    sr.class_state?.let { state ->
                        if (state != entry.t?.getIntVal()) {
                            entry.t?.setSel(false)
                        } else {
                            entry.t?.setSel(true)
                        }
                    } ?: let {
                        entry.t?.setSel(false)
                    }
                }
                it[filterHeader_wechat]?.forEach { entry ->
                    sr.wechat_bind?.let { wb ->
                        if (wb != entry.t?.getIntVal()) {
                            entry.t?.setSel(false)
                        } else {
                            entry.t?.setSel(true)
                        }
                    } ?: let {
                        entry.t?.setSel(false)
                    }
                }
                it[filterHeader_dropOut]?.forEach { entry ->
                    sr.pause?.let { pause ->
                        if (pause != entry.t?.getIntVal()) {
                            entry.t?.setSel(false)
                        } else {
                            entry.t?.setSel(true)
                        }
                    } ?: let {
                        entry.t?.setSel(false)
                    }
                }
                it[filterHeader_channel]?.forEach { entry ->
                    if (sr.channel_names?.contains(entry.t?.getStrKey()) == true) {
                        entry.t?.setSel(true)
                    } else {
                        entry.t?.setSel(false)
                    }
                }
                it[filterHeader_server]?.forEach { entry ->
                    sr.servers?.contains(entry.t?.getIntVal())?.let { contained ->
                        if (!contained) {
                            entry.t?.setSel(true)
                        } else {
                            entry.t?.setSel(true)
                        }
                    } ?: let {
                        entry.t?.setSel(true)
                    }
                }
                it[filterHeader_tag]?.forEach { entry ->
                    sr.tags?.contains(entry.t?.getStrKey())?.let {
                        entry.t?.setSel(false)
                    } ?: let {
                        entry.t?.setSel(true)
                    }
                }
            }
        }

    }

    /**
     * Runs when the right popup closes. It re-marks items from the applied filters, so unconfirmed
     * scratch edits stop showing, and builds the button label. Selected names and the age phrase
     * are joined with "/"; for example, channel A, server B and ages 3 to 6 give "A/B/3岁至6岁".
     */
    private fun refreshRightPanel() {
        lock.writeLock().lock()
        try {
            var edText = ""
            filters?.let {
                filterMap?.let {
                    it[filterHeader_channel]?.forEach {
                        if (filters!!.channel_names?.contains(it.t?.getStrKey()) == true) {
                            it.t?.setSel(true)
                            edText += "/" + it.t?.getStrKey()
                        } else {
                            it.t?.setSel(false)
                        }
                    }
                    it[filterHeader_server]?.forEach {
                        if (filters!!.servers?.contains(it.t?.getIntVal()) == true) {
                            it.t?.setSel(true)
                            edText += "/" + it.t?.getStrKey()
                        } else {
                            it.t?.setSel(false)
                        }
                    }
                    it[filterHeader_wechat]?.forEach {
                        filters?.wechat_bind?.let { wb ->
                            if (wb != it.t?.getIntVal()) {
                                it.t?.setSel(false)
                            } else {
                                it.t?.setSel(true)
                                edText += "/" + it.t?.getStrKey()
                            }
                        } ?: run {
                            it.t?.setSel(false)
                        }
                    }
                    it[filterHeader_dropOut]?.forEach { entry ->
                        filters?.pause?.let { pause ->
                            if (pause != entry.t?.getIntVal()) {
                                entry.t?.setSel(false)
                            } else {
                                entry.t?.setSel(true)
                                edText += "/" + entry.t?.getStrKey()
                            }
                        } ?: let {
                            entry.t?.setSel(false)
                        }
                    }
                    it[filterHeader_tag]?.forEach {
                        if (filters!!.tags?.contains(it.t?.getStrKey()) == true) {
                            it.t?.setSel(true)
                            edText += "/" + it.t?.getStrKey()
                        } else {
                            it.t?.setSel(false)
                        }
                    }

                    // The age phrase depends on which bounds are set: both, only the minimum, or
                    // only the maximum.
                    if (filters!!.min_age != null && filters!!.max_age != null) {
                        edText += "/" + filters!!.min_age + "岁至" + filters!!.max_age + "岁"
                    } else if (filters!!.min_age != null && filters!!.max_age == null) {
                        edText += "/" + "最小" + filters!!.min_age + "岁"
                    } else if (filters!!.min_age == null && filters!!.max_age != null) {
                        edText += "/" + "最大" + filters!!.max_age + "岁"
                    }

                }
            } ?: let {
                filterMap?.let {
                    it[filterHeader_channel]?.forEach {
                        it.t?.setSel(false)
                    }
                    it[filterHeader_server]?.forEach {
                        it.t?.setSel(false)
                    }
                    it[filterHeader_wechat]?.forEach {
                        it.t?.setSel(false)
                    }
                    it[filterHeader_dropOut]?.forEach {
                        it.t?.setSel(false)
                    }
                    it[filterHeader_tag]?.forEach {
                        it.t?.setSel(false)
                    }
                }
            }

            // The label text starts with "/", so substring(1) drops it. An empty label falls back
            // to "筛选" with the button unselected.
            if (edText.isEmpty()) {
                tv_filter_right.text = "筛选"
                tv_filter_right.isSelected = false
            } else {
                tv_filter_right.text = edText.substring(1)
                tv_filter_right.isSelected = true
            }
        } finally {
            lock.writeLock().unlock()
        }


    }

    /**
     * Same rebuild as the right panel for card state and class state, run when the left popup
     * closes. For example, card_state 2 with class_state 4 gives "已报课/非在班"; nothing selected gives
     * "报课情况".
     */
    private fun refreshLeftPanel() {
        lock.writeLock().lock()
        try {
            var edText = ""
            filters?.let { sr ->
                filterMap?.let {
                    it[filterHeader_cardState]?.forEach { entry ->
                        sr.card_state?.let { state ->
                            if (state != entry.t?.getIntVal()) {
                                entry.t?.setSel(false)
                            } else {
                                entry.t?.setSel(true)
                                edText += "/" + entry.t?.getStrKey()
                            }
                        } ?: let {
                            entry.t?.setSel(false)
                        }
                    }
                    it[filterHeader_classState]?.forEach { entry ->
                        sr.class_state?.let { state ->
                            if (state != entry.t?.getIntVal()) {
                                entry.t?.setSel(false)
                            } else {
                                entry.t?.setSel(true)
                                edText += "/" + entry.t?.getStrKey()
                            }
                        } ?: let {
                            entry.t?.setSel(false)
                        }
                    }
                }
            } ?: let {
                filterMap?.let {
                    it[filterHeader_cardState]?.forEach {
                        it.t?.setSel(false)
                    }
                    it[filterHeader_classState]?.forEach {
                        it.t?.setSel(false)
                    }
                }
            }

            if (edText.isEmpty()) {
                tv_filter_left.text = "报课情况"
                tv_filter_left.isSelected = false
            } else {
                tv_filter_left.text = edText.substring(1)
                tv_filter_left.isSelected = true
            }
        } finally {
            lock.writeLock().unlock()
        }


    }

    /**
     * The button shows the selected card type's name, or "所购课卡" when nothing or the "不限" entry
     * with id -1 is selected.
     */
    private fun refreshMidPane() {
        if (cardTypeSel == null) {
            tv_filter_mid.text = "所购课卡"
            tv_filter_mid.isSelected = false
        } else {
            if (cardTypeSel?.id == -1) {
                tv_filter_mid.text = "所购课卡"
                tv_filter_mid.isSelected = false
            } else {
                tv_filter_mid.text = cardTypeSel?.name
                tv_filter_mid.isSelected = true
            }
        }
    }


    /**
     * Ignored while the loading overlay is visible; the single positive button starts the export.
     */
    private fun showExportDialog() {
        if (isLoadingVisible(progressRoot)) return
        AlertDialog.Builder(
            this
        )
            .setMessage("你可以将所有学员导出到表格，并通过微信或QQ发到电脑上。（此权限只对机构校长开通），是否现在导出？")
            .setPositiveButton("现在导出") { dialog, which ->
                downLoadStuByOrg()
            }
            .show()
    }

    /**
     * Created once and reused. The adapter factory casts the popup's results to a Student list,
     * and a non-null pick goes to itemClick.
     */
    private fun showStuSearchPopup(view: View) {
        if (isLoadingVisible(progressRoot)) return
        if (searchPopup == null) {
            searchPopup = SearchPopupByStudent(
                this,
                {
                    StudentSearchAdapter(it as List<Student>)
                },
                {

                    if (it != null) {
                        itemClick(it)
                    }
                }
            )
            searchPopup?.show(view)
        } else {
            searchPopup?.show(view)
        }

    }

    abstract fun itemClick(stu: Student)

    /**
     * Main in-progress load. The server returns the matching student ids and the filter options
     * for the current filters and status. Before the main thread sees the result, doOnNext
     * rebuilds filterMap on an io thread. The local records for those ids are grouped by letter
     * into sections, and then the card type list is rebuilt.
     */
    private fun showStudentWithStudentIds() {
        addDisposable(
            studentApi.getStudentsByOrg(orgId, Gson().toJson(filters), progressStatus, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext {
                    // Runs on the io scheduler, which is why showStudentWithStudentIdsFilters
                    // takes the lock.
                    showStudentWithStudentIdsFilters(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        cStudents = it
                        iv_right.visibility =
                            if (it?.can_export_student == true) View.VISIBLE else View.GONE
                        if (it != null) {

                            // The empty text depends on whether the server reports active filters.
                            tvEmptyView?.text = if (it.filters == null) "暂无数据" else "没有满足条件的学员"

                            val map = ArrayMap<String, MutableList<Student>>()
                            val studentList = mutableListOf<Student>()

                            // Ids go to the view model in groups that ListUtil.splitList makes
                            // with size 800, and each local record is copied into a new Student.
                            it.student_ids?.let { stuIds ->
                                ListUtil.splitList(stuIds, 800).forEach { ids ->
                                    studentViewModel.getStudentByStudentIds(ids).forEach {student ->
                                        val studentBean=Student(student)
                                        studentBean.in_lesson = it.selected_ids?.contains(student.id) == true
                                        studentBean.in_class = it.selected_ids?.contains(student.id) == true
                                        studentList.add(studentBean)
                                    }
                                }
                            }


                            // ArrayMap iterates keys in ascending hash order, and a one-character
                            // string hashes to its char code. "#" (35) therefore comes first, then
                            // "A" (65) through "Z" (90), which gives the section and alphabet bar
                            // order.
                            studentList.forEach { student ->
                                getStudentPinyinNameLetter(student).let { letter ->
                                    map[letter]?.add(student) ?: let {
                                        map[letter] = mutableListOf(student)
                                    }
                                }
                            }
                            // With no students, the list and alphabet bar are cleared, the count
                            // becomes 0 and the method returns early. The card type list keeps its
                            // previous entries.
                            if (map.isEmpty()) {
                                adapter.isUseEmpty(true)
                                list.clear()
                                adapter.notifyDataSetChanged()
                                alphabetList.clear()
                                alphabetBar.setLetters(alphabetList)
                                studentCount = 0
                                refreshTvTitle(progressStatus, studentCount)
                                RequestUiUtils.stopRefreshing(refresh_layout, progressRoot)
                                return@subscribe
                            }
                            val letters: Set<String> = map.keys
                            alphabetList.clear()
                            list.clear()
                            letters.forEach { letter ->
                                alphabetPosition[letter] = list.size
                                list.add(StudentSectionEntries(true, letter))
                                map[letter]?.forEach {
                                    list.add(StudentSectionEntries(it))
                                }
                                alphabetList.add(letter)
                            }
                            adapter.isUseEmpty(list.isEmpty())
                            // Rows minus one header per letter; for example, 40 rows under 3
                            // letters give 37 students.
                            studentCount = list.size - letters.size
                            refreshTvTitle(progressStatus, studentCount)
                            alphabetBar.setLetters(alphabetList)
                            adapter.notifyDataSetChanged()
                            adapter.expandAll()
                            RequestUiUtils.stopRefreshing(refresh_layout, progressRoot)

                            // Rebuilds the card type list with "不限" first. A previous selection
                            // whose id is still offered is re-pointed to the new object and
                            // written into filters.card_type. With no previous selection, all
                            // types are added and "不限" is selected. If the old id is gone or no
                            // types are returned, selection falls back to "不限" and card_type is
                            // cleared.
                            var itemChanged = false
                            lock.writeLock().lock()
                            try {
                                cardFilterList.clear()
                                val defCardType = CardType().apply {
                                    name = "不限"
                                    id = -1
                                }
                                cardFilterList.add(defCardType)
                                it.filter_conditions?.card_types?.let { cardTypes ->
                                    cardTypeSel?.let { cardSel ->
                                        cardTypes.forEach {
                                            if (it.id == cardSel.id) {
                                                itemChanged = true
                                                it.isSel = true
                                                cardTypeSel = it
                                                if (filters == null) {
                                                    filters = CStudentsResultFilter()
                                                }
                                                filters?.card_type = it.id
                                            }
                                            cardFilterList.add(it)
                                        }
                                    } ?: let {
                                        cardFilterList.addAll(cardTypes)
                                        cardTypeSel = defCardType
                                        cardTypeSel!!.isSel = true
                                        filters?.card_type = null
                                        itemChanged = true
                                    }
                                }
                                if (!itemChanged) {
                                    cardTypeSel = defCardType
                                    cardTypeSel!!.isSel = true
                                    filters?.card_type = null
                                }
                            } finally {
                                lock.writeLock().unlock()
                            }
                        }

                    },
                    { throwable: Throwable? ->
                        RequestUiUtils.handleRequestError(
                            throwable,
                            refresh_layout,
                            progressRoot
                        )
                    }
                )
        )
    }

    /**
     * Rebuilds every filter group from the response and replaces filters with the server's echo.
     * Card state (1, 2, 3) and class state (4, 2) always appear, pre-marked from filters. Channel,
     * server and tag groups appear only when the server sends non-empty options. The pause group
     * appears only when have_pause_student is true, and WeChat always appears, unmarked.
     */
    private fun showStudentWithStudentIdsFilters(result: CStudentsResult?) {
        lock.writeLock().lock()
        try {
            filters = result?.filters
            if (filterMap == null) {
                filterMap = linkedMapOf()
            }

            filterMap?.let { map ->
                map.clear()
                val stateList = mutableListOf<StuFilterPopupEntry>()
                stateList.add(StuFilterPopupEntry(true, filterHeader_cardState))
                stateList.add(
                    StuFilterPopupEntry(
                        SelItem(
                            filters?.card_state?.let { it == 1 } ?: false,
                            "未报课", 1
                        ), filterHeader_cardState
                    )
                )
                stateList.add(
                    StuFilterPopupEntry(
                        SelItem(
                            filters?.card_state?.let { it == 2 } ?: false,
                            "已报课", 2
                        ), filterHeader_cardState
                    )
                )
                stateList.add(
                    StuFilterPopupEntry(
                        SelItem(
                            filters?.card_state?.let { it == 3 } ?: false,
                            "全部终止", 3
                        ), filterHeader_cardState
                    )
                )

                map[filterHeader_cardState] = stateList

                // 分班状态列表
                val scrollPanelList = mutableListOf<StuFilterPopupEntry>()
                scrollPanelList.add(StuFilterPopupEntry(true, filterHeader_classState))
                scrollPanelList.add(
                    StuFilterPopupEntry(
                        SelItem(
                            filters?.class_state?.let { it == 4 } ?: false,
                            "非在班", 4
                        ), filterHeader_classState
                    )
                )
                scrollPanelList.add(
                    StuFilterPopupEntry(
                        SelItem(
                            filters?.class_state?.let { it == 2 } ?: false,
                            "在班学员", 2
                        ), filterHeader_classState
                    )
                )

                map[filterHeader_classState] = scrollPanelList


                // Channel and tag items carry -1 as their int value and are matched by string key;
                // server items carry their id.
                result?.filter_conditions?.channel_names?.takeIf { it.isNotEmpty() }?.let {
                    val channelList = mutableListOf<StuFilterPopupEntry>()
                    channelList.add(
                        StuFilterPopupEntry(
                            true,
                            filterHeader_channel
                        )
                    )
                    it.forEach {
                        channelList.add(
                            StuFilterPopupEntry(
                                SelItem(
                                    filters?.channel_names?.contains(
                                        it
                                    ) == true,
                                    it, -1
                                ), filterHeader_channel
                            )
                        )
                    }
                    filterMap!![filterHeader_channel] = channelList
                }


                result?.filter_conditions?.servers?.takeIf { it.isNotEmpty() }?.let {
                    val serverList = mutableListOf<StuFilterPopupEntry>()
                    serverList.add(
                        StuFilterPopupEntry(true, filterHeader_server)
                    )
                    it.forEach {
                        serverList.add(
                            StuFilterPopupEntry(
                                SelItem(
                                    filters?.servers?.contains(
                                        it.id
                                    ) == true, it.name, it.id
                                ), filterHeader_server
                            )
                        )
                    }
                    filterMap!![filterHeader_server] = serverList
                }

                // WeChat and pause items start unmarked; their marks are restored when the right
                // popup opens or closes.
                val wechatList = mutableListOf<StuFilterPopupEntry>()
                wechatList.add(
                    StuFilterPopupEntry(
                        true,
                        filterHeader_wechat
                    )
                )
                wechatList.add(
                    StuFilterPopupEntry(
                        SelItem(
                            false, "未绑定", 2
                        ), filterHeader_wechat
                    )
                )
                wechatList.add(
                    StuFilterPopupEntry(
                        SelItem(
                            false, "已绑定", 1
                        ), filterHeader_wechat
                    )
                )
                filterMap!![filterHeader_wechat] = wechatList

                if (result?.filter_conditions?.have_pause_student == true) {
                    val dropOutList = mutableListOf<StuFilterPopupEntry>()
                    dropOutList.add(
                        StuFilterPopupEntry(
                            true,
                            filterHeader_dropOut
                        )
                    )
                    dropOutList.add(
                        StuFilterPopupEntry(
                            SelItem(
                                false, "未休学", 2
                            ), filterHeader_dropOut
                        )
                    )
                    dropOutList.add(
                        StuFilterPopupEntry(
                            SelItem(
                                false, "休学中", 1
                            ), filterHeader_dropOut
                        )
                    )
                    filterMap!![filterHeader_dropOut] = dropOutList
                }

                result?.filter_conditions?.student_tags?.takeIf { it.isNotEmpty() }?.let {
                    val tagList = mutableListOf<StuFilterPopupEntry>()
                    tagList.add(
                        StuFilterPopupEntry(
                            true,
                            filterHeader_tag
                        )
                    )
                    it.forEach {
                        tagList.add(
                            StuFilterPopupEntry(
                                SelItem(
                                    filters?.tags?.contains(it) == true,
                                    it, -1
                                ), filterHeader_tag
                            )
                        )
                    }
                    filterMap!![filterHeader_tag] = tagList
                }
            }
        } finally {
            lock.writeLock().unlock()
        }

    }

    /**
     * Enabling installs a listener that fetches page curPN + 1 of size curCPP for the current
     * month and appends it. Disabling returns without replacing the listener.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, b: Boolean) {
        adapter.setEnableLoadMore(b)
        if (!b) return
        adapter.setOnLoadMoreListener(
            {
                addDisposable(
                    this.studentApi.getHistoryStudents(
                        month,
                        curPN + 1,
                        curCPP
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // The counters advance from the response, so the next load-more
                                // asks for the following page.
                                curPN = it.pn
                                curCPP = it.cpp
                                curTotalCount = it.total_count
                                month = it.getMonth()
                                tvTitle?.text = "历史学员(${it.total_count}名)"
                                updateHistoryList(it)
                                // Once the student rows reach the server total, loadMoreEnd stops
                                // further paging.
                                if (historyStudents.size - headerMap.size >= curTotalCount) {
                                    adapter.loadMoreEnd(true)
                                } else {
                                    list.size
                                }
                                historyStudentAdapter.isUseEmpty(historyStudents.size - headerMap.size > 0 == false)
                                historyStudentAdapter.notifyDataSetChanged()
                            },
                            {
                                // A failed page marks load-more as failed so the adapter can offer
                                // a retry.
                                adapter.loadMoreFail()
                                RequestUiUtils.handleRequestError(
                                    it,
                                    refreshLayout,
                                    progressRoot
                                )
                            },
                            {
                                adapter.loadMoreComplete()
                                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                            }
                        )
                )
            },
            recyclerView
        )
    }


    /**
     * With switching enabled, a title tap opens the mode menu, or shows "加载中" while loading;
     * otherwise the title drawables are removed. The text is the in-progress desc plus "学员", or
     * the history desc alone. A non-null count adds "(N名)", for example "(37名)".
     */
    private fun refreshTvTitle(progressStatus: String?, studentCount: Int?) {
        if (setProgressEnable) {
            tvTitle?.setOnClickListener { v ->
                if (isLoadingVisible(progressRoot)) {
                    ToastUtils3.show("加载中")
                    return@setOnClickListener
                }
                this.popupMenu.toggle(
                    v,
                    CStudentsResult.ProgressStatus.in_progress.desc,
                    CStudentsResult.ProgressStatus.history.desc
                )
            }
        } else {
            tvTitle?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        val stringBuilder = StringBuilder()
        if (setProgressEnable) {
            if (progressStatus == CStudentsResult.ProgressStatus.in_progress.name) {
                stringBuilder.append(CStudentsResult.ProgressStatus.in_progress.desc).append("学员")
            } else if (progressStatus == CStudentsResult.ProgressStatus.history.name) {
                stringBuilder.append(CStudentsResult.ProgressStatus.history.desc)
            }
        } else {
            stringBuilder.append("学员名单")
        }

        studentCount?.let { stringBuilder.append("(${it}名)") }
        tvTitle?.text = stringBuilder.toString()
    }

    /**
     * Down-pointing triangle as the title's trailing drawable, shown while the menu is closed.
     */
    private fun setTvBottomTriangle(view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            DrawableUtils
                .getDrawable(this, R.drawable.ic_triangle_bottom_w8_h4_theme),
            null
        )
    }

    /**
     * Up-pointing triangle, shown while the menu is open.
     */
    private fun setTvTopTriangle(view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            DrawableUtils
                .getDrawable(this, R.drawable.ic_triangle_top_w8_h4_4688f1),
            null
        )
    }


    /**
     * Order matters: intent extras must be read before the title is built, since the title uses
     * progressStatus and setProgressEnable. The overlay is shown before the lists exist, and the
     * first data request is issued later by onResume.
     */
    override fun initDefCallOrder() {
        initStatusBar() // 1
        getDataFromLastContext() // 2
        showLoadingLayout(progressRoot, R.id.fl_title_group) // 3
        initTitleGroup() // 4
        initRecyclerView() // 5
        initOtherView() // 6
        initData() // 7
    }

    /**
     * Wires the history list, the alphabet bar and the three filter buttons.
     */
    override fun initOtherView() {
        super.initOtherView()
        if (isFirstStartActivity) {
            MobclickAgent.onEvent(this, "org_student_list_show")
            isFirstStartActivity = false
        }

        initRecyclerViewHistoryStudents()
        // A letter tap scrolls its section header to the top of the list.
        alphabetBar.setOnLetterChangeListener { i, letter ->
            alphabetPosition[letter]?.let {
                // 列表滚动到该字母分组，距顶部偏移 0px
                verticalLayoutManager()
                    .scrollToPositionWithOffset(it, 0)
            }
            if (isFirstRecordLetter) {
                isFirstRecordLetter = false
                MobclickAgent.onEvent(this, "org_student_list_letters")
            }
        }

        // The left popup is created once at 60% of the screen height, anchored below the divider.
        // Under the lock, items are marked from filters, where a value is used as a list index
        // after the header at 0: card_state 2 marks index 2, "已报课". The popup opens, and then
        // filters is cloned into the scratch copy.
        fl_filter_left.setOnClickListener { v ->
            if (stuClassFilterPopup == null) {
                stuClassFilterPopup =
                    XPopup.Builder(this)
                        .atView(include_divider)
                        .setPopupCallback(ClassFilterDismissListener(this))
                        .maxHeight(
                            (DeviceUtils.getScreenHeight(this) * .6).toInt()
                        )
                        .asCustom(
                            StuFilterPopup(
                                this
                            )
                        ) as StuFilterPopup
            }
            lock.writeLock().lock()
            try {
                classFilterList =
                    mutableListOf()
                filterMap?.let {
                    filters?.let { sr ->
                        sr.card_state?.let { v ->
                            it[filterHeader_cardState]?.run {
                                if (v > 0 && v < size) this[v].t?.setSel(true)
                            }
                        }
                        sr.class_state?.let { vv ->
                            it[filterHeader_classState]?.run {
                                if (vv > 0 && vv < size) this[vv].t?.setSel(true)
                            }
                        }
                    }

                    it[filterHeader_cardState]?.let { classFilterList?.addAll(it) }
                    it[filterHeader_classState]?.let { classFilterList?.addAll(it) }
                }

                stuClassFilterPopup?.let {
                    classFilterList?.let { tagList ->
                        it.list = tagList
                        it.listener = classFilterItemClick
                        it.resetListener = classFilterReSetClick
                        it.okListener = classFilterOkClick
                        it.toggle()
                        // When filters is null the scratch copy is null too, and the first item
                        // tap creates it.
                        filtersTemp = filters?.clone()
                    }
                }
            } finally {
                lock.writeLock().unlock()
            }
        }
        // The card type popup is created once, then refilled from cardFilterList under the lock
        // each time it opens.
        fl_filter_mid.setOnClickListener { v ->
            if (stuCardFilterPopup == null) {
                stuCardFilterPopup =
                    XPopup.Builder(this)
                        .atView(include_divider)
                        .setPopupCallback(CardFilterDismissListener(this))
                        .maxHeight(
                            (DeviceUtils.getScreenHeight(this) * .6).toInt()
                        )
                        .asCustom(
                            StuCardFilterPopup(
                                this
                            )
                        ) as StuCardFilterPopup
            }
            lock.writeLock().lock()
            try {
                stuCardFilterPopup?.let {
                    it.setList(cardFilterList)
                    it.setListener(cardFilterItemClick)
                    it.toggle()
                    filtersTemp = filters?.clone()
                }
            } finally {
                lock.writeLock().unlock()
            }
        }
        // A second tap while the right popup is open closes it. Otherwise a new popup is built at
        // 45% of the screen height, re-marked from filters and opened with the age bounds filled
        // in.
        fl_filter_right.setOnClickListener { v ->
            if (stuOtherFilterPopup?.isShow == true) {
                stuOtherFilterPopup?.dismiss()
                return@setOnClickListener
            }
            stuOtherFilterPopup =
                XPopup.Builder(this)
                    .atView(include_divider)
                    .setPopupCallback(OtherFilterDismissListener(this))
                    .maxHeight(
                        (DeviceUtils.getScreenHeight(this) * .45).toInt()
                    )
                    .asCustom(
                        StuFilterPopup(
                            this,
                            true
                        )
                    ) as StuFilterPopup
            lock.writeLock().lock()
            try {
                otherFilterList = mutableListOf()
                filterMap?.let {
                    it[filterHeader_channel]?.forEach {
                        if (filters?.channel_names?.contains(it.t?.getStrKey()) == true) {
                            it.t?.setSel(true)
                        }
                    }
                    it[filterHeader_server]?.forEach {
                        if (filters?.servers?.contains(it.t?.getIntVal()) == true) {
                            it.t?.setSel(true)
                        }
                    }
                    // Single-value groups are marked only for the item whose value matches; with
                    // no value, nothing is marked.
                    if (filters != null && filters?.wechat_bind != null) {
                        it[filterHeader_wechat]?.forEach {
                            if (filters?.wechat_bind != it.t?.getIntVal()) {
                                return@forEach
                            }
                            it.t?.setSel(true)
                        }
                    }
                    if (filters != null && filters?.pause != null) {
                        it[filterHeader_dropOut]?.forEach {
                            if (filters?.pause != it.t?.getIntVal()) {
                                return@forEach
                            }
                            it.t?.setSel(true)
                        }
                    }

                    it[filterHeader_tag]?.forEach {
                        if (filters?.tags?.contains(it.t?.getStrKey()) == true) {
                            it.t?.setSel(true)
                        }
                    }
                    it[filterHeader_channel]?.let { otherFilterList?.addAll(it) }
                    it[filterHeader_server]?.let { otherFilterList?.addAll(it) }
                    it[filterHeader_wechat]?.let { otherFilterList?.addAll(it) }
                    it[filterHeader_dropOut]?.let { otherFilterList?.addAll(it) }
                    it[filterHeader_tag]?.let { otherFilterList?.addAll(it) }
                }
                stuOtherFilterPopup?.let {
                    otherFilterList?.let { tagList ->
                        it.list = tagList
                        it.listener = otherFilterItemClick
                        it.resetListener = otherFilterReSetClick
                        it.okListener = otherFilterOkClick
                        it.setEtAge1AndEtAge2(filters?.min_age,filters?.max_age)
                        it.toggle()
                        filtersTemp = filters?.clone()
                    }
                }
            } finally {
                lock.writeLock().unlock()
            }
        }
    }

    /**
     * Adds a 50-unit transparent footer and ignores taps on letter header rows. The empty view is
     * created now, but its text is set by each load and it stays off until a load finishes.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        adapter.addFooterView(DeviceUtils.createSpaceView(applicationContext, 50, R.color.transparent))
        adapter.setOnItemClickListener { _, _, i ->
            val entry = list[i]
            if (entry.isHeader) return@setOnItemClickListener
            itemClick(entry.t)
        }
        recyclerView?.let {
            val view = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_face)
            tvEmptyView = view.findViewById(R.id.tv_empty_tip)
            adapter.setEmptyView(view)
            adapter.isUseEmpty(false)
            it.addItemDecoration(
                DividerDecorationFactory.createSectionDivider(
                    this,
                    verticalLayoutManager().orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_no_padding
                )
            )
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_student_manage
    }

    /**
     * Reads "set_progress_enable" (default true) and "def_progress_status" from the launching
     * intent.
     */
    override fun getDataFromLastContext() {
        setProgressEnable = intent.getBooleanExtra("set_progress_enable", true)
        progressStatus = intent.getStringExtra("def_progress_status")
    }

    /**
     * A tap on the floating time label opens the picker at the month in its tag, or at today when
     * no month is set. Change animations are turned off on the main recyclerView.
     */
    private fun initRecyclerViewHistoryStudents() {
        tv_filter_time_history_student.setOnClickListener {
            val dateStr = if (tv_filter_time_history_student.tag == null) {
                ""
            } else {
                tv_filter_time_history_student.tag as String
            }
            getPickerView(dateStr)?.show()
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerViewHistoryStudents.layoutManager = layoutManager
        recyclerViewHistoryStudents.adapter = historyStudentAdapter
        recyclerViewHistoryStudents.addItemDecoration(
            DividerDecorationFactory.createDivider(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
        val itemAnimator = recyclerView!!.itemAnimator as SimpleItemAnimator?
        itemAnimator!!.supportsChangeAnimations = false
        // Reads the row just below the first visible one, so the floating header can react as the
        // next period's header approaches.
        recyclerViewHistoryStudents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val position =
                    (recyclerViewHistoryStudents.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1
                if (position >= historyStudents.size) return
                val entry = historyStudents[position]
                val previous = historyStudents[position - 1]
                // Push-up effect: with a floating group 120 tall and the next header's top at 80,
                // the group moves to y = -40. The floating text meanwhile shows the period above
                // that header.
                if (entry.itemType == R.layout.item_lv_history_student_filter_header) {
                    // 下一个分组头顶上来时，把悬浮头推出去
                    layoutManager.findViewByPosition(position)?.let { view ->
                        if (view.top <= cl_time_filter_group.height) {
                            cl_time_filter_group.y = -(cl_time_filter_group.height - view.top).toFloat()
                        } else {
                            cl_time_filter_group.y = 0f
                        }
                    }
                    val index = periodStrList.indexOf(entry.period_str) - 1
                    if (index >= 0 && index < periodStrList.size) {
                        headerMap[periodStrList[index]]?.let {
                            inflateFloatHeader(historyStudents[it])
                        }
                    }
                } else if (previous.itemType == R.layout.item_lv_history_student_filter_header) {
                    inflateFloatHeader(previous)
                    cl_time_filter_group.y = 0f
                }
            }

        })
    }


    /**
     * Public reload with overlay, for callers outside this class.
     */
    fun getDataFromNetWithLoading() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        getDataFromNet()
    }

    /**
     * Shows the views for the current mode and hides the others, then starts that mode's load.
     */
    override fun getDataFromNet() {
        if (progressStatus == CStudentsResult.ProgressStatus.in_progress.name) {
            recyclerView?.visibility = View.VISIBLE
            ll_filter_group.visibility = View.VISIBLE
            alphabetBar.visibility = View.VISIBLE
            historyRlvGroup.visibility = View.GONE
            getInProgressStudent()
        } else if (progressStatus == CStudentsResult.ProgressStatus.history.name) {
            recyclerView?.visibility = View.GONE
            ll_filter_group.visibility = View.GONE
            alphabetBar.visibility = View.GONE
            historyRlvGroup.visibility = View.VISIBLE
            getHistoryStudent()
        }
    }


    /**
     * Reloads on every resume, including the first one. The flag is set after the request starts,
     * and its response arrives later on the main thread, so the response sees it set.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
        isResumeRefresh = true
    }

    /**
     * For request codes 55, 67 and 70, a RESULT_OK carrying operate "finish" is passed on to this
     * activity's caller and the activity closes. Code 25 reloads the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                55, 67, 70 -> {
                    if ("finish" == data?.getStringExtra("operate")) {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
                25 -> {
                    getDataFromNet()
                }
            }
        } else {
            if(requestCode==55){
                        clickStu=null
            }
        }
    }

    private var clickStu: Student? = null

    /**
     * Pull-to-refresh reloads the current mode without the overlay.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onDestroy() {
        super.onDestroy()
        searchPopup?.dispose()
    }


    /**
     * Section adapter over list: one layout for student rows, one for letter header rows.
     */
    override fun adapter(): CStudentAdapter {
        return CStudentAdapter(
            R.layout.item_lv_cstudent_name_clear,
            R.layout.item_lv_level_fchar,
            list
        )
    }

    /**
     * Nothing here; the first load is issued from onResume.
     */
    override fun initData() {
    }

    /**
     * Light status bar with white and translucent colors applied through the placeholder view,
     * when one exists.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.run {
            StatusBarUtils.setStatusBar(
                this@StuManageActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    /**
     * The share icon opens the export dialog and the search icon opens the search popup; both
     * refuse while loading. The share icon's visibility is set by can_export_student after each
     * load.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        refreshTvTitle(progressStatus, null)
        iv_right.setImageResource(R.drawable.png_share_000000_24dp)
        iv_right_1.setImageResource(R.drawable.png_search_000000_24dp)

        iv_right.setOnClickListener { v ->
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.show("加载中")
                return@setOnClickListener
            }

            showExportDialog()
        }
        iv_right_1.setOnClickListener { v ->
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.show("加载中")
                return@setOnClickListener
            }

            showStuSearchPopup(v)
        }
    }

    /**
     * Redraws the left button label and selection marks from the applied filters whenever the left
     * popup closes.
     */
    private class ClassFilterDismissListener(private var activity: StuManageActivity?) :
        SimpleCallback() {
        override fun onDismiss(popupView: BasePopupView?) {
            activity?.run {
                refreshLeftPanel()
            }
        }
    }


    /**
     * Redraws the card type button label whenever the card type popup closes.
     */
    private class CardFilterDismissListener(private var activity: StuManageActivity?) :
        SimpleCallback() {
        override fun onDismiss(popupView: BasePopupView?) {
            activity?.run {
                refreshMidPane()
            }
        }
    }


    /**
     * Redraws the right button label and marks from the applied filters whenever the right popup
     * closes.
     */
    private class OtherFilterDismissListener(private var activity: StuManageActivity?) :
        SimpleCallback() {
        override fun onDismiss(popupView: BasePopupView?) {
            activity?.run {
               refreshRightPanel()
            }
        }
    }


}
