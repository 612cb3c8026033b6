/*
 * A single callback, onDiscard, with no arguments, raised for a discard.
 */
package app.listeners

interface ConfirmListener {
    fun onDiscard()
}
