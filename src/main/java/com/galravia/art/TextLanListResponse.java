/*
 * Serializable language-list response: data wraps a list of entries, each holding language and
 * name strings.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class TextLanListResponse implements Serializable {
    public LanListResponse data;

    public class LanListResponse implements Serializable {
        public List<SunLanInfo> languages; // 语言列表
    }

    public class SunLanInfo implements Serializable {
        public String language;
        public String name;
    }
}
