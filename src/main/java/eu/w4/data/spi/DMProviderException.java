package eu.w4.data.spi;

import eu.w4.data.DMRuntimeException;
import eu.w4.marshalling.w4.DoNotCrossNetwork;

/**
 * Classe de base des fautes déclarées par le fournisseur.
 * Cette classe représente les exceptions déclarées par les fournisseur de donnée.
 *
 */
@DoNotCrossNetwork
public class DMProviderException extends DMRuntimeException {

	private static final long serialVersionUID = -78427522549131L;

	/**
	 * @param message
	 */
	public DMProviderException(String message) {
		super(message);
	}
	
	/**
	 * @param message
	 * @param cause
	 */
	public DMProviderException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public DMProviderException(Throwable cause) {
		super(cause);
	}
}
