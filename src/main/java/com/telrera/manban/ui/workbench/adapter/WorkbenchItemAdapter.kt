/*
 * Builds each grid cell in code, with no layout file: a vertical LinearLayout holding a square
 * icon above a centred name. Binding sets the text and loads the icon through ImageLoader2 when
 * one is given. It also puts a click handler on the whole cell that routes by nativeName. A null
 * items list gives an empty grid.
 */
package com.telrera.manban.ui.workbench.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.reactnative.modules.EnumNativeActivityType
import com.telrera.manban.ui.workbench.activity.AppointmentGroupActivity
import com.telrera.manban.ui.workbench.activity.AssignmentsActivity
import com.telrera.manban.ui.workbench.activity.DashboardActivity
import com.telrera.manban.ui.workbench.activity.OnlineContractActivity
import com.telrera.manban.ui.workbench.activity.RewardPointGroupActivity
import com.telrera.manban.ui.workbench.activity.TrialLessonsActivity
import com.telrera.manban.ui.workbench.entry.WorkbenchItem

/**
 * The entries of one workbench group, one cell each: the icon above the name; a tap opens the entry's
 * screen by its nativeName (pushNative's names; reward_point and trial_lessons have none there).
 */
class WorkbenchItemAdapter(private val context: Context, private val items: List<WorkbenchItem>?) :
    RecyclerView.Adapter<WorkbenchItemAdapter.Holder>() {

    /**
     * Keeps the three views made in onCreateViewHolder so binding need not look them up.
     */
    class Holder(val cell: LinearLayout, val icon: ImageView, val name: TextView) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * 36 dp in pixels, for example 108 px at density 3.0; the icon is that wide and that tall.
         */
        val size = (36 * context.resources.displayMetrics.density).toInt()
        val icon = ImageView(context)
        val name = TextView(context).apply { gravity = Gravity.CENTER }
        val cell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The MATCH_PARENT width lets the cell fill its span, so the horizontally centred icon
            // sits in the middle.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(icon, LinearLayout.LayoutParams(size, size))
            addView(name)
        }
        return Holder(cell, icon, name)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item list binds nothing.
        val item = items?.get(position) ?: return
        holder.name.text = item.name
        item.icon?.let { ImageLoader2.loadImage(context, holder.icon, it) }
        holder.cell.setOnClickListener {
            // A nativeName that matches no branch leaves the tap without effect.
            when (item.nativeName) {
                EnumNativeActivityType.assignments.type -> AssignmentsActivity.start(context)
                EnumNativeActivityType.appointment.type -> AppointmentGroupActivity.start(context)
                // DashboardActivity.start takes an Activity, so a context that is not an Activity
                // opens nothing.
                EnumNativeActivityType.dashboard.type -> (context as? Activity)?.let { DashboardActivity.start(it) }
                EnumNativeActivityType.CONTRACT.type -> OnlineContractActivity.start(context)
                "reward_point" -> RewardPointGroupActivity.start(context)
                "trial_lessons" -> TrialLessonsActivity.start(context)
            }
        }
    }

    /**
     * Zero when items is null, so onBindViewHolder is then never asked for a position.
     */
    override fun getItemCount(): Int = items?.size ?: 0
}
