/*
 * Serializable holder of one integer taskId, nested as ArtImgResponse.data.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtImgItemResponse implements Serializable {
    public int taskId;
}
