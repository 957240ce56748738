/*
 * Unchecked exception for rejected data. The message appends a fixed sentence to the value, so
 * "abc" gives "abc is not a valid Data Manager service data.".
 */
package eu.w4.data;

public class DMInvalidDataException extends DMRuntimeException 
{
    private static final long serialVersionUID = 5352374118655167188L;
    
    private String _data;
    
    private DMInvalidDataException() 
    {
        super ();
    }
    
    public DMInvalidDataException(String data) 
    {
        super (data + " is not a valid Data Manager service data.");
        _data = data;
    }
    
    public final String getData() 
    {
        return _data;
    }

}
