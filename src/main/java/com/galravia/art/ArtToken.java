/*
 * Serializable holder of grant type, client id and client secret strings.
 */
package com.galravia.art;

import java.io.Serializable;

public class ArtToken implements Serializable {
    public String grant_type;
    public String client_id;
    public String client_secret;
}
