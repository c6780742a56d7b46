/*
 * Serializable holder of four strings: author_name, content, dynasty and title.
 */
package com.galravia.art;

import java.io.Serializable;

public class ShiciBean implements Serializable {
    public String author_name;
    public String content;
    public String dynasty;
    public String title;
}
