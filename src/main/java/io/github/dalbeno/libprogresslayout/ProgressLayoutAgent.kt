/*
 * Manages two overlay views, a loading view and a cover view, that are inflated from layout
 * resource ids and added to one of the library's five container types. Each show call first
 * attaches the overlay. It reuses the existing view when its layout params match by isSameLayout,
 * and otherwise removes it and inflates a fresh one. It then applies an optional background and
 * tip text and makes the overlay visible, while hide calls only set it to GONE. The layout ids
 * must be set through the setters or readAttributes before a show call, because an id of -1
 * inflates nothing and the show call then returns without effect.
 */
package io.github.dalbeno.libprogresslayout

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.telrera.manban.R
import java.util.Arrays

/**
 * root is checked in init and must be one of the five library container types, otherwise
 * construction throws.
 */
class ProgressLayoutAgent constructor(
    private val context: Context,
    private val root: ViewGroup
) {
    /**
     * Null until the first attach that inflates something, and reset to null when attach detaches
     * a view whose params no longer match.
     */
    private var loadingView: View? = null
    private var loadingTipView: TextView? = null
    private var coverView: View? = null
    private var coverTipView: TextView? = null
    /**
     * Set in init from the context's system service; setInflater can replace it, and later
     * inflations use the replacement.
     */
    private var inflater: LayoutInflater

    fun setLoadingLayoutId(loadingLayoutId: Int) {
        this.loadingLayoutId = loadingLayoutId
    }

    fun setCoverLayoutId(coverLayoutId: Int) {
        this.coverLayoutId = coverLayoutId
    }

    fun setTipViewId(tipViewId: Int) {
        this.tipViewId = tipViewId
    }

    fun setErrorViewId(errorViewId: Int) {
        this.errorViewId = errorViewId
    }

    fun getLoadingLayoutId() = loadingLayoutId
    fun getCoverLayoutId() = coverLayoutId

    fun getTipViewId() = tipViewId
    fun getErrorViewId() = errorViewId

    /**
     * -1 marks an id that has not been set; inflateView returns null for it, so a show call with
     * that id displays nothing.
     */
    private var loadingLayoutId = -1
    private var tipViewId = -1
    private var errorViewId = -1
    private var coverLayoutId = -1

    init {
        // API 23 and up uses the class-based getSystemService lookup, and older versions use the
        // string service name.
        inflater = (if (Build.VERSION.SDK_INT >= 23) {
            context.getSystemService(LayoutInflater::class.java)
        } else {
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        }) as LayoutInflater

        // Only the library's own layout containers are supported
        if (root !is LibPlConstraintLayout && root !is LibPlRelativeLayout
            && root !is LibPlFrameLayout && root !is LibPlLinearLayout
            && root !is LibPlTableLayout
        ) {
            throw RuntimeException("不兼容的类型${root.javaClass}")
        }
    }

    fun getInflater() = inflater

    fun setInflater(inflater: LayoutInflater) {
        this.inflater = inflater
    }

    fun showCoverTip(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        tipId: Int? = null,
        tip: CharSequence? = null
    ) = showCoverContent(lp, null, null, tipId, tip)

    fun showCoverContent(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        contentResId: Int?,
        contentBackground: Drawable?,
        tipId: Int?,
        tip: CharSequence?
    ) {
        // Attaching first makes sure the cover exists with lp before content is applied; if no
        // cover layout id is set it stays null and the method returns here.
        attachCoverView(lp)
        val cover = getCoverView() ?: return
        // contentResId takes priority, so when both are given contentBackground is ignored.
        if (contentResId != null) {
            cover.setBackgroundResource(contentResId)
        } else if (contentBackground != null) {
            // Compared by reference, so the same Drawable instance is not assigned again.
            if (cover.background != contentBackground) {
                cover.background = contentBackground
            }
        }
        // tipId must name a TextView inside the inflated cover; tip replaces its text, and a null
        // tip leaves the text empty.
        if (tipId != null) {
            cover.findViewById<TextView>(tipId).run {
                text = tip
            }
        }
        if (cover.visibility != View.VISIBLE) {
            cover.visibility = View.VISIBLE
        }
    }

    fun showCover(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        layoutId: Int
    ) {
        attachCoverView(lp)
        showCoverContent(lp, layoutId, null, null, null)
    }

    fun showCoverBackground(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        bg: Drawable
    ) {
        showCoverContent(lp, null, bg, null, null)
    }

    /**
     * Reuses the current cover only when its params match layoutParams. Otherwise the old view is
     * removed and a new one is inflated, so backgrounds, tip text and click listeners set on the
     * old view do not carry over.
     */
    private fun attachCoverView(layoutParams: ViewGroup.LayoutParams = createDefaultLayoutParams()) {
        val cover = getCoverView()
        if (cover != null) {
            val curParams = cover.layoutParams
            if (!isSameLayout(curParams, layoutParams)) {
                // The branches differ only in the smart-cast type, and each removes the view from
                // root.
                if (root is LibPlConstraintLayout) {
                    root.removeView(cover)
                } else if (root is LibPlRelativeLayout) {
                    root.removeView(cover)
                } else if (root is LibPlFrameLayout) {
                    root.removeView(cover)
                } else if (root is LibPlLinearLayout) {
                    root.removeView(cover)
                } else if (root is LibPlTableLayout) {
                    root.removeView(cover)
                }
                setCoverView(null)
            }
        }
        if (getCoverView() == null) {
            val layout = inflateView(getCoverLayoutId())
            setCoverView(layout)
            val views = getCoverView()
            if (views != null) {
                if (root is LibPlConstraintLayout) {
                    root.addView(views, layoutParams)
                } else if (root is LibPlRelativeLayout) {
                    root.addView(views, layoutParams)
                } else if (root is LibPlFrameLayout) {
                    root.addView(views, layoutParams)
                } else if (root is LibPlLinearLayout) {
                    // Linear and table roots receive the view at index 0, first in their child
                    // order, while the other roots append it.
                    root.addView(views, 0, layoutParams)
                } else if (root is LibPlTableLayout) {
                    root.addView(views, 0, layoutParams)
                }
            }
        }
    }

    fun getCoverView() = coverView
    fun setCoverView(coverView: View?) {
        this.coverView = coverView
    }

    fun getCoverTipView() = coverTipView
    fun setCoverTipView(coverTipView: TextView?) {
        this.coverTipView = coverTipView
    }

    fun hideCover() {
        val cover = getCoverView()
        if (cover != null) {
            if (cover.visibility != View.GONE) {
                cover.visibility = View.GONE
            }
        }
    }

    fun isCoverVisible() = getCoverView()?.visibility == View.VISIBLE


    fun showLoading(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        layoutId: Int
    ) {
        showLoadingContent(lp, layoutId, null, null, null)
    }

    /**
     * MATCH_PARENT in both directions with a BELOW rule, so in a relative layout the overlay fills
     * the space under the view with toBelowId.
     */
    fun createLoadingLayoutParams(toBelowId: Int): ViewGroup.LayoutParams {
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.BELOW, toBelowId)
        return layoutParams
    }

    fun createDefaultLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun inflateView(layoutId: Int): View? {
        if (layoutId != -1) {
            // Inflated with a null parent, so the resource's root layout attributes give no
            // params; the params passed to addView are the ones used.
            return inflater.inflate(layoutId, null)
        }
        return null
    }

    fun showLoadingBackground(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        bg: Drawable
    ) {
        showLoadingContent(lp, null, bg, null, null)
    }

    fun showLoadingTip(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        tipId: Int? = null,
        tip: CharSequence? = null
    ) = showLoadingContent(lp, null, null, tipId, tip)

    fun showLoadingContent(
        lp: ViewGroup.LayoutParams = createDefaultLayoutParams(),
        contentResId: Int?,
        contentBackground: Drawable?,
        tipId: Int?,
        tip: CharSequence?
    ) {
        // The same sequence as showCoverContent, applied to the loading view: attach or reuse,
        // then background, tip and visibility.
        attachLoadingView(lp)
        val loading = getLoadingView() ?: return
        if (contentResId != null) {
            loading.setBackgroundResource(contentResId)
        } else if (contentBackground != null) {
            if (loading.background != contentBackground) {
                loading.background = contentBackground
            }
        }
        if (tipId != null) {
            loading.findViewById<TextView>(tipId).run {
                text = tip
            }
        }
        if (loading.visibility != View.VISIBLE) {
            loading.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors attachCoverView for the loading view and loadingLayoutId, with the same reuse rule
     * and the same index-0 insertion for linear and table roots.
     */
    private fun attachLoadingView(layoutParams: ViewGroup.LayoutParams = createDefaultLayoutParams()) {
        val loading = getLoadingView()
        if (loading != null) {
            val curParams = loading.layoutParams
            if (!isSameLayout(curParams, layoutParams)) {
                if (root is LibPlConstraintLayout) {
                    root.removeView(loading)
                } else if (root is LibPlRelativeLayout) {
                    root.removeView(loading)
                } else if (root is LibPlFrameLayout) {
                    root.removeView(loading)
                } else if (root is LibPlLinearLayout) {
                    root.removeView(loading)
                } else if (root is LibPlTableLayout) {
                    root.removeView(loading)
                }
                setLoadingView(null)
            }
        }
        if (getLoadingView() == null) {
            val layout = inflateView(getLoadingLayoutId())
            setLoadingView(layout)
            val views = getLoadingView()
            if (views != null) {
                if (root is LibPlConstraintLayout) {
                    root.addView(views, layoutParams)
                } else if (root is LibPlRelativeLayout) {
                    root.addView(views, layoutParams)
                } else if (root is LibPlFrameLayout) {
                    root.addView(views, layoutParams)
                } else if (root is LibPlLinearLayout) {
                    root.addView(views, 0, layoutParams)
                } else if (root is LibPlTableLayout) {
                    root.addView(views, 0, layoutParams)
                }
            }
        }
    }

    /**
     * Width and height must match, and RelativeLayout rules are compared only when both params are
     * RelativeLayout.LayoutParams. Example: current params from createLoadingLayoutParams(5)
     * against createLoadingLayoutParams(7) have equal sizes but different BELOW entries, so the
     * result is false and the view is re-inflated. Against plain default params the sizes match
     * and the second is not RelativeLayout params, so the result is true and the view is kept with
     * its BELOW rule.
     */
    fun isSameLayout(
        lpOne: ViewGroup.LayoutParams,
        lpTwo: ViewGroup.LayoutParams
    ) = if (lpOne.width == lpTwo.width && lpOne.height == lpTwo.height) {
        if (lpOne is RelativeLayout.LayoutParams && lpTwo is RelativeLayout.LayoutParams) {
            Arrays.equals(lpOne.rules, lpTwo.rules)
        } else {
            true
        }
    } else {
        false
    }



    fun getLoadingTipView() = loadingTipView
    fun setLoadingView(loadingView: View?) {
        this.loadingView = loadingView
    }
    fun setLoadingTipView(loadingTipView: TextView?) {
        this.loadingTipView = loadingTipView
    }
    fun getLoadingView() = loadingView

    /**
     * Sets GONE rather than removing the view, so a later show reuses it when the params still
     * match.
     */
    fun hideLoading() {
        val loading = getLoadingView()
        if (loading != null) {
            if (loading.visibility != View.GONE) {
                loading.visibility = View.GONE
            }
        }
    }

    /**
     * False when the loading view has never been inflated.
     */
    fun isLoadingVisible() = getLoadingView()?.visibility == View.VISIBLE


    /**
     * Only the loading and cover layout ids are read, and a missing attribute yields -1; a null
     * set leaves the current ids unchanged.
     */
    fun readAttributes(set: AttributeSet? = null) {
        if (set == null) {
            return
        }
        val typedArray = context.obtainStyledAttributes(set, R.styleable.LibPl)
        this.loadingLayoutId =
            typedArray.getResourceId(R.styleable.LibPl_loadingCustomLayout, -1)
        this.coverLayoutId =
            typedArray.getResourceId(R.styleable.LibPl_coverCustomLayout, -1)
        // The typed array must not be read after it is recycled.
        typedArray.recycle()
    }

}
