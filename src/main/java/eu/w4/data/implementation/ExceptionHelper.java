/*
 * Wraps an exception in a DMRuntimeException naming its class and message, with it as cause.
 */
package eu.w4.data.implementation;

import eu.w4.data.DMRuntimeException;

public final class ExceptionHelper
{
	public static DMRuntimeException toDMRuntimeException(Exception e)
	{
		return new DMRuntimeException("Exception " + e.getClass().getName() + " raised: " + e.getMessage(), e); 
	}
}
