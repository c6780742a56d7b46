/*
 * Serializable holder of one image string, listed in ArtImgStatusItemResponse.imgUrls.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtImgStatusImgResponse implements Serializable {
    public String image;
}
