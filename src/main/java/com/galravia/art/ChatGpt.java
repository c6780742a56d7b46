/*
 * Serializable request shape pairing a model name with a list of ChatGptMessage entries.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ChatGpt implements Serializable {
    public String model;
    public List<ChatGptMessage> messages;
}
