/*
 * Serializable holder of a single type string, used as RequestsInfo's features field.
 */
package com.galravia.art;

import java.io.Serializable;

public class FeaturesInfo implements Serializable {
    public String type;
}
