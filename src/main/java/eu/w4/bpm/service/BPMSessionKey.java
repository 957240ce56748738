package eu.w4.bpm.service;

/**
 * Session parameter keys.
 *
 */
public interface BPMSessionKey
{
	/**
	 * Name of the key.
	 * 
	 * @return name of the key
	 */
	public String getName();
}
