/*
 * Serializable holder for one translation result, listed inside TextTranslateResponse.
 */
package com.galravia.art;

import java.io.Serializable;

public class TextTranAn implements Serializable {

    public String detectedSourceLanguage; // 识别的文字的原始语言
    public String translatedText; // 翻译后文字
}
