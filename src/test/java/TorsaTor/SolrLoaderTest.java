/*
 * Drives SolrLoader through small generated configs and reads the resulting index directories back
 * with Lucene. The loader helper writes a one-collection config named c, after which each test
 * adds records, calls shutdown and inspects every index under the c directory. The tests cover
 * rolling over to a new index after size documents, dropping a record whose numeric field does not
 * parse, unique index directories for concurrently built loaders, and per-field analyzers.
 */
package TorsaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.MultiFields;
import org.apache.lucene.index.TermsEnum;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SolrLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// fields as name:type:analyzer
	private SolrLoader loader(int size, String... fields) throws Exception {
		// count is set to the number of field specs, so the config's field count always matches
		// the fieldcontent entries written.
		StringBuilder sb = new StringBuilder("<config><collection name=\"c\" path=\"" + tmp.getRoot()
				+ "\" count=\"" + fields.length + "\" size=\"" + size + "\">");
		for (String f : fields) {
			String[] p = f.split(":");
			sb.append("<fieldcontent><field>" + p[0] + "</field><type>" + p[1] + "</type><analyzer>" + p[2]
					+ "</analyzer></fieldcontent>");
		}
		// TemporaryFolder.newFile fails if c.xml already exists, so this helper can be called only
		// once per test; later loaders reuse the same file by path.
		File xml = tmp.newFile("c.xml");
		Files.writeString(xml.toPath(), sb + "</collection></config>");
		return new SolrLoader("c", xml.getPath());
	}

	private List<DirectoryReader> readers() throws Exception {
		File[] indexes = new File(tmp.getRoot(), "c").listFiles();
		// Sorting by name puts index directories in the order the tests read them, with get(0)
		// taken as the first one written.
		Arrays.sort(indexes);
		List<DirectoryReader> re = new ArrayList<DirectoryReader>();
		for (File f : indexes)
			re.add(DirectoryReader.open(FSDirectory.open(new File(f, "index"))));
		return re;
	}

	private List<String> terms(DirectoryReader r, String field) throws Exception {
		List<String> re = new ArrayList<String>();
		// MultiFields merges terms across all segments, and the enum returns them in sorted byte
		// order.
		TermsEnum te = MultiFields.getTerms(r, field).iterator(null);
		for (BytesRef b = te.next(); b != null; b = te.next())
			re.add(b.utf8ToString());
		return re;
	}

	@Test
	public void rollsOverAfterSizeDocumentsAndDropsANonNumericRecord() throws Exception {
		// With size 2, records "1", "x" and "2" give two documents, because "x" is not an int and
		// is dropped; "3" then starts a second index, so the expected counts are 2 and 1.
		SolrLoader sl = loader(2, "n:int:KeywordAnalyzer");
		for (String n : new String[] { "1", "x", "2" })
			sl.addDoc(new String[] { n });
		sl.addDoc(new String[] { "3" });
		sl.shutdown();
		List<DirectoryReader> rs = readers();
		assertEquals(2, rs.size());
		assertEquals(2, rs.get(0).numDocs());
		assertEquals(2, rs.get(0).document(1).getField("n").numericValue());
		assertEquals(1, rs.get(1).numDocs());
		assertEquals(3, rs.get(1).document(0).getField("n").numericValue());
	}

	@Test
	public void keepsEveryDocumentOfLoadersCreatedInTheSameMillisecond() throws Exception {
		// This first loader only exists to write c.xml, which the concurrent loaders below read by
		// path.
		loader(10, "n:int:KeywordAnalyzer").shutdown();
		ExecutorService ex = Executors.newFixedThreadPool(4);
		List<Future<SolrLoader>> fs = new ArrayList<Future<SolrLoader>>();
		for (int i = 0; i < 100; i++)
			fs.add(ex.submit(() -> new SolrLoader("c", new File(tmp.getRoot(), "c.xml").getPath())));
		for (Future<SolrLoader> f : fs) {
			// Future.get returns the same loader on both calls.
			f.get().addDoc(new String[] { "1" });
			f.get().shutdown();
		}
		ex.shutdown();
		int docs = 0;
		for (DirectoryReader r : readers())
			docs += r.numDocs();
		assertEquals(100, docs);
	}

	@Test
	public void splitsChineseTextAfterAnUnknownAnalyzer() throws Exception {
		SolrLoader sl = loader(10, "a:string:StandardAnalyzer", "text:string:SmartChineseAnalyzer",
				"key:string:KeywordAnalyzer");
		sl.addDoc(new String[] { "Hello World", "我是中国人", "我是中国人" });
		sl.shutdown();
		DirectoryReader r = readers().get(0);
		// The single term "Hello World" shows that field a is indexed unsplit and not lowercased.
		assertEquals(Arrays.asList("Hello World"), terms(r, "a"));
		// The Chinese field still gets word segmentation, while the keyword field keeps the whole
		// string.
		assertTrue(terms(r, "text").contains("中国"));
		assertEquals(Arrays.asList("我是中国人"), terms(r, "key"));
	}
}
