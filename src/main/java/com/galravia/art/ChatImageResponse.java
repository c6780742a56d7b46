/*
 * Image result holding URL entries in `data`, or an `error`.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ChatImageResponse implements Serializable {

    public List<ChatImageItemResponse> data;
    public ChatImageErrorResponse error;

}
