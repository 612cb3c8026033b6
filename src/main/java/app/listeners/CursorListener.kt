package app.listeners

interface CursorListener {
    fun onItemClick(i: Int, i2: Int)

    fun onItemPreview(i: Int, i2: Int)

    fun onFolderSelected(i: Int)

    fun onSelectedItemRemoved(i: Int)
}
