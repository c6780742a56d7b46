/*
 * Serializable holder for one image URI, kept as a plain string.
 */
package com.galravia.art;

import java.io.Serializable;

public class ImageUriInfo implements Serializable {
    public String imageUri;
}
