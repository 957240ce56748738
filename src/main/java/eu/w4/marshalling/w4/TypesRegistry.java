/*
 * Maps short string identifiers to Java classes and back, and throws MarshallingException when a
 * lookup that must succeed fails. A single instance is created eagerly when the class is loaded.
 * Its private constructor fills two HashMaps through addType: first platform and common types,
 * then W4Suite, BPM and embedded ECM types, then the deprecated set, and finally classes loaded by
 * name. Looking up a class from a name is one map read. Looking up a name from a class tries the
 * class itself, or an array's component type, then walks registered superclasses and interfaces.
 * Because addType and removeType are public, entries can change after construction, and both maps
 * are shared with no locking.
 */
package eu.w4.marshalling.w4;

import eu.w4.bpm.dataset.implementation.ActivityFieldDescriptorImpl;
import eu.w4.bpm.dataset.implementation.ActorFieldDescriptorImpl;
import eu.w4.bpm.dataset.implementation.DomainFieldDescriptorImpl;
import eu.w4.bpm.dataset.implementation.FieldDescriptorFactoryImpl;
import eu.w4.bpm.dataset.implementation.JoinDescriptorImpl;
import eu.w4.bpm.dataset.implementation.NodeFieldDescriptorImpl;
import eu.w4.bpm.dataset.implementation.ProcedureFieldDescriptorImpl;
import eu.w4.bpm.dataset.implementation.RoleFieldDescriptorImpl;
import eu.w4.bpm.dataset.implementation.TaskFieldDescriptorImpl;
import eu.w4.bpm.dataset.implementation.WorkcaseFieldDescriptorImpl;
import eu.w4.bpm.dataset.sql.ActivityTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.ActorTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.DomainTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.NodeTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.ProcedureTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.RoleTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.TaskTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.WorkcaseTableFieldDescriptor;
import eu.w4.bpm.implementation.BPMBuiltinDataTypeImpl;
import eu.w4.bpm.implementation.BPMBuiltinListDataTypeImpl;
import eu.w4.bpm.implementation.BPMDataLocatorImpl;
import eu.w4.bpm.implementation.BPMIdImpl;
import eu.w4.bpm.search.implementation.BPMActorSortImpl;
import eu.w4.bpm.search.implementation.BPMCastSortImpl;
import eu.w4.bpm.search.implementation.BPMDomainSortImpl;
import eu.w4.bpm.search.implementation.BPMEventSortImpl;
import eu.w4.bpm.search.implementation.BPMProcessSortImpl;
import eu.w4.bpm.search.implementation.BPMRoleSortImpl;
import eu.w4.bpm.search.implementation.BPMSortImpl;
import eu.w4.bpm.search.implementation.BPMStepSortImpl;
import eu.w4.bpm.search.implementation.BPMTaskGroupFieldImpl;
import eu.w4.bpm.search.implementation.BPMTaskSortImpl;
import eu.w4.bpm.search.implementation.BPMWorkcaseSortImpl;
import eu.w4.bpm.w4suite.service.WFTaskMetrics;
import eu.w4.bpm.w4suite.service.WFWorkcaseMetrics;
import eu.w4.common.CheckedException;
import eu.w4.common.UncheckedException;
import eu.w4.common.interception.UndeclaredCheckedException;
import eu.w4.data.document.client.DMDocument;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.client.DMDocumentItem;
import eu.w4.data.document.client.implementation.DMDocumentImpl;
import eu.w4.data.document.client.implementation.DMDocumentItemImpl;
import eu.w4.data.document.client.implementation.DMFolderImpl;
import eu.w4.data.document.eecm.EmbeddedECMCheckInVersion;
import eu.w4.data.document.eecm.EmbeddedECMDocumentAlreadyLockedException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentUnlockingException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMExistingAttachedObjectException;
import eu.w4.data.document.eecm.EmbeddedECMFolderNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMInsufficientPrivilegesException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidOperationOnRootFolderException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMItemAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMMissingMandatoryMetadataException;
import eu.w4.data.document.eecm.EmbeddedECMPathToItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.EmbeddedECMSessionKey;
import eu.w4.data.document.eecm.EmbeddedECMTypeAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMTypeNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMVersionException;
import eu.w4.data.document.eecm.EmbeddedECMW4SuiteSessionKey;
import eu.w4.data.document.eecm.EmbeddedECMWrongMetadataTypeException;
import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMFolderSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.data.document.implementation.DMDocumentContentImpl;
import eu.w4.data.document.implementation.DMDocumentFolderSnapshotImpl;
import eu.w4.data.document.implementation.DMDocumentInfoImpl;
import eu.w4.data.document.implementation.DMDocumentItemSnapshotImpl;
import eu.w4.data.document.implementation.DMDocumentSnapshotImpl;
import eu.w4.data.document.implementation.DMDocumentTypeDefinitionImpl;
import eu.w4.data.document.implementation.DMDocumentTypeIdImpl;
import eu.w4.data.implementation.DMDataImpl;
import eu.w4.data.implementation.DMLocatorImpl;
import eu.w4.data.implementation.DMMetaDataDefinitionImpl;
import eu.w4.data.service.implementation.DMSessionIdImpl;
import eu.w4.marshalling.ClassNotAvailableException;
import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.RuntimeMarshallingException;
import eu.w4.marshalling.UnknownThrowableException;
import eu.w4.net.rmi.implementation.NetworkRMIServiceImpl;
import eu.w4.net.service.ServiceMethodCallingException;
import eu.w4.net.service.ServiceMethodNotFoundException;
import eu.w4.net.service.ServiceNotFoundException;
import eu.w4.net.service.ThrowableContainerThrowable;
import eu.w4.net.service.implementation.ServiceMethodCallingContext;
import eu.w4.net.service.implementation.ServiceMethodCallingResult;
import eu.w4.util.Blob;
import eu.w4.util.Signature;
import eu.w4.util.calendar.Duration;
import eu.w4.util.configuration.ConfigurationParameterNotFoundException;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the registry as two maps kept in step by addType and removeType. There is no way to list
 * the entries or iterate over them, so callers can only query one identifier or one class at a
 * time.
 */
public class TypesRegistry {

	/**
	 * Built during class initialization, so every identifier below is registered before
	 * getInstance can return. If the constructor throws, the JVM reports the failure as an
	 * ExceptionInInitializerError on first use of the class, and later uses fail with
	 * NoClassDefFoundError.
	 */
	private static TypesRegistry _instance = new TypesRegistry();

