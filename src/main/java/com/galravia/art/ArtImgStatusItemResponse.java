/*
 * Serializable status payload: an integer status, waiting text, a list of image entries, and
 * resolution, style, text, display text and creation time as strings.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ArtImgStatusItemResponse implements Serializable {
    public int status;
    public String waiting;
    public List<ArtImgStatusImgResponse> imgUrls;
    public String resolution;
    public String style;
    public String text;
    public String showText;
    public String createTime;
}
