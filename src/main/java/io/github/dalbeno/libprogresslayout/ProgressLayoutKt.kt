/*
 * Top-level functions, and receiver-style versions of some, that find the ProgressLayoutAgent
 * behind a container and forward show, hide, visibility and click-listener calls to it. getAgent2
 * is the shared lookup: a null container yields null and the call does nothing, while any type
 * other than the five library containers throws. Functions that place an overlay below a given
 * view id accept only LibPlRelativeLayout. The JvmName annotations give the receiver versions
 * their own JVM names, so they do not clash with the top-level functions of the same signature.
 */
@file:JvmName("ProgressLayoutKt")

package io.github.dalbeno.libprogresslayout

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes

/**
 * Most agent-backed functions here route through this lookup; the when narrows the type so
 * getAgent() can be called on each container.
 */
fun getAgent2(setting: ViewGroup?): ProgressLayoutAgent? {
    if (setting == null) {
        return null;
    }
    return when (setting) {
        is LibPlConstraintLayout -> {
            setting.getAgent();
        }
        is LibPlRelativeLayout -> setting.getAgent();
        is LibPlFrameLayout -> setting.getAgent();
        is LibPlLinearLayout -> setting.getAgent();
        is LibPlTableLayout -> setting.getAgent();
        else -> throw RuntimeException("不兼容的类型${setting.javaClass}");
    }
}

/**
 * Only the cover that exists now gets the listener. Before the first show this does nothing, and a
 * cover re-inflated later with different params does not keep the listener. A viewId not found
 * inside the cover is skipped.
 */
fun setCoverClickListener(root: ViewGroup, @IdRes viewId: Int, clickListener: View.OnClickListener) {
    val cover = getCoverView(root)
    if (cover == null) {
        return
    }
    cover.findViewById<View>(viewId)?.setOnClickListener(clickListener)
}

fun setLoadingClickListener(root: ViewGroup, @IdRes viewId: Int, clickListener: View.OnClickListener) {
    val cover = getLoadingView(root)
    cover ?: return
    cover.findViewById<View>(viewId)?.setOnClickListener(clickListener)
}

fun getCoverView(root: ViewGroup): View? {
    return getAgent2(root)?.getCoverView()
}

fun getLoadingView(root: ViewGroup): View? {
    return getAgent2(root)?.getLoadingView()
}

fun isCoverVisible(setting: ViewGroup?): Boolean {
    return getAgent2(setting)?.isCoverVisible() == true;
}

fun isLoadingVisible(setting: ViewGroup?): Boolean {
    return getAgent2(setting)?.isLoadingVisible() == true;
}

/**
 * A null layoutParams falls back to the agent's defaults, MATCH_PARENT in both directions.
 */
fun showCover(root: ViewGroup, layoutParams: ViewGroup.LayoutParams? = null) {
    if (layoutParams == null) {
        getAgent2(root)?.showCoverTip()
    } else {
        getAgent2(root)?.showCoverTip(layoutParams)
    }
}

fun showCoverBackground(root: ViewGroup, layoutParams: ViewGroup.LayoutParams? = null, bg: Drawable) {
    if (layoutParams == null) {
        getAgent2(root)?.showCoverBackground(bg = bg)
    } else {
        getAgent2(root)?.showCoverBackground(layoutParams, bg)
    }
}

/**
 * Forwards to showCoverTip, so only tip text is set and no background is applied.
 */
fun showCoverContent(
    root: ViewGroup,
    layoutParams: ViewGroup.LayoutParams? = null,
    tipId: Int? = null,
    tipMsg: CharSequence? = null
) {
    val agent = getAgent2(root)
    if (layoutParams == null) {
        if (agent != null) {
            agent.showCoverTip(agent.createDefaultLayoutParams(), tipId, tipMsg)
        }
    } else {
        agent?.showCoverTip(layoutParams, tipId, tipMsg)
    }
}

fun showCoverTip(root: ViewGroup, tipId: Int? = null, tipMsg: CharSequence? = null) {
    val agent = getAgent2(root)
    if (agent != null) {
        agent.showCoverTip(agent.createDefaultLayoutParams(), tipId, tipMsg)
    }
}



/**
 * coverId is a view id rather than a layout id, and the cover is placed below that view.
 */
fun showCoverLayout(setting: ViewGroup?, coverId: Int) {
    // Positioning below another view is only supported in a relative layout
    val agent = if (setting == null) {
        null
    } else {
        // A non-relative container throws here, while a null setting does nothing.
        if (setting !is LibPlRelativeLayout) {
            throw RuntimeException("不兼容的类型${setting.javaClass}")
        }
        setting.getAgent()
    }
    if (agent != null) {
        agent.showCoverTip(agent.createLoadingLayoutParams(coverId))
    }
}