	/**
	 * Resolves an identifier to its class. A later addType with the same identifier replaces the
	 * earlier class here, while the old class keeps its reverse entry in the other map.
	 */
	private Map<String, Class<?>> _stringToClassTypes = new HashMap<String,Class<?>>();
	/**
	 * Resolves a class to its identifier and is the table read by getType(Class, boolean). If one
	 * class is registered under two identifiers, the last one wins here, but both identifiers
	 * still resolve forward to the class.
	 */
	private Map<Class<?>, String> _classToStringTypes = new HashMap<Class<?>,String>();

	
	/**
	 * Returns the shared instance, so every caller sees the same maps, including any entries added
	 * or removed at runtime by other callers.
	 */
	public static TypesRegistry getInstance() {
		return _instance;
	}
	
	/**
	 * Registration order matters only where an identifier or a class repeats, because addType
	 * overwrites. Entries added later, such as the deprecated set and the classes loaded by name,
	 * override earlier ones that share a key.
	 */
	private TypesRegistry() {
		// W4 Common types
		addType("String", String.class);
		// Wrapper and primitive classes are distinct Class objects, so each pair gets two entries.
		// Integer.class maps to "Integer" and Integer.TYPE (int.class) maps to "int", and neither
		// overwrites the other.
		addType("Integer", Integer.class);
		addType("int", Integer.TYPE);
		addType("Long", Long.class);
		addType("long", Long.TYPE);
		addType("Short", Short.class);
		addType("short", Short.TYPE);
		addType("Double", Double.class);
		addType("double", Double.TYPE);
		addType("Float", Float.class);
		addType("float", Float.TYPE);
		addType("Character", Character.class);
		addType("char", Character.TYPE);
		addType("Date", Date.class);
		addType("Boolean", Boolean.class);
		addType("boolean", Boolean.TYPE);
		addType("Byte", Byte.class);
		addType("byte", Byte.TYPE);
		// Registering Class.class lets class objects themselves be named; a value like
		// String.class has runtime type Class, which resolves to "Class".
		addType("Class", Class.class);
		// Only an exact Object.class lookup reaches this entry. getType(Class, boolean) never
		// walks up to Object, so an unregistered class with no registered ancestor or interface
		// gets null or an exception, not "Object".
		addType("Object", Object.class);
		// These interfaces are the usual fallback for concrete collections. HashMap misses, its
		// superclass AbstractMap misses, and AbstractMap's interface Map gives "Map". For
		// ArrayList, the superclass chain reaches AbstractCollection first, and its interface
		// Collection gives "Collection" before List is ever checked.
		addType("Map", Map.class);
		addType("List", List.class);
		addType("Collection", Collection.class);
		addType("Locale", Locale.class);
		addType("StringBuilder", StringBuilder.class);
		addType("StackTraceElement", StackTraceElement.class);
		addType("File", File.class);
		
		// Acts as the fallback for unregistered exceptions. For IllegalStateException, the walk
		// goes through RuntimeException and Exception, neither of which is registered, and reaches
		// Throwable, so the result is "Throwable".
		addType("Throwable", Throwable.class);
		// Exceptions registered individually keep their own identifier on exact lookup. A subclass
		// that is not registered gets the identifier of the nearest registered ancestor.
		addType("UnsupportedOperationException", UnsupportedOperationException.class);
		addType("NullPointerException", NullPointerException.class);
		addType("IllegalArgumentException", IllegalArgumentException.class);
		
		addType("Blob", Blob.class);
		addType("Signature", Signature.class);
		addType("CheckedException", CheckedException.class);
		addType("UncheckedException", UncheckedException.class);
		addType("ClassNotAvailableException", ClassNotAvailableException.class);
		addType("MarshallingException", MarshallingException.class);
		addType("RuntimeMarshallingException", RuntimeMarshallingException.class);
		addType("UnknownThrowableException", UnknownThrowableException.class);
		addType("NetworkProtocolException", eu.w4.net.NetworkProtocolException.class);
		addType("NetworkProtocolName", eu.w4.net.NetworkProtocolName.class);
		addType("UnsupportedProtocolException", eu.w4.net.UnsupportedProtocolException.class);
		addType("ClientConfigurationKey", eu.w4.common.configuration.ClientConfigurationKey.class);
		addType("ConfigurationKey", eu.w4.common.configuration.ConfigurationKey.class);
		addType("NetConfigurationKey", eu.w4.common.configuration.NetConfigurationKey.class);
		addType("NetServerConfigurationKey", eu.w4.common.configuration.NetServerConfigurationKey.class);
		addType("ServerConfigurationKey", eu.w4.common.configuration.ServerConfigurationKey.class);
		addType("NetworkRMIServiceImpl", NetworkRMIServiceImpl.class);
		addType("ServiceMethodCallingContext", ServiceMethodCallingContext.class);
		// The nested enum is registered under its simple name "CallingResultType", without the
		// enclosing class name, so that string is what appears for it and what must be supplied to
		// resolve it.
		addType("CallingResultType", ServiceMethodCallingResult.CallingResultType.class);
		addType("ServiceMethodCallingResult", ServiceMethodCallingResult.class);
		addType("ServiceMethodCallingException", ServiceMethodCallingException.class);
		addType("ServiceNotFoundException", ServiceNotFoundException.class);
		addType("ServiceMethodNotFoundException", ServiceMethodNotFoundException.class);
		addType("ThrowableContainerThrowable", ThrowableContainerThrowable.class);
		addType("Duration", Duration.class);
		addType("ConfigurationParameterNotFoundException", ConfigurationParameterNotFoundException.class);
		addType("DefaultConfigurationParameter", DefaultConfigurationParameter.class);
		addType("DefaultLogSection", eu.w4.util.log.DefaultLogSection.class);
		addType("Level", eu.w4.util.log.Level.class);
		addType("ConfigurationParameter", eu.w4.util.configuration.ConfigurationParameter.class);
		addType("AuditTrailException", eu.w4.common.audittrail.AuditTrailException.class);
		addType("AuditTrailTransactionException", eu.w4.common.audittrail.AuditTrailTransactionException.class);
		addType("AuditTrailVersionException", eu.w4.common.audittrail.AuditTrailVersionException.class);
		addType("DataRow", eu.w4.common.dataset.DataRow.class);
		addType("DataSet", eu.w4.common.dataset.DataSet.class);
		addType("DataSetException", eu.w4.common.dataset.DataSetException.class);
		addType("DataTable", eu.w4.common.dataset.DataTable.class);
		addType("FieldDescriptor", eu.w4.common.dataset.FieldDescriptor.class);
		addType("JoinDescriptor", eu.w4.common.dataset.JoinDescriptor.class);
		// Both the interface and its implementation are registered. An exact class match is
		// checked before any ancestor, so a DataRowImpl instance's class resolves to
		// "DataRowImpl", not "DataRow".
		addType("DataRowImpl", eu.w4.common.dataset.implementation.DataRowImpl.class);
		addType("DataTableImpl", eu.w4.common.dataset.implementation.DataTableImpl.class);
		addType("FieldDescriptorImpl", eu.w4.common.dataset.implementation.FieldDescriptorImpl.class);
		addType("TableFieldDescriptorImpl", eu.w4.common.dataset.implementation.TableFieldDescriptorImpl.class);
		addType("TableFieldDescriptor", eu.w4.common.dataset.sql.TableFieldDescriptor.class);
		addType("UndeclaredCheckedException", UndeclaredCheckedException.class);
		addType("ConnectException", eu.w4.net.ConnectException.class);
		addType("DMAuthenticationRefusedException", eu.w4.data.DMAuthenticationRefusedException.class);
		addType("DMException", eu.w4.data.DMException.class);
		addType("DMInvalidDataException", eu.w4.data.DMInvalidDataException.class);
		addType("DMInvalidSessionException", eu.w4.data.DMInvalidSessionException.class);
		addType("DMInvalidSourceException", eu.w4.data.DMInvalidSourceException.class);
		addType("DMObjectAlreadyExistsException", eu.w4.data.DMObjectAlreadyExistsException.class);
		addType("DMObjectNotFoundException", eu.w4.data.DMObjectNotFoundException.class);
		addType("DMRuntimeException", eu.w4.data.DMRuntimeException.class);
		addType("DMUnavailableRepositoryException", eu.w4.data.DMUnavailableRepositoryException.class);
		addType("DMUninitializedDMConnectionException", eu.w4.data.DMUninitializedDMConnectionException.class);
		addType("DMConfigurationKey", eu.w4.data.configuration.DMConfigurationKey.class);
		addType("DMServerConfigurationKey", eu.w4.data.configuration.DMServerConfigurationKey.class);
		addType("DMContentSourceException", eu.w4.data.document.DMContentSourceException.class);
		addType("DMDocumentType", eu.w4.data.document.DMDocumentType.class);
		addType("DMFileContentSource", eu.w4.data.document.DMFileContentSource.class);
		addType("DMIncompatibleRepositoryException", eu.w4.data.document.DMIncompatibleRepositoryException.class);
		addType("DMInputStreamContentSource", eu.w4.data.document.DMInputStreamContentSource.class);
		addType("DMInvalidContentPartNumberException", eu.w4.data.document.DMInvalidContentPartNumberException.class);
		addType("DMInvalidDocumentFolderException", eu.w4.data.document.DMInvalidDocumentFolderException.class);
		addType("DMInvalidDocumentVersionException", eu.w4.data.document.DMInvalidDocumentVersionException.class);
		addType("DMRepositoryCapability", eu.w4.data.document.DMRepositoryCapability.class);
		// Same pattern as the dataset types: the Impl entries win on exact lookup, and the
		// interface entries registered further down serve classes that are not listed and name the
		// interfaces themselves.
		addType("DMDataImpl", DMDataImpl.class);
		addType("DMLocatorImpl", DMLocatorImpl.class);
		addType("DMMetaDataDefinitionImpl", DMMetaDataDefinitionImpl.class);
		addType("DMServiceCacheException", eu.w4.data.service.DMServiceCacheException.class);
		addType("DMDocumentContentImpl", DMDocumentContentImpl.class);
		addType("DMDocumentFolderSnapshotImpl", DMDocumentFolderSnapshotImpl.class);
		addType("DMDocumentInfoImpl", DMDocumentInfoImpl.class);
		addType("DMDocumentItemSnapshotImpl", DMDocumentItemSnapshotImpl.class);
		addType("DMDocumentSnapshotImpl", DMDocumentSnapshotImpl.class);
		addType("DMDocumentTypeDefinitionImpl", DMDocumentTypeDefinitionImpl.class);
		addType("DMDocumentTypeIdImpl", DMDocumentTypeIdImpl.class);
		addType("DMSessionIdImpl", DMSessionIdImpl.class);
		// The content source interface and the byte-array source are both registered. A byte-array
		// source class resolves to its own entry directly, without falling back to the interface.
		addType("DMDocumentContentSource", eu.w4.data.document.DMDocumentContentSource.class);
		addType("DMByteArrayContentSource", eu.w4.data.document.DMByteArrayContentSource.class);
		addType("DMData", eu.w4.data.DMData.class);
		addType("DMLocator", eu.w4.data.DMLocator.class);
		addType("DMMetaDataDefinition", eu.w4.data.document.DMMetaDataDefinition.class);
		addType("DMDocumentContent", eu.w4.data.document.DMDocumentContent.class);
		addType("DMDocumentFolderSnapshot", eu.w4.data.document.DMDocumentFolderSnapshot.class);
		addType("DMDocumentInfo", eu.w4.data.document.DMDocumentInfo.class);
		addType("DMDocumentItemSnapshot", eu.w4.data.document.DMDocumentItemSnapshot.class);
		addType("DMDocumentSnapshot", eu.w4.data.document.DMDocumentSnapshot.class);
		addType("DMDocumentTypeDefinition", eu.w4.data.document.DMDocumentTypeDefinition.class);
		addType("DMDocumentTypeId", eu.w4.data.document.DMDocumentTypeId.class);
		addType("DMSessionId", eu.w4.data.service.DMSessionId.class);
		addType("DMDocument", DMDocument.class);
		addType("DMDocumentImpl", DMDocumentImpl.class);
		addType("DMObject", eu.w4.data.client.DMObject.class);
		addType("DMDocumentFolder", DMDocumentFolder.class);
		addType("DMFolderImpl", DMFolderImpl.class);
		addType("DMDocumentItem", DMDocumentItem.class);
		addType("DMDocumentItemImpl", DMDocumentItemImpl.class);
		addType("DMProviderException", eu.w4.data.spi.DMProviderException.class);
		addType("DMConnectException", eu.w4.data.DMConnectException.class);
		
		// W4Suite types
		addType("WFDataEntity", eu.w4.bpm.w4suite.WFDataEntity.class);
		addType("WFGeneratedIdEntity", eu.w4.bpm.w4suite.WFGeneratedIdEntity.class);
		addType("WFId", eu.w4.bpm.w4suite.WFId.class);
		addType("WFLocator", eu.w4.bpm.w4suite.WFLocator.class);
		addType("WFServerConfigurationKey", eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey.class);
		addType("WFActivityDef", eu.w4.bpm.w4suite.model.WFActivityDef.class);
		addType("WFActivityMapping", eu.w4.bpm.w4suite.model.WFActivityMapping.class);
		addType("WFParameter",eu.w4.bpm.w4suite.WFParameter.class);
		addType("WFProcessDef", eu.w4.bpm.w4suite.model.WFProcessDef.class);
		addType("WFStatement", eu.w4.bpm.w4suite.model.WFStatement.class);
		addType("WFVariableDef", eu.w4.bpm.w4suite.model.WFVariableDef.class);
		addType("WFActivitySnapshot", eu.w4.bpm.w4suite.service.WFActivitySnapshot.class);
		addType("WFActorCriterion", eu.w4.bpm.w4suite.service.WFActorCriterion.class);
		addType("WFActorFilter", eu.w4.bpm.w4suite.service.WFActorFilter.class);
		addType("WFActorSelection", eu.w4.bpm.w4suite.service.WFActorSelection.class);
		addType("WFActorSnapshot", eu.w4.bpm.w4suite.service.WFActorSnapshot.class);
		addType("WFCastCriterion", eu.w4.bpm.w4suite.service.WFCastCriterion.class);
		addType("WFCastFilter", eu.w4.bpm.w4suite.service.WFCastFilter.class);
		addType("WFCastSelection", eu.w4.bpm.w4suite.service.WFCastSelection.class);
		addType("WFCastSnapshot", eu.w4.bpm.w4suite.service.WFCastSnapshot.class);
		addType("WFConfigurationParameters", eu.w4.bpm.w4suite.service.WFConfigurationParameters.class);
		addType("WFEventCriterion", eu.w4.bpm.w4suite.service.WFEventCriterion.class);
		addType("WFEventFilter", eu.w4.bpm.w4suite.service.WFEventFilter.class);
		addType("WFEventSelection", eu.w4.bpm.w4suite.service.WFEventSelection.class);
		addType("WFEventSnapshot", eu.w4.bpm.w4suite.service.WFEventSnapshot.class);
		addType("WFProcessCriterion", eu.w4.bpm.w4suite.service.WFProcessCriterion.class);
		addType("WFProcessFilter", eu.w4.bpm.w4suite.service.WFProcessFilter.class);
		addType("WFProcessSelection", eu.w4.bpm.w4suite.service.WFProcessSelection.class);
		addType("WFProcessSnapshot", eu.w4.bpm.w4suite.service.WFProcessSnapshot.class);
		addType("WFBusinessTypeSnapshot", eu.w4.bpm.w4suite.service.WFBusinessTypeSnapshot.class);
		addType("WFRoleCriterion", eu.w4.bpm.w4suite.service.WFRoleCriterion.class);
		addType("WFRoleFilter", eu.w4.bpm.w4suite.service.WFRoleFilter.class);
		addType("WFRoleSelection", eu.w4.bpm.w4suite.service.WFRoleSelection.class);
		addType("WFRoleSnapshot", eu.w4.bpm.w4suite.service.WFRoleSnapshot.class);
		addType("WFSelectionValueType", eu.w4.bpm.w4suite.service.WFSelectionValueType.class);
		addType("WFSessionId", eu.w4.bpm.w4suite.service.WFSessionId.class);
		addType("WFSessionKey", eu.w4.bpm.w4suite.service.WFSessionKey.class);
		addType("WFStepCriterion", eu.w4.bpm.w4suite.service.WFStepCriterion.class);
		addType("WFStepFilter", eu.w4.bpm.w4suite.service.WFStepFilter.class);
		addType("WFStepSelection", eu.w4.bpm.w4suite.service.WFStepSelection.class);
		addType("WFStepSnapshot", eu.w4.bpm.w4suite.service.WFStepSnapshot.class);
		addType("WFTaskAttachment", eu.w4.bpm.w4suite.service.WFTaskAttachment.class);
		addType("WFTaskCriterion", eu.w4.bpm.w4suite.service.WFTaskCriterion.class);
		addType("WFTaskFilter", eu.w4.bpm.w4suite.service.WFTaskFilter.class);
		// These two metrics classes are referenced through imports rather than fully qualified
		// names. They register the same way as their neighbours.
		addType("WFTaskMetrics", WFTaskMetrics.class);
		addType("WFWorkcaseMetrics", WFWorkcaseMetrics.class);
		addType("WFTaskSelection", eu.w4.bpm.w4suite.service.WFTaskSelection.class);
		addType("WFTaskSnapshot", eu.w4.bpm.w4suite.service.WFTaskSnapshot.class);
		addType("WFWorkcaseAttachment", eu.w4.bpm.w4suite.service.WFWorkcaseAttachment.class);
		addType("WFWorkcaseCriterion", eu.w4.bpm.w4suite.service.WFWorkcaseCriterion.class);
		addType("WFWorkcaseFilter", eu.w4.bpm.w4suite.service.WFWorkcaseFilter.class);
		addType("WFWorkcaseSelection", eu.w4.bpm.w4suite.service.WFWorkcaseSelection.class);
		addType("WFWorkcaseSnapshot", eu.w4.bpm.w4suite.service.WFWorkcaseSnapshot.class);
		addType("WFDomainCriterion", eu.w4.bpm.w4suite.service.WFDomainCriterion.class);
		addType("WFDomainFilter", eu.w4.bpm.w4suite.service.WFDomainFilter.class);
		addType("WFDomainSelection", eu.w4.bpm.w4suite.service.WFDomainSelection.class);
		addType("WFDomainSnapshot", eu.w4.bpm.w4suite.service.WFDomainSnapshot.class);
		
		// W4BPM API Types
		addType("BPMAssignee", eu.w4.bpm.BPMAssignee.class);
		addType("BPMException", eu.w4.bpm.BPMException.class);
		addType("BPMInternalException", eu.w4.bpm.BPMInternalException.class);
		addType("BPMInternalId", eu.w4.bpm.BPMInternalId.class);
		addType("BPMLogicalId", eu.w4.bpm.BPMLogicalId.class);
		addType("BPMNotSupportedTypeException", eu.w4.bpm.BPMNotSupportedTypeException.class);
		addType("BPMNotYetImplementedException", eu.w4.bpm.BPMNotYetImplementedException.class);
		addType("BPMRuntimeException", eu.w4.bpm.BPMRuntimeException.class);
		addType("BPMState", eu.w4.bpm.BPMState.class);
		addType("BPMOsType", eu.w4.bpm.BPMOsType.class);
		addType("BPMVersionException", eu.w4.bpm.BPMVersionException.class);
		addType("BPMTransactionException", eu.w4.bpm.client.BPMTransactionException.class);
		addType("BPMConfigurationKey", eu.w4.bpm.configuration.BPMConfigurationKey.class);
		// Implementation classes registered here let concrete instances keep their own identifier
		// on exact lookup instead of falling back to an interface.
		addType("BPMBuiltinDataTypeImpl", BPMBuiltinDataTypeImpl.class);
		addType("BPMDataLocator", eu.w4.bpm.BPMDataLocator.class);
		addType("BPMDataLocatorImpl", BPMDataLocatorImpl.class);
		addType("BPMBuiltinListDataTypeImpl", BPMBuiltinListDataTypeImpl.class);
		addType("BPMIdImpl", BPMIdImpl.class);
		addType("BPMMappingMode", eu.w4.bpm.model.BPMMappingMode.class);
		addType("BPMIOMode", eu.w4.bpm.BPMIOMode.class);
		addType("ActivityFieldDescriptor", eu.w4.bpm.dataset.ActivityFieldDescriptor.class);
		addType("ActorFieldDescriptor", eu.w4.bpm.dataset.ActorFieldDescriptor.class);
		addType("DomainFieldDescriptor", eu.w4.bpm.dataset.DomainFieldDescriptor.class);
		addType("NodeFieldDescriptor", eu.w4.bpm.dataset.NodeFieldDescriptor.class);
		addType("ProcedureFieldDescriptor", eu.w4.bpm.dataset.ProcedureFieldDescriptor.class);
		addType("RoleFieldDescriptor", eu.w4.bpm.dataset.RoleFieldDescriptor.class);
		addType("TaskFieldDescriptor", eu.w4.bpm.dataset.TaskFieldDescriptor.class);
		addType("WorkcaseFieldDescriptor", eu.w4.bpm.dataset.WorkcaseFieldDescriptor.class);
		addType("ActivityFieldDescriptorImpl", ActivityFieldDescriptorImpl.class);
		addType("ActorFieldDescriptorImpl", ActorFieldDescriptorImpl.class);
		addType("DomainFieldDescriptorImpl", DomainFieldDescriptorImpl.class);
		addType("FieldDescriptorFactoryImpl", FieldDescriptorFactoryImpl.class);
		addType("JoinDescriptorImpl", JoinDescriptorImpl.class);
		addType("NodeFieldDescriptorImpl", NodeFieldDescriptorImpl.class);
		addType("ProcedureFieldDescriptorImpl", ProcedureFieldDescriptorImpl.class);
		addType("RoleFieldDescriptorImpl", RoleFieldDescriptorImpl.class);
		addType("TaskFieldDescriptorImpl", TaskFieldDescriptorImpl.class);
		addType("WorkcaseFieldDescriptorImpl", WorkcaseFieldDescriptorImpl.class);
		addType("ActivityTableFieldDescriptor", ActivityTableFieldDescriptor.class);
		addType("ActorTableFieldDescriptor", ActorTableFieldDescriptor.class);
		addType("DomainTableFieldDescriptor", DomainTableFieldDescriptor.class);
		addType("NodeTableFieldDescriptor", NodeTableFieldDescriptor.class);
		addType("ProcedureTableFieldDescriptor", ProcedureTableFieldDescriptor.class);
		addType("RoleTableFieldDescriptor", RoleTableFieldDescriptor.class);
		addType("TaskTableFieldDescriptor", TaskTableFieldDescriptor.class);
		addType("WorkcaseTableFieldDescriptor", WorkcaseTableFieldDescriptor.class);
		// Each sort gets three entries: the SortBy type, the Sort interface and the SortImpl
		// class. That way the field selector, the declared type and the concrete value each
		// resolve on exact lookup.
		addType("BPMActorSortBy", eu.w4.bpm.search.BPMActorSortBy.class);
		addType("BPMCastSortBy", eu.w4.bpm.search.BPMCastSortBy.class);
		addType("BPMEventSortBy", eu.w4.bpm.search.BPMEventSortBy.class);
		addType("BPMFilterOperator", eu.w4.bpm.search.BPMFilterOperator.class);
		addType("BPMProcessSortBy", eu.w4.bpm.search.BPMProcessSortBy.class);
		addType("BPMRoleSortBy", eu.w4.bpm.search.BPMRoleSortBy.class);
		addType("BPMSearchFilterNotSupportedException", eu.w4.bpm.search.BPMSearchFilterNotSupportedException.class);
		addType("BPMSortMode", eu.w4.bpm.search.BPMSortMode.class);
		addType("BPMStepSortBy", eu.w4.bpm.search.BPMStepSortBy.class);
		addType("BPMTaskSortBy", eu.w4.bpm.search.BPMTaskSortBy.class);
		addType("BPMWorkcaseSortBy", eu.w4.bpm.search.BPMWorkcaseSortBy.class);
		addType("BPMEventClass", eu.w4.bpm.service.BPMEventClass.class);
		addType("BPMIncompleteSnapshotException", eu.w4.bpm.service.BPMIncompleteSnapshotException.class);
		addType("BPMInvalidSessionException", eu.w4.bpm.service.BPMInvalidSessionException.class);
		addType("BPMNotInitializedException", eu.w4.bpm.service.BPMNotInitializedException.class);
		addType("BPMServiceCacheException", eu.w4.bpm.service.BPMServiceCacheException.class);
		addType("BPMActorSortImpl", BPMActorSortImpl.class);
		addType("BPMCastSortImpl", BPMCastSortImpl.class);
		addType("BPMEventSortImpl", BPMEventSortImpl.class);
		addType("BPMProcessSortImpl", BPMProcessSortImpl.class);
		addType("BPMRoleSortImpl", BPMRoleSortImpl.class);
		addType("BPMDomainSortImpl", BPMDomainSortImpl.class);
		addType("BPMSortImpl", BPMSortImpl.class);
		addType("BPMStepSortImpl", BPMStepSortImpl.class);
		addType("BPMTaskSortImpl", BPMTaskSortImpl.class);
		addType("BPMWorkcaseSortImpl", BPMWorkcaseSortImpl.class);
		addType("BPMSessionService", eu.w4.bpm.service.BPMSessionService.class);
		addType("BPMComment", eu.w4.bpm.BPMComment.class);
		addType("BPMVariable", eu.w4.bpm.BPMVariable.class);
		addType("BPMVariableMap", eu.w4.bpm.BPMVariableMap.class);
		addType("BPMDataType", eu.w4.bpm.BPMDataType.class);
		addType("BPMId", eu.w4.bpm.BPMId.class);
		addType("BPMDataEntity", eu.w4.bpm.BPMDataEntity.class);
		addType("BPMIdentifiedEntity", eu.w4.bpm.BPMIdentifiedEntity.class);
		addType("BPMLabelledEntity", eu.w4.bpm.BPMLabelledEntity.class);
		// The identifier is the literal string given here, dotted form included. Both directions
		// of lookup use exactly this text for eu.w4.bpm.client.BPMActivity, which is distinct from
		// the "BPMActivity" entry added by addDeprecatedTypes for the model class.
		addType("eu.w4.bpm.clent.BPMActivity", eu.w4.bpm.client.BPMActivity.class);
		addType("BPMActor", eu.w4.bpm.client.BPMActor.class);
		addType("BPMEvent", eu.w4.bpm.client.BPMEvent.class);
		addType("BPMObject", eu.w4.bpm.client.BPMObject.class);
		addType("BPMProcess", eu.w4.bpm.client.BPMProcess.class);
		addType("BPMRole", eu.w4.bpm.client.BPMRole.class);
		addType("BPMStep", eu.w4.bpm.client.BPMStep.class);
		addType("BPMTask", eu.w4.bpm.client.BPMTask.class);
		addType("BPMCastFilter", eu.w4.bpm.search.BPMCastFilter.class);
		addType("BPMCastSnapshot", eu.w4.bpm.service.BPMCastSnapshot.class);
		addType("BPMWorkcase", eu.w4.bpm.client.BPMWorkcase.class);
		addType("BPMBusinessTypeSnapshot", eu.w4.bpm.service.BPMBusinessTypeSnapshot.class);
		addType("BPMActorSort", eu.w4.bpm.search.BPMActorSort.class);
		addType("BPMCastSort", eu.w4.bpm.search.BPMCastSort.class);
		addType("BPMEventSort", eu.w4.bpm.search.BPMEventSort.class);
		addType("BPMProcessSort", eu.w4.bpm.search.BPMProcessSort.class);
		addType("BPMRoleSort", eu.w4.bpm.search.BPMRoleSort.class);
		addType("BPMSort", eu.w4.bpm.search.BPMSort.class);
		addType("BPMStepSort", eu.w4.bpm.search.BPMStepSort.class);
		addType("BPMTaskSort", eu.w4.bpm.search.BPMTaskSort.class);
		addType("BPMWorkcaseSort", eu.w4.bpm.search.BPMWorkcaseSort.class);
		addType("BPMActivityDef", eu.w4.bpm.model.BPMActivityDef.class);
		addType("BPMActivityMapping", eu.w4.bpm.model.BPMActivityMapping.class);
		addType("BPMParameter", eu.w4.bpm.BPMParameter.class);
		addType("BPMProcessDef", eu.w4.bpm.model.BPMProcessDef.class);
		addType("BPMStatement", eu.w4.bpm.model.BPMStatement.class);
		addType("BPMVariableDef", eu.w4.bpm.model.BPMVariableDef.class);
		addType("BPMActivitySnapshot", eu.w4.bpm.service.BPMActivitySnapshot.class);
		addType("BPMActorFilter", eu.w4.bpm.search.BPMActorFilter.class);
		addType("BPMActorSnapshot", eu.w4.bpm.service.BPMActorSnapshot.class);
		addType("BPMConfigurationParameters", eu.w4.bpm.service.BPMConfigurationParameters.class);
		addType("BPMEventFilter", eu.w4.bpm.search.BPMEventFilter.class);
		addType("BPMEventSnapshot", eu.w4.bpm.service.BPMEventSnapshot.class);
		addType("BPMProcessFilter", eu.w4.bpm.search.BPMProcessFilter.class);
		addType("BPMProcessSnapshot", eu.w4.bpm.service.BPMProcessSnapshot.class);
		addType("BPMRoleFilter", eu.w4.bpm.search.BPMRoleFilter.class);
		addType("BPMRoleSnapshot", eu.w4.bpm.service.BPMRoleSnapshot.class);
		addType("BPMSessionId", eu.w4.bpm.service.BPMSessionId.class);
		addType("BPMStepFilter", eu.w4.bpm.search.BPMStepFilter.class);
		addType("BPMStepSnapshot", eu.w4.bpm.service.BPMStepSnapshot.class);
		addType("BPMTaskFilter", eu.w4.bpm.search.BPMTaskFilter.class);
		// The task group field interface and its implementation are listed together, so both
		// resolve on exact lookup.
		addType("BPMTaskGroupField", eu.w4.bpm.search.BPMTaskGroupField.class);
		addType("BPMTaskGroupFieldImpl", BPMTaskGroupFieldImpl.class);
		addType("BPMTaskMetrics", eu.w4.bpm.service.BPMTaskMetrics.class);
		addType("BPMTaskSnapshot", eu.w4.bpm.service.BPMTaskSnapshot.class);
		addType("BPMWorkcaseFilter", eu.w4.bpm.search.BPMWorkcaseFilter.class);
		addType("BPMWorkcaseMetrics", eu.w4.bpm.service.BPMWorkcaseMetrics.class);
		addType("BPMWorkcaseSnapshot", eu.w4.bpm.service.BPMWorkcaseSnapshot.class);
		addType("BPMStepType", eu.w4.bpm.BPMStepType.class);
		addType("BPMStepAlgo", eu.w4.bpm.BPMStepAlgo.class);
		addType("BPMDeadlineType", eu.w4.bpm.BPMDeadlineType.class);
		addType("BPMLinkType", eu.w4.bpm.BPMLinkType.class);
		addType("BPMTaskAttachment", eu.w4.bpm.search.BPMTaskAttachment.class);
		addType("BPMWorkcaseAttachment", eu.w4.bpm.search.BPMWorkcaseAttachment.class);
		addType("BPMInsufficientPrivilegeException", eu.w4.bpm.BPMInsufficientPrivilegeException.class);
		addType("BPMDomainSortBy", eu.w4.bpm.search.BPMDomainSortBy.class);
		addType("BPMDomain", eu.w4.bpm.client.BPMDomain.class);
		addType("BPMDomainFilter", eu.w4.bpm.search.BPMDomainFilter.class);
		addType("BPMDomainSnapshot", eu.w4.bpm.service.BPMDomainSnapshot.class);
		addType("BPMDomainSort", eu.w4.bpm.search.BPMDomainSort.class);

		// Domain and native exception types. Any unlisted subclass would fall back through its
		// superclasses, ending at a listed BPM exception or at "Throwable".
		addType("BPMNativeException", eu.w4.bpm.BPMNativeException.class);
		addType("BPMDomainAlreadyExistsException", eu.w4.bpm.BPMDomainAlreadyExistsException.class);
		addType("BPMDomainAssignedToActorException", eu.w4.bpm.BPMDomainAssignedToActorException.class);
		addType("BPMDomainIsAnUpperDomainException", eu.w4.bpm.BPMDomainIsAnUpperDomainException.class);
		addType("BPMDomainUsedInArchivedWorkcaseException", eu.w4.bpm.BPMDomainUsedInArchivedWorkcaseException.class);
		addType("BPMDomainUsedInWorkcaseException", eu.w4.bpm.BPMDomainUsedInWorkcaseException.class);
		addType("BPMUnauthorizedActionOnSystemDomainException", eu.w4.bpm.BPMUnauthorizedActionOnSystemDomainException.class);
		addType("BPMUnknownDomainException", eu.w4.bpm.BPMUnknownDomainException.class);
		addType("BPMUnknownDocumentException", eu.w4.bpm.BPMUnknownDocumentException.class);
		addType("BPMConnectException", eu.w4.bpm.BPMConnectException.class);
		
		// EEcm API Types
		addType("EmbeddedECMCheckInVersion", EmbeddedECMCheckInVersion.class);
		addType("EmbeddedECMExistingAttachedObjectException", EmbeddedECMExistingAttachedObjectException.class);
		addType("EmbeddedECMDocumentAlreadyLockedException", EmbeddedECMDocumentAlreadyLockedException.class);
		addType("EmbeddedECMDocumentNotFoundException", EmbeddedECMDocumentNotFoundException.class);
		addType("EmbeddedECMDocumentUnlockingException", EmbeddedECMDocumentUnlockingException.class);
		addType("EmbeddedECMException", EmbeddedECMException.class);
		addType("EmbeddedECMFolderNotFoundException", EmbeddedECMFolderNotFoundException.class);
		addType("EmbeddedECMInsufficientPrivilegesException", EmbeddedECMInsufficientPrivilegesException.class);
		addType("EmbeddedECMInvalidOperationOnRootFolderException", EmbeddedECMInvalidOperationOnRootFolderException.class);
		addType("EmbeddedECMInvalidSessionException", EmbeddedECMInvalidSessionException.class);
		addType("EmbeddedECMItemAlreadyExistsException", EmbeddedECMItemAlreadyExistsException.class);
		addType("EmbeddedECMItemNotFoundException", EmbeddedECMItemNotFoundException.class);
		addType("EmbeddedECMItemType", EmbeddedECMItemType.class);
		addType("EmbeddedECMMetadataDefinitionAlreadyExistsException", EmbeddedECMMetadataDefinitionAlreadyExistsException.class);
		addType("EmbeddedECMMetadataDefinitionNotFoundException", EmbeddedECMMetadataDefinitionNotFoundException.class);
		addType("EmbeddedECMMetadataValueType", EmbeddedECMMetadataValueType.class);
		addType("EmbeddedECMMissingMandatoryMetadataException", EmbeddedECMMissingMandatoryMetadataException.class);
		addType("EmbeddedECMPathToItemNotFoundException", EmbeddedECMPathToItemNotFoundException.class);
		addType("EmbeddedECMRepositoryAlreadyExistsException", EmbeddedECMRepositoryAlreadyExistsException.class);
		addType("EmbeddedECMRepositoryNotFoundException", EmbeddedECMRepositoryNotFoundException.class);
		addType("EmbeddedECMRuntimeException", EmbeddedECMRuntimeException.class);
		addType("EmbeddedECMSessionKey", EmbeddedECMSessionKey.class);
		addType("EmbeddedECMTypeAlreadyExistsException", EmbeddedECMTypeAlreadyExistsException.class);
		addType("EmbeddedECMTypeNotFoundException", EmbeddedECMTypeNotFoundException.class);
		addType("EmbeddedECMVersionException", EmbeddedECMVersionException.class);
		addType("EmbeddedECMW4SuiteSessionKey", EmbeddedECMW4SuiteSessionKey.class);
		addType("EmbeddedECMWrongMetadataTypeException", EmbeddedECMWrongMetadataTypeException.class);
		addType("EmbeddedECMDocumentSnapshot", EmbeddedECMDocumentSnapshot.class);
		addType("EmbeddedECMFolderSnapshot", EmbeddedECMFolderSnapshot.class);
		addType("EmbeddedECMItemSnapshot", EmbeddedECMItemSnapshot.class);
		addType("EmbeddedECMMetadataDefinitionSnapshot", EmbeddedECMMetadataDefinitionSnapshot.class);
		addType("EmbeddedECMService", EmbeddedECMService.class);
		addType("EmbeddedECMSessionId", EmbeddedECMSessionId.class);
		addType("EmbeddedECMTypeSnapshot", EmbeddedECMTypeSnapshot.class);
		
		
		// Runs after every main list, so a deprecated entry sharing an identifier or class with an
		// earlier one would replace it. It runs before the classes loaded by name, so those can
		// still override it.
		addDeprecatedTypes();
		
		// Add some hacks...
		try {
			// Written straight into the reverse map, bypassing addType. The empty-map
			// implementation therefore serializes as "Map" with a direct hit, while "Map" still
			// resolves forward to the Map interface rather than to this class.
			_classToStringTypes.put(Class.forName("java.util.Collections$EmptyMap"), "Map");
			// Nested implementation classes are loaded by binary name, with "$" between outer and
			// inner class. A name that does not match a loadable class throws
			// ClassNotFoundException, and that stops the constructor.
			addType("BPMCommentImpl", Class.forName("eu.w4.bpm.BPMComments$BPMCommentImpl"));
			addType("BPMVariableMapImpl", Class.forName("eu.w4.bpm.BPMVariables$BPMVariableMapImpl"));
			addType("BPMVariableImpl", Class.forName("eu.w4.bpm.BPMVariables$BPMVariableImpl"));
			// The embedded ECM implementation classes are also loaded by fully qualified name
			// rather than by class literal. A missing class surfaces here, during construction, as
			// a ClassNotFoundException.
			addType("EmbeddedECMMetadataDefinitionSnapshotImpl", Class.forName("eu.w4.data.document.eecm.service.implementation.EmbeddedECMMetadataDefinitionSnapshotImpl"));
			addType("EmbeddedECMDocumentSnapshotImpl", Class.forName("eu.w4.data.document.eecm.service.implementation.EmbeddedECMDocumentSnapshotImpl"));
			addType("EmbeddedECMFolderSnapshotImpl", Class.forName("eu.w4.data.document.eecm.service.implementation.EmbeddedECMFolderSnapshotImpl"));
			addType("EmbeddedECMItemSnapshotImpl", Class.forName("eu.w4.data.document.eecm.service.implementation.EmbeddedECMItemSnapshotImpl"));
			addType("EmbeddedECMSessionIdImpl", Class.forName("eu.w4.data.document.eecm.service.implementation.EmbeddedECMSessionIdImpl"));
			addType("EmbeddedECMTypeSnapshotImpl", Class.forName("eu.w4.data.document.eecm.service.implementation.EmbeddedECMTypeSnapshotImpl"));
		} catch (ClassNotFoundException exception) {
			// Converts the checked exception into an unchecked one, because the constructor runs
			// from a static initializer and cannot declare it. Registration stops at the first
			// class that fails to load, and the whole registry is then unusable.
			throw new RuntimeException("Could not load some classes", exception);
		}
	}
	
