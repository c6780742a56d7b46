/*
 * Serializable holder of a single audio encoding string.
 */
package com.galravia.art;

import java.io.Serializable;

public class AudioConfig implements Serializable {
    public String audioEncoding;
}