fun showCoverTipById(setting: ViewGroup?, coverId: Int, tipId: Int? = null, tipMessage: CharSequence? = null) {
    val agent = if (setting == null) {
        null
    } else {
        if (setting !is LibPlRelativeLayout) {
            throw RuntimeException("不兼容的类型${setting.javaClass}")
        }
        setting.getAgent()
    }
    if (agent != null) {
        agent.showCoverTip(
            agent.createLoadingLayoutParams(coverId),
            tipId,
            tipMessage
        )
    }
}
/**
 * The same relative-layout check as showCoverLayout, applied to the loading overlay.
 */
fun showLoadingLayout(setting: ViewGroup?, @IdRes coverId: Int) {
    val agent = if (setting == null) {
        null
    } else {
        if (setting !is LibPlRelativeLayout) {
            throw RuntimeException("不兼容的类型${setting.javaClass}")
        }
        setting.getAgent()
    }
    if (agent != null) {
        agent.showLoadingTip(agent.createLoadingLayoutParams(coverId))
    }
}

fun showLoadingTipById(setting: ViewGroup?, @IdRes coverId: Int, tipId: Int? = null, tipMessage: CharSequence? = null) {
    val agent = if (setting == null) {
        null
    } else {
        if (setting !is LibPlRelativeLayout) {
            throw RuntimeException("不兼容的类型${setting.javaClass}")
        }
        setting.getAgent()
    }
    if (agent != null) {
        agent.showLoadingTip(
            agent.createLoadingLayoutParams(coverId),
            tipId,
            tipMessage
        )
    }
}

fun showLoading(setting: ViewGroup?, layoutParams: ViewGroup.LayoutParams? = null) {
    if (layoutParams == null) {
        getAgent2(setting)?.showLoadingTip()
    } else {
        getAgent2(setting)?.showLoadingTip(layoutParams)
    }
}
fun showLoadingContent(
    setting: ViewGroup?,
    layoutParams: ViewGroup.LayoutParams? = null,
    tipId: Int? = null,
    tipMessage: CharSequence? = null
) {
    val agent = getAgent2(setting)
    if (layoutParams == null) {
        if (agent != null) {
            agent.showLoadingTip(agent.createDefaultLayoutParams(), tipId, tipMessage)
        }
    } else {
        agent?.showLoadingTip(layoutParams, tipId, tipMessage)
    }
}
/**
 * Always uses the default MATCH_PARENT params, so a loading view currently positioned with a BELOW
 * rule is kept in place, because isSameLayout matches on size alone.
 */
fun showLoadingTip(setting: ViewGroup?, tipId: Int? = null, tipMessage: CharSequence? = null) {
    val agent = getAgent2(setting)
    if (agent != null) {
        agent.showLoadingTip(agent.createDefaultLayoutParams(), tipId, tipMessage)
    }
}

fun hideCover(root: ViewGroup) {
    getAgent2(root)?.hideCover()
}

/**
 * Accepts null and then does nothing, whereas hideCover requires a non-null root.
 */
fun hideLoading(setting: ViewGroup?) {
    getAgent2(setting)?.hideLoading()
}

// The same functions called on the root, as Kotlin callers write `progressRoot.showLoadingLayout(id)`.
@JvmName("showLoadingLayoutOn")
fun ViewGroup?.showLoadingLayout(@IdRes coverId: Int) = showLoadingLayout(this, coverId)

@JvmName("showLoadingTipByIdOn")
fun ViewGroup?.showLoadingTipById(@IdRes coverId: Int, tipId: Int? = null, tipMessage: CharSequence? = null) =
    showLoadingTipById(this, coverId, tipId, tipMessage)

@JvmName("showCoverTipByIdOn")
fun ViewGroup?.showCoverTipById(coverId: Int, tipId: Int? = null, tipMessage: CharSequence? = null) =
    showCoverTipById(this, coverId, tipId, tipMessage)

@JvmName("showLoadingOn")
fun ViewGroup?.showLoading(layoutParams: ViewGroup.LayoutParams? = null) = showLoading(this, layoutParams)

@JvmName("isLoadingVisibleOn")
fun ViewGroup?.isLoadingVisible() = isLoadingVisible(this)

/** The same as a property, for callers that read `root.isLoadingVisible`. */
val ViewGroup?.isLoadingVisible: Boolean
    /**
     * Without this name the getter would compile to isLoadingVisible(ViewGroup), the same JVM
     * signature as the top-level function.
     */
    @JvmName("isLoadingVisibleProperty") get() = isLoadingVisible(this)

@JvmName("hideLoadingOn")
fun ViewGroup?.hideLoading() = hideLoading(this)

/**
 * The receiver is non-null to match hideCover(ViewGroup).
 */
@JvmName("hideCoverOn")
fun ViewGroup.hideCover() = hideCover(this)
