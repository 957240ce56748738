package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionKey;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

/**
 * W4bpmSuite implementation of <code>BPMSessionId</code>
 * 
 * @see BPMSessionId
 */
public final class WFSessionId implements
        BPMSessionId, Principal, Serializable
{
	/**
	 * Fixed serial version so serialized session ids stay readable across builds that keep this
	 * field layout.
	 */
	private static final long serialVersionUID = -6679688069209691332L;
	
	
	/**
	 * Number of entries the constructor stores: four integer ids plus the actor name; used as the
	 * initial map capacity.
	 */
	public static final int KEY_NB = 5;
	
	
	/** The parameters */
	private final Map<BPMSessionKey, String> _parameters;
	

	/**
	 * Private constructor
	 */
	private WFSessionId()
	{
		// Leaves the map null, so every accessor would fail on an instance built this way; only
		// the package constructor yields a usable id.
		_parameters = null;
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param serviceId the service identifier
	 * @param sessionId the session identifier
	 * @param actorId the actor identifier
	 * @param loginId the login identifier
	 * @param actorName the actor name
	 */
	WFSessionId(final int serviceId, final int sessionId
		, final int actorId, final int loginId, final String actorName)
	{
		// All values are kept as strings so the whole map can be exposed through the string-valued
		// parameter map; integers are parsed back on read.
		this._parameters = new HashMap<BPMSessionKey, String>(KEY_NB);
		this.putInteger(WFSessionKey.SERVICE_ID, serviceId);
		this.putInteger(WFSessionKey.SESSION_ID, sessionId);
		this.putInteger(WFSessionKey.ACTOR_ID, actorId);
		this.putInteger(WFSessionKey.LOGIN_ID, loginId);
		this._parameters.put(WFSessionKey.ACTOR_NAME, actorName);
	}
	

	/**
	 * Returns a fresh map each call, so callers can change it without altering this session id.
	 */
	public Map<BPMSessionKey, String> getParameters()
	{
		// We return a copy
		final Map<BPMSessionKey, String> parameters = new HashMap<BPMSessionKey, String>(_parameters);
		return parameters;	
	}
	
	
	/**
	 * Gets the internal service identifier
	 * 
	 * @return the service identifier
	 */
	int getServiceId()
	{
		// Parses the stored text each time; the value was written by putInteger, so parsing cannot
		// fail for instances built by the package constructor.
		return getInteger(WFSessionKey.SERVICE_ID);
	}
	
	
	/**
	 * Gets the session identifier
	 * 
	 * @return the session identifier
	 */
	int getSessionId()
	{
		return getInteger(WFSessionKey.SESSION_ID);
	}
	

	/**
	 * Gets the actor identifier
	 * 
	 * @return the actor identifier
	 */
	int getActorId()
	{
		return getInteger(WFSessionKey.ACTOR_ID);
	}
	
	
	/**
	 * Gets the login identifier
	 * 
	 * @return the login identifier
	 */
	int getLoginId()
	{
		return getInteger(WFSessionKey.LOGIN_ID);
	}
	
		
	/**
	 * Gets the actor name
	 * 
	 * @return the actor name
	 */
	public String getName()
	{
		return _parameters.get(WFSessionKey.ACTOR_NAME);
	}


	/**
	 * This object is its own principal; its name is the actor name.
	 */
	public Principal getPrincipal()
	{
		return this;
	}


	/**
	 * Gets the username
	 * 
	 * @return the username
	 */
	public String getUserName()
	{
		return getName();
	}
	
	
	/**
	 * Converts specified BPMSessionId into WFSessionId
	 * 
	 * @param sessionId the BPMSessionId
	 * @return the WFSessionId
	 */
	public static WFSessionId getWFSessionId(final BPMSessionId sessionId)
	{
		// Plain downcast: any other BPMSessionId implementation raises ClassCastException, and
		// null passes through as null.
		final WFSessionId wfSessionId = (WFSessionId)sessionId; 
		return wfSessionId;
	}
	

	@Override
	public boolean equals(final Object obj)
	{
		final boolean isEqual;
		if(obj == this)
		{
			isEqual = true;
		}
		else if(obj instanceof WFSessionId)
		{
			final WFSessionId sessionId = (WFSessionId)obj;
			// Equality compares all five stored values, not only the session id used for the hash.
			isEqual = BasicHelper.areEqual(_parameters, sessionId._parameters);
		}
		else
		{
			isEqual = false;
		}
		return isEqual;
	}


	@Override
	public int hashCode()
	{
		// Consistent with equals because equal maps always carry the same session id; different
		// actors in one session just share a bucket.
		return getSessionId();
	}


	@Override
	public String toString()
	{
		return _parameters.toString();
	}


	
	/**
	 * Get the integer value from key
	 * 
	 * @param key the key
	 * @return the integer
	 */
	private int getInteger(final WFSessionKey key)
	{
		return Integer.parseInt(_parameters.get(key));
	}
	
	
	/**
	 * Put an integer to the parameters
	 * 
	 * @param key the key
	 * @param intValue the integer value
	 */
	private void putInteger(final WFSessionKey key, final int intValue)
	{
		_parameters.put(key, Integer.toString(intValue));
	}
}
