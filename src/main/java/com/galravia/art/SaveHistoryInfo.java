/*
 * Serializable record of a title, a list of ChatGptMessage entries and a long time value.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveHistoryInfo implements Serializable {
    public String title;
    public ArrayList<ChatGptMessage> chatGptMessageArrayList;
    public long time;
}
