package eu.w4.bpm;

public class BPMNativeException extends BPMException
{

	private static final long serialVersionUID = 1296990273947117358L;

	/**
	 * -1 means no native code was supplied, as with the no-argument constructor or the
	 * message-and-cause constructor of BPMInsufficientPrivilegeException.
	 */
	private int _errorCode = -1;

	/**
	 * Do not use explicitly this constructor. kept alive because of the
	 * fact that this exception is serialized
	 */
	protected BPMNativeException() 
	{
		super();
	}
	
	protected BPMNativeException(int code)
	{
		// Sets only the code; the message and cause stay unset.
		_errorCode = code;
	}
	
	public BPMNativeException(int nativeErrorCode, String message, Throwable cause)
	{
		super(message, cause);
		_errorCode = nativeErrorCode;
	}
	
	public BPMNativeException(int nativeErrorCode, String message)
	{
		super(message);
		_errorCode = nativeErrorCode;
	}

	public int getNativeErrorCode()
	{
		return _errorCode;
	}
	
}
