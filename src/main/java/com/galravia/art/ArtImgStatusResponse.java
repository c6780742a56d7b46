/*
 * Serializable wrapper of a code and a message around ArtImgStatusItemResponse data.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtImgStatusResponse implements Serializable {
    public int code;
    public String msg;
    public ArtImgStatusItemResponse data;
}
