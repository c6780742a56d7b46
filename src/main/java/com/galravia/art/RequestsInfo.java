/*
 * Pairs an ImageContentInfo image with a FeaturesInfo features entry, one per request.
 */
package com.galravia.art;

import java.io.Serializable;

public class RequestsInfo implements Serializable {
    public ImageContentInfo image;
    public FeaturesInfo features;
}
