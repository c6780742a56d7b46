/*
 * Serializable holder of a task id string and an APIKEY string.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtGetStatus2 implements Serializable {
    public String taskId;
    public String APIKEY;
}
