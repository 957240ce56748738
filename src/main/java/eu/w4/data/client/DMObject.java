package eu.w4.data.client;

import eu.w4.data.DMData;

/**
 * 
 * Common interface definition for all documents. The client object has a link with a session,
 * which is the one used to get it.
 */
public interface DMObject extends DMData {

    /**
     * @return the session.
     */
    DMSession getSession();
}
