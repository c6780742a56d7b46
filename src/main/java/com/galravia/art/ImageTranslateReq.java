/*
 * Serializable request bundling a key string with a list of RequestsInfo entries.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ImageTranslateReq implements Serializable {

    public String key;
    public List<RequestsInfo> requests;
}
