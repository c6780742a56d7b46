/*
 * Carries a single text result in its `text` field.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatRecordResponse implements Serializable {
    public String text;
}
