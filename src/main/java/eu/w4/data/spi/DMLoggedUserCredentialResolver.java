package eu.w4.data.spi;

import java.security.Principal;

/**
 * Implémentation d'un resolver de Credential basique.
 * Cette implémentation délègue simplement le nom contenu dans le
 * <tt>Principal</tt> vers le credential, sans mot de passe.
 */
public final class DMLoggedUserCredentialResolver implements DMCredentialResolver {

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
	 * @param principal le Principal de l'utilisateur connecté
	 * @return le credential portant le nom du Principal et un mot de passe <tt>null</tt>.
	 */
	public DMCredential resolveCredential(final Principal principal) {
		// The name is read from the principal on each call; a null principal makes getUserName
		// throw NullPointerException.
		DMCredential newCred = new DMCredential() {
			public String getUserName() {
				return principal.getName();
			}
			public String getPassword() {
				return null;
			}
		};
		return newCred;
	}
}
