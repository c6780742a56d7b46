/*
 * Carries one generated image entry identified by its URL.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatImageItemResponse implements Serializable {
    public String url;
}
