package eu.w4.bpm;

/**
 * Exception thrown for not yet implemented features
 */
public class BPMNotYetImplementedException extends BPMRuntimeException 
{
	private static final long serialVersionUID = -5580331161614568258L;
	
	/**
	 * Constructs a not implemented exception with its description
	 * 
	 * @param message the description of the not implemented exception
	 */
	public BPMNotYetImplementedException(String message) 
	{
		// Unchecked, so any API method can throw it without declaring it.
		super(message);
	}

	/**
	 * Construct a not implemented exception without any description
	 */
	public BPMNotYetImplementedException() 
	{
		super();
	}
}
