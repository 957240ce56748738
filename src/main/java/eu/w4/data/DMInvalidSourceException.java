/*
 * Unchecked exception for a rejected source. The message becomes "x source is not valid." for
 * source "x", and getSource returns the raw value.
 */
package eu.w4.data;

public class DMInvalidSourceException extends DMRuntimeException 
{
    private static final long serialVersionUID = 3952748126503047254L;
    
    private String _source;
    
    private DMInvalidSourceException() 
    {
        super ();
    }
    
    public DMInvalidSourceException(String source) 
    {
        super (source + " source is not valid.");
        _source = source;
    }
    
    public final String getSource() 
    {
        return _source;
    }

}
