/*
 * One weighted entry: a text string and its double-precision weight value.
 */
package com.galravia.art;

import java.io.Serializable;

public class ImageGptItem2 implements Serializable {
    public String text;
    public double weight;
}
