/*
 * Serializable status payload with a status, a result URL, text and an integer percentage.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtImgStatusItemResponse2 implements Serializable {
    public int status;
    public String resultUrl;
    public String text;
    public int percentage;
}
