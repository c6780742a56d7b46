/*
 * Carries the message text describing a failed image request.
 */
package com.galravia.art;

import java.io.Serializable;

public class ChatImageErrorResponse implements Serializable {
    public String message;
}