	/**
	 * Add a type into registry
	 * @param typeIdentifier
	 * @param clazz
	 */
	public void addType(String typeIdentifier, Class<?> clazz) {
		// Writes both directions with no duplicate check. Reusing an identifier for a new class
		// leaves the old class still mapped to that identifier in the reverse map, so the maps
		// stop being exact inverses.
		_stringToClassTypes.put(typeIdentifier, clazz);
		// A null class is accepted here, because HashMap allows null keys. However, getType(Class,
		// boolean) would throw NullPointerException on a null argument before reading the map.
		_classToStringTypes.put(clazz, typeIdentifier);
	}
	
	/**
	 * Remove a type from registry
	 * @param typeIdentifier
	 * @param clazz
	 */
	public void removeType(String typeIdentifier, Class<?> clazz) {
		// The two removals are independent. If the identifier and class given were not registered
		// together, each map loses a different pairing, and stale one-way entries remain.
		_stringToClassTypes.remove(typeIdentifier);
		_classToStringTypes.remove(clazz);
	}
	
	/**
	 * Get a class from a type identifier
	 * @param typeIdentifier The type identifier
	 * @param throwExceptionIfNotExists If this parameter is true and object doesn't exist an exception is raised
	 * @return The class or null if it doesn't exist
	 * @throws MarshallingException if class doesn't exist
	 */
	public Class<?> getType(String typeIdentifier, boolean throwExceptionIfNotExists) throws MarshallingException {
		// A single map read with no inheritance fallback: the identifier must match exactly,
		// including case. A null identifier is a plain missing key in a HashMap, so it follows the
		// same rules as an unknown name.
		Class<?> type = _stringToClassTypes.get(typeIdentifier);
		// With the flag false, a miss returns null to the caller, who must then handle the missing
		// class. With the flag true, a miss always throws.
		if (type == null && throwExceptionIfNotExists) {
			throw new MarshallingException("Type with identifier ["+typeIdentifier+"] cannot be found in registry");
		} else
			return type;
	}
	
