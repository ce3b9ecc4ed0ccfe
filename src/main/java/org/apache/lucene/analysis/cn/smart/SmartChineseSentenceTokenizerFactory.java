/*
 * Creates a SentenceTokenizer over each given Reader, the sentence-splitting first step of the
 * smart Chinese analysis chain.
 */
package org.apache.lucene.analysis.cn.smart;

import java.io.Reader;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.util.TokenizerFactory;

/**
 * Factory for {@link SentenceTokenizer}.
 */
public class SmartChineseSentenceTokenizerFactory extends TokenizerFactory {

  @Override
  public Tokenizer create(Reader input) {
    return new SentenceTokenizer(input);
  }
}
