/*
 * Serializable holder that wraps a single text string.
 */
package com.galravia.art;

import java.io.Serializable;

public class InputText implements Serializable {
    public String text;
}
