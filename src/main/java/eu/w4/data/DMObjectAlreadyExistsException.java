/*
 * Checked exception for an existing object. The given data string is both the message and the
 * value getData returns.
 */
package eu.w4.data;

public class DMObjectAlreadyExistsException extends DMException 
{

    private static final long serialVersionUID = -6579229971L;
    
    private String _data;
    
    private DMObjectAlreadyExistsException() 
    {
        super ();
    }
    
    public DMObjectAlreadyExistsException(String data) 
    {
        super (data);
        _data = data;
    }
    
    public final String getData() 
    {
        return _data;
    }

}
