/*
 * Groups input text, VoiceCode voice and audio settings into one serializable request.
 */
package com.galravia.art;

import java.io.Serializable;

public class TextVoiceTranslateReq implements Serializable {
    public InputText input;
    public VoiceCode voice;
    public AudioConfig audioConfig;
}
