/*
 * Serializable request whose only field is a name string.
 */
package com.galravia.art;

import java.io.Serializable;

public class ShiciReq implements Serializable {

    public String name;
}
