package eu.w4.data.document;

/**
 * The snapshot of a folder version. In a large set of repositories are modelled using a hierarchical
 * folder structure.
 **/
public interface DMDocumentFolderSnapshot extends DMDocumentItemSnapshot
{

	/**
	 * Returns <code>true</code> if the folder is the container type, as compared to the placeholder
	 * type. Some repositories consider containers and placeholders to be different types of folders,
	 * and containers can allow a slightly different set of functionality than placeholders.
	 * 
	 * @return True if this folder is the container type; false if it is the placeholder type
	 */
	boolean isContainer();

}
