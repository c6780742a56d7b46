/*
 * Completion request body; ChatTempMessageActivity fills every field before sending it.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatTempGpt implements Serializable {
    public String model, prompt;
    public double temperature, top_p, frequency_penalty, presence_penalty;
    public int max_tokens;
}
