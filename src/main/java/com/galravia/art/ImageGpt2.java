/*
 * Serializable list of ImageGptItem2 entries, each pairing prompt text with a weight.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageGpt2 implements Serializable {

    public ArrayList<ImageGptItem2> text_prompts;
}
