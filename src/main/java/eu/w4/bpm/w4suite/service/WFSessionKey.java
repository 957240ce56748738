package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.service.BPMSessionKey;

/**
 * W4bpmSuite BPMSessionKey
 * 
 * @see BPMSessionKey
 * @see WFSessionId
 */
public enum WFSessionKey implements
		BPMSessionKey
{
	/** The service identifier */
	SERVICE_ID("serviceId"),
	/** The session identifier */
	SESSION_ID("sessionId"), 
	/** The actor identifier */
	ACTOR_ID("actorId"), 
	/** The login identifier */
	LOGIN_ID("loginId"), 
	/** The actor name */
	ACTOR_NAME("actorName");
	
	
	/** The name */
	private final String _name;
	
	
	/**
	 * Constructor
	 * 
	 * @param name the key name
	 */
	private WFSessionKey(final String name)
	{
		// External key name; the enum constant name is not used as the key text.
		_name = name;
	}
	
	
	public String getName()
	{
		return _name;
	}
}