	/**
	 * Get a class from a type identifier, throw an exception if type doesn't exist
	 * @param typeIdentifier The type identifier
	 * @return The class
	 * @throws MarshallingException if class doesn't exist
	 */
	public Class<?> getType(String typeIdentifier) throws MarshallingException {
		// Strict form used when an identifier must resolve. Any miss becomes a
		// MarshallingException naming the identifier.
		return getType(typeIdentifier, true); 
	}
	

	
	/**
	 * Get a type identifier from a class
	 * @param clazz The class
	 * @return The type identifier
	 * @throws MarshallingException if class dos'nt exist in internal map
	 */
	public String getType(Class<?> clazz) throws MarshallingException {
		// Strict form. It throws only after the class, its superclasses and its interfaces have
		// all missed.
		return getType(clazz, true);
	}
	
	/**
	 * Get a type identifier from a class
	 * @param clazz The class
	 * @param throwExceptionIfNotFound If this parameter is true and object doesn't exist an exception is raised
	 * @return The type identifier
	 * @throws MarshallingException if class dos'nt exist in internal map
	 */
	public String getType(Class<?> clazz, boolean throwExceptionIfNotFound) throws MarshallingException {

		// An array is looked up by its component type, so String[] resolves to "String". The
		// returned identifier does not record that the value was an array.
		Class<?> usedClass = clazz.isArray() ? clazz.getComponentType() : clazz;

		// An exact hit returns at once and takes priority over any ancestor. That is why Impl
		// classes listed here keep their own identifiers.
		String type = _classToStringTypes.get(usedClass);
		
		// The fallback searches the class passed in, not the component type, so for an array it
		// inspects the array class's own superclass and interfaces. Each step recurses with the
		// non-throwing flag so that a miss deep in the chain returns null instead of aborting the
		// search.
		if (type == null) {
			
			// Skipped for interfaces, primitives and Object, whose superclass is null, and for
			// direct subclasses of Object. Because of this, the walk never returns the "Object"
			// identifier.
			if (clazz.getSuperclass() != null && !Object.class.equals(clazz.getSuperclass())) {
				// Each recursive call repeats the whole algorithm for the superclass, including
				// that superclass's own interfaces. A match anywhere up the chain therefore wins
				// over this class's directly declared interfaces.
				type = getType(clazz.getSuperclass(), false);
			}
			
			if (type == null) {
				// Interfaces are tried in declaration order and the loop stops at the first hit.
				// For an interface argument this is the only fallback, and it recurses into its
				// superinterfaces.
				for (int i = 0 ; i < clazz.getInterfaces().length && type == null ; i++) {
					Class<?> inter = clazz.getInterfaces()[i];
					type = getType(inter, false);
				}
			}
			
			// Only the outermost call normally passes true, so the exception is raised once, after
			// the full search has failed.
			if (type == null && throwExceptionIfNotFound) {
				throw new MarshallingException("Type identifier for class ["+clazz+"] cannot be found in registry]");
			}
		}
		// Returns the identifier found, or null when nothing matched and the flag was false.
		// Results are not cached, so each miss repeats the walk.
		return type;
	}
	
	/**
	 * Called from the constructor after the main lists. The identifiers here differ from the
	 * earlier ones, so these entries add names rather than replace existing ones.
	 */
	private void addDeprecatedTypes() {
		
		// These WF model types are registered alongside their current WF counterparts, so both
		// sets of identifiers keep resolving.
		addType("WFActivity", eu.w4.bpm.w4suite.model.WFActivity.class);
		addType("WFParameterDef",eu.w4.bpm.w4suite.model.WFParameterDef.class);
		
		addType("BPMParameterMode", eu.w4.bpm.model.BPMParameterMode.class);
		// Binds "BPMActivity" to the model class, which is separate from the client BPMActivity
		// registered earlier under its dotted identifier. Each class keeps its own name in both
		// directions.
		addType("BPMActivity", eu.w4.bpm.model.BPMActivity.class);
		addType("BPMParameterDef", eu.w4.bpm.model.BPMParameterDef.class);
	}
}
