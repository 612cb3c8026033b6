/*
 * A one-method callback, onComplete, that takes and returns nothing.
 */
package app.listeners

/**
 * A screen that is told when the ad and purchase state is known.
 */
interface ActivityHost {
    fun onComplete()
}
