package eu.w4.bpm.w4suite;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.w4suite.service.WFClientSideHelper;
import eu.w4.data.implementation.DMLocatorImpl;
import eu.w4.util.net.URLParameter;

import java.util.Date;
import java.util.Map;

/**
 * A {@link WFLocator} is a document locator implementation for W4Suite.
 * 
 * It contains :
 * <ul>
 *   <li>The id of the document among W4Suite databased objects.</li>
 *   <li>The name (physical) of the document.</li>
 * </ul>
 *  
 */
public final class WFLocator extends DMLocatorImpl
{
	/** Version for serialization */
	private static final long serialVersionUID = 7094200703867019067L;

	/** Works only with BPM documents for identifying the provider */
	public static final String W4_SUITE_REPOSITORY = "_w4suiteDocument";

	// W4Suite path strings
	private static final String URL_PARAM_NAME_SERVER_HOST = "srv";

	private static final String URL_PARAM_NAME_INSTANCE_NAME = "wfs";

	private static final String URL_PARAM_NAME_DOC_ID = "docId";

	private static final String URL_PARAM_NAME_DOC_NAME = "name";

	private static final String URL_PARAM_NAME_DOC_CLASS = "docClass";

	private static final String URL_PARAM_NAME_CONTENT_MANAGER = "contentManager";

	private static final String URL_PARAM_NAME_ACCESS_PATH = "accessPath";

	private static final URLParameter[] NO_URL_PARAMETERS = null;

	/** Database ID. May be 0 if does not apply */
	private int _id;

	private String _name;

	private String _docClass;

	private String _accessPath;

	private String _contentManager;

	private BPMId _creatorId;

	private Date _registrationDate;

	/** Public constructor to use when intializing the entity using {@link #update(int, BPMId, Date)} method  */
	public WFLocator()
	{
		// Nothing to do.
	}

	/**
	 * Class constructor
	 * 
	 * @param serverHost Server host name
	 * @param instanceName Instance name
	 * @param id
	 *            The document database id
	 * @param name
	 *            The name
	 * @param docClass
	 *            The document class id
	 * @param contentManager
	 *            The content manager name
	 * @param accessPath
	 *            The access path key to use this document
	 * @param creatorId
	 *            The creator ID
	 * @param registrationDate
	 *            The registration date
	 */
	public WFLocator(String serverHost, String instanceName, int id, String name, String docClass,
			String contentManager, String accessPath, BPMId creatorId, Date registrationDate)
	{
		// The repository encodes host and instance, while the external id encodes the document
		// fields; the int id is autoboxed to Integer so the override below accepts it.
		super(getRepository(serverHost, instanceName), getEncodedExternalId(id, name, docClass, contentManager,
				accessPath), (id));

		this._id = id;
		this._name = name;
		this._docClass = docClass;
		this._contentManager = contentManager;
		this._accessPath = accessPath;
		this._creatorId = creatorId;
		this._registrationDate = registrationDate;
	}

	/**
	 * Class constructor
	 * 
	 * @param repository
	 *            The repository if locator stored in BPMDocumentReference
	 * @param externalNativeObjectId
	 *            The external native object id stored in BPMDocumentReference
	 */
	public WFLocator(String repository, String externalNativeObjectId)
	{
		// The repository string is rebuilt as the W4Suite prefix followed by the stored
		// repository, matching the form getRepository produces.
		super(URLParameter.encode(WFLocator.W4_SUITE_REPOSITORY, WFLocator.NO_URL_PARAMETERS) + repository,
				externalNativeObjectId);

		// Repository parameters are decoded first and the external id parameters are added to that
		// map, so docId and the other document fields come from the external id.
		Map<String, String> parameterMap = URLParameter.decodeParameters(URLParameter.decodeParameters(null, repository),
				externalNativeObjectId);

		// A missing docId yields null and parseId throws NumberFormatException, so a malformed
		// reference fails at construction.
		this._id = WFId.parseId(parameterMap.get(WFLocator.URL_PARAM_NAME_DOC_ID));
		this._name = parameterMap.get(WFLocator.URL_PARAM_NAME_DOC_NAME);
		this._docClass = parameterMap.get(WFLocator.URL_PARAM_NAME_DOC_CLASS);
		this._contentManager = parameterMap.get(WFLocator.URL_PARAM_NAME_CONTENT_MANAGER);
		this._accessPath = parameterMap.get(WFLocator.URL_PARAM_NAME_ACCESS_PATH);

		// Creator ID and registration date are not part of the encoded form and stay null here.
		setProviderNativeObjectId(this._id);
	}

