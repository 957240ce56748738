package eu.w4.bpm.service;

import eu.w4.data.service.DMSessionId;

import java.util.Map;

/**
 * Description of a session.
 *
 */
public interface BPMSessionId extends DMSessionId
{
	/**
	 * Constant for no sessions
	 */
	public static final BPMSessionId NO_SESSION_ID = null; 

	/**
	 * The session parameters.
	 * 
	 * @return a map containing the stored session parameters; these 
	 * parameters are the same that was sent as an argument to the 
	 * <code>openSession()</code> method
	 */
	public Map<BPMSessionKey,String> getParameters();	
}
