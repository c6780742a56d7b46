/*
 * Serializable request to translate one text, with q as a single string rather than a list.
 */
package com.galravia.art;

import java.io.Serializable;

public class TextTranslateReq implements Serializable {
    public String source; // 文字的原始语言。
    public String target; // 翻译后的目标语言。
    public String format; // 文字格式。
    public String model; // 要使用的模型的类型。
    public String q; // 要翻译为目标语言的文字。
}
