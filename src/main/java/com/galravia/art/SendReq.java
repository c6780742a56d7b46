/*
 * Serializable request body carrying only an integer page number.
 */
package com.galravia.art;

import java.io.Serializable;

public class SendReq implements Serializable {

    public int page;
}
