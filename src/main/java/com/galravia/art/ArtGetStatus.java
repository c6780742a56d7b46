/*
 * Serializable holder of a task id string and an access token.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtGetStatus implements Serializable {
    public String taskId;
    public String access_token;
}
