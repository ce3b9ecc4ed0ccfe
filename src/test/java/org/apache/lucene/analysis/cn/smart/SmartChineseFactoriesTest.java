/*
 * Looks up the smart Chinese tokenizer and filter factories by name and chains them, the sentence
 * tokenizer feeding the word filter, to check that a short sentence is segmented into the expected
 * words.
 */
package org.apache.lucene.analysis.cn.smart;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.util.TokenFilterFactory;
import org.apache.lucene.analysis.util.TokenizerFactory;
import org.junit.Test;

public class SmartChineseFactoriesTest {
	@Test
	public void splitsASentenceIntoWords() throws Exception {
		TokenStream ts = TokenFilterFactory.forName("SmartChineseWord")
				.create(TokenizerFactory.forName("SmartChineseSentence").create(new StringReader("我是中国人")));
		CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
		List<String> words = new ArrayList<String>();
		// TokenStream requires reset before the first incrementToken call.
		ts.reset();
		while (ts.incrementToken())
			words.add(term.toString());
		ts.close();
		assertEquals(Arrays.asList("我", "是", "中国", "人"), words);
	}
}
