/*
 * Immutable pair of a code and a display name, built by SunArtMainActivity.loadLanguages from a
 * string resource. equals and hashCode both use the two fields with null-safe Objects helpers, so
 * equal pairs match in sets and maps; equals also requires the exact class.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.Objects;

public class SunLanguage implements Serializable {
    private final String code;
    private final String name;

    public SunLanguage(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (o == null || o.getClass() != SunLanguage.class)
            return false;
        SunLanguage that = (SunLanguage) o;
        return Objects.equals(this.code, that.code)
                && Objects.equals(this.name, that.name);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(code, name);
    }
}
