package eu.w4.data.spi;

import eu.w4.util.configuration.Configuration;

import java.security.Principal;

/**
 * Implémentation d'un resolver de Credential basique.
 * Cette implémentation délègue simplement le credential lu dans la configuration
 * et l'utilise directement.
 */
public final class DMBasicCredentialResolver implements DMCredentialResolver {
	
	// Définition des constantes 
	public static final String CONF_SECTION_BASIC_CREDENTIAL = ".basic-credential";
	public static final String CONF_ENTRY_USER = ".user";
	public static final String CONF_ENTRY_PASSWORD = ".password";
	
	//Credential utilisateur/login
	private String _userName;
	private String _password;

	/**
	 * Arrêt des ressources associées au resolver.
	 */
	public void destroy() {
	}

	/**
	 * Initalisation du resolver.
	 * @param repositoryname le nom du repository.
	 */
	public void init(String repositoryname) {		
		// on initialise les credentials
		_userName = null;
		// Reset first, so a failed lookup leaves null rather than the values from an earlier init.
		_password = null;
						
		// For repository "repo" the keys are
		// "data-manager.repo.repository-info.basic-credential.user" and ".password".
		String configurationBase = "data-manager." + repositoryname + ".repository-info" + CONF_SECTION_BASIC_CREDENTIAL;
		
		try {
			_userName = Configuration.getValue(configurationBase + CONF_ENTRY_USER);
			_password = Configuration.getValue(configurationBase + CONF_ENTRY_PASSWORD);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Méthode de récupération du credential utilisateur.
	 * @param principal ignoré
	 * @return le credential lu dans la configuration.
	 */
	public DMCredential resolveCredential(Principal principal) {
		// The credential reads the fields when called, so a later init changes credentials already
		// handed out.
		DMCredential credential = new DMCredential() {
			public String getUserName() {
				return _userName;
			}
			public String getPassword() {				
				return _password;
			}
		};
		
		return credential;
	}
	
}
