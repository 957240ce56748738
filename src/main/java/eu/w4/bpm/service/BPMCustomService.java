package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;

/**
 * Custom service that only offers an availability check.
 */
public interface BPMCustomService
{
	/**
	 * Checks if the custom service is available.
	 * @throws BPMException If a problem occurs during the method call.
	 */
	void checkIsAvailable()
		throws BPMException;
}
