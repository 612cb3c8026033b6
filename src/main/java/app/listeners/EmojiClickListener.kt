/*
 * Passes the resource ID of an emoji to draw on a face.
 */
package app.listeners

interface EmojiClickListener {
    fun drawEmojiOnFace(emojiRes: Int)
}
