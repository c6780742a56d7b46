/*
 * Serializable request that ArtMainActivity builds and passes to CreatingActivity as the
 * create_data extra.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtGet2 implements Serializable {
    public String prompt;
    public String style;
    public int width;
    public int height;
    public String APIKEY;
}
