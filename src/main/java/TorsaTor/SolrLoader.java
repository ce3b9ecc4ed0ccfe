/*
 * Reads one collection's field names, value types, analyzers, folder and index size from an XML
 * config through XmlReader, then writes records as Lucene documents. Each record is a String array
 * whose entries line up by position with the configured fields. Documents go to an IndexWriter in
 * a timestamped subfolder of the collection folder; when counter reaches the size, the writer and
 * directory are closed and a new subfolder and writer are opened, so for a positive size each
 * index holds up to size documents. Call shutdown after the last addDoc to close the open writer.
 */
package TorsaTor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.core.KeywordAnalyzer;
import org.apache.lucene.analysis.miscellaneous.PerFieldAnalyzerWrapper;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldType;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

public class SolrLoader {
	/**
	 * Field names, their type codes (0 int, 1 long, other text) and analyzerlist are parallel,
	 * indexed by field position.
	 */
	private String[] fieldName = null;
	private int[] type = null;
	private String path = null;
	/**
	 * Documents per index folder; when it is 0 or less, every addDoc starts a new folder and each
	 * holds one document.
	 */
	private int SizeOfIndex = 0;
	int counter = 0;
	File collectionFile = null;
	Directory dir = null;
	IndexWriter iw = null;
	PerFieldAnalyzerWrapper aWrapper = null;
	List<Analyzer> analyzerlist = null;
	IndexWriterConfig iwc;

	public SolrLoader(String collectionName, String xmlPath) {
		XmlReader xr = new XmlReader(collectionName, xmlPath);// 构造XmlReader对象
		fieldName = xr.getFieldName();
		path = xr.getPath();
		SizeOfIndex = xr.getIndexSize();
		analyzerlist = xr.getAnalyzer();
		type = xr.getType();
		// Every index of this collection becomes a subfolder of this folder.
		collectionFile = new File(path + '/' + collectionName);// 这个是collection的文件夹
		if (!collectionFile.exists())
			collectionFile.mkdir();
		counter = 0;// 这个是counter 和size对比 达到index 的要求就建一个新的index
		setAnalyzer();// 构造analyzer
		creatDir();// 构造Directory和writer
	}

	public void init()// 没啥用
	{
	}

	private void setAnalyzer() {// 每个field用自己的analyzer，其余的默认用KeywordAnalyzer
		Map<String, Analyzer> analyzerPerField = new HashMap<String, Analyzer>();
		for (int i = 0; i < fieldName.length; i++) {
			// Fields and analyzers are paired by position. XmlReader adds one analyzer for every
			// field, KeywordAnalyzer for any name it does not know.
			analyzerPerField.put(fieldName[i], analyzerlist.get(i));
		}
		// Fields not listed in the config fall back to KeywordAnalyzer, which keeps the whole
		// value as one token.
		aWrapper = new PerFieldAnalyzerWrapper(new KeywordAnalyzer(),
				analyzerPerField);
		iwc = new IndexWriterConfig(Version.LUCENE_42, aWrapper);
	}

	private void creatDir() {// construct Directory and indexwriter
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			// The date goes down to seconds, and the millisecond suffix keeps apart indexes
			// created within the same second. A folder taken within the same millisecond gets
			// _1, _2 and so on.
			String stamp = collectionFile.getPath() + '/'
					+ df.format(new Date())
					+ System.currentTimeMillis();
			File temp = new File(stamp);
			// The loop stops once mkdirs succeeds, or when it fails for a folder that still does
			// not exist; in that case the writer is opened on that path anyway.
			for (int n = 1; !temp.mkdirs() && temp.exists(); n++)
				temp = new File(stamp + '_' + n);
			dir = new SimpleFSDirectory(new File(temp, "index"));
			iw = new IndexWriter(dir, iwc);
		} catch (Exception e) {
			// Wrapped unchecked so that a failure here makes the constructor throw.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Codes 0 and 1 become numeric fields, parsed from the string, and a bad number throws
	 * NumberFormatException; any other code keeps the text.
	 */
	private Field creatField(String name, String value, int t) {
		Field re;
		
		if (t == 0)
			re=new IntField(name, Integer.parseInt(value), Field.Store.YES);
		else if (t == 1)
			re=new LongField(name, Long.parseLong(value), Field.Store.YES);
		else {
		// An indexed and stored field whose value is run through this field's analyzer from
		// aWrapper.
		FieldType ft=new FieldType();
		ft.setIndexed(true);
		ft.setStored(true);
		re=new Field(name, value,ft);
		}
		return re;
	}
	
	public void addDoc(String[] s) {
		try {
			// The check runs before adding, so with size 3 the first three calls fill one index
			// and the fourth closes it, opens a new folder and adds there, leaving counter at 1.
			if (counter >= SizeOfIndex) {// 达到size就关掉当前index，换一个新的
				iw.close();
				dir.close();
				creatDir();
				counter = 0;
			}
			Document doc = new Document();
			// s must have at least fieldName.length entries; a shorter array or an unparsable
			// number throws, the exception is only printed, and that record is skipped without
			// counting.
			for (int i = 0; i < fieldName.length; i++){
				doc.add(creatField(fieldName[i],s[i],type[i]));
			}
			iw.addDocument(doc);
			counter++;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes only the writer and directory that are open now; earlier ones were closed at
	 * rollover.
	 */
	public void shutdown() {
		try {
			iw.close();
			dir.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
