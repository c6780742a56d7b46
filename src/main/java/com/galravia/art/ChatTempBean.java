/*
 * Template settings; ChatTempMessageActivity receives one through the "temp" extra.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatTempBean implements Serializable {
    public double temp, top_p, frequency_penalty;
    public String title, prompt, content;
}
