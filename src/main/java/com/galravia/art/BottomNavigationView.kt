/*
 * A horizontal bottom tab bar built from BottomMenuItem entries. Callers add items, optionally set
 * the initial position, colors, typeface and text size, then call rebuildItems, which inflates one
 * weighted view per item and applies the initial selection. Two kinds of index are kept apart:
 * list positions (currentIndex, itemViews) and the caller's BottomMenuItem.index
 * (currentItemIndex, listener callbacks). Taps only notify TabSelectedListener; the selected look
 * and icon bounce change through applySelection or selectByIndex.
 */
package com.galravia.art

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import java.io.Serializable
import java.util.ArrayList
import androidx.core.content.ContextCompat

class BottomNavigationView : LinearLayout {

    private val items = ArrayList<BottomMenuItem>()
    // 文字颜色：禁用、选中、默认
    private var colors = IntArray(3)
    // 与 colors 对应的状态：禁用、选中、默认
    private var stateLists = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_selected),
        intArrayOf()
    )
    /**
     * BottomMenuItem.index of the selected item, -1 until a selection is applied; it is what
     * onTabUnselected receives.
     */
    private var currentItemIndex = -1
    /**
     * List position of the selected item, compared with the tapped position to tell a reselect
     * from a new selection.
     */
    var currentIndex = -1
    private var itemViews = ArrayList<View>()
    private var typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    var textSizeV = 12f
    private var animator: ValueAnimator? = null
    /**
     * A list position, not an item index; -1 makes applySelection skip selecting.
     */
    private var initialIndex = 0
    var tabSelectedListener: TabSelectedListener? = null
    private var lastClickTime = 0L

    constructor(context: Context?) : super(context) {
        // ColorStateList uses the first matching state set, so these slots must keep the disabled,
        // selected, default order of stateLists.
        colors[0] = ContextCompat.getColor(this.context, R.color.red)
        colors[1] = ContextCompat.getColor(this.context, R.color.black)
        colors[2] = ContextCompat.getColor(this.context, R.color.grey)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        colors[0] = ContextCompat.getColor(this.context, R.color.red)
        colors[1] = ContextCompat.getColor(this.context, R.color.black)
        colors[2] = ContextCompat.getColor(this.context, R.color.grey)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        colors[0] = ContextCompat.getColor(this.context, R.color.red)
        colors[1] = ContextCompat.getColor(this.context, R.color.black)
        colors[2] = ContextCompat.getColor(this.context, R.color.grey)
    }

    enum class BottomMenuItemType {
        NORMAL, CENTER, SLICE
    }

    data class BottomMenuItem(
        val index: Int,
        var iconId: Int = 0, // 默认图标id
        var selectIconId: Int = 0, // 选中图标id
        var enableId: Int? = null,// 禁用图标id
        val viewType: BottomMenuItemType = BottomMenuItemType.NORMAL,
        val viewWeight: Float = 1f,
        val name: String = ""
    ) : Serializable

    /**
     * SLICE items get their own layout, while CENTER and NORMAL share one. The disabled icon is
     * added only when enableId is set, and the empty state set goes last because a
     * StateListDrawable uses the first state that matches.
     */
    fun createItemView(position: Int, item: BottomMenuItem): View {
        val resId =
            if (item.viewType == BottomMenuItemType.SLICE) R.layout.bottom_nav_item_slice_view else R.layout.bottom_nav_item_view
        val view = LayoutInflater.from(context).inflate(resId, this, false)
        val iconIv = view.findViewById<AppCompatImageView>(R.id.iconIv)
        val stateListDrawable = StateListDrawable().apply {
            item.enableId?.let { addState(stateLists[0], ContextCompat.getDrawable(iconIv.context, it)) }
            addState(stateLists[1], ContextCompat.getDrawable(iconIv.context, item.selectIconId))
            addState(stateLists[2], ContextCompat.getDrawable(iconIv.context, item.iconId))
        }
        iconIv.setImageDrawable(stateListDrawable)
        val labelTv = view.findViewById<AppCompatTextView>(R.id.bottom_nav_item_tv_label)
        labelTv.setTextColor(ColorStateList(stateLists, colors))
        labelTv.setTypeface(typeface)
        labelTv.setTextSize(this.textSizeV)
        labelTv.text = item.name
        view.setOnClickListener { onItemClick(position, item, it) }
        return view
    }

    /**
     * Changes neither currentIndex nor the selected views, so a listener that wants the tab to
     * move must call selectByIndex.
     */
    private fun onItemClick(position: Int, item: BottomMenuItem, view: View) {

        tabSelectedListener?.also {
            if (currentIndex == position) {
                it.onTabReselected(item.index)
            } else {
                it.onTabUnselected(currentItemIndex)// 上一个选中项取消选中
                it.onTabSelected(item.index) // 选中
            }
            lastClickTime = System.currentTimeMillis()
        }
    }

    /**
     * Only appends; nothing appears until rebuildItems.
     */
    fun addItems(items: ArrayList<BottomMenuItem>): BottomNavigationView {
        this.items.addAll(items)
        return this
    }

    fun findPositionByIndex(index: Int): Int {
        return items.indexOfFirst { it.index == index }
    }

    /**
     * itemViews must be filled before applySelection, since updateSelection ignores positions
     * missing from it. Children have zero width plus their viewWeight, so weights 1, 1 and 2 give
     * a quarter, a quarter and half the bar.
     */
    fun rebuildItems() {
        orientation = HORIZONTAL
        removeAllViews()
        itemViews.clear()
        items.forEachIndexed { index, item ->
            val view = createItemView(index, item)
            itemViews.add(view)
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, item.viewWeight))
        }
        invalidate()
        applySelection()
    }

    fun applySelection() {
        if (initialIndex == -1) return
        // With three items, an initialIndex of 5 becomes 0.
        if (initialIndex < 0 || initialIndex >= items.size) initialIndex = 0
        updateSelection(initialIndex, currentIndex)
        currentIndex = initialIndex
        currentItemIndex = items[initialIndex].index
        // Unlike selectByIndex, this notifies the listener.
        tabSelectedListener?.onTabSelected(currentItemIndex)
    }

    fun playIconBounce(view: View) {
        // Starting a bounce cancels the previous one, even on another icon.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0.8f, 1f, 1.2f, 1f)
            .apply {
                duration = 300L
                addUpdateListener { updateScale(view, it) }
                addListener(RepeatAnimationListener(view))
                start()
            }
    }


    fun setInitialIndex(index: Int): BottomNavigationView {
        initialIndex = index
        return this
    }

    /**
     * Takes color resource ids and leaves the disabled color alone; colors are read when item
     * views are created, so call before rebuildItems.
     */
    fun setColors(normalColor: Int, selectedColor: Int) {
        this.colors[1] = ContextCompat.getColor(context, selectedColor)
        this.colors[2] = ContextCompat.getColor(context, normalColor)
    }

    private fun updateScale(view: View, animator: ValueAnimator) {
        view.apply {
            scaleX = animator.animatedValue as Float
            scaleY = animator.animatedValue as Float
        }
    }

    /**
     * Both arguments are list positions. The new view bounces even if already selected, and
     * setSelected on the item root also reaches its icon and label.
     */
    fun updateSelection(newIndex: Int, oldIndex: Int) {
        if (newIndex in itemViews.indices) {
            val newView = itemViews[newIndex].apply { isSelected = true }
            playIconBounce(newView.findViewById(R.id.iconIv))
        }
        if (oldIndex in itemViews.indices && oldIndex != newIndex) {
            itemViews[oldIndex].isSelected = false
        }
    }

    /**
     * Takes a caller index, not a position; unknown ones are ignored and the listener is not
     * called.
     */
    fun selectByIndex(index: Int) {
        val position = findPositionByIndex(index)
        if (position == -1) return
        updateSelection(position, currentIndex)
        currentIndex = position
        currentItemIndex = items[position].index

    }

    /**
     * Also zeroes the first item's other paddings; a rebuild discards it.
     */
    fun setStartViewPadding(padding: Int) {
        if (itemViews.size > 0) itemViews[0].setPadding(padding, 0, 0, 0)
    }

    /**
     * textSizeV is not updated, so the next rebuild restores the old size.
     */
    fun setTextSize(size: Float) {
        itemViews.forEach {
            it.findViewById<AppCompatTextView>(R.id.bottom_nav_item_tv_label).setTextSize(size)
        }
    }

    /**
     * Applied only to item views created afterwards.
     */
    fun setTextTypeStyle(typeface: Typeface) {
        this.typeface = typeface
    }

    interface TabSelectedListener {
        fun onTabSelected(index: Int)
        fun onTabReselected(index: Int)
        fun onTabUnselected(index: Int)
    }
}
