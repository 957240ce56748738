/*
 * Builds a DMQuery from a repository name and a query string.
 */
package eu.w4.data.search;

public interface DMQueryFactory {

	DMQuery prepareQuery(String repository, String queryString);
	
}
