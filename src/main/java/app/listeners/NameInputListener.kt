/*
 * A single callback that delivers a chosen color as an int.
 */
package app.listeners

interface NameInputListener {
    fun onColorSelected(color: Int)
}
