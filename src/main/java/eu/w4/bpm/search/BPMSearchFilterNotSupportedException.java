package eu.w4.bpm.search;

import eu.w4.bpm.BPMException;
import eu.w4.util.basic.BasicHelper;

/**
 * This exception is thrown when a filter has an unsupported or inconsistent parameter during a search
 * 
 */
public class BPMSearchFilterNotSupportedException
	extends BPMException
{

	/**
	 * Non public constructor for serialisation only
	 */
	protected BPMSearchFilterNotSupportedException()
	{
		// Kept for serialisation frameworks that need a no-argument constructor.
		super();
	}
	
	/**
	 * Default constructor
	 * @param cause cause of exception
	 * @param msg error message
	 */
	public BPMSearchFilterNotSupportedException( String msg, Exception cause)
	{
		super( msg, cause );
	}
	
	/**
	 * Default constructor
	 * @param msg error message
	 */
	public BPMSearchFilterNotSupportedException( String msg )
	{
		// Delegates with BasicHelper.NO_CAUSE so every message-only instance goes through the
		// two-argument constructor.
		this( msg, BasicHelper.NO_CAUSE );
	}
	
	/**
	 * Serial version
	 */
	private static final long serialVersionUID = 3382241167158560364L;

}
