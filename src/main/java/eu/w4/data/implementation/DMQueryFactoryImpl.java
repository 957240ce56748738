package eu.w4.data.implementation;

import eu.w4.data.search.DMQuery;
import eu.w4.data.search.DMQueryFactory;

/**
 * Wraps the provider factory so each query it builds carries the repository it was created for.
 */
public final class DMQueryFactoryImpl implements DMQueryFactory {
	
	/**
	 * Repository name
	 */
	private final String _repository;
	
	/**
	 * Provider query factory
	 */
	private final DMQueryFactory _providerQueryFactory;
	
	/**
	 * Constructor
	 * @param repository Repository name
	 * @param providerQueryFactory Provider query factory
	 */
	public DMQueryFactoryImpl(String repository, DMQueryFactory providerQueryFactory) {
		_repository = repository;
		_providerQueryFactory = providerQueryFactory;
	}
	
	public DMQuery prepareQuery(String metaData, String value) {
		//Prepare query with the provider factory
		DMQuery providerQuery = _providerQueryFactory.prepareQuery(metaData, value);
		
		//Build query returned to the client
		return new DMQueryImpl(_repository, providerQuery);		
	}
	
}
