package eu.w4.data.implementation;

import eu.w4.data.search.DMQuery;

/**
 * Query returned to the user, wrapping a provider query.
 * By default it contains both folders and documents, with the max results reset to 0.
 *
 */
public final class DMQueryImpl implements DMQuery
{
	/**
	 * Repository name
	 */
	private final String _repository;

	/**
	 * Provider query
	 */
	private final DMQuery _providerQuery;
	
	/**
	 * Constructor
	 * @param repository Repository name
	 * @param providerQuery Provider query
	 */
	DMQueryImpl(String repository, DMQuery providerQuery) {
		// The provider query must not be null, since it is used straight away.
		_repository = repository;
		_providerQuery = providerQuery;
		
		//Set document item type to ALL: both documents and folders by default
		_providerQuery.setDocumentItemType(ALL_TYPE);
		
		//Reset max results setting
		_providerQuery.setMaxResults(0);
	}

	/**
	 * Obtain the repository name
	 * @return The repository name 
	 */
	public String getRepository() {
		return _repository;
	}
	
	/**
	 * Obtain the provider query. Used internally during query execution
	 * @return The provider query 
	 */
	public DMQuery getProviderQuery() {
		return _providerQuery;
	}
	
	/**
	 * Set the document item type of the provider query
	 */
	public void setDocumentItemType(int type) {
		_providerQuery.setDocumentItemType(type);
	}

	/**
	 * Set the maximum number of results returned by the provider query
	 */
	public void setMaxResults(int max) {
		_providerQuery.setMaxResults(max);
	}
}
