/*
 * Completion reply choices; ChatTempMessageActivity reads only the first one's text.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ChatMessageTempResponse implements Serializable {
    public List<ChatGptTempMessage> choices;
}
