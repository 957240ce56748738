/*
 * Checked not-found exception storing its data string as the message and as a field.
 */
package eu.w4.data;

public class DMObjectNotFoundException extends DMException 
{
    private static final long serialVersionUID = -2616291792291207971L;
    
    private String _data;
    
    private DMObjectNotFoundException() 
    {
        super ();
    }
    
    public DMObjectNotFoundException(String data) 
    {
        super (data);
        _data = data;
    }
    
    public final String getData() 
    {
        return _data;
    }
    
    /**
     * Only the field changes. The message fixed at construction keeps the original data.
     */
    public final void setData(String data) 
    {
        _data = data;
    }

}
