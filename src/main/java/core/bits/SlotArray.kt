/*
 * Holds up to ten int values together with a bitmask of which slots are set. Unset slots can then
 * report defaults, and only the set ones are counted or merged.
 */
package core.bits

class SlotArray {

	private val values = IntArray(10)
	// Bit i is set once slot i holds a value.
	private var flags = 0

	/**
	 * Reads the raw array and ignores the flags, so an unset slot reads 0.
	 */
	operator fun get(index: Int): Int {
		return values.get(index)
	}

	fun getSlot1(): Int {
		return if ((this.flags and 2) != 0) this.values[1] else -1
	}

	fun getSlot7(): Int {
		return if ((this.flags and 128) != 0) this.values[7] else 65535
	}

	fun getSlot4(): Int {
		return if ((this.flags and 16) != 0) this.values[4] else Int.MAX_VALUE
	}

	fun getSlot5(value: Int): Int {
		return if ((flags and 32) != 0) values[5] else value
	}

	fun hasSlot(slot: Int): Boolean {
		return ((1 shl slot) and flags) != 0
	}

	fun mergeFrom(other: SlotArray) {
		for (slot in 0 until 10) {
			if (other.hasSlot(slot)) {
				setSlot(slot, other[slot])
			}
		}
	}

	/**
	 * Out-of-range slots are ignored, and the method returns this so calls can be chained.
	 */
	fun setSlot(slot: Int, value: Int): SlotArray {
		if (slot >= 0 && slot < values.size) {
			this.flags = flags or (1 shl slot)
			values[slot] = value
		}
		return this
	}

	fun size(): Int {
		return Integer.bitCount(flags)
	}

	companion object
}
