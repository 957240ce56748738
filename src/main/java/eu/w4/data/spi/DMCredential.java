package eu.w4.data.spi;

/**
 * De façon générique, un credential est un couple identifiant/autentifiant.
 * Ce dernier élément n'est pas nécessairement un mot de passe. Ses caractéristiques
 * sont fonction du fournisseur de donnée.
 */
public interface DMCredential {

	/**
	 * Renvoie le 'user name'
	 */
	public String getUserName();

	/**
	 * Renvoie le mot de passe
	 */
	public String getPassword();
}
