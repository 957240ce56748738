/*
 * Runs the server side of the data manager: it starts the local document, utility and optional
 * embedded ECM services, loads each configured repository's provider and credential resolvers,
 * maps source names to repositories and opens sessions for users who pass an optional principal
 * validator. startup must run first; in order it registers this instance in the service cache and
 * in the static _dataManager field, creates and registers the services, builds the provider class
 * loader, loads repositories, then sources, then the validator, and last starts the RMI and TCP
 * front ends. Those front ends share _methodCaller. Sessions live in _sessions, keyed by
 * DMSessionId, and the synchronized methods guard it. shutdown undoes startup in reverse and nulls
 * the maps, and the constructor is the only code that creates them.
 */
package eu.w4.data.server.implementation;

import eu.w4.bpm.w4suite.WFLocator;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.common.server.ServerHelper;
import eu.w4.common.service.UtilityService;
import eu.w4.common.service.delegate.UtilityServiceDelegate;
import eu.w4.common.service.implementation.UtilityServiceImpl;
import eu.w4.data.DMAuthenticate;
import eu.w4.data.DMAuthenticationRefusedException;
import eu.w4.data.DMException;
import eu.w4.data.DMInvalidDataException;
import eu.w4.data.DMInvalidSessionException;
import eu.w4.data.DMInvalidSourceException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMPrincipalValidator;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.DMUnavailableRepositoryException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.delegate.EmbeddedECMServiceDelegate;
import eu.w4.data.document.eecm.service.implementation.EmbeddedECMServiceImpl;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.document.service.delegate.DMDocumentServiceDelegate;
import eu.w4.data.document.service.implementation.DMDocumentServiceImpl;
import eu.w4.data.implementation.DMLocatorImpl;
import eu.w4.data.implementation.DMModuleInfo;
import eu.w4.data.server.DMConfigurationHelper;
import eu.w4.data.server.DMServerConfiguration;
import eu.w4.data.server.DMServerSession;
import eu.w4.data.service.DMService;
import eu.w4.data.service.DMServiceCache;
import eu.w4.data.service.DMSessionId;
import eu.w4.data.spi.DMBasicCredentialResolver;
import eu.w4.data.spi.DMCredentialResolver;
import eu.w4.data.spi.DMDataProvider;
import eu.w4.net.NetworkProvider;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.net.service.ServiceRegistry;
import eu.w4.net.service.implementation.ServiceMethodCallerHelper;
import eu.w4.net.service.implementation.ServiceRegistryHelper;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.configuration.ConfigurationParameterNotFoundException;
import eu.w4.util.io.JarFilenameFilter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is an implementation of the Data Manager using a factory for finding
 * the providers class. Providers can be taken either in the classpath, either
 * in a library directory
 */
public final class DMDataManager implements DMService, DMAuthenticate, DMServerConfiguration {

  /**
   * Data Manager service instance
   */
  private static DMDataManager _dataManager;

  /**
   * Log utility
   */
  private static final Log _log = LogFactory.getLog(DefaultLogSection.DMAPI);

  /**
   * Separator for configuration values
   */
  private static final String SEPARATOR = ",";

  /**
   * Document service instance
   */
  private DMDocumentService _documentService;
  /**
   * Implementation wrapped by the _documentService delegate; shutdown disposes it and sets it to
   * null.
   */
  private DMDocumentServiceImpl _documentServiceImpl;

  /**
   * Service instance
   */
  private UtilityService _utilityService;
  /**
   * Implementation wrapped by the _utilityService delegate; shutdown sets it to null.
   */
  private UtilityServiceImpl _utilityServiceImpl;

  /**
   * Embedded ECM server instance
   */
  private EmbeddedECMService _embeddedECMService;
  /**
   * Either the instance already running in the JVM or one started by createServices; it stays null
   * when the embedded ECM was not requested.
   */
  private EmbeddedECMServiceImpl _embeddedECMServiceImpl;

  /**
   * RMI network provider
   */
  private NetworkProvider _rmiNetworkProvider;

  /**
   * TCP network provider
   */
  private NetworkProvider _tcpNetworkProvider;

  /**
   * Method caller instance
   */
  private ServiceMethodCaller _methodCaller;

  /**
   * Prefix that must be used before URL class in a locator
   */
  private static final String PREFIX_WF_LOCATOR = "_w4suiteDocument?";

  /**
   * Length of the fixed prefix.
   */
  private static final int PREFIX_LENGTH = PREFIX_WF_LOCATOR.length();

  /**
   * Classloader to be used for loading providers and principal validator
   */
  private ClassLoader _providerClassLoader;

  /**
   * List of data sources
   */
  private Map<String, String> _sources;

  /**
   * List of access for all repositories
   */
  private Map<String, DMRepository> _repositories;

