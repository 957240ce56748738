package eu.w4.net;

/**
 * Started by the helper factories; shutdown releases whatever the provider holds.
 */
public interface NetworkProvider {

	/**
	 * Shutdown the network provider
	 * 
	 */
	void shutdown();
	
}
