/*
 * Checked authentication-refusal exception whose user name serves as both the exception message
 * and the value getUserName returns.
 */
package eu.w4.data;

public class DMAuthenticationRefusedException extends DMException
{
    private static final long serialVersionUID = 2151075866821341788L;

    private String _userName;

    private DMAuthenticationRefusedException() 
    {
        super ();
    }

    public DMAuthenticationRefusedException(String userName) 
    {
        super (userName);
        _userName = userName;
    }

    public final String getUserName() 
    {
        return _userName;
    }
}
