/*
 * Serializable wrapper of a code and a message whose data is a single string.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtTokenResponse implements Serializable {
    public int code;
    public String msg;
    public String data;
}
