/*
 * Checks how XmlReader parses a config holding two collections and extracts the layout of the
 * collection named in its constructor. Collection names are read from the whole file, while field
 * names, type codes, analyzers, path and index size come only from the matching collection. When
 * no collection matches, that layout stays unset.
 */
package TorsaTor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.apache.lucene.analysis.cn.smart.SmartChineseAnalyzer;
import org.apache.lucene.analysis.core.KeywordAnalyzer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String config() throws Exception {
		File xml = tmp.newFile("c.xml");
		// Collection b mixes three field types and two analyzers, so each getter's output can be
		// matched to a specific fieldcontent entry.
		Files.writeString(xml.toPath(), "<config>"
				+ "<collection name=\"a\" path=\"/pa\" count=\"1\" size=\"5\"><fieldcontent><field>x</field><type>int</type><analyzer>KeywordAnalyzer</analyzer></fieldcontent></collection>"
				+ "<collection name=\"b\" path=\"/pb\" count=\"3\" size=\"7\">"
				+ "<fieldcontent><field>port</field><type>int</type><analyzer>KeywordAnalyzer</analyzer></fieldcontent>"
				+ "<fieldcontent><field>bytes</field><type>long</type><analyzer>SmartChineseAnalyzer</analyzer></fieldcontent>"
				+ "<fieldcontent><field>text</field><type>text</type><analyzer>KeywordAnalyzer</analyzer></fieldcontent>"
				+ "</collection></config>");
		return xml.getPath();
	}

	@Test
	public void readsTheNamedCollection() throws Exception {
		XmlReader xr = new XmlReader("b", config());
		assertArrayEquals(new String[] { "a", "b" }, xr.getCollection());
		assertArrayEquals(new String[] { "port", "bytes", "text" }, xr.getFieldName());
		// Type names map to codes in this order: int to 0, long to 1 and text to 2.
		assertArrayEquals(new int[] { 0, 1, 2 }, xr.getType());
		// Analyzers are built from their class names, and their order follows the fieldcontent
		// entries.
		assertEquals(KeywordAnalyzer.class, xr.getAnalyzer().get(0).getClass());
		assertEquals(SmartChineseAnalyzer.class, xr.getAnalyzer().get(1).getClass());
		assertEquals("/pb", xr.getPath());
		assertEquals(7, xr.getIndexSize());
	}

	@Test
	public void leavesTheLayoutEmptyForAMissingCollection() throws Exception {
		XmlReader xr = new XmlReader("z", config());
		// Every collection name is still listed even though z matches none of them.
		assertArrayEquals(new String[] { "a", "b" }, xr.getCollection());
		assertNull(xr.getFieldName());
		assertNull(xr.getPath());
		// With no matching collection, the field names and path stay null and the index size stays
		// 0.
		assertEquals(0, xr.getIndexSize());
	}
}