  /**
   * List of currently opened sessions
   */
  private Map<DMSessionId, DMServerSession> _sessions;

  /**
   * Sequence for the sessions to be opened
   */
  private int _sessionIdSeed = 0;

  /**
   * To check principals
   */
  private DMPrincipalValidator _principalValidator;

  /**
   * Configuration of provider
   */
  private Map<? extends ConfigurationKey, String> _parameters;

  /**
   * Helper to deal with configuration parameters
   */
  private static final DMConfigurationHelper DM_CONFIGURATION_HELPER = DMConfigurationHelper.getConfigurationHelper();

  /**
   * Constructor
   */
	public DMDataManager() {
    // Only the constructor creates these maps, and startup fills them without creating them again.
    _sessions = new HashMap<DMSessionId, DMServerSession>();
    // Session ids come from this counter through newSessionId, so the first id handed out is 0.
    _sessionIdSeed = 0;

    // Keys and values are lower-cased names, so source and repository lookups ignore case.
    _sources = new HashMap<String, String>();
    _repositories = new HashMap<String, DMRepository>();
	}

  /**
   * Runs its body once per instance, because _methodCaller is set first and a second call finds it
   * non-null; the method caller must exist before initRmiServer or initTcpServer use it.
   */
  private void createServices(boolean startEmbeddedEcm, Map<? extends ServerConfigurationKey, String> parameters)
  throws EmbeddedECMException {
    if (_methodCaller == null) {
      ServiceRegistry serviceRegistry = ServiceRegistryHelper.getServiceRegistry();

      _methodCaller = ServiceMethodCallerHelper.getServiceMethodCaller(serviceRegistry);

      // The document service receives this manager, and the registry gets the delegate rather than
      // the implementation.
      _documentServiceImpl = DMDocumentServiceImpl.getService(this);
      _documentService = DMDocumentServiceDelegate.getService(_documentServiceImpl);

      if (startEmbeddedEcm) {
        //embedded ecm
        if (EmbeddedECMServiceImpl.isStarted()) {
          // An embedded ECM that is already running is reused as it is, with its own parameters;
          // the ones passed here are ignored and it is not registered again.
          _log.info("Ignoring embedded ECM startup request, it is already started with following parameters: ");
          _log.info(EmbeddedECMServiceImpl.getInstance().getParametersAsString());
          _embeddedECMServiceImpl = EmbeddedECMServiceImpl.getInstance();
          _embeddedECMService = EmbeddedECMServiceDelegate.getService(_embeddedECMServiceImpl);
        } else {
          // Starts a new embedded ECM from the startup parameters and registers its delegate; a
          // failure surfaces as EmbeddedECMException.
          _embeddedECMServiceImpl = ServerHelper.startEmbeddedECM(parameters);
          _embeddedECMService = EmbeddedECMServiceDelegate.getService(_embeddedECMServiceImpl);
          serviceRegistry.registerService(EmbeddedECMService.class, _embeddedECMService);
        }
      }
      //end embedded ecm

      _utilityServiceImpl = UtilityServiceImpl.getService();
      _utilityService = UtilityServiceDelegate.getService(_utilityServiceImpl);

      // Registration comes last, so a failed embedded ECM start leaves neither the document nor
      // the utility service registered.
      serviceRegistry.registerService(DMDocumentService.class, _documentService);
      serviceRegistry.registerService(UtilityService.class, _utilityService);
    }
  }

  /**
   * Returns the instance set by startup, which is null before startup and after shutdown.
   */
  public static DMAuthenticate getDataManagerAuthenticate() {
    return _dataManager;
  }

	/**
	 * build DMLocator instance from String representation, i.e. external form given
	 * by toStringExternal() method.
	 * @param external external form for a locator
	 * @return DMLocator instance
	 */
  public static DMLocator buildDataLocatorFromExternal(String external) {
    // Splits at the first colon, so "repo:a:b" gives repository "repo" and native id "a:b".
    int pos = external.indexOf(':');
    // A result of -1 (no colon) or 0 (empty repository part) is rejected with
    // DMInvalidDataException.
    if ( pos<1 ) // repository part must not be empty
      throw new DMInvalidDataException(external);

    final String repositoryValue = external.substring(0, pos);
    final String encodedNativeId = external.substring(pos+1);

    final DMLocator locator;

    // A repository part that starts with the prefix gives a WFLocator built from the rest of that
    // part, so "_w4suiteDocument?X:id" gives WFLocator("X", "id"); any other value gives a
    // DMLocatorImpl.
    if (repositoryValue.startsWith(PREFIX_WF_LOCATOR))
      locator = new WFLocator(repositoryValue.substring(PREFIX_LENGTH), encodedNativeId);
    else
      locator = new DMLocatorImpl(repositoryValue, encodedNativeId);

    return locator;
  }

