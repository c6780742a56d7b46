/*
 * Holds a chat reply's choices, each wrapping one message.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ChatMessageResponse implements Serializable {
    public List<ChatMessageItemResponse> choices;
}
