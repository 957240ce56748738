package eu.w4.data.spi;

import eu.w4.data.DMException;

/**
 * Définition de la place fournisseur.
 * Cette place fournisseur ne contient que les méthodes nécessaires
 * à l'ouverture des sessions de données.
 * 
 */
public interface DMDataProvider {

	/**
	 * Initalisation du fournisseur.
	 * @param nameOfRepository le nom du repository.
	 */
	public void init(String nameOfRepository) throws DMException;

	/**
	 * Arrêt des ressources associées au fournisseur.
	 */
	public void destroy();
	
	/**
	 * Opération d'ouverture de session sans concept d'identité où
	 * le credential est déjà résolu par ailleurs.
	 * @param credential Credential résolu par le resolver de credential du repository
	 */
	public DMDataProviderSession openDataSession(DMCredential credential);
}
