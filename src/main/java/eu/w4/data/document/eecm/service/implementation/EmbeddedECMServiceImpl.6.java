package eu.w4.data.document.eecm.service.implementation;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMFolderNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMMissingMandatoryMetadataException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.EmbeddedECMWrongMetadataTypeException;
import eu.w4.data.document.eecm.service.EmbeddedECMFolderSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedECMServiceImpl extends SQLHelper implements
	EmbeddedECMService
{
	private final String TABLE_METADATA_VALUE;
	private final String TABLE_FOLDER_METADATA;
	private final String TABLE_VERSION_METADATA;
	private final String TABLE_ITEM;
	private final String TABLE_FOLDER;

	/**
	 * Logging section
	 */
	private static final Log _log = LogFactory
			.getLog(DefaultLogSection.EMBEDDED_ECM);
	
	private final IdentifierSequencer _identifierSequencer;

	private void addMetadataValueParameter(
			EmbeddedECMMetadataValueType valueType, Object value,
			StringBuilder query,
			List< EmbeddedEcmSqlParameter> parameters)
			throws EmbeddedECMException
	{
		switch ( valueType ) {
			case BOOLEAN:
				parameters.add( new EmbeddedEcmSqlParameter( (Boolean)value ) );
				query.append( "BOOLEAN_VALUE" );
				break;
			case LONG:
				if ( value == null ) {
					parameters.add( new EmbeddedEcmSqlParameter( (Long)null ) );
				} else {
					// Parsing the text form turns an Integer or Short accepted by
					// checkMetadataType into a Long, so 42 as an Integer is stored as 42L.
					parameters.add( new EmbeddedEcmSqlParameter(
							Long.parseLong( value.toString() ) ) );
				}
				query.append( "LONG_VALUE" );
				break;
			case STRING:
				String stringValue = (String)value;
				// Only non-null strings are length-checked; a null string is stored as a null
				// STRING_VALUE, and a string of 2001 characters is rejected before any insert.
				if ( stringValue != null
						&& stringValue.length() > 2000 )
				{
					String message = "Metadata String value exceeds maximum supported length of 2000";
					_log.error( message );
					throw new EmbeddedECMException( message );
				}
				parameters.add( new EmbeddedEcmSqlParameter( stringValue ) );
				query.append( "STRING_VALUE" );
				break;
			case DATE:
				parameters.add( new EmbeddedEcmSqlParameter( (Date)value ) );
				query.append( "DATE_VALUE" );
				break;
			case DOUBLE:
				if ( value == null ) {
					parameters.add( new EmbeddedEcmSqlParameter( (Double)null ) );
				} else {
					// Concatenating with an empty string gives the text form, so Integer, Long,
					// Short and Float values all become a Double; 3 as an Integer is stored as
					// 3.0.
					parameters.add( new EmbeddedEcmSqlParameter(
							Double.parseDouble( value + "" ) ) );
				}
				query.append( "REAL_VALUE" );
				break;
			case BINARY:
				parameters.add( new EmbeddedEcmSqlParameter( (byte[])value ) );
				query.append( "BLOB_VALUE" );
				break;
			// This branch runs for any enum constant that has no column mapping here, and nothing
			// is appended to the query before the exception.
			default:
				String message = "Value type [" + valueType + "] does not exist";
				_log.error( message );
				throw new EmbeddedECMException( message );
		}
	}

	/**
	 * @param connection
	 * @param valueType
	 * @param value
	 * @param typeId
	 *            Used for exception message only, no verification is done on
	 *            this identifier
	 * @param metadataName
	 *            Used for exception message only, no verification is done on
	 *            this name
	 * @return Id of newly added value
	 * @throws SQLException
	 * @throws EmbeddedECMWrongMetadataTypeException
	 */
	private long addMetadataValue(Connection connection,
			EmbeddedECMMetadataValueType valueType, Object value, int typeId,
			String metadataName) throws SQLException, EmbeddedECMException
	{
		// The type is checked before an identifier is drawn from the sequencer, so a wrongly typed
		// value consumes no identifier.
		checkMetadataType( typeId, metadataName, valueType, value );
		long id = _identifierSequencer
				.getNext( "METADATA_VALUE" );
		StringBuilder query = new StringBuilder( "INSERT INTO " + TABLE_METADATA_VALUE + " (" + "ID" + ", " );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		parameters.add( new EmbeddedEcmSqlParameter( id ) );
		addMetadataValueParameter( valueType, value, query, parameters );
		// The column list already holds ID plus the one value column chosen by the switch, so
		// exactly two placeholders match; the ID parameter is added first to keep that order.
		query.append( ") VALUES (?, ?)" );
		executeUpdate( connection, query.toString(), parameters );
		return id;
	}

	private void updateMetadataValue( Connection connection,
			long valueId,
			EmbeddedECMMetadataValueType valueType,
			Object value,
			int typeId,
			String metadataName ) throws EmbeddedECMException, SQLException
	{
		checkMetadataType( typeId, metadataName, valueType, value );
		StringBuilder query = new StringBuilder( "UPDATE " + TABLE_METADATA_VALUE + " SET " );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		addMetadataValueParameter( valueType, value, query, parameters );
		// The value parameter must precede the ID parameter because the SET placeholder comes
		// before the WHERE placeholder in the query.
		parameters.add( new EmbeddedEcmSqlParameter( valueId ) );
		// The switch appended only the column name, so "=?" completes the assignment, for example
		// "SET LONG_VALUE=? WHERE ID=?".
		query.append( "=? WHERE ID=?" );
		executeUpdate( connection, query.toString(), parameters );
	}

	/**
	 * Verify that given value corresponds to expected type.
	 * 
	 * {@link EmbeddedECMMetadataValueType#BOOLEAN}:
	 * <ul>
	 * <li>{@link Boolean} or</li>
	 * <li>{@link Boolean#TYPE}</li>
	 * </ul>
	 * {@link EmbeddedECMMetadataValueType#LONG}:
	 * <ul>
	 * <li>{@link Short} or</li>
	 * <li>{@link Short#TYPE} or</li>
	 * <li>{@link Integer} or</li>
	 * <li>{@link Integer#TYPE} or</li>
	 * <li>{@link Long} or</li>
	 * <li>{@link Long#TYPE}</li>
	 * </ul>
	 * {@link EmbeddedECMMetadataValueType#DOUBLE}:
	 * <ul>
	 * <li>{@link Short} or</li>
	 * <li>{@link Short#TYPE} or</li>
	 * <li>{@link Integer} or</li>
	 * <li>{@link Integer#TYPE} or</li>
	 * <li>{@link Long} or</li>
	 * <li>{@link Long#TYPE} or</li>
	 * <li>{@link Float} or</li>
	 * <li>{@link Float#TYPE} or</li>
	 * <li>{@link Double} or</li>
	 * <li>{@link Double#TYPE}</li>
	 * </ul>
	 * 
	 * @param expectedType
	 * @param value
	 * @throws EmbeddedECMWrongMetadataTypeException Thrown if given value does not correspond to expected type.
	 */
	private void checkMetadataType( int typeId,
			String metadataName,
			EmbeddedECMMetadataValueType expectedType,
			Object value ) throws EmbeddedECMWrongMetadataTypeException
	{
		// A null value passes for every value type; mandatory metadata is checked for null
		// separately in addMetadatas.
		if ( value == null ) {
			// null values are not checked here
			return;
		}
		Class< ?> objectType = value.getClass();
		// A value whose class is assignable to the declared type is accepted directly; the
		// branches below only widen numeric and boolean types.
		if ( !expectedType.getType().isAssignableFrom( objectType ) ) {
			// LONG also accepts Integer and Short, so smaller whole numbers can be stored without
			// conversion by the caller.
			if ( EmbeddedECMMetadataValueType.LONG.equals( expectedType ) ) {
				if ( !Long.TYPE.equals( objectType )
						&& !Long.class.equals( objectType )
						&& !Integer.TYPE.equals( objectType )
						&& !Integer.class.equals( objectType )
						&& !Short.TYPE.equals( objectType )
						&& !Short.class.equals( objectType ) )
				{
					String message = "Given value [" + value
							+ "] was not expected for metadata [" + metadataName
							+ "] for type identified by [" + typeId
							+ "] (expected: [" + expectedType.getType()
							+ "], got: [" + objectType
							+ "])";
					_log.error( message );
					throw new EmbeddedECMWrongMetadataTypeException( message );
				}
			} else if ( EmbeddedECMMetadataValueType.DOUBLE.equals( expectedType ) ) {
				if ( !Double.TYPE.equals( objectType )
						&& !Double.class.equals( objectType )
						&& !Float.TYPE.equals( objectType )
						&& !Float.class.equals( objectType )
						&& !Integer.TYPE.equals( objectType )
						&& !Integer.class.equals( objectType )
						&& !Long.TYPE.equals( objectType )
						&& !Long.class.equals( objectType )
						&& !Short.TYPE.equals( objectType )
						&& !Short.class.equals( objectType ) )
				{
					String message = "Given value [" + value
							+ "] was not expected for metadata [" + metadataName
							+ "] for type identified by [" + typeId
							+ "] (expected: [" + expectedType.getType()
							+ "], got: [" + objectType + "])";
					_log.error( message );
					throw new EmbeddedECMWrongMetadataTypeException( message );
				}
			} else if ( EmbeddedECMMetadataValueType.BOOLEAN.equals( expectedType ) ) {
				if ( !Boolean.TYPE.equals( objectType )
						&& !Boolean.class.equals( objectType ) )
				{
					String message = "Given value [" + value
							+ "] was not expected for metadata [" + metadataName
							+ "] for type identified by [" + typeId
							+ "] (expected: [" + expectedType.getType()
							+ "], got: [" + objectType + "])";
					_log.error( message );
					throw new EmbeddedECMWrongMetadataTypeException( message );
				}
			} else {
				// Compatible object types cannot be given for this value type
				String message = "Given value [" + value
						+ "] was not expected for metadata [" + metadataName
						+ "] for type identified by [" + typeId
						+ "] (expected: [" + expectedType.getType()
						+ "], got: [" + objectType + "])";
				_log.error( message );
				throw new EmbeddedECMWrongMetadataTypeException( message );
			}
		}
	}

	private void checkType( EmbeddedECMItemType expectedItemType,
			EmbeddedECMTypeSnapshot givenType )
			throws EmbeddedECMException
	{
		if ( !expectedItemType.equals( givenType.getItemType() ) ) {
			String message = "Given type (identifier [" + givenType.getId()
					+ "]) does not correspond to expected [" + expectedItemType
					+ "] item type";
			_log.error( message );
			throw new EmbeddedECMException( message );
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#createFolder(
	 * eu.w4.data.document.eecm.service.EmbeddedECMSessionId, int, long,
	 * java.util.Map)
	 */
	public EmbeddedECMFolderSnapshot createFolder( EmbeddedECMSessionId sessionId,
			int typeId,
			long parentFolderId,
			Map< String, Object> metadatas )
			throws EmbeddedECMException
	{
		checkSession( sessionId );
		Connection connection = null;
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			// Auto-commit is off so the item row, folder row and metadata rows are committed
			// together at the end, or none of them are when an exception escapes before commit.
			connection = getConnection( false );
			EmbeddedECMTypeSnapshotImpl type = getType( connection, typeId );
			// The parent is checked before any insert, so a missing parent leaves nothing to undo.
			checkFolderId( connection, parentFolderId );
			long id = addFolder( sessionId,
					connection,
					type,
					parentFolderId,
					metadatas );
			// The folder is read back on the same uncommitted connection so the snapshot reflects
			// the rows just inserted.
			folder = getFolder( connection, id );
			connection.commit();
		} catch ( SQLException exception ) {
			String message = "Error occurred while adding new folder type with identifier ["
					+ typeId + "]";
			_log.error( message, exception );
			// SQL failures are wrapped in a runtime exception; checked ECM exceptions raised
			// inside the try pass through unchanged.
			throw new EmbeddedECMRuntimeException( message, exception );
		} finally {
			closeConnection( connection );
		}
		return folder;
	}

    private Map< String, Object>
            createCaseUnsensitiveMetadataMap( Map<String, Object> metadatas )
    {
        Map< String, Object> caseUnsensitiveMetadataMap = new HashMap< String, Object>();
        for ( Map.Entry< String, Object> entry: metadatas.entrySet() ) {
            // Keys are lowercased, so entries differing only in case overwrite one another and the
            // last one iterated wins, in HashMap order.
            caseUnsensitiveMetadataMap.put( entry.getKey().toLowerCase(),
                    entry.getValue() );
        }
        return caseUnsensitiveMetadataMap;
    }

	/**
	 * Creates a map filled with all case unsensitive metadata names and
	 * previous values of the element, then given new values
	 * 
	 * @param connection
	 * @param elementId
	 * @param itemType
	 * @param newMetadatas
	 * @return
	 * @throws SQLException
	 * @throws EmbeddedECMException
	 */
    private Map< String, Object> createCaseUnsensitiveMetadataMap( Connection connection,
            long elementId,
            EmbeddedECMItemType itemType,
            Map< String, Object> newMetadatas )
            throws SQLException,
            EmbeddedECMException
    {
        Map< String, Object> caseUnsensitiveMetadataMap = new HashMap< String, Object>();
        // Stored values are loaded first so that given values replace them while unspecified
        // metadata keeps its previous value.
        Map< String, Object> previousMetadatas = getMetadatas( connection,
                elementId,
                itemType );
        for ( Map.Entry< String, Object> entry: previousMetadatas.entrySet() ) {
            caseUnsensitiveMetadataMap.put( entry.getKey().toLowerCase(),
                    entry.getValue() );
        }
        mergeToCaseUnsensitiveMetadataMap( caseUnsensitiveMetadataMap,
                newMetadatas );
        return caseUnsensitiveMetadataMap;
    }

    /**
     * Creates a map filled with all case unsensitive metadata names and default
     * values or given values All default values, then new values
     * 
     * @param connection
     * @param typeId
     * @param newMetadatas
     * @return
     * @throws SQLException
     * @throws EmbeddedECMException
     */
    private Map< String, Object>
            createCaseUnsensitiveMetadataMap( Connection connection,
                    int typeId,
                    Map< String, Object> newMetadatas )
                    throws EmbeddedECMException,
                    SQLException
    {
        Collection< EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions =
                getMetadataDefinitions( connection, typeId );
        Map< String, Object> caseUnsensitiveMetadataMap =
                new HashMap< String, Object>();
        // Every defined metadata starts with its default value, so a metadata missing from the
        // given map is still a key here, holding its default.
        for ( EmbeddedECMMetadataDefinitionSnapshot metadataDefinition: metadataDefinitions ) {
            caseUnsensitiveMetadataMap.put( metadataDefinition.getName()
                    .toLowerCase(), metadataDefinition.getDefaultValue() );
        }
        mergeToCaseUnsensitiveMetadataMap( caseUnsensitiveMetadataMap,
                newMetadatas );
        return caseUnsensitiveMetadataMap;
    }

	private void mergeToCaseUnsensitiveMetadataMap( Map< String, Object> caseUnsensitiveMetadataMap,
            Map< String, Object> newMetadatas ) throws EmbeddedECMException
    {
        Collection< String> givenMetadataNames = new ArrayList< String>();
        // A null map of new values leaves the map unchanged and is not an error.
        if ( newMetadatas != null ) {
            for ( Map.Entry< String, Object> entry: newMetadatas.entrySet() ) {
                // Will not keep a value twice with same case unsensitive name
                if ( givenMetadataNames.contains( entry.getKey().toLowerCase() ) ) {
                    String message = "Metadata names are case unsensitive, ["
                            + entry.getKey().toLowerCase()
                            + "] metadata was given twice.";
                    _log.error( message );
                    throw new EmbeddedECMException( message );
                }
                givenMetadataNames.add( entry.getKey().toLowerCase() );
                caseUnsensitiveMetadataMap.put( entry.getKey().toLowerCase(),
                        entry.getValue() );
            }
        }
    }

	/**
	 * Creates a new case unsensitive metadata names set with given metadata
	 * names inside
	 * 
	 * @param metadataNames
	 * @return New created {@link Set}, or null if given names are null
	 */
    private Set< String> createCaseUnsensitiveMetadataNamesSet( Set< String> metadataNames )
	{
        // Null is returned rather than an empty set, so callers must handle null themselves.
        if ( metadataNames == null ) {
            return null;
        }
        Set< String> caseUnsensitiveMetadataNames = new HashSet< String>();
        for ( String metadataName: metadataNames ) {
            caseUnsensitiveMetadataNames.add( metadataName.toLowerCase() );
        }
		return caseUnsensitiveMetadataNames;
	}

	/**
	 * Add a new item to the system.
	 * 
	 * @param sessionId
	 *            Session identifier
	 * @param connection
	 *            Database connection
	 * @param parentFolderId
	 *            Identifier of parent folder For root folder, this will be null
	 * @param givenType
	 *            Item type (document or folder)
	 * @param name
	 *            Name of this item
	 * @return Newly created item identifier
	 * @throws SQLException
	 * @throws EmbeddedECMException
	 */
	private long addItem( EmbeddedECMSessionId sessionId,
			Connection connection,
			Long parentFolderId,
			EmbeddedECMTypeSnapshot givenType,
			String name )
			throws SQLException,
			EmbeddedECMException
	{
		// Duplicate names are checked only when both a parent and a name are given; a root item or
		// an unnamed item skips the check.
		if ( parentFolderId != null
				&& name != null )
		{
			// -1 is passed as the item identifier to exclude, before the new identifier is drawn.
			checkItemNotExists( connection, parentFolderId, -1, name );
		}
		long id = _identifierSequencer
				.getNext( "ITEM" );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		parameters.add( new EmbeddedEcmSqlParameter( id ) );
		parameters.add( new EmbeddedEcmSqlParameter( givenType.getId() ) );
		parameters.add( new EmbeddedEcmSqlParameter( parentFolderId ) );
		parameters.add( new EmbeddedEcmSqlParameter( name ) );
		executeUpdate( connection, "INSERT INTO " + TABLE_ITEM + " (" +
			"ID" + ", " +
			"TYPE_ID" + ", " +
			"PARENT_FOLDER_ID" +
			", " + "NAME" +
			") VALUES (?, ?, ?, ?)",
			parameters );
		return id;
	}

	/**
	 * Add given values to metadata tables
	 * 
	 * @param connection
	 * @param elementId
	 *            Document or folder identifier which will be used as relation
	 * @param type
	 *            Type used to create either folder or document
	 * @param caseUnsensitiveMetadataMap
	 *            Relation between lower case
	 *            {@link EmbeddedECMMetadataDefinitionSnapshot} names and values
	 *            to set.
	 *            Use {@link #createCaseUnsensitiveMetadataMap(Connection, int, Map)} to get a valid Map
	 *            (with default values filled)
	 * @throws SQLException
	 * @throws EmbeddedECMException Thrown if a wrong value is given for a mandatory metadata.
	 */
    private void addMetadatas(Connection connection, long elementId, EmbeddedECMTypeSnapshot type,
            Map<String, Object> caseUnsensitiveMetadataMap) throws SQLException, EmbeddedECMException {
        String insertCommand;
        if (EmbeddedECMItemType.FOLDER.equals(type.getItemType())) {
            insertCommand = "" + TABLE_FOLDER_METADATA + " ("
			+ "DEFINITION_ID" + ", " + "FOLDER_ID" + ", " + "VALUE_ID"
			+ ")";
        } else {
            insertCommand = "" + TABLE_VERSION_METADATA + " ("
			+ "DEFINITION_ID" + ", " + "VERSION_ID" + ", " + "VALUE_ID"
			+ ")";
        }
        List<EmbeddedEcmSqlParameter> parameters =
                new ArrayList<EmbeddedEcmSqlParameter>();
        if (caseUnsensitiveMetadataMap != null) {
            // Names in this set are stored elsewhere, so they are skipped below and get no
            // metadata value row.
            Set<String> defaultMetadatas =
                    getDefaultMetadataNames(
                            type.getItemType());
            Set<String> specificMetadatas = createCaseUnsensitiveMetadataNamesSet(defaultMetadatas);
            // Getting metadata definitions for given type
            Collection<EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = getMetadataDefinitions( connection,
                    type.getId() );
            // The loop runs over the type's definitions, so given keys with no matching definition
            // are silently ignored.
            for( EmbeddedECMMetadataDefinitionSnapshot metadataDefinition: metadataDefinitions ) {
                String metadataName = metadataDefinition.getName();
                Object value =
                        caseUnsensitiveMetadataMap.get(metadataName.toLowerCase());
                EmbeddedECMMetadataValueType valueType =
                        EmbeddedECMMetadataValueType.byType(metadataDefinition
                                .getValueType());
                // Verifies it is possible to set this value in this
                // metadata
                checkMetadataType( type.getId(), metadataName, valueType, value );
                // Computed before the mandatory check so that a present key with a value treated
                // as null is still rejected.
                boolean isNullValue = isNullValue( valueType, value );
                // Only writable, visible mandatory metadata is enforced; hidden or read-only
                // mandatory metadata may be absent or null.
                if ( metadataDefinition.isMandatory()
                        && !metadataDefinition.isReadOnly()
                        && !metadataDefinition.isHidden()) {
                    // Normally true only if a caller builds the map without
                    // createCaseUnsensitiveMetadataMap, since that method adds every definition
                    // with its default.
                    if ( !caseUnsensitiveMetadataMap.containsKey( metadataName.toLowerCase() ) ) {
                        String message = "Mandatory metadata named ["
                                + metadataDefinition.getName() + "] is missing";
                        _log.error( message );
                        throw new EmbeddedECMMissingMandatoryMetadataException(
                                metadataName, message );
                    }
                    if ( isNullValue ) {
                        String message = "Value [" + value
                                + "] given for mandatory metadata named ["
                                + metadataDefinition.getName()
                                + "] is not valid, you must give an "
                                + "explicit value";
                        _log.error( message );
                        throw new EmbeddedECMMissingMandatoryMetadataException(
                                metadataName, message );
                    }
                }
                if (_log.isDebugEnabled() && (metadataDefinition.isHidden() || metadataDefinition.isReadOnly()) && caseUnsensitiveMetadataMap.containsKey( metadataName.toLowerCase())){
                	if(_log.isDebugEnabled()){
                		_log.debug("Hidden ou Read only metadata [" + metadataDefinition.getName() + "] was given but will be ignored");
                	}
                }
                // specificMetadatas is dereferenced without a null check, so
                // getDefaultMetadataNames must return a set here.
                if (!specificMetadatas.contains( metadataName.toLowerCase())){
                    int metadataDefinitionId =
                            ((EmbeddedECMMetadataDefinitionSnapshotImpl) metadataDefinition)
                                    .getId();
                    // Creating metadata values in dedicated table
                    Long valueId =
                            addMetadataValue( connection, valueType, value,
                            		type.getId(), metadataName );
                    // The list is reused across iterations, so it is cleared before adding the
                    // three parameters for this row.
                    parameters.clear();
                    parameters
                            .add( new EmbeddedEcmSqlParameter( metadataDefinitionId ) );
                    parameters.add( new EmbeddedEcmSqlParameter( elementId ) );
                    parameters.add( new EmbeddedEcmSqlParameter( valueId ) );
                    executeUpdate(connection,
					"INSERT INTO " + insertCommand + " VALUES (?, ?, ?)",
					parameters);
                }
            }
        }
    }

	/**
	 * Create a new folder
	 * 
	 * @param sessionId
	 *            Session identifier, used to retrieve connected user
	 * @param connection
	 *            Database connection
	 * @param type
	 *            Folder type to use for creation.
	 * @param parentFolderId
	 *            Identifier of the parent folder where this new folder will be
	 *            created.
	 * @param metadatas
	 *            Relations between {@link EmbeddedECMMetadataDefinitionSnapshot} names and values to set.
	 * @return Newly created folder identifier
	 * @throws SQLException
	 * @throws EmbeddedECMException
	 */
	private long addFolder( EmbeddedECMSessionId sessionId,
			Connection connection,
			EmbeddedECMTypeSnapshot type,
			Long parentFolderId,
			Map< String, Object> metadatas )
			throws SQLException,
			EmbeddedECMException
	{
		String creator = getConnectedUsername( sessionId );
		Date creationDate = getCurrentTime();
		checkType( EmbeddedECMItemType.FOLDER, type );
		// Creating item to get folder identifier
		long id = addItem( sessionId,
				connection,
				parentFolderId,
				type,
				null );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		parameters.add( new EmbeddedEcmSqlParameter( id ) );
		parameters.add( new EmbeddedEcmSqlParameter( creator ) );
		parameters.add( new EmbeddedEcmSqlParameter( creationDate ) );
		executeUpdate( connection, "INSERT INTO " + TABLE_FOLDER + " ("
			+ "ID" + ", " + "CREATOR" + ", "
			+ "CREATION_DATE" + ") VALUES (?, ?, ?)",
			parameters );
		// Without a metadata map no metadata rows are written and the item keeps its null name.
		if ( metadatas != null ){
            Map< String, Object> caseUnsensitiveMetadataMap = createCaseUnsensitiveMetadataMap( connection,
                    type.getId(), metadatas );
		
            addMetadatas( connection, id, type, caseUnsensitiveMetadataMap );
			// The name is read from the merged map, so it can come from the caller or from the
			// _name default; a non-String value would fail this cast.
			String name =
                    (String)caseUnsensitiveMetadataMap.get( "_name".toLowerCase() );
			// The name is applied only after the metadata has been stored, so a rejected mandatory
			// value leaves the item unnamed within the rolled-back transaction.
			updateItem( connection, parentFolderId, id, name );
		}
		return id;
	}

	/**
	 * Get a folder from the system
	 * 
	 * @param connection
	 *            Database connection
	 * @param id
	 *            Identifier of folder to retrieve
	 * @return Folder associated to this <code>id</code>
	 * @throws SQLException
	 * @throws EmbeddedECMFolderNotFoundException Thrown if no folder was found for this identifier
	 */
	private EmbeddedECMFolderSnapshotImpl getFolder( Connection connection, long id )
			throws SQLException,
			EmbeddedECMException
	{
		ResultSet resultSet = getFolderFromDatabase( connection, id );
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			// Only the first row is read; the result set is closed in every case, including when
			// the folder is missing.
			if ( !resultSet.next() ) {
				String message = "Folder with identifier [" + id
						+ "] does not exist";
				_log.error( message );
				throw new EmbeddedECMFolderNotFoundException( id, message );
			}
			folder = getFolder( connection, id, resultSet );
		} finally {
			close( resultSet );
		}
		return folder;
	}

    private EmbeddedECMFolderSnapshotImpl
            getFolder( Connection connection, long id, ResultSet resultSet )
                    throws SQLException,
                    EmbeddedECMException
    {
		// Get references
		Long parentFolderId = resultSet.getLong( "PARENT_FOLDER_ID" );
		if ( resultSet.wasNull() ) {
            // null cannot be handled as value for getLong() method
			parentFolderId = null;
		}
		int typeId = resultSet.getInt( "TYPE_ID" );
		int repositoryId = resultSet.getInt( "REPOSITORY_ID" );
		
		// Get information
		int itemTypeIdentifier = resultSet.getInt( "TITEM_TYPE" );
		String typeName = resultSet.getString( "TNAME" );
		String name = resultSet.getString( "NAME" );
		// Get creator and creation date
		String creator = resultSet.getString( "FCREATOR" );
		Date creationDate = getDate( resultSet.getTimestamp( "FCREATION_DATE" ) );
		// Get metadatas
		Map< String, Object> metadatas = getFolderMetadatas( connection,
                id, name, creator, creationDate );
		EmbeddedECMTypeSnapshot type = new EmbeddedECMTypeSnapshotImpl( typeId, repositoryId,
				EmbeddedECMItemType.getFromIdentifier( itemTypeIdentifier ),
				typeName );
		return new EmbeddedECMFolderSnapshotImpl( id,
				repositoryId,
				parentFolderId,
				type,
				metadatas );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#getRootFolder(
	 * eu.w4.data.document.eecm.service.EmbeddedECMSessionId, int)
	 */
	public EmbeddedECMFolderSnapshot getRootFolder(
			EmbeddedECMSessionId sessionId, int repositoryId )
			throws EmbeddedECMException
	{
		checkSession( sessionId );
		Connection connection = null;
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			// This is a read-only path, so the connection is taken with auto-commit on and nothing
			// is committed.
			connection = getConnection( true );
			ResultSet resultSet = getRepository( connection, repositoryId, null );
			try {
				if ( !resultSet.next() ) {
					String message = "Repository with identifier ["
							+ repositoryId + "] does not exist";
					_log.error( message );
					throw new EmbeddedECMRepositoryNotFoundException( message );
				}
				// The root folder identifier is read as an int and widened, so identifiers above
				// the int range would not be represented here.
				int rootFolderId = resultSet.getInt( "ROOT_FOLDER_ID" );
				folder = getFolder( connection, rootFolderId );
			} finally {
				close( resultSet );
			}
		} catch ( SQLException exception ) {
			String message = "Error occurred while getting root folder for repository with identifier ["
					+ repositoryId + "]";
			_log.error( message, exception );
			throw new EmbeddedECMRuntimeException( message, exception );
		} finally {
			closeConnection( connection );
		}
		return folder;
	}

	public EmbeddedECMFolderSnapshot getFolder( EmbeddedECMSessionId sessionId, long id )
			throws EmbeddedECMException {
		checkSession( sessionId );
		Connection connection = null;
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			connection = getConnection( true );
			folder = getFolder( connection, id );
		} catch ( SQLException exception ) {
			String message = "Error occurred while getting folder with identifier ["
					+ id + "]";
			_log.error( message, exception );
			throw new EmbeddedECMRuntimeException( message, exception );
		} finally {
			closeConnection( connection );
		}
		return folder;
    }
}