  // ----------------------------------------- //
  // DMService interface methods
  // ----------------------------------------- //
  public synchronized void startup(Map<? extends ServerConfigurationKey, String> parameters) {
    // Init database configuration
    if (_log.isDebugEnabled()) _log.debug("init: data manager.");


    // getParameters exposes only this one-entry, read-only map, never the parameters passed to
    // startup.
    Map<ConfigurationKey, String> parametersForCache = new HashMap<ConfigurationKey, String>();
    parametersForCache.put(NetConfigurationKey.COMMUNICATION_MODE, "local");
    _parameters = Collections.unmodifiableMap(parametersForCache);

    // The instance is published to the service cache and the static field before any service or
    // repository exists.
    DMServiceCache.getServiceCache().registerService(this);
    _dataManager = this;

    // Each boolean flag is read from the startup parameters, not from Configuration.
    boolean mustStartEECM = ConfigurationHelper.getConfigurationBooleanValue(
        parameters, NetServerConfigurationKey.START_EMBEDDED_ECM);


    // An embedded ECM failure stops startup before any repository is loaded; the manager stays
    // registered in the cache.
    try {
      createServices(mustStartEECM, parameters);
    } catch (EmbeddedECMException exception) {
      throw new DMRuntimeException("Error during embedded ECM startup", exception);
    }

    // Providers are loaded either by this class's loader or by a child of it that adds the jars
    // from the lib directory.
    ClassLoader dmClassLoader = getClass().getClassLoader();

    String libDirName = ConfigurationHelper.getConfigurationStringValue(
        parameters, ServerConfigurationKey.DM_LIB_DIR_NAME);

    // With no lib directory, providers, resolvers and the validator must be on this class's own
    // classpath.
    if(libDirName == null) {
      _providerClassLoader = dmClassLoader;
    } else {
      // Each file accepted by JarFilenameFilter becomes one URL, in the order listFiles returns
      // them.
      File[] jarFilesInDir = new File(libDirName).listFiles(new JarFilenameFilter());
      URL[] jarURLs = new URL[jarFilesInDir.length];

      for (int index = 0; index < jarFilesInDir.length; index++) {
        try {
          jarURLs[index] = jarFilesInDir[index].toURI().toURL();
        } catch (MalformedURLException e) {
          throw new DMRuntimeException("Error while configuring providers class loader", e);
        }
      }

      // The parent is the data manager's loader, so classes it can see are found there before the
      // lib jars are searched.
      _providerClassLoader = new URLClassLoader(jarURLs, dmClassLoader);
    }

    // Positionne le classloader central à celui de l'appli pour
    // toutes les classes qui ne sont pas chargées par notre factory
    setProviderContext();

    // Repositories must load before sources, because initSources rejects any source whose
    // repository is not already in _repositories.
    initRepositories();

    initSources();

    initPrincipalValidator();


    // The RMI and TCP servers both dispatch calls through the _methodCaller built in
    // createServices.
    boolean mustStartRmi = ConfigurationHelper.getConfigurationBooleanValue(
        parameters, NetServerConfigurationKey.START_RMI);

    boolean mustStartTcp = ConfigurationHelper.getConfigurationBooleanValue(
        parameters, NetServerConfigurationKey.START_TCP);

    // An RMI start failure is logged and rethrown, so TCP is not started after it.
    if(mustStartRmi) {
      try {
        initRmiServer(parameters);
      } catch (RemoteException exception) {
          _log.error(exception.getMessage(), exception);
          throw new DMRuntimeException("Error during RMI server startup", exception);
      } catch (NotBoundException exception) {
          _log.error(exception.getMessage(), exception);
          throw new DMRuntimeException("Error during RMI server startup", exception);
      }
    }

    if(mustStartTcp) {
      try {
        initTcpServer(parameters);
      } catch (IOException exception) {
          _log.error(exception.getMessage(), exception);
          throw new DMRuntimeException("Error during TCP server startup", exception);
     }
    }
	}

