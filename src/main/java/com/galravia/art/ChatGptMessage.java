/*
 * Serializable message holding a role and a content string, listed in ChatGpt.messages.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatGptMessage implements Serializable {
    public String role;
    public String content;
}
