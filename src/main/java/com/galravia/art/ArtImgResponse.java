/*
 * Serializable wrapper with a code, a message and nested ArtImgItemResponse data.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtImgResponse implements Serializable {
    public int code;
    public String msg;
    public ArtImgItemResponse data;
}
