/*
 * Shows every lesson of one class and lets the user act on several not-yet-signed lessons at once.
 * The class id and flags come from the launching intent; lessonApi is created in initData before
 * any load. loadLessons fills two lists: the full lessons list and noSignLessons, the lessons
 * whose isNoSign() is true. Toggling tv_right swaps the shared displayLessons list between these
 * two. It also shows or hides the bottom selection panel. Taps on rows, select-all and reloads all
 * keep selIdsMap and each lesson's isSelected flag in step. Batch edits, deletion and the results
 * of child screens clear that selection or reload, or both.
 */
package com.telrera.manban.ui.mclass.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalrelin.pickerviewlibrary.OptionsPickerView
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.body.LessonIdsQuery
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.PermissionUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.common.dialog.BottomMenuDialog
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLessonActivity
import com.telrera.manban.ui.mclass.activity.sel_teacher.SelectTeacherActivity
import com.telrera.manban.ui.mclass.adapter.AllClassLessonAdapter
import com.telrera.manban.ui.sign.activity.modify_lesson_time.ModifyLessonTimeActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithoutTvRight
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.progress.AppConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import org.parceler.Parcels
import org.xmlpull.v1.XmlPullParserException

/**
 * Batch mode is tracked only by tv_right's selected state, so every branch that depends on the
 * mode reads that view instead of a field.
 */
class ClassLessonActivity : BaseRefreshActivity2<Lesson>(), View.OnClickListener {

  /**
   * 班级是否已经删除
   */
  private var classDel: Boolean = false

  /**
   * 班级是否已经完结
   */
  private var classClosed: Boolean = false

  /**
   * Created in initData; every request in this screen goes through it.
   */
  private lateinit var lessonApi: LessonApi
  /**
   * The full lesson list from the last successful load; null until the first response arrives.
   */
  private var lessons: List<Lesson>? = null
  /**
   * Permission deny set from the server; checked with "view" after loading and with "edit" before
   * batch mode or adding.
   */
  private var denyIds: Set<String>? = null
  /**
   * Position returned by the server; the list scrolls to it after each load.
   */
  private var scrollPosition: Int = 0
  /**
   * Built on first use and then reused, so its listener is registered only once.
   */
  private var menuDialog: BottomMenuDialog? = null
  private var pickerView: OptionsPickerView<String>? = null
  /**
   * Holds the hour values shown by the picker; options1 from the picker indexes into it.
   */
  private var pickerList: ArrayList<String>? = null

  /**
   * Stays -1 if the launching intent carried no "class_id".
   */
  private var classId: Int = -1

  /**
   * 未签到课节列表
   */
  private var noSignLessons: MutableList<Lesson> = ArrayList<Lesson>()

  /**
   * 选中课节的 id
   */
  internal val selIdsMap = LinkedHashMap<Int, Int>()

  /**
   * 选中的老师
   */
  internal var teachers: ArrayList<Teacher> = ArrayList()

  override fun layoutId() = R.layout.activity_class_lesson

  /**
   * Alias for the base class list; it is the same list handed to the adapter, so clearing or
   * refilling it and then notifying the adapter changes what the rows show.
   */
  private val displayLessons get() = list

  override fun getDataFromLastContext() {
    // These keys must match the extras written by the companion start().
    classId = intent.getIntExtra("class_id", -1)
    classDel = intent.getBooleanExtra("class delete", false)
    classClosed = intent.getBooleanExtra("class closed", false)
  }

  override fun adapter() = AllClassLessonAdapter(displayLessons)

  override fun initData() {
    lessonApi = retrofit.create(LessonApi::class.java)
  }

