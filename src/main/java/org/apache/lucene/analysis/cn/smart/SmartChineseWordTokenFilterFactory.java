/*
 * Wraps the incoming token stream in a WordTokenFilter, which splits sentence tokens into words
 * after the sentence tokenizer.
 */
package org.apache.lucene.analysis.cn.smart;

import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.util.TokenFilterFactory;

/**
 * Factory for {@link org.apache.lucene.analysis.cn.smart.WordTokenFilter}.
 */
public class SmartChineseWordTokenFilterFactory extends TokenFilterFactory {

  @Override
  public TokenFilter create(TokenStream input) {
    return new WordTokenFilter(input);
  }
}
