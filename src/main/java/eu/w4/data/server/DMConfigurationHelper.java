/*
 * One shared instance, created at class load, that builds configuration keys from the prefix and
 * suffixes in DMServerConfiguration.
 */
package eu.w4.data.server;

public class DMConfigurationHelper
{
	private static final DMConfigurationHelper DM_CONFIGURATION_HELPER;
	
	static
	{
		DM_CONFIGURATION_HELPER = new DMConfigurationHelper();
	}
	
	public static final DMConfigurationHelper getConfigurationHelper()
	{
		return DM_CONFIGURATION_HELPER;
	}

	private DMConfigurationHelper()
	{
		;
	}

	public String getRepositoryKey(String sourceName)
	{
		return DMServerConfiguration.DM_PREFIX + sourceName + DMServerConfiguration.SOURCE_REPOSITORY_SUFFIX;
	}

	public String getRepositoryInfoKey(String repositoryName, String entryName)
	{
		// No separator is added before entryName, so it follows ".repository-info" directly.
		return DMServerConfiguration.DM_PREFIX + repositoryName + DMServerConfiguration.REPOSITORY_INFO_SUFFIX + entryName;
	}
}