  @SuppressLint("ResourceType")
  override fun initOtherView() {
    super.initOtherView()
    findViewById<TextView>(R.id.tv_select_all).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_edit_more).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_batch_del).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
    // In debug mode tv_add gets a fixed grey background and white text. Otherwise its text color
    // comes from a selector resource parsed as a ColorStateList.
    if (AppConstants.isDebugEnabled()) {
      findViewById<TextView>(R.id.tv_add).setBackgroundResource(R.drawable.shape_bg_8b8b8b_corner_4dp)
      findViewById<TextView>(R.id.tv_add).setTextColor(resources.getColor(R.color.colorffffff))
    } else {
      try {
        val xmlResourceParser = resources.getXml(R.color.selector_text_color_true_4789f1_false_ffffff)
        // From API M the theme-aware overload is used, with a null theme. If parsing throws, the
        // stack trace is printed and the text color is left unchanged.
        val csl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          ColorStateList.createFromXml(resources, xmlResourceParser, null)
        } else {
          ColorStateList.createFromXml(resources, xmlResourceParser)
        }
        findViewById<TextView>(R.id.tv_add).setTextColor(csl)
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: XmlPullParserException) {
        e.printStackTrace()
      }
    }
  }

  override fun onRefresh() = loadLessons()

  override fun initRecyclerView() {
    super.initRecyclerView()
    adapter.setOnItemClickListener { adapter, view, position ->
      if (position >= displayLessons.size) return@setOnItemClickListener
      // In batch mode displayLessons holds exactly noSignLessons, so the same position indexes
      // noSignLessons. A tap flips the lesson's selection and adds or removes its id in selIdsMap.
      if (findViewById<TextView>(R.id.tv_right).isSelected) {
        noSignLessons[position].apply {
          isSelected = !isSelected
          adapter?.notifyItemChanged(position)
          if (selIdsMap.containsKey(id)) {
            selIdsMap.remove(id)
          } else {
            selIdsMap[id] = id
          }
          updateSelectionText()
        }
      } else {
        // Outside batch mode a tap opens the detail screen for that lesson.
        displayLessons[position].let {
          LessonDetailActivityWithoutTvRight.start(this, it.id)
        }
      }
    }
  }

  override fun getDataFromNet() = loadLessons()

  private fun loadLessons() {
    // Three handlers are passed: success, error and completion. The loading view is hidden and
    // refreshing stops only on error or completion.
    addDisposable(
      lessonApi.getLessonsByClass(classId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ lessons ->

          this.lessons = lessons.lessons
          denyIds = lessons.deny

          scrollPosition = lessons.scrollPosition

          //之前有过选中的，更新
          this.noSignLessons.clear()
          // Keeps the selection across a reload, but only for ids that are still no-sign lessons.
          // Example: if 3 and 5 were selected and the new no-sign lessons are 3 and 7, selIdsMap
          // becomes {3} and lesson 3 is marked selected again.
          val oldIds = LinkedHashMap<Int, Int>()
          oldIds.putAll(selIdsMap)
          selIdsMap.clear()
          lessons.lessons.forEach {
            if (it.isNoSign()) {
              this.noSignLessons.add(it)
              if (oldIds.remove(it.id) != null) {
                it.isSelected = true
                selIdsMap[it.id] = it.id
              }
            }
          }
          updateSelectionText()

          // The displayed list is rebuilt from the current mode: no-sign lessons in batch mode,
          // otherwise all lessons.
          displayLessons.clear()
          tvTitle?.text = String.format(Locale.CHINA, "所有课节(%d课节)", this.lessons?.size ?: 0)
          if (findViewById<TextView>(R.id.tv_right).isSelected) {
            displayLessons.addAll(this.noSignLessons)
          } else if (this.lessons != null) {
            displayLessons.addAll(this@ClassLessonActivity.lessons!!)
          }
          adapter.notifyDataSetChanged()
          layoutManager.scrollToPositionWithOffset(scrollPosition, 0)
        }, {
          io.github.dalbeno.libprogresslayout.hideLoading(progressRoot)
          refreshLayout?.isRefreshing = false

          // After a failure, or once loading completes, the deny set is checked against "view". It
          // holds the set from the last successful load.
          PermissionUtils.checkDeny(denyIds, "view", progressRoot, this@ClassLessonActivity, true)
          RequestUiUtils.postErrorEvent(it)
        }) {
          io.github.dalbeno.libprogresslayout.hideLoading(progressRoot)
          refreshLayout?.isRefreshing = false
          PermissionUtils.checkDeny(denyIds, "view", progressRoot, this@ClassLessonActivity, true)
        }
    )
  }

  override fun initTitleGroup() {
    super.initTitleGroup()
    // Before any data arrives, lessons is null and the title shows 0 lessons.
    tvTitle?.text = String.format(Locale.CHINA, "所有课节(%d课节)", lessons?.size ?: 0)
    // The batch toggle is wired only when isDebugEnabled() is false.
    if (!AppConstants.isDebugEnabled()) {
      tvRight?.text = "批量"
      findViewById<TextView>(R.id.tv_right).setOnClickListener(this)
    }
    // The loading layout is placed relative to the title divider and is hidden again in
    // loadLessons' error or completion handler.
    io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.view_title_divider)
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.tv_right -> {
        //显示多选
        if (PermissionUtils.isAllowed(denyIds, "edit", this)) {
          //显示勾选框
          val newState = !findViewById<TextView>(R.id.tv_right).isSelected
          findViewById<TextView>(R.id.tv_right).isSelected = newState

          displayLessons.clear()
          if (findViewById<TextView>(R.id.tv_right).isSelected) {
            displayLessons.addAll(noSignLessons)
            (adapter as AllClassLessonAdapter).isEdit = true
            findViewById<TextView>(R.id.tv_right).text = "取消"
            findViewById<TextView>(R.id.tv_add).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom_sel_panel).visibility = View.VISIBLE
          } else {
            if (lessons != null)
              displayLessons.addAll(lessons!!)
            (adapter as AllClassLessonAdapter).isEdit = false
            findViewById<TextView>(R.id.tv_right).text = "选择"
            findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom_sel_panel).visibility = View.GONE
          }
          adapter.notifyDataSetChanged()
        }
      }
      R.id.tv_select_all -> {
        //全选未签到课节
        findViewById<TextView>(R.id.tv_select_all).isSelected = !findViewById<TextView>(R.id.tv_select_all).isSelected
        noSignLessons.forEachIndexed { index, lesson ->
          if (lesson.isSelected != findViewById<TextView>(R.id.tv_select_all).isSelected) {
            lesson.isSelected = findViewById<TextView>(R.id.tv_select_all).isSelected
            adapter.notifyItemChanged(index)
          }
        }
        selIdsMap.clear()
        if (findViewById<TextView>(R.id.tv_select_all).isSelected) {
          noSignLessons.forEach { selIdsMap[it.id] = it.id }
        }
        findViewById<TextView>(R.id.tv_select_num).text = String.format(Locale.CHINA, "已选%d节课", selIdsMap.size)
      }
      R.id.tv_edit_more -> {
        // Batch actions need at least one selected lesson.
        if (selIdsMap.isEmpty()) {
          ToastUtils2.show("请至少选择一节课！", this)
          return
        }
        //弹菜单
        if (menuDialog == null) {
          menuDialog = BottomMenuDialog()
          // The menu positions 0 to 3 here map directly to the branches of the when below.
          menuDialog!!.setStringItems(CollectionUtils3.arrayToList(arrayOf("修改上课时间", "向后顺延", "修改每节课时数", "修改老师")))
          menuDialog!!.setOnItemSelectedListener(object : BottomMenuDialog.OnItemSelectedListener {
            override fun onItemSelected(position: Int, text: String, tag: Any?) {
              when (position) {
                //修改上课时间
                0 -> ModifyLessonTimeActivity.startSection(this@ClassLessonActivity, selIdsMap.keys.toString().substring(1, selIdsMap.keys.toString().length - 1), ModifyLessonTimeActivity.ChangeLessonTimeSection.ONLY_TIME, null)
                //弹顺延
                1 -> ModifyLessonTimeActivity.startSection(this@ClassLessonActivity, selIdsMap.keys.toString().substring(1, selIdsMap.keys.toString().length - 1), ModifyLessonTimeActivity.ChangeLessonTimeSection.ONLY_DATE, null)
                //修改每节课时数
                2 -> {
                  // The picker is built once. Its listener reads selIdsMap when an option is
                  // picked, so it always uses the current selection.
                  if (pickerView == null) {
                    pickerList = ArrayList<String>()
                    // 0..16 gives 17 values, 0.0 to 8.0 in steps of 0.5. For example, index 3 is
                    // "1.5".
                    for (i in 0..16) {
                      pickerList!!.add((i * 0.5).toString())
                    }
                    pickerView = OptionsPickerView(this@ClassLessonActivity)
                    pickerView?.setTitle("设置课节的每节课时数")
                    pickerView?.setPicker(pickerList)
                    pickerView?.setLabels("课时")
                    pickerView?.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
                      override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                        //对应的id和课时
                        addDisposable(
                          lessonApi.batchLessonsUseCount(joinLessonIds(CollectionUtils3.keysToList(selIdsMap)), pickerList?.get(options1), null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                            selIdsMap.clear()
                            updateSelectionText()
                            ToastUtils2.show("修改成功！", this@ClassLessonActivity)
                            loadLessons()
                          }, { RequestUiUtils.postErrorEvent(it) })
                        )
                      }
                    })
                  }

                  if (!pickerView!!.isShowing())
                    pickerView!!.show()
                }
                // The chosen teachers come back in onActivityResult under request code 2.
                3 -> SelectTeacherActivity.startForResult(this@ClassLessonActivity, teachers)
              }
            }
          })
        }
        // Skips showing the dialog fragment again if it is already added.
        if (!menuDialog!!.isAdded) {
          menuDialog?.show(fragmentManager, "menus")
        }
      }
      R.id.tv_batch_del -> {
        if (selIdsMap.size == 0) {
          ToastUtils2.show("请至少选择一节课！", this)
          return
        }

        addDisposable(
          lessonApi.batchDeleteLessons(LessonIdsQuery(CollectionUtils3.keysToList(selIdsMap))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // On success the selection UI is reset and the list reloaded. The deleted lessons drop
            // out of the list.
            findViewById<TextView>(R.id.tv_select_all).isSelected = false
            findViewById<TextView>(R.id.tv_select_num).text = "已选0节课"
            //2,清理
            selIdsMap.clear()
            ToastUtils2.show("删除成功！", this)
            //1,刷新
            loadLessons()
          }, { RequestUiUtils.postErrorEvent(it) })
        )
      }
      R.id.tv_add -> {
        //进入添加课节界面
        if (PermissionUtils.isAllowed(denyIds, "edit", this)) {
          // Adding is blocked in debug mode or when the class is deleted or closed; each case
          // shows its own message.
          if (AppConstants.isDebugEnabled()) {
            ToastUtils2.showRes(R.string.experience_org_tip, this)
          } else if (classDel) {
            ToastUtils2.showWarning("班级已删除，无法添加课节", this)
          } else if (classClosed) {
            ToastUtils2.showWarning("班级已完结，无法添加课节", this)
          } else {
            AddLessonActivity.start(this, classId)
          }
        }
      }
    }
  }

  /**
   * Joins ids with commas and no spaces. For example, [3, 5] gives "3,5", and an empty list gives
   * "".
   */
  internal fun joinLessonIds(list: ArrayList<Int>): String {
    val stringBuilder = StringBuilder()
    if (!CollectionUtils3.isEmpty(list)) {
      for (index in list.indices) {
        if (index != 0) {
          stringBuilder.append(',').append(list[index])
        } else {
          stringBuilder.append(list[index])
        }
      }
    }
    return stringBuilder.toString()
  }

  /**
   * Sends the lesson ids and teacher ids in one batch request. On success the selection is cleared
   * and the list reloaded. Errors and completion are both handled through RequestUiUtils.
   */
  internal fun batchSetTeachers(ids: String, teacherIds: String) {
    io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.view_title_divider)
    addDisposable(
      lessonApi.batchLessonsTeacher(ids, teacherIds, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        updateSelectionText()

        ToastUtils2.show("修改成功！", this@ClassLessonActivity)

        selIdsMap.clear()
        updateSelectionText()
        loadLessons()
      }, {
        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
      }, {
        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
      })
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results other than RESULT_OK are ignored.
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        //修改老师，选中了老师
        2 -> {
          // If no data came back, the previously held teachers are sent. The selection in
          // selIdsMap is then applied to those teachers.
          if (data != null) {
            teachers = Parcels.unwrap(data.getParcelableExtra<Parcelable>("teachers"))
          }
          batchSetTeachers(joinLessonIds(CollectionUtils3.keysToList(selIdsMap)), buildTeacherIds())
        }
        // Codes 7 and 8 clear the selection before reloading, while code 10 only reloads.
        7, 8 -> {
          selIdsMap.clear()
          updateSelectionText()
          loadLessons()
        }
        10 -> {
          loadLessons()
        }
      }
    }
  }

  private fun updateSelectionText() {
    // Select-all shows as selected only when there is at least one no-sign lesson and every one of
    // them is selected. Two of two gives selected; zero of zero does not.
    findViewById<TextView>(R.id.tv_select_all).isSelected = noSignLessons.isNotEmpty() && selIdsMap.size == noSignLessons.size
    findViewById<TextView>(R.id.tv_select_num).text = String.format(Locale.getDefault(), "已选%d节课", selIdsMap.size)
  }

  internal fun buildTeacherIds(): String {
    val stringBuilder = StringBuilder()
    // Joins teacher ids the same way as joinLessonIds. For example, teachers 4 and 9 give "4,9".
    teachers.forEachIndexed { index, teacher ->
      if (index != 0) {
        stringBuilder.append(',').append(teacher.id)
      } else {
        stringBuilder.append(teacher.id)
      }
    }
    return stringBuilder.toString()
  }

  companion object {
    fun start(context: Context, classId: Int, classDel: Boolean, classClosed: Boolean) {
      // Each extra key must match what getDataFromLastContext reads, or the screen falls back to
      // -1 and false.
      context.startActivity(Intent(context, ClassLessonActivity::class.java).putExtra("class_id", classId).putExtra("class delete", classDel).putExtra("class closed", classClosed))
    }
  }
}