	/**
	 * This method shuts down Data Manager service, i.e. finish all pending services,
	 * release resources
	 */
	public synchronized void shutdown() {
    // Shutdown starts by leaving the cache, so local clients stop finding this manager, then
    // closes sessions before it stops the network providers.
    if(_log != null && _log.isDebugEnabled()) _log.debug("shutdown: data manager.");

    // Deregistering first keeps local clients from picking up this manager while it stops.
    DMServiceCache.getServiceCache().deregisterService(this);

    // close all active sessions
    closeAllSessions();

    // Each network provider is stopped only if startup created it.
    if (_rmiNetworkProvider != null) _rmiNetworkProvider.shutdown();
    if (_tcpNetworkProvider != null)_tcpNetworkProvider.shutdown();

    ServiceRegistry serviceRegistry = ServiceRegistryHelper.getServiceRegistry();

    // Each of the three services is deregistered by type, including an embedded ECM this manager
    // reused but did not register.
    serviceRegistry.deregisterService(EmbeddedECMService.class);
    serviceRegistry.deregisterService(DMDocumentService.class);
    serviceRegistry.deregisterService(UtilityService.class);

    // The embedded ECM reference is only dropped here; the document service implementation is the
    // one that gets disposed.
    _embeddedECMServiceImpl = null;
    _utilityServiceImpl = null;
    // The null check allows a shutdown after a startup that failed before the document service was
    // created.
    if (_documentServiceImpl != null) {
      _documentServiceImpl.dispose();
      _documentServiceImpl = null;
    }


    // Each repository's provider and credential resolver are destroyed in separate try blocks, so
    // a RuntimeException from one is logged and the rest are still destroyed.
    if(_repositories != null) {
      final Iterator<Map.Entry<String, DMRepository>> iter = _repositories.entrySet().iterator();
      while (iter.hasNext()) {
        final Map.Entry<String, DMRepository> entry = iter.next();
        if (_log.isDebugEnabled()) _log.debug("dispose: provider [" + entry.getKey() + "]");
        DMRepository registeredRepository = entry.getValue();
        try {
          // The context class loader is switched to the provider loader before each destroy, so
          // providers can load their own classes while they clean up.
          setProviderContext();
          registeredRepository.getDataProvider().destroy();
        } catch (RuntimeException r) {
          _log.warning(this, r);
        }

        try {
          setProviderContext();
          registeredRepository.getCredentialResolver().destroy();
        } catch (RuntimeException r) {
          _log.warning(this, r);
        }
      } // end loop on providers

      // Nulling the maps leaves this instance unusable; a new startup needs a new DMDataManager.
      _repositories = null;
    } // end if providers != null

    _sources = null;
    _sessionIdSeed = 0;
    _sessions = null;
    _principalValidator = null;
    // Clearing the static field makes getDataManagerAuthenticate return null again.
    _dataManager = null;
	}

  /**
   * Reads "data-manager.sources" as a comma-separated list; when it is missing, no sources are
   * defined and any later source lookup throws DMInvalidSourceException.
   */
  private void initSources() {
    final String[] sourceNames;
    try {
      final String sourcesParam = Configuration.getValue("data-manager.sources");
      sourceNames = sourcesParam.split(SEPARATOR);
    } catch (ConfigurationParameterNotFoundException exception) {
      if (_log.isDebugEnabled()) _log.debug("Parameter [data-manager.sources] not found", exception);
      return;
    }

    for (String sourceValue : sourceNames) {
      // Spaces around each name are trimmed, so "Docs, Archive" gives "Docs" and "Archive".
      final String trimmedSourceValue = sourceValue.trim();

      final String repositoryValue;
      try {
        // Each source needs its own repository parameter; if it is missing, startup stops with
        // DMRuntimeException.
        repositoryValue = Configuration.getValue(DM_CONFIGURATION_HELPER.getRepositoryKey(trimmedSourceValue));
      } catch (ConfigurationParameterNotFoundException exception) {
        final String message = new StringBuilder()
          .append("A parameter [")
          .append(trimmedSourceValue)
          .append(".repository")
          .append("] must be defined for source named [")
          .append(trimmedSourceValue)
          .append("]").toString();
        _log.error(message);
        throw new DMRuntimeException(message, exception);
      }

      // Both names are lower-cased, so a source "Docs" pointing at repository "MAIN" is stored as
      // "docs" -> "main".
      final String sourceName = trimmedSourceValue.toLowerCase();
      final String repositoryName = repositoryValue.toLowerCase();

      if (_log.isDebugEnabled()) _log.debug("initSources: source [" + sourceName + "] -> repository [" + repositoryName + "]" );

      // The repository must already have been loaded by initRepositories.
      if (!_repositories.containsKey(repositoryName)) {
        final String message = "Repository [" + repositoryName + "] used by source [" + sourceName + "] is not defined";
        _log.error(message);
        throw new DMRuntimeException(message);
      }

      // A source listed twice keeps the mapping from its last entry.
      _sources.put(sourceName, repositoryName);
    }
  }

