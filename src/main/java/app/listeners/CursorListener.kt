/*
 * Gallery callbacks by position: click and preview with an id, folder choice, and removal of a
 * selected item.
 */
package app.listeners

interface CursorListener {
    fun onItemClick(position: Int, id: Int)

    fun onItemPreview(position: Int, id: Int)

    fun onFolderSelected(position: Int)

    fun onSelectedItemRemoved(position: Int)
}
