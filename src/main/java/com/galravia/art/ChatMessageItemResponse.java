/*
 * One reply choice, wrapping a single ChatGptMessage.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatMessageItemResponse implements Serializable {
    public ChatGptMessage message;
}
