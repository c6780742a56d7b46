/*
 * Shaped like ArtImgResponse, except its data is a plain integer, not an object.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtImgResponse2 implements Serializable {
    public int code;
    public String msg;
    public int data;
}
