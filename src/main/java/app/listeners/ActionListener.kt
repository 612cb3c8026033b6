/*
 * A single callback, onDelete, with no arguments, for a delete action.
 */
package app.listeners

interface ActionListener {
    fun onDelete()
}
