/*
 * Two loaders on the same collection each write 6,000,000 copies of one tab-split record, and the
 * suffix loop in creatDir keeps their folders apart.
 */
package TorsaTor;

public class Test {

	public static void main(String[] args) {
		SolrLoader sl=new SolrLoader("flow","Lucene_config.xml");
		SolrLoader sl2=new SolrLoader("flow","Lucene_config.xml");
		String t="yn_606\t203.0.113.1\t203.0.113.2\t203.0.113.3\t203.0.113.4\t90\t41\t1000\t1354000\t2013/01/09T00:01:19\t80\t30205\t----A-\tTCP\t0\t0\t0";
		String [] s=t.split("\t");
		for (int i=0;i<6000000;i++){
			sl.addDoc(s);
			sl2.addDoc(s);
		}
		sl.shutdown();
		sl2.shutdown();

	}

}