	/**
	 * Class constructor
	 * @param serverHost Server host name
	 * @param instanceName Instance name
	 * @param name
	 *            The name
	 * @param docClass
	 *            The document class id
	 * @param contentManager
	 *            The content manager name
	 * @param accessPath
	 *            The access path key to use this document
	 */
	public WFLocator(String serverHost, String instanceName, String name, String docClass, String contentManager,
			String accessPath)
	{
		// Id 0 marks a locator not yet saved; update later sets the real id and re-encodes.
		this(serverHost, instanceName, 0, name, docClass, contentManager, accessPath,
			null, null);
	}

	/**
	 * Returns the database ID
	 * 
	 * @return the database ID
	 */
	public final int getId()
	{
		return this._id;
	}

	/**
	 * Returns the name
	 * 
	 * @return the name
	 */
	public final String getName()
	{
		return this._name;
	}

	/**
	 * Returns the documet class id
	 * 
	 * @return the docClass id
	 */
	public final String getDocClass()
	{
		return this._docClass;
	}

	/**
	 * Returns the content manager name
	 * 
	 * @return the content manager name
	 */
	public final String getContentManager()
	{
		return _contentManager;
	}

	/**
	 * Returns the access path
	 * 
	 * @return the access path
	 */
	public final String getAccessPath()
	{
		return this._accessPath;
	}

	/**
	 * @return Returns the _creator.
	 */
	public final BPMId getCreatorId()
	{
		return this._creatorId;
	}

	/**
	 * @return Returns the _registrationDate.
	 */
	public final Date getRegistrationDate()
	{
		// Returns a copy so callers cannot change the stored date.
		return WFClientSideHelper.cloneDate(this._registrationDate);
	}

	/**
	 * Update the locator.
	 * 
	 * @param id
	 *            The new ID to set
	 * @param creatorId
	 *            The creator ID to set.
	 * @param registrationDate
	 *            The regitration date to set.
	 */
	public final void update(int id, BPMId creatorId, Date registrationDate)
	{
		this._id = id;
		this._creatorId = creatorId;
		this._registrationDate = registrationDate;

		// The external id embeds the document id, so it must be re-encoded whenever the id
		// changes.
		setNativeObjectId(getEncodedExternalId(id, this._name, this._docClass, this._contentManager,
				this._accessPath));
		setProviderNativeObjectId(this._id);
	}

	/**
	 * @see eu.w4.data.implementation.DMLocatorImpl#setProviderNativeObjectId(java.lang.Object)
	 */
	@Override
	public void setProviderNativeObjectId(Object nativeObjectId)
	{

		// Only Integer is accepted because the document id is an int; null is rejected as well.
		if (!(nativeObjectId instanceof Integer))
		{
			String className;
			
			if (nativeObjectId == null)
			{
				// Null has no class name, so the message only shows "null".
				className = "";
			}
			else
			{
				className = " (" + nativeObjectId.getClass().toString() + ")";
			}
			
			throw new ClassCastException("Provider native object should be an integer. Here: " + nativeObjectId + className);
		}
		super.setProviderNativeObjectId(nativeObjectId);
	}

	/**
	 * @param serverHost Server host name
	 * @param instanceName Instance name
	 * @return W4Suite repository
	 */
	private static final String getRepository(String serverHost, String instanceName)
	{
		return URLParameter.encode(WFLocator.W4_SUITE_REPOSITORY, new URLParameter[]{
				new URLParameter(WFLocator.URL_PARAM_NAME_SERVER_HOST, serverHost),
				new URLParameter(WFLocator.URL_PARAM_NAME_INSTANCE_NAME, instanceName)});
	}

	/**
	 * @param docId The document database id
	 * @param name The name
	 * @param docClass The document class id
	 * @param contentManager The content manager name
	 * @param accessPath The access path key
	 * @return W4Suite path
	 */
	private static final String getEncodedExternalId(final int docId, final String name, final String docClass,
		final String contentManager, final String accessPath)
	{
		// The document id is written in its unsigned form via WFId.toString, so the WFId.parseId
		// call in the string constructor reads it back.
		return URLParameter.encode(new URLParameter[]{
				new URLParameter(WFLocator.URL_PARAM_NAME_DOC_ID, WFId.toString(docId)),
				new URLParameter(WFLocator.URL_PARAM_NAME_DOC_NAME, name),
				new URLParameter(WFLocator.URL_PARAM_NAME_DOC_CLASS, docClass),
				new URLParameter(WFLocator.URL_PARAM_NAME_CONTENT_MANAGER, contentManager),
				new URLParameter(WFLocator.URL_PARAM_NAME_ACCESS_PATH, accessPath)});
	}
}
