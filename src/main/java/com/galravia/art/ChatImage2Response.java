/*
 * Wraps the list of base64 image entries under `artifacts`.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ChatImage2Response implements Serializable {
    public List<ChatImage2ItemResponse> artifacts;
}
