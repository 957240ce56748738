package eu.w4.data.spi;

import eu.w4.data.DMData;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectNotFoundException;

/**
 * Définition des fonctions d'accès aux données.
 * 
 * Ces opérations ne font aucune référence au <tt>Principal</tt> ou au <tt>DMCredential</tt>.
 * 
 */
public interface DMDataProviderService {

	/**
	 * Opération de suppression d'un document.
	 * @param locator id de document
	 * @return <b>true</b> si la suppression est effective
	 */
	public boolean delete(DMLocator locator) throws DMProviderException;	
	
	/**
	 * Opération de création d'un document.
	 * @param documentData les données du document
	 * @param populateData indicateur de remplissage des données
	 * @return le locator du document créé
	 */
	public DMLocator createData(DMData documentData, boolean populateData) throws DMProviderException;

	/**
	 * Opération d'accès à un document.
	 * @param locator id de document
	 * @return le document
	 */
	public DMData getData(DMLocator locator) throws DMObjectNotFoundException, DMProviderException;	
	
	/**
	 * Opération de construction d'object Id à partir de sa représentation sérialisée.
	 *
	 * @param strXMLSerialization la chaine de description de l'objet à recréer.
	 * @return une nouvelle instance similaire à celle sérialisée dans
	 *         strXMLSerialization.
	 */
	public Object buildObjectId(String strXMLSerialization);
}
