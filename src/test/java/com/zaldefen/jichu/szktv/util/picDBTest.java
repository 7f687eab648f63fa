/*
 * Checks picDB on its own: getAll returns null for an empty class, update rewrites only the rows
 * of its own class, and deleteByName removes rows by name.
 */
package com.zaldefen.jichu.szktv.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class picDBTest {

	/**
	 * Names the row by its byte count, as the sync does.
	 */
	private static picItem item(int classId, byte[] pic) {
		picItem item = new picItem();
		item.setPicname("" + pic.length);
		item.setPicbyte(pic);
		item.setClassId(classId);
		return item;
	}

	@Test
	public void getAllIsNullWhenEmptyUpdateReplacesOnlyItsClassDeleteByName() {
		picDB db = new picDB(RuntimeEnvironment.getApplication());
		assertNull(db.getAll(3));
		db.insert(item(3, new byte[] { 1, 2 }));
		db.insert(item(4, new byte[] { 3, 4 }));
		db.insert(item(2, new byte[] { 5 }));
		db.insert(item(2, new byte[] { 6, 7, 8 }));

		// Class 3 now holds the three-byte picture, named "3", and class 4 keeps its bytes.
		db.update(item(3, new byte[] { 9, 9, 9 }));
		assertEquals(1, db.getAll(3).length);
		assertEquals("3", db.getAll(3)[0].getPicname());
		assertArrayEquals(new byte[] { 3, 4 }, db.getAll(4)[0].getPicbyte());

		// Deletes the one-byte class 2 row by its name "1", which leaves the three-byte row.
		db.deleteByName("1");
		assertEquals(1, db.getAll(2).length);
		assertArrayEquals(new byte[] { 6, 7, 8 }, db.getAll(2)[0].getPicbyte());
		db.dbClose();
	}
}
