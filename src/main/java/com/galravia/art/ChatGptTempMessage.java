/*
 * Serializable holder of a single text string.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatGptTempMessage implements Serializable {
    public String text;
}
