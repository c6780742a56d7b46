/*
 * Serializable reply carrying a list of Shici records in its data field.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ShiciListResponse implements Serializable {

    public List<Shici> data;
}
