/*
 * Wraps translation results: data holds a list of TextTranAn entries.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class TextTranslateResponse implements Serializable {
    public TextTransResponse data;

    public class TextTransResponse implements Serializable {
        public List<TextTranAn> translations;
    }
}
