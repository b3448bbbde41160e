/*
 * Tests that ResultList keeps commands and results paired by index, counts entries, accepts a null
 * result, throws for an index past the end once it has entries, and is empty again after clear.
 */
package com.torrerio.server.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResultListTest {
	@Test
	public void keepsCommandsAndResultsInStepAndRejectsAnIndexOutOfRange() {
		ResultList list = new ResultList();
		// On an empty list any index gives null, whereas a filled list throws for an index past
		// its end, as checked below.
		assertNull(list.getCommand(5));
		list.put("query", "a");
		list.put("buffer", null);
		assertEquals(2, list.getCount());
		assertEquals("buffer", list.getCommand(1));
		assertEquals("a", list.getCommandResult(0));
		assertNull(list.getCommandResult(1));
		try {
			// With two entries, index 2 is one past the end and must raise
			// IndexOutOfBoundsException.
			list.getCommand(2);
			throw new AssertionError("index 2 accepted");
		} catch (IndexOutOfBoundsException e) {
			// expected
		}
		list.clear();
		assertEquals(0, list.getCount());
	}
}
