package eu.w4.data.spi;

import java.security.Principal;

/**
 * Définition des places résolveurs de credentials.
 * Cette place résolveur a pour objet de résoudre le credential à utiliser
 * lors de l'accès aux données à partir du Principal associé à l'utilisateur.
 *
 */
public interface DMCredentialResolver {

	/**
	 * Pattern (expression régulière) pour le nom d'un utilisateur interne pour le data-manager.
	 * Ce pattern doit être vérifié par un <code>matches</code> au lieu d'un
	 * <code>startsWith</code>.
	 */
	public static final String DM_INTERNAL_USER_PATTERN = "DM_INTERNAL_USER_.*";

	/**
	 * Initalisation du resolver.
	 * @param repositoryName le nom du repository.
	 */
	public void init(String repositoryName);

	/**
	 * Arrêt des ressources associées au resolver.
	 */
	public void destroy();

	/**
	 * Méthode d'accès au credential utilisateur.
	 * @param principal le Principal associé à l'utilisateur
	 * @return le credential résolu.
	 */
	public DMCredential resolveCredential(Principal principal);
}
