/*
 * Indexes one flow record through SolrLoader using the project's Lucene_config.xml, then opens the
 * written index with Lucene to check what was stored. The config is copied into a temporary folder
 * so the index lands there instead of the working directory.
 */
package TorsaTor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgramTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void indexesTheSampleRecordWithTheShippedConfig() throws Exception {
		// the shipped config, with its path moved from the project root to the temporary folder
		File xml = tmp.newFile("Lucene_config.xml");
		// The config is read relative to the working directory, so the test must run from the
		// project root; only the exact text path="." is rewritten.
		Files.writeString(xml.toPath(), Files.readString(Paths.get("Lucene_config.xml"))
				.replace("path=\".\"", "path=\"" + tmp.getRoot() + "\""));
		SolrLoader sl = new SolrLoader("flow", xml.getPath());
		// Seventeen tab-separated values, matching the seventeen stored fields expected below.
		sl.addDoc("yn_606\t203.0.113.1\t203.0.113.2\t203.0.113.3\t203.0.113.4\t90\t41\t1000\t1354000\t2013/01/09T00:01:19\t80\t30205\t----A-\tTCP\t0\t0\t0".split("\t"));
		sl.shutdown();
		// Expects exactly one index directory under the collection name, each holding an "index"
		// subdirectory.
		File[] indexes = new File(tmp.getRoot(), "flow").listFiles();
		assertEquals(1, indexes.length);
		DirectoryReader r = DirectoryReader.open(FSDirectory.open(new File(indexes[0], "index")));
		assertEquals(1, r.numDocs());
		Document d = r.document(0);
		assertEquals(17, d.getFields().size());
		assertEquals("yn_606", d.get("router"));
		assertEquals("2013/01/09T00:01:19", d.get("time"));
		// The int literal boxes to Integer and 1354000L to Long, so these checks also pin dstport
		// as an int field and bytes as a long field.
		assertEquals(30205, d.getField("dstport").numericValue());
		assertEquals(1354000L, d.getField("bytes").numericValue());
		r.close();
	}
}
