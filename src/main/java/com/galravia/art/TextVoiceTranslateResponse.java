/*
 * Serializable holder whose only field is a voice response's audioContent string.
 */
package com.galravia.art;

import java.io.Serializable;

public class TextVoiceTranslateResponse implements Serializable {
    public String audioContent;
}
