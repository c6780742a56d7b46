/*
 * Serializable holder of one content string, used as RequestsInfo's image field.
 */
package com.galravia.art;

import java.io.Serializable;

public class ImageContentInfo implements Serializable {
    public String content;
}
