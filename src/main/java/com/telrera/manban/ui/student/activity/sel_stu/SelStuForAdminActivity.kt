/*
 * Lets an admin choose which students of an organization they serve, then posts the choice and
 * returns RESULT_OK to the caller. startForResult passes the admin and org ids, which
 * getDataFromLastContext reads back. initData must create userApi before any request, because both
 * calls go through userApi?. and are never built while it is null. A fetch flattens the grouped
 * result into list, remembers where each header sits for the IndexBar, and seeds selStu with
 * students already marked serving. Row taps toggle a student in selStu, and the confirm button
 * sends selStu's keys.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TableRow
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.collection.ArrayMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.common.view.IndexBar
import com.telrera.manban.ui.me.sectionEntries.StudentSectionEntries
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStuForAdminAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import java.util.Locale

class SelStuForAdminActivity : BaseRefreshActivity2<StudentSectionEntries>() {
    private var cStudents: CStudentsResult? = null
    private var studentCount = 0
    private var userApi: UserApi? = null
    private var adminID: Int = -1
    private val alphabetList = ArrayList<String>()
    private val alphabetPosition = ArrayMap<String, Int>()
    /**
     * Chosen students keyed by id; a repeated id keeps a single entry, and insertion order decides
     * the order of the ids submit sends.
     */
    private val selStu = LinkedHashMap<Int, Student>()

    companion object {
        // The userID parameter is the value stored under "admin_id".
        fun startForResult(activity: Activity, orgId: Int, userID: Int, requestCode: Int) {
            val intent = Intent(activity, SelStuForAdminActivity::class.java)
            intent.putExtra("admin_id", userID)
            intent.putExtra("org_id", orgId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return SelStuForAdminAdapter(list)
    }

    override fun getDataFromLastContext() {
        adminID = intent.getIntExtra("admin_id", -1)
        orgId = intent.getIntExtra("org_id", -1)
    }

    override fun getDataFromNet() {
        addDisposable(userApi
                ?.listStuForAdmin(orgId, adminID)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    cStudents = it
                    // Sections follow the key order of studentsGroupMap exactly as it is iterated.
                    val set = it.studentsGroupMap.keys
                    alphabetList.clear()
                    list.clear()
                    selStu.clear()
                    for (character in set) {
                        // The index is taken before the header is added, so it points at the
                        // header row; with A holding 3 students, A maps to 0 and B to 4.
                        alphabetPosition[character.toString()] = list.size
                        list.add(StudentSectionEntries(true, character.toString()))
                        it.studentsGroupMap[character]?.let {
                            for (student in it) {
                                list.add(StudentSectionEntries(student))
                                student.run {
                                    // Students the server already flags as serving start out
                                    // selected.
                                    if (serving)
                                        selStu[student.id] = student
                                }
                            }
                        }
                        alphabetList.add(character.toString())
                    }
                    // Subtracts one header per key: keys A(3) and B(2) give list.size 7, so
                    // studentCount is 5.
                    studentCount = list.size - set.size
                    tvTitle?.text = String.format(Locale.CHINA, "学员名单（%d名）", studentCount)
                    findViewById<IndexBar>(R.id.alphabetBar).setLetters(alphabetList)
                    adapter.notifyDataSetChanged()
                    adapter.expandAll()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    override fun initData() {
        userApi = retrofit.create(UserApi::class.java)
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<TableRow>(R.id.tableLayoutBottomGroup).visibility = View.GONE
        // Pull-to-refresh is turned off, so data loads only through the calls that reach
        // getDataFromNet.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = false
        findViewById<IndexBar>(R.id.alphabetBar).setOnLetterChangeListener { _, letter: String ->
            alphabetPosition[letter]?.let {
                // An offset of 0 puts the tapped letter's header at the top of the list.
                layoutManager.scrollToPositionWithOffset(it, 0)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        adapter.setOnItemClickListener { adapter, _, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            val item = list[position]
            if (item.isHeader) return@setOnItemClickListener
            (item.t as Student).run {
                serving = !serving
                if (serving) selStu[id] = this
                else selStu.remove(id)
            }
            //局部刷新
            adapter.refreshNotifyItemChanged(position)
        }
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDividerDecoration(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_no_padding))
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "学员名单"
        tvRight?.let {
            it.text = "确定"
            it.setOnClickListener {
                submit()
            }
        }

        // The loading layout stays up until the fetch completes or fails, when stopRefreshing or
        // handleRequestError runs.
        showLoadingLayout(progressRoot, R.id.master_content)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun layoutId() = R.layout.activity_sel_stu_for_andmin

    private fun submit() {
        showLoadingLayout(progressRoot, R.id.master_content)
        addDisposable(userApi
                ?.setStuForAdmin(PostPack.setStuForAdmin(adminID, selStu.keys))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // The activity closes with RESULT_OK only when toastError returns false;
                    // otherwise it stays open.
                    if (!it.toastError()) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    // Hides the loading layout that submit showed.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

}
