/*
 * Holds two SuInfo entries, topInfo and bottomInfo, plus a boolean top flag.
 */
package com.galravia.art;

import java.io.Serializable;

public class SuInfoItem implements Serializable {

    public SuInfo topInfo;
    public SuInfo bottomInfo;
    public boolean top;
}
