package eu.w4.data.spi;

import java.security.Principal;

/**
 * Resolver de credential anonyme.
 * On créé ici un credential ne contenant pas d'utilisateur ni de mot de passe.
 * Ce credential doit être utilisé pour les fournisseurs autorisant les accès
 * anonymes et qui ne nécessitent donc pas de résoudre un credential particulier.
 */
public final class DMAnonymousCredentialResolver implements DMCredentialResolver {

	/**
	 * Arrêt des ressources associées au resolver.
	 */
	public void destroy() {
	}

	/**
	 * Initalisation du resolver.
	 * @param nameOfRepository le nom du repository.
	 */
	public void init(String nameOfRepository) {
	}

	/**
	 * Méthode d'accès au credential utilisateur.
	 * @param principal ignoré
	 * @return un credential à utilisateur et mot de passe vides.
	 */
	public DMCredential resolveCredential(Principal principal) {
		// Every call returns a new credential with empty, not null, user and password; the
		// principal is not used.
		DMCredential credential = new DMCredential() {
			public String getPassword() {
				return "";
			}

			public String getUserName() {
				return "";
			}
		};
		return credential;
	}
}
