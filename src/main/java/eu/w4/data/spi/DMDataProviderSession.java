package eu.w4.data.spi;

/**
 * Définition d'un sessions de données permettant d'accomplir les tâches d'accès aux données
 * pour un utilisateur donné.
 * 
 */
public interface DMDataProviderSession extends DMDataProviderService {

	/**
	 * Opération de fermeture de la session.
	 * @see DMDataProvider
	 */
	public void closeSession();
}
