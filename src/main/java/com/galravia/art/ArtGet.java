/*
 * Serializable data holding a style, resolution, text, count, display text and access token.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtGet implements Serializable {
    public String style;
    public String resolution;
    public String text;
    public int num;
    public String showText;
    public String access_token;
}
