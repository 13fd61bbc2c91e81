/*
 * Parses books from XML, serializes them, and parses the result again to check the values survive
 * the round trip.
 */
package calvitec.sdk;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class XmlTest {
	static ByteArrayInputStream in(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("UTF-8"));
	}

	@Test public void booksParseAndSerialize() throws Exception {
		DomBookParser p = new DomBookParser();
		// The second book has no id or price element, and parsing still succeeds.
		List<Book> books = p.parse(in("<books><book><id>4</id><name>A</name><price>2.5</price></book><book><name>B</name></book></books>"));
		assertEquals(2, books.size());
		assertEquals(4, books.get(0).id);
		assertEquals("A", books.get(0).name);
		assertEquals(2.5f, books.get(0).price, 0);
		assertEquals("B", books.get(1).name);

		String xml = p.serialize(books);
		// Serialized output writes id as an attribute, so reparsing it shows the parser also reads
		// id in that form.
		assertTrue(xml, xml.contains("<book id=\"4\">"));
		Book back = p.parse(in(xml)).get(0);
		assertEquals(4, back.id);
		assertEquals("A", back.name);
		assertEquals(2.5f, back.price, 0);
	}
}
