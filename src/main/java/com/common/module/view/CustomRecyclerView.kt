/*
 * Adds a stored empty-state message and a flag for showing it to RecyclerView.
 */
package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that keeps a text to show when its adapter is empty.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private var emptyText: String? = null
    private var showEmptyText = false

    /**
     * Only stores the two values; this call neither draws nor shows anything.
     */
    fun setEmptyData(text: String, show: Boolean) {
        emptyText = text
        showEmptyText = show
    }
}
