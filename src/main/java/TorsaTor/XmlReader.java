/*
 * Parses the XML config with DOM once, in the constructor, storing every collection name and the
 * settings of the collection whose name attribute matches. From that element it reads path, count
 * and size, then count fieldcontent entries, each giving a field name, a type and an analyzer
 * name. Types map to 0 for int, 1 for long and 2 for anything else, the codes SolrLoader's
 * creatField tests. If no collection matches, fieldName, type and path stay null and indexSize
 * stays 0. Any failure while reading becomes an IllegalArgumentException naming the collection and
 * the file.
 */
package TorsaTor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.cn.smart.SmartChineseAnalyzer;
import org.apache.lucene.analysis.core.KeywordAnalyzer;
import org.apache.lucene.util.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlReader {
	String[] fieldName = null;
	List<Analyzer> analyzers = new ArrayList<Analyzer>();
	int[] type = null;
	String path = null;
	int count = 0;
	int indexSize = 0;
	String xmlpath = null;
	String collection = null;
	/**
	 * Names of all collection elements in document order, matching or not.
	 */
	String[] collections;

	public XmlReader(String collection, String xmlpath) {
		this.xmlpath = xmlpath;
		this.collection = collection;
		init();
	}

	public String[] getFieldName() {
		return fieldName;
	}

	public List<Analyzer> getAnalyzer() {
		return analyzers;
	}

	public int[] getType() {
		return type;
	}

	public int getIndexSize() {
		return indexSize;
	}

	public String getPath() {
		return path;
	}
	
	public String[] getCollection(){
		return collections;
	}
	
	public void init() {
		try {
			File f = new File(xmlpath);// 确定要解析的文档
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();// DOM解析器的抽象工厂
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();// DOM解析器
			Document doc = builder.parse(f);// 开始解析
			NodeList nl = doc.getElementsByTagName("collection");// 解析所有的collection
			collections = new String[nl.getLength()];
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);// 这是当前的collection root首先获得每个collection的名字
				collections[i]=e.getAttribute("name");
				if (collection.equals(e.getAttribute("name"))) {

					path = e.getAttribute("path");// 当前collection的root
					// getAttribute returns an empty string for a missing attribute, so a missing
					// count or size throws NumberFormatException here, which is rethrown below.
					count = Integer.parseInt(e.getAttribute("count"));// 获得它的count
					indexSize = Integer.parseInt(e.getAttribute("size"));// 获得它的size
					fieldName = new String[count];// 用于存储fieldName
					type = new int[count];// 用于存储type
					for (int n = 0; n < count; n++) {
						// Searches all descendants and takes the nth in document order; if fewer
						// than count exist, item returns null and the next line throws.
						Element e2 = (Element) e.getElementsByTagName(
								"fieldcontent").item(n);// 获得fieldcontent
						// Takes the text of the first child of the first field element; an empty
						// element has no child and throws.
						fieldName[n] = e2.getElementsByTagName("field")// 获得name
								.item(0).getFirstChild().getNodeValue();

						String temp = e2.getElementsByTagName("type").item(0)// 获得type
								.getFirstChild().getNodeValue();
						if (temp.equals("int"))
							type[n] = 0;
						else if (temp.equals("long"))
							type[n] = 1;
						else
							type[n] = 2;
						temp = e2.getElementsByTagName("analyzer").item(0)// 获得分词器
								.getFirstChild().getNodeValue();
						// Other analyzer names become KeywordAnalyzer, so this list stays as long as
						// fieldName.
						if (temp.equals("KeywordAnalyzer"))
							analyzers.add(new KeywordAnalyzer());
						else if (temp.equals("SmartChineseAnalyzer"))
							analyzers.add(new SmartChineseAnalyzer(
									Version.LUCENE_42));
						else
							analyzers.add(new KeywordAnalyzer());
					}
				}
			}

		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read collection " + collection
					+ " from " + xmlpath, e);
		}
	}
}
