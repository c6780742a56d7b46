/*
 * Serializable reply whose only field is an integer data value.
 */
package com.galravia.art;

import java.io.Serializable;

public class ShiciInsertResponse implements Serializable {

    public int data;
}
