package eu.w4.data.client;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.data.DMException;

import java.util.Map;

/**
 * 
 * User entry point to access the documents services. It's a service in client side. It offers the
 * ability to create sessions from user credentials.
 */
public interface DMClient {

    /**
     * Open a new session with the specified user name.
     * @return the new session created
     */
    DMSession openSession(final String userName) throws DMException;

    /**
     * Open a new session with the specified user name and password.
     * @return the new session created
     */
    DMSession openSession(final String userName, final String password) throws DMException;

    /**
     * @return the parameter list used to configure the component.
     */
    Map<? extends ConfigurationKey, String> getParameters();
}
