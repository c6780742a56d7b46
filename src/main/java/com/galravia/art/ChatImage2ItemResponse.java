/*
 * Carries one image entry whose content is a base64 string.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatImage2ItemResponse implements Serializable {
    public String base64;
}
