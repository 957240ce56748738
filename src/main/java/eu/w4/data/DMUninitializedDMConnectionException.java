/*
 * Final unchecked exception naming a connection key, with an optional cause. The message reads
 * "Uninitialized Data Manager connection to K." for key K, and getDmKey returns K.
 */
package eu.w4.data;

public final class DMUninitializedDMConnectionException extends DMRuntimeException
{
	private static final long serialVersionUID = -30201912426631950L;
	
	private String _dmKey;
	
	private DMUninitializedDMConnectionException()
	{
	}
	
	public DMUninitializedDMConnectionException(String dmKey)
	{
		this( dmKey, null );
	}
	
	public DMUninitializedDMConnectionException(String dmKey, Throwable cause)
	{
		super
		(
			"Uninitialized Data Manager connection to " + dmKey + ".", 
			cause
		);
		
		_dmKey = dmKey;
	}
	
	public String getDmKey() 
	{
		return _dmKey;
	}
}
