/*
 * Lets the user tick MediaStore images in a four-column grid and returns the ticked MediaItems as
 * the activity result. onCreate reads maxCount and the preselected items from the intent.
 * loadMedia fills all and rebuilds the shared MediaProvider folders, and showFolder copies the
 * chosen folder's items into shown, which the adapter draws. Selection is matched by path, not by
 * instance, so items passed in by the caller tick the same rows.
 */
package com.mivolia.media

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivolia.media.bean.Folder
import com.mivolia.media.config.PickerConfig
import com.mivolia.media.entity.MediaItem
import com.mivolia.media.provider.MediaProvider
import com.mivolia.media.utils.Utils
import com.telrera.manban.R

/**
 * The picture picker: the phone's pictures (MediaStore) in a grid, by folder (FolderPopup, from the
 * title), up to maxCount of them ticked; "完成" returns them to the caller under
 * PickerConfig.resultKey.
 */
class CommonPickerActivity : Activity() {

    /**
     * all holds every image row with a path, newest first; shown is the part of it for the current
     * folder, indexed by the adapter.
     */
    private val all = ArrayList<MediaItem>()
    private val shown = ArrayList<MediaItem>()
    /**
     * A var because onCreate replaces it with a copy of the caller's list.
     */
    private var selected = ArrayList<MediaItem>()
    private var maxCount = 1
    private val adapter = MediaAdapter()

    companion object {
        private const val ALL = "全部图片"

        // The caller's onActivityResult gets RESULT_OK with the picked list under resultKey when
        // the user finishes through done.
        fun start(activity: Activity, maxCount: Int, selected: ArrayList<MediaItem>) {
            val intent = Intent(activity, CommonPickerActivity::class.java)
            intent.putExtra(PickerConfig.maxCountKey, maxCount)
            intent.putExtra(PickerConfig.selectedKey, selected)
            activity.startActivityForResult(intent, PickerConfig.requestCode)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_picker)
        // Falls back to one pick when the caller sent no count.
        maxCount = intent.getIntExtra(PickerConfig.maxCountKey, 1)
        (intent.getSerializableExtra(PickerConfig.selectedKey) as? ArrayList<MediaItem>)?.let { selected = ArrayList(it) }

        findViewById<View>(R.id.ivLeft).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvRight).setOnClickListener { done() }
        findViewById<TextView>(R.id.tvCenter).setOnClickListener {
            // FolderPopup stores the chosen folder in MediaProvider, and showFolder reads it back
            // from there.
            FolderPopup(this).show(it, object : FolderPopup.OnFolderSelectedListener {
                override fun onFolderSelected() = showFolder()
            })
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter

        // Must run before showFolder: it fills all and selects the first folder that showFolder
        // then shows.
        loadMedia()
        showFolder()
    }

    /** The pictures of MediaStore, newest first, and their folders (the first holds them all). */
    private fun loadMedia() {
        // Cleared so a reload doesn't list pictures twice.
        all.clear()
        try {
            // Cursor column 0 is DATA and column 1 is the bucket name, matching the getString
            // indexes below.
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with no path are skipped, and a null bucket becomes an empty folder
                    // name.
                    val path = cursor.getString(0) ?: continue
                    all.add(MediaItem(path, cursor.getString(1) ?: ""))
                }
            }
        } catch (e: SecurityException) {
            // no storage permission: nothing to show
        }
        // The singleton's list is cleared and rebuilt, so no folders from an earlier load remain.
        val folders = MediaProvider.instance.folders
        folders.clear()
        // With 3 images in buckets A (2) and B (1), folders becomes [ALL 3, A 2, B 1], and each
        // cover is that folder's newest picture; ALL has a null cover when there are none. groupBy
        // keeps first-seen order.
        folders.add(Folder(ALL, all.firstOrNull()?.path, all.size))
        all.groupBy { it.folder }.forEach { (name, items) -> folders.add(Folder(name, items.first().path, items.size)) }
        // Each load resets the choice to the all-pictures folder.
        MediaProvider.instance.select(folders[0])
    }

    private fun showFolder() {
        val folder = MediaProvider.instance.selectedFolder?.name ?: ALL
        findViewById<TextView>(R.id.tvCenter).text = folder
        shown.clear()
        // The ALL name shows everything; any other name filters by bucket.
        shown.addAll(if (folder == ALL) all else all.filter { it.folder == folder })
        adapter.notifyDataSetChanged()
        updateDone()
    }

    private fun updateDone() {
        // With 2 ticked and maxCount 9, the button reads its label followed by (2/9).
        findViewById<TextView>(R.id.tvRight).text = "完成(${selected.size}/$maxCount)"
    }

    private fun toggle(item: MediaItem) {
        val index = selected.indexOfFirst { it.path == item.path }
        // A picked item is unticked first, whatever the count.
        if (index >= 0) {
            selected.removeAt(index)
        } else if (selected.size < maxCount) {
            // When the list is full and maxCount is above 1, the tap changes nothing.
            selected.add(item)
        } else if (maxCount == 1) {
            // one to pick: the new one replaces the old
            selected.clear()
            selected.add(item)
        }
        // The whole grid is redrawn, because a replacement unticks a row other than the one
        // tapped.
        adapter.notifyDataSetChanged()
        updateDone()
    }

    private fun done() {
        // Returns the list even when it is empty.
        setResult(RESULT_OK, Intent().putExtra(PickerConfig.resultKey, selected))
        finish()
    }

    private class MediaHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                MediaHolder(Utils.inflate(this@CommonPickerActivity, R.layout.item_common_picker, parent))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions index shown, not all.
            val item = shown[position]
            Utils.loadImage(item.path, holder.itemView.findViewById<ImageView>(R.id.ivMedia))
            // Recomputed on every bind because rows are recycled across items.
            holder.itemView.findViewById<CheckBox>(R.id.cbMedia).isChecked = selected.any { it.path == item.path }
            // Rebound each time so a recycled row toggles the item it now shows.
            holder.itemView.setOnClickListener { toggle(item) }
        }

        override fun getItemCount(): Int = shown.size
    }
}
