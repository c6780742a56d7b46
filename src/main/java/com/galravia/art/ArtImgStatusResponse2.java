/*
 * Serializable wrapper of a code and a message around ArtImgStatusItemResponse2 data.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtImgStatusResponse2 implements Serializable {
    public int code;
    public String msg;
    public ArtImgStatusItemResponse2 data;
}