  /**
   * Reads "data-manager.repositories" as a comma-separated list of names that are trimmed and
   * lower-cased; when it is missing, no repositories are loaded.
   */
  private void initRepositories() {
    final String[] repositoryValues;
    try {
      final String repositoriesParam = Configuration.getValue("data-manager.repositories");
      repositoryValues = repositoriesParam.split(SEPARATOR);
    } catch (ConfigurationParameterNotFoundException exception) {
      if (_log.isDebugEnabled()) _log.debug("No repositories where found");
      return;
    }

    for (int i=0; i<repositoryValues.length; i++) {
      final String repositoryValue = repositoryValues[i].trim();
      final String repositoryName = repositoryValue.toLowerCase();

      // A repository that fails to load throws DMUnavailableRepositoryException, which stops
      // startup; repositories loaded before it stay in the map.
      DMRepository repository = initRepository(repositoryName);

      // A repository name listed twice replaces the earlier entry with a newly built one.
      _repositories.put(repositoryName, repository);
    }
  }

  private DMRepository initRepository(String repositoryName) {
    if (_log.isDebugEnabled()) _log.debug("initRepository: repository=[" + repositoryName + "]");

    // Defaults when the matching parameters are absent: no pool and a maximum of 0 providers.
    DMDataProvider dataProvider = null;
    DMCredentialResolver credentialResolver = null;
    DMCredentialResolver alternateCredentialResolver = null;
    boolean usePool = false;
    int maxProviderNb = 0;

    // The provider, then the resolver, then the alternate resolver are built; each is loaded and
    // initialised before the next one.
    try {
      dataProvider = initDataProvider(repositoryName);
      credentialResolver = initCredentialResolver(repositoryName);
      alternateCredentialResolver = initAlternateCredentialResolver(repositoryName);

      // For repository "docs" the key is "data-manager.docs.repository-info.use-pool".
      String usePoolKey = "data-manager."+repositoryName+".repository-info"+".use-pool";
      String usePoolString = null;
      try {
        usePoolString =  Configuration.getValue(usePoolKey);
      } catch (ConfigurationParameterNotFoundException exception) {
        usePoolString = null;
      }
      // A missing or empty value leaves usePool false.
      if (usePoolString != null && ! usePoolString.equals("")) {
        // Pooling is honoured only with a DMBasicCredentialResolver; with any other resolver a
        // value of "true" only logs a warning. Boolean.valueOf treats any text other than "true",
        // in any case, as false.
        if (credentialResolver instanceof DMBasicCredentialResolver) {
          usePool = Boolean.valueOf(usePoolString);
        } else if (Boolean.valueOf(usePoolString)) {
          _log.warning("repository "+repositoryName+" cannot use a pool because it does not use DMBasicCredentialResolver. Pool will be disabled.");
        }
      }

      String maxProviderNbKey = "data-manager."+repositoryName+".repository-info"+".max-provider-nb";
      String maxProviderNbString = null;
      try {
        maxProviderNbString =  Configuration.getValue(maxProviderNbKey);
      } catch (ConfigurationParameterNotFoundException exception) {
        maxProviderNbString = null;
      }
      if (maxProviderNbString != null && ! maxProviderNbString.equals("")) {
        // A value that is not a number throws NumberFormatException, which the catch below turns
        // into DMUnavailableRepositoryException.
        maxProviderNb = Integer.valueOf(maxProviderNbString);
      }

    } catch (Exception e) {
      // The catch covers every Exception, including the DMRuntimeException for a missing class
      // parameter; it destroys whichever of the provider and the main resolver were already built,
      // then reports the repository as unavailable.
      if (dataProvider != null) {
        try {
          dataProvider.destroy();
        } catch (RuntimeException r) {
          _log.warning(this, r);
        }
      }
      if (credentialResolver != null) {
        try {
          credentialResolver.destroy();
        } catch (RuntimeException r) {
          _log.warning(this, r);
        }
      }

      throw new DMUnavailableRepositoryException(repositoryName, e);
    }

    // Gathers the repository's provider, resolvers and pool settings into one object;
    // getRepository returns it by name.
    DMRepository repository = new DMRepository(
        repositoryName, dataProvider, credentialResolver, alternateCredentialResolver, usePool, maxProviderNb);

    return repository;
  }

  private DMDataProvider initDataProvider(String repositoryName)
  throws ClassNotFoundException, InstantiationException, IllegalAccessException, DMException {
    // For repository "docs" the key is "data-manager.docs.repository-info.provider-class"; when it
    // is missing, DMRuntimeException is thrown.
    final String configurationKey = "data-manager."+repositoryName+".repository-info"+".provider-class";
    final String providerClassName;
    try {
      providerClassName =  Configuration.getValue(configurationKey);
    } catch (ConfigurationParameterNotFoundException exception) {
      final String message = "Cannot find configuration parameter [" + configurationKey + "]";
      _log.error(message, exception);
      throw new DMRuntimeException(message, exception);
    }

    // The class is loaded and initialised through the provider loader, so classes from the lib
    // jars can be used; newInstance needs a public no-argument constructor.
    final Class<?> dataProviderClass = Class.forName(providerClassName, true, _providerClassLoader);
    final DMDataProvider dataProvider = (DMDataProvider)dataProviderClass.newInstance();
    // The provider is initialised with the lower-cased repository name.
    dataProvider.init(repositoryName);

    return dataProvider;
  }

