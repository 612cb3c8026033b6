/*
 * Unit tests that pin SlotArray's contract: unset slots read fixed defaults or a fallback the
 * caller passes, setSlot chains and counts each distinct slot once, out-of-range indices are
 * dropped, and mergeFrom copies only the slots the source has set.
 */
package core.bits

import org.junit.Assert.assertEquals
import org.junit.Test

class SlotArrayTest {
	@Test
	fun unsetSlotsReadTheirDefaults() {
		val slots = SlotArray()

		assertEquals(-1, slots.getSlot1())
		assertEquals(65535, slots.getSlot7())
		assertEquals(Int.MAX_VALUE, slots.getSlot4())
		assertEquals(42, slots.getSlot5(42))
	}

	@Test
	fun setSlotsReadTheirValuesAndCountTowardsSize() {
		val slots = SlotArray().setSlot(1, 10).setSlot(4, 40).setSlot(5, 50).setSlot(7, 70)

		assertEquals(10, slots.getSlot1())
		assertEquals(40, slots.getSlot4())
		assertEquals(50, slots.getSlot5(42))
		assertEquals(70, slots.getSlot7())
		assertEquals(4, slots.size())

		// Overwriting slot 1 must leave the size at 4, because size counts set slots, not writes.
		slots.setSlot(1, 11)
		assertEquals(4, slots.size())
	}

	@Test
	fun setSlotIgnoresOutOfRangeSlots() {
		// The indices -1, 10 and 31 are all rejected, so nothing is stored.
		val slots = SlotArray().setSlot(-1, 5).setSlot(10, 5).setSlot(31, 5)

		assertEquals(0, slots.size())
	}

	@Test
	fun mergeFromCopiesOnlySetSlots() {
		val target = SlotArray().setSlot(1, 10).setSlot(7, 70)
		val source = SlotArray().setSlot(1, 11).setSlot(4, 44)

		target.mergeFrom(source)

		assertEquals(11, target.getSlot1())
		assertEquals(44, target.getSlot4())
		assertEquals(70, target.getSlot7())
		assertEquals(42, target.getSlot5(42))
		assertEquals(3, target.size())
	}
}
