/*
 * Serializable voice selection of languageCode and ssmlGender strings, used as
 * TextVoiceTranslateReq.voice.
 */
package com.galravia.art;

import java.io.Serializable;

public class VoiceCode implements Serializable {
    public String languageCode;
    public String ssmlGender;
}