  private DMCredentialResolver initCredentialResolver(String repositoryName)
  throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // The credential resolver class is required in the same way as the provider class, and it is
    // also loaded through the provider loader.
    final String configurationKey = "data-manager."+repositoryName+".repository-info"+".credential-resolver-class";
    final String resolverClassName;
    try {
      resolverClassName =  Configuration.getValue(configurationKey);
    } catch (ConfigurationParameterNotFoundException exception) {
      final String message = "Cannot find configuration parameter [" + configurationKey + "]";
      _log.error(message, exception);
      throw new DMRuntimeException(message, exception);
    }

    final Class<?> resolverClass
    = Class.forName(resolverClassName, true, _providerClassLoader);
    final DMCredentialResolver credentialResolver = (DMCredentialResolver)resolverClass.newInstance();
    credentialResolver.init(repositoryName);

    return credentialResolver;
  }

  private DMCredentialResolver initAlternateCredentialResolver(String repositoryName)
  throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // optional: no alternate resolver when the parameter is missing
    final String configurationKey = "data-manager."+repositoryName+".repository-info"+".alternate-credential-resolver-class";
    // A missing parameter is logged at debug level only and gives null; a class that is present
    // but cannot be loaded still throws.
    final String resolverClassName;
    try {
      resolverClassName =  Configuration.getValue(configurationKey);
    } catch (ConfigurationParameterNotFoundException exception) {
      final String message = "Cannot find configuration parameter [" + configurationKey + "]";
      _log.debug(message, exception);
      return null;
    }

    final Class<?> resolverClass
    = Class.forName(resolverClassName, true, _providerClassLoader);
    final DMCredentialResolver credentialResolver = (DMCredentialResolver)resolverClass.newInstance();
    credentialResolver.init(repositoryName);

    return credentialResolver;
  }

  private void initPrincipalValidator() {
    // A missing or empty "principal-validator-class" leaves _principalValidator null, and
    // acceptUser then lets every user in.
    String principalValidatorClassName = null;
    try {
      principalValidatorClassName = Configuration.getValue("principal-validator-class");
    } catch (ConfigurationParameterNotFoundException exception) {
      // just lack of information
      if (_log.isDebugEnabled()) _log.debug("Parameter [principal-validator-class] was not found");
    }

    if ((principalValidatorClassName != null) && (principalValidatorClassName.length() > 0)) {
      if (_log.isDebugEnabled()) _log.debug("initPrincipalValidator: [" + principalValidatorClassName + "]");

      try {
        // Any failure to load or instantiate the class is rethrown as IllegalArgumentException,
        // which names the configured class and carries the original exception as its cause.
        Class<?> validatorClass = Class.forName(principalValidatorClassName, true, _providerClassLoader);
        _principalValidator = (DMPrincipalValidator) validatorClass.newInstance();
      } catch (ClassNotFoundException e) {
        IllegalArgumentException iae = new IllegalArgumentException("principal-validator-class=" + principalValidatorClassName);
        iae.initCause(e);
        throw iae;
      } catch (InstantiationException e) {
        IllegalArgumentException iae = new IllegalArgumentException("principal-validator-class=" + principalValidatorClassName);
        iae.initCause(e);
        throw iae;
      } catch (IllegalAccessException e) {
        IllegalArgumentException iae = new IllegalArgumentException("principal-validator-class=" + principalValidatorClassName);
        iae.initCause(e);
        throw iae;
      }
    } else if (_log.isDebugEnabled()) _log.debug("initPrincipalValidator"
        + ": validation deactivated");
  }

  private void initRmiServer(Map<? extends ServerConfigurationKey, String> parameters)
  throws RemoteException, NotBoundException {
    // Both servers are configured from the startup parameters and call services through the shared
    // method caller.
    _rmiNetworkProvider = eu.w4.net.ServerHelper.startRmi(parameters, _methodCaller);
  }

  private void initTcpServer(Map<? extends ServerConfigurationKey, String> parameters)
  throws IOException {
    _tcpNetworkProvider = eu.w4.net.ServerHelper.startTcp(parameters, _methodCaller);
  }

	/**
	 * Gets the name of the repository used by a particular Document Source
	 *
	 * @param source   the document source
	 * @return  the repository name
	 */
  String getRepositoryFromSource(String source) {
	  // The lookup lower-cases its argument, so "Docs" finds the mapping stored for "docs"; an
	  // unknown source throws DMInvalidSourceException.
	  final String repositoryName = _sources.get(source.toLowerCase());
	  if (repositoryName == null) {
	    throw new DMInvalidSourceException(source);
	  }

	  return repositoryName;
	}

 /**
   * Retrieves the commons informations of a repository
   *
   * @param repositoryName the name of the repository we want information
   *
   * @return access for a given repository
   *
   * @throws DMUnavailableRepositoryException if specified repository is not
   *     available, or disabled
   */
  DMRepository getRepository(String repositoryName) {
    // The name is lower-cased before lookup; an unknown repository throws
    // DMUnavailableRepositoryException instead of returning null.
    DMRepository repository = _repositories.get(repositoryName.toLowerCase());
    if (repository == null) {
      throw new DMUnavailableRepositoryException(repositoryName);
    }
    return repository;
  }

  /**
   * Wraps the user name in an anonymous Principal and asks the validator to accept it; a refusal
   * throws DMAuthenticationRefusedException before any session is built.
   */
  private void acceptUser(final String userName)
  throws DMAuthenticationRefusedException {
    Principal principal = new Principal() {

      public String getName() { return userName; }

    };

    // With no validator configured, every user name is accepted.
    if (_principalValidator != null) {
      // The validator runs with the provider loader as context class loader, and the finally block
      // restores the previous loader even when the user is refused.
      ClassLoader contextClassLoader = setProviderContext();
      try {
        if (!_principalValidator.acceptPrincipal(principal)) {
          throw new DMAuthenticationRefusedException(principal.getName());
        }
      } finally {
        Thread.currentThread().setContextClassLoader(contextClassLoader);
      }
    }
  }

  /**
   * Post-increment returns the current value and then advances it, giving 0, 1, 2 and so on; the
   * counter is an int, so after Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
   */
  synchronized long newSessionId() {
    return _sessionIdSeed++;
  }

  /**
   * Sessions are keyed by their id, so registering a second session with the same id replaces the
   * first.
   */
  synchronized void registerSession(DMServerSessionImpl newSession) {
    if (_log.isDebugEnabled()) _log.debug("registerSession [" + newSession + "]");
    _sessions.put(newSession.getId(), newSession);
  }

  /**
   * Removing an id that is not registered leaves the map unchanged.
   */
  synchronized void unregisterSession(DMServerSession session) {
    if (_log.isDebugEnabled()) _log.debug("unregisterSession [" + session + "]");
    _sessions.remove(session.getId());
  }

	/**
	 * Sets the provider loader as context class loader for the calling thread and leaves it set;
	 * returns null when the id is unknown.
	 */
	public synchronized DMServerSession getDMSession(DMSessionId sessionId) {
    // sets the context classloader to the providers one
    this.setProviderContext();

    final DMServerSession session = _sessions.get(sessionId);

    // The map dump and the id's class are logged only at debug level, to show why a lookup failed.
    if(_log.isDebugEnabled()) {
      _log.debug("getDMSession [" + sessionId + "] -->  DMServerSession = [" + session + "]");

      if (session == null) {
        _log.debug("getDMSession [" + sessionId + "] -->  Not found");
        _log.debug("getDMSession -->  _sessions set = [" + dumpSessions() + "]");
      }

      _log.debug("getDMSession : sessionId class [" + sessionId.getClass() + "]");
    }

    return session;
  }

  /**
   * Returns the previous loader so that callers such as acceptUser can put it back.
   */
  private ClassLoader setProviderContext() {
    final Thread currentThread = Thread.currentThread();
    final ClassLoader formerContextClassLoader = currentThread.getContextClassLoader();
    currentThread.setContextClassLoader(_providerClassLoader);
    return formerContextClassLoader;
  }

  private String dumpSessions() {
    // Produces one line per session, e.g. "Entry[0] : (key=[...], value=[...])", after a header
    // with the session count.
    final StringBuffer buffer = new StringBuffer(BasicHelper.LINE_SEPARATOR);
    buffer.append("Number of registered sessions = ");
    buffer.append(_sessions.size());
    buffer.append(BasicHelper.LINE_SEPARATOR);
    final Iterator<Map.Entry<DMSessionId, DMServerSession>> ite = _sessions.entrySet().iterator();
    int counter = 0;
    while (ite.hasNext()) {
      final Map.Entry<DMSessionId, DMServerSession> entry = ite.next();
      buffer.append("Entry[");
      buffer.append(counter);
      buffer.append("] : (key=[");
      buffer.append(entry.getKey());
      buffer.append("], value=[");
      buffer.append(entry.getValue());
      buffer.append("]");
      buffer.append(BasicHelper.LINE_SEPARATOR);
     counter++;
    }
    return buffer.toString();
  }

  synchronized void checkSession(DMServerSession session) {
    // Throws DMInvalidSessionException for a session that was never registered or has already been
    // removed.
    if (!_sessions.containsKey(session.getId())) {
      throw new DMInvalidSessionException();
    }
	}

	private synchronized void closeAllSessions() {
    // A null map means shutdown has already run, so there is nothing to close.
    if (_sessions==null) {
      return;
    }
		Iterator<DMServerSession> iter = _sessions.values().iterator();
		while (iter.hasNext()) {
      DMServerSession session = iter.next();
      try {
        // The entry is removed from the map before close is called, so it is gone even if close
        // throws; each exception is logged and the loop goes on.
        iter.remove();
        session.close();
      } catch (RuntimeException r) {
        _log.warning(this, r);
      }
    }
	}

  /**
   * To get supported sources
   *
   * @return the sources supported
   */
  List<String> getSources() {
    // Returns a copy of the lower-cased source names, so callers cannot change _sources through
    // it.
    return new ArrayList<String>(_sources.keySet());
  }

  /**
   * Retrieves all counters values of activity
   *
   * @return
   *   map containing all data manager activity counters
   */
  public Map<String, Integer> getInfos() {
    final Map<String, Integer> infos = new HashMap<String, Integer>();
    // Reports how many session ids have been handed out since construction, not how many sessions
    // are open now.
    infos.put(DMModuleInfo.SESSIONS_TOTAL_COUNT, new Integer(_sessionIdSeed));
    return infos;
  }

  // -------------------------------------------------- //
  // Internal DM API
  // -------------------------------------------------- //

  /**
   * Gets document service instance
   * @return document service instance
   */
  public DMDocumentService getDocumentService() {
    return _documentService;
  }

  /**
   * Returns null before startup and after shutdown.
   */
  public DMDocumentServiceImpl getDocumentServiceImpl() {
    return _documentServiceImpl;
  }

  public UtilityService getUtilityService() {
    return _utilityService;
  }

  public UtilityServiceImpl getUtilityServiceImpl() {
    return _utilityServiceImpl;
  }

  public EmbeddedECMService getEmbeddedECMService() {
    return _embeddedECMService;
  }

  public EmbeddedECMServiceImpl getEmbeddedECMServiceImpl() {
    return _embeddedECMServiceImpl;
  }

  /**
   * The map contains only the communication mode "local".
   */
  public Map<? extends ConfigurationKey, String> getParameters() {
    return _parameters;
  }

  // -------------------------------------------------- //
  // DMAuthenticate interface implementation
  // -------------------------------------------------- //

  /**
   * {@inheritDoc}
   * @throws DMAuthenticationRefusedException
   */
  public DMServerSession authenticate(String userName)
  throws DMAuthenticationRefusedException {
    // The user is checked before DMServerSessionImpl builds the session, so a refused user never
    // gets one.
    if (_log.isDebugEnabled()) _log.debug("authenticate: opening session for user [" + userName + "]");
    acceptUser(userName);
    final DMServerSession newSession = DMServerSessionImpl.buildSession(this, userName);
    if (_log.isDebugEnabled()) _log.debug("authenticate: session [" + newSession + "] opened" );
    return newSession;
  }

  /**
   * {@inheritDoc}
   * @throws DMAuthenticationRefusedException
   */
  public DMServerSession authenticate(String userName, String password)
  throws DMAuthenticationRefusedException {
    if (_log.isDebugEnabled()) _log.debug("authenticate: opening session for user [" + userName + "]");
    acceptUser(userName);
    final DMServerSession newSession = DMServerSessionImpl.buildSession(this, userName, password);
    if (_log.isDebugEnabled()) _log.debug("authenticate: session [" + newSession + "] opened" );
    return newSession;
  }

  /**
   * {@inheritDoc}
   * @throws DMAuthenticationRefusedException
   */
  public DMServerSession authenticate(DMSessionId sessionId, String password)
  throws DMAuthenticationRefusedException {
    // The user name is taken from the session id, and the same validator check applies before the
    // session is rebuilt with the password.
    if (_log.isDebugEnabled()) _log.debug("authenticate: opening session for user [" + sessionId.getUserName() + "]");
    acceptUser(sessionId.getUserName());
    final DMServerSession newSession = DMServerSessionImpl.buildSession(this, sessionId, password);
    if (_log.isDebugEnabled()) _log.debug("authenticate: session [" + newSession + "] opened" );
    return newSession;
  }

  /**
   * {@inheritDoc}
   * @throws DMAuthenticationRefusedException
   */
  public DMServerSession authenticate(DMSessionId sessionId)
  throws DMAuthenticationRefusedException {
    // Same check as the other overloads; this one logs nothing.
    acceptUser(sessionId.getUserName());
    final DMServerSession newSession = DMServerSessionImpl.buildSession(this, sessionId);
    return newSession;
  }

}
