/*
 * Shows a full-screen popup listing the media folders held by MediaProvider so the user can pick
 * one. The constructor inflates the layout, gives a vertical RecyclerView the inner adapter over
 * the shared folder list, and makes the centre title close the popup. show stores the listener and
 * opens the window. Tapping a row selects that folder in MediaProvider, puts its name in the
 * title, closes the popup, then notifies the listener.
 */
package com.mivolia.media

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivolia.media.bean.Folder
import com.mivolia.media.utils.Utils
import com.mivolia.media.provider.MediaProvider
import com.telrera.manban.R

class FolderPopup(private val context: Context) {
    /**
     * The adapter reads this list directly: its size is the row count and each row reads its entry
     * by position.
     */
    private val folders: ArrayList<Folder> = MediaProvider.instance.folders

    private var contentView: View? = View.inflate(context, R.layout.popup_folder_popup, null)
    /**
     * The last argument makes the window focusable so it takes input; MATCH_PARENT both ways makes
     * it fill the screen.
     */
    private val popupWindow: PopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

    private var listener: OnFolderSelectedListener? = null

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#ffffff")))
        contentView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        contentView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = FolderAdapter()
        popupWindow.animationStyle = R.style.popup_folder_anim
        contentView!!.findViewById<TextView>(R.id.tvCenter).isSelected = true
        contentView!!.findViewById<TextView>(R.id.tvCenter).setOnClickListener {
            popupWindow.dismiss()
        }
    }

    /**
     * Each call replaces the previous listener; with NO_GRAVITY and offsets 0,0 the window opens
     * at the top-left.
     */
    fun show(parent: View, listener: OnFolderSelectedListener) {
        this.listener = listener
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }


    class FolderHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class FolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FolderHolder(Utils.inflate(context, R.layout.item_folder, parent))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is FolderHolder) {
                folders[position].cover?.let { Utils.loadImage(it, holder.itemView.findViewById<ImageView>(R.id.ivFolder)) }
                holder.itemView.findViewById<TextView>(R.id.tvFolder).text = folders[position].name
                // The folder's count is wrapped in parentheses, so a count of 12 shows as "(12)".
                holder.itemView.findViewById<TextView>(R.id.tvCount).text = "(${folders[position].count})"
                // The click uses the position captured at bind time. MediaProvider is updated
                // before the listener runs, so the listener sees the new selection.
                holder.itemView.setOnClickListener {
                    MediaProvider.instance.select(folders[position])
                    contentView!!.findViewById<TextView>(R.id.tvCenter).text = folders[position].name
                    popupWindow.dismiss()
                    listener?.onFolderSelected()
                }
            }
        }

        override fun getItemCount(): Int {
            return folders.size
        }

    }

    interface OnFolderSelectedListener {
        fun onFolderSelected()
    }
}
