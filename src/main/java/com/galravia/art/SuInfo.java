/*
 * Serializable entry made of an int resId and a showName string.
 */
package com.galravia.art;

import java.io.Serializable;

public class SuInfo implements Serializable {
    public int resId;
    public String showName;
}
