/*
 * Checks how Unarchiver reads JSON. An array element must be an object keyed "item" plus its
 * index, nested objects are decoded with a DECODER, and the parent's fields stay readable after
 * either. Any other input must fail with ArchiveException: a wrong index, a missing field, or
 * bytes that are not JSON, whether given as a byte array or as a ByteBuffer.
 */
package com.norlador.yh.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;

import org.junit.Test;

import com.norlador.yh.data.Category;

public class UnarchiverTest {

	private static byte[] utf8(String s) throws Exception {
		return s.getBytes("UTF-8");
	}

	@Test
	public void readsEachElementUnderItemAndItsIndex() throws Exception {
		String hotpot = "{\"id\":2,\"parentId\":1,\"name\":\"火锅\",\"favicon\":\"b.png\",\"type\":\"2\"}";
		Unarchiver un = new Unarchiver(utf8("{\"n\":3,\"root\":" + hotpot + ",\"array\":["
				+ "{\"item0\":{\"id\":1,\"parentId\":0,\"name\":\"餐饮\",\"favicon\":\"a.png\",\"type\":\"1\"}},"
				+ "{\"item1\":" + hotpot + "}]}"));
		// The array is read before the parent's scalar fields on purpose, to show that the order
		// of reads does not matter.
		Category[] list = un.readArray(Category.DECODER, "array");
		// the parent's other fields are still read after an array or a nested object
		assertEquals(3, un.readInt("n"));
		assertEquals("火锅", un.readObject(Category.DECODER, "root").name());
		assertEquals(3, un.readInt("n"));
		assertEquals(2, list.length);
		assertEquals("餐饮", list[0].name());
		assertEquals(2, list[1].id());
		assertEquals(1, list[1].parentId());
	}

	@Test
	public void elementUnderAnotherIndexOrMissingKeyFails() throws Exception {
		try {
			// The only element is keyed item1 while its index is 0, so reading it must fail.
			new Unarchiver(utf8("{\"array\":[{\"item1\":{\"id\":1}}]}")).readArray(Category.DECODER, "array");
			fail();
		} catch (ArchiveException expected) {
		}
		try {
			// The object lacks name, favicon and type, which the decoder needs.
			new Unarchiver(utf8("{\"root\":{\"id\":1,\"parentId\":0}}")).readObject(Category.DECODER, "root");
			fail();
		} catch (ArchiveException expected) {
		}
		try {
			new Unarchiver(utf8("not json"));
			fail();
		} catch (ArchiveException expected) {
		}
		try {
			// The ByteBuffer constructor must reject the same bytes the array constructor rejects.
			new Unarchiver(ByteBuffer.wrap(utf8("not json")));
			fail();
		} catch (ArchiveException expected) {
		}
	}
}
