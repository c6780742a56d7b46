/*
 * Serializable request shape holding a prompt text, an integer n and a size string.
 */
package com.galravia.art;

import java.io.Serializable;

public class ImageGpt implements Serializable {
    public String prompt;
    public int n;
    public String size;
}
