/*
 * Serializable entry pairing an int resId with name, tip and style strings.
 */
package com.galravia.art;

import java.io.Serializable;

public class SuImageInfo implements Serializable {
    public int resId;
    public String name;
    public String tip;
    public String style;
}
