/*
 * Names the configuration keys: a common "data-manager." prefix, full keys for the source and
 * repository lists, and suffixes that DMConfigurationHelper places after a name.
 */
package eu.w4.data.server;

public interface DMServerConfiguration
{
	String DM_PREFIX = "data-manager.";
	
	String SOURCES = DM_PREFIX + "sources";
	String SOURCE_REPOSITORY_SUFFIX = ".repository";

	String REPOSITORIES = DM_PREFIX + "repositories";
	/**
	 * DMConfigurationHelper appends the entry name directly after this suffix.
	 */
	String REPOSITORY_INFO_SUFFIX = ".repository-info";
	
	String REPOSITORY_PROVIDER_CLASS_SUFFIX = ".provider-class";
	String REPOSITORY_CREDENTIAL_RESOLVER_CLASS_SUFFIX = ".credential-resolver-class";
	
	String REPOSITORY_USE_POOL = ".use-pool";
	String REPOSITORY_MAX_PROVIDER_NB = ".max-provider-nb";
	
	String REPOSITORY_ALTERNATE_CREDENTIAL_RESOLVER_CLASS_SUFFIX = ".alternate-credential-resolver-class";
	
	String PRINCIPAL_VALIDATOR_CLASS = "principal-validator-class";
}
