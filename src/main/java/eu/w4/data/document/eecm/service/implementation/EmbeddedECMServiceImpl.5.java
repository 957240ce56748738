package eu.w4.data.document.eecm.service.implementation;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMExistingAttachedObjectException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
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
import java.util.List;
import java.util.Map;

/**
 * Service for metadata definitions of embedded ECM types, backed by SQL tables whose names are
 * held in the TABLE_* fields. Every type has built-in default definitions. They are never stored,
 * are rebuilt on each call, and cannot be deleted.
 */
public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService
{
  private final String TABLE_TYPE;
  private final String TABLE_METADATA_DEFINITION;
  private final String TABLE_METADATA_VALUE;
  private final String TABLE_FOLDER_METADATA;
  private final String TABLE_VERSION_METADATA;

  /* Common logging Mechanism */
  private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

  @Override
  public void deleteMetadataDefinition(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException
  {
    checkSession(sessionId);
    checkIsAdministrator(sessionId);
    checkStringParameter(name, 0, "name");

    Connection connection = null;
    try
    {
      // Write operations open the connection with false and commit explicitly; read operations
      // pass true.
      connection = getConnection(false);

      // Get type
      EmbeddedECMTypeSnapshot type = getType(connection, typeId);

      // Get default metadata definitions of this type
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());

      // Make sure it's not a default one
      if (defaultDefinitions.containsKey(name.toLowerCase()))
      {
        String message = "[" + name + "] is a default metadata, it cannot be removed";
        _log.error(message);
        throw new EmbeddedECMException(message);
      }

      // Get metadata definition identifier
      long definitionId;
      ResultSet resultSet = getMetadataDefinition(connection, typeId, name);
      try
      {
        if (!resultSet.next())
        {
          String message = "Metadata definition [" + name + "] does not exist for type with identifier [" + typeId + "]";
          _log.error(message);
          throw new EmbeddedECMMetadataDefinitionNotFoundException(typeId, name, message);
        }

        definitionId = resultSet.getLong("MDID");
      }
      finally
      {
        close(resultSet);
      }

      // Make sure there is no version metadata using this definition
      List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
      // This single-parameter list serves both the version and the folder check below.
      parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(definitionId)));
      resultSet = executeQuery(connection, "SELECT * FROM " + TABLE_VERSION_METADATA + " WHERE DEFINITION_ID=?", parameters);
      try
      {
        // Any version metadata still using the definition blocks deletion. Use
        // deleteMetadataDefinitionAndAttached Objects to remove them first.
        if (resultSet.next())
          throw new EmbeddedECMExistingAttachedObjectException("Cannot remove metadata definition because metadata alreay contains data");
      }
      finally
      {
        close(resultSet);
      }

      // Make sure there is no folder metadata using this definition
      resultSet = executeQuery(connection, "SELECT * FROM " + TABLE_FOLDER_METADATA + " WHERE DEFINITION_ID=?", parameters);
      try
      {
        if (resultSet.next())
          throw new EmbeddedECMExistingAttachedObjectException("Cannot remove metadata definition because metadata alreay contains data");
      }
      finally
      {
        close(resultSet);
      }

      // Delete definition
      deleteMetadataDefinition(connection, typeId, name);

      // Save
      connection.commit();
    }
    catch (SQLException exception)
    {
      String message = "Cannot remove metadata definition [" + name + "] from type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  @Override
  public void deleteMetadataDefinitionAndAttachedObjects(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException
  {
    checkSession(sessionId);
    checkIsAdministrator(sessionId);
    checkStringParameter(name, 0, "name");

    Connection connection = null;
    try
    {
      connection = getConnection(false);

      // Get type
      EmbeddedECMTypeSnapshot type = getType(connection, typeId);

      // Get default metadata definitions of this type
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());

      // Make sure it's not a default one
      if (defaultDefinitions.containsKey(name.toLowerCase()))
      {
        String message = "[" + name + "] is a default metadata, it cannot be removed";
        _log.error(message);
        throw new EmbeddedECMException(message);
      }

      // Make sure the metadata definition exists
      checkMetadataDefinitionName(connection, typeId, name);

      List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
      // The parameter order matches the placeholders: lower-cased name for LOWER(NAME)=?, then
      // type id for TYPE_ID=?. The name match is case-insensitive.
      parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(typeId)));

      // Remove attached folder metadata and their values
      String idsToDelete = concatColumnValuesForInClause(connection, "SELECT VALUE_ID FROM " + TABLE_FOLDER_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM "
          + TABLE_METADATA_DEFINITION + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters, "VALUE_ID");
      // Link rows go before the values they point to, and the definition itself is deleted last.
      executeUpdate(connection, "DELETE FROM " + TABLE_FOLDER_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM " + TABLE_METADATA_DEFINITION
          + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters);
      // Skipped when nothing was collected, so no IN clause is built from an empty list.
      if (idsToDelete != null)
        executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE ID IN (" + idsToDelete + ")", null);

      // Remove attached version metadata and their values
      idsToDelete = concatColumnValuesForInClause(connection, "SELECT VALUE_ID FROM " + TABLE_VERSION_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM "
          + TABLE_METADATA_DEFINITION + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters, "VALUE_ID");
      executeUpdate(connection, "DELETE FROM " + TABLE_VERSION_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM " + TABLE_METADATA_DEFINITION
          + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters);
      if (idsToDelete != null)
        executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE ID IN (" + idsToDelete + ")", null);

      // Delete definition
      deleteMetadataDefinition(connection, typeId, name);

      // Save
      connection.commit();
    }
    catch (SQLException exception)
    {
      String message = "Cannot remove metadata definition [" + name + "] from type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  @Override
  public EmbeddedECMMetadataDefinitionSnapshot getMetadataDefinition(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException
  {
    checkSession(sessionId);
    checkStringParameter(name, 0, "name");

    Connection connection = null;
    try
    {
      connection = getConnection(true);

      // Get type
      EmbeddedECMTypeSnapshotImpl type = getType(connection, typeId);

      // Check if it's a default metadata
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());
      // Default names take priority, so a stored definition with the same name, ignoring case, is
      // never returned here.
      if (defaultDefinitions.containsKey(name.toLowerCase()))
        return defaultDefinitions.get(name.toLowerCase());

      ResultSet resultSet = getMetadataDefinition(connection, typeId, name);
      try
      {
        if (!resultSet.next())
        {
          String message = "Metadata definition named [" + name + "] does not exist for type identified by [" + typeId + "]";
          _log.error(message);
          throw new EmbeddedECMMetadataDefinitionNotFoundException(typeId, name, message);
        }

        // The repository id comes from the type, not from the result set.
        return getMetadataDefinition(resultSet, type.getRepositoryId(), typeId);
      }
      finally
      {
        close(resultSet);
      }
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting metadata definition named [" + name + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  @Override
  public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final EmbeddedECMSessionId sessionId) throws EmbeddedECMException
  {
    checkSession(sessionId);

    Connection connection = null;
    try
    {
      connection = getConnection(true);
      return getMetadataDefinitions(connection, null);
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting metadata definitions";
      _log.error("Error occurred while getting metadata definitions", exception);
      throw new EmbeddedECMRuntimeException("Error occurred while getting metadata definitions", exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  @Override
  public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException
  {
    checkSession(sessionId);

    Connection connection = null;
    try
    {
      connection = getConnection(true);

      // Make sure type exists
      getType(connection, typeId);

      return getMetadataDefinitions(connection, Integer.valueOf(typeId));
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting metadata definitions for type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  private Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final Connection connection, Integer typeId) throws SQLException, EmbeddedECMException
  {
    List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
    StringBuilder query = new StringBuilder();
    // The LEFT JOINs keep a type that has no stored definitions as a single row with a null MDID.
    // Such a type still gets its defaults, but no stored definition is built from that row.
    query.append("SELECT T.ID AS TID, T.ITEM_TYPE AS TITEM_TYPE, T.NAME AS TNAME, T.REPOSITORY_ID AS TREPOSITORY_ID, MD.ID AS MDID, MD.DEFAULT_VALUE_ID AS MDDEFAULT_VALUE_ID, "
        + "MD.TYPE_ID AS MDTYPE_ID, MD.NAME AS MDNAME, MD.LABEL AS MDLABEL, MD.VALUE_TYPE AS MDVALUE_TYPE, MD.IS_HIDDEN AS MDIS_HIDDEN, MD.IS_READ_ONLY AS MDIS_READ_ONLY, "
        + "MD.IS_MANDATORY AS MDIS_MANDATORY, STRING_VALUE AS DVSTRING_VALUE, REAL_VALUE AS DVREAL_VALUE, LONG_VALUE AS DVLONG_VALUE, BOOLEAN_VALUE AS DVBOOLEAN_VALUE, "
        + "DATE_VALUE AS DVDATE_VALUE, BLOB_VALUE AS DVBLOB_VALUE FROM " + TABLE_TYPE + " T LEFT JOIN " + TABLE_METADATA_DEFINITION + " MD ON (MD.TYPE_ID=T.ID) LEFT JOIN "
        + TABLE_METADATA_VALUE + " MV ON (MD.DEFAULT_VALUE_ID=MV.ID)");

    if (typeId != null)
    {
      parameters.add(new EmbeddedEcmSqlParameter(typeId));
      query.append(" WHERE T.ID=?");
    }

    // Ordering by type id keeps all rows of one type together. The previousTypeId check relies on
    // this so each type's defaults are added once; without it, defaults would repeat each time the
    // type id changed back.
    query.append(" ORDER BY T.ID");

    // -1 is a sentinel that no real type id is expected to equal. With it, the first row always
    // counts as a new type.
    int previousTypeId = -1;
    Collection<EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = new ArrayList<EmbeddedECMMetadataDefinitionSnapshot>();
    ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
    try
    {
      while (resultSet.next())
      {
        // Get the type from the current row
        EmbeddedECMTypeSnapshot type = getType(resultSet);

        // Add default metadata definitions
        if (type.getId() != previousTypeId)
        {
          // Get default metadata definitions of this type
          Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), type.getId(), type.getItemType());
          // Defaults come before that type's stored definitions in the result. A type with no
          // stored definitions contributes only its defaults.
          metadataDefinitions.addAll(defaultDefinitions.values());
          previousTypeId = type.getId();
        }

        // NB: getInt returns 0 if value is null; so we check wasNull
        resultSet.getInt("MDID");
        // A null MDID marks the empty side of the LEFT JOIN. Reading 0 alone could not tell it
        // from a real id.
        if (!resultSet.wasNull())
          metadataDefinitions.add(getMetadataDefinition(resultSet, type.getRepositoryId(), type.getId()));
      }
    }
    finally
    {
      close(resultSet);
    }
    return metadataDefinitions;
  }

  private EmbeddedECMMetadataDefinitionSnapshotImpl getMetadataDefinition(final ResultSet resultSet, int repositoryId, int typeId) throws SQLException, EmbeddedECMException
  {
    int id = resultSet.getInt("MDID");
    String name = resultSet.getString("MDNAME");
    String label = resultSet.getString("MDLABEL");
    int valueTypeId = resultSet.getInt("MDVALUE_TYPE");
    boolean isHidden = resultSet.getBoolean("MDIS_HIDDEN");
    boolean isReadOnly = resultSet.getBoolean("MDIS_READ_ONLY");
    boolean isMandatory = resultSet.getBoolean("MDIS_MANDATORY");

    // Get value
    EmbeddedECMMetadataValueType valueType = EmbeddedECMMetadataValueType.byIdentifier(valueTypeId);

    // NB: getLong returns 0 if value is null; so we check wasNull
    resultSet.getLong("MDDEFAULT_VALUE_ID");
    Object defaultValue = null;
    // Only a definition with a default value id gets a value decoded from the joined DV* columns;
    // otherwise the default stays null.
    if (!resultSet.wasNull())
      defaultValue = getMetadataDefaultValue(resultSet, valueType);

    return new EmbeddedECMMetadataDefinitionSnapshotImpl(id, name, repositoryId, typeId, label, valueType.getType(), isHidden, isReadOnly, isMandatory, defaultValue);
  }

  /**
   * Builds the built-in definitions for one type. They carry fixed negative ids, so they cannot
   * collide with stored ids read from the MDID column. Every item type gets _name, _creator and
   * _creationDate. Documents also get version, lock, MIME type and content entries, 13 in all.
   * Keys are lower-cased so callers can match names regardless of case.
   */
  private Map<String, EmbeddedECMMetadataDefinitionSnapshot> getDefaultMetadataDefinitions(final int repositoryId, int typeId, EmbeddedECMItemType itemType)
  {
    Map<String, EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = new HashMap<String, EmbeddedECMMetadataDefinitionSnapshot>();

    // name
    EmbeddedECMMetadataDefinitionSnapshotImpl nameDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-1, "_name",
        repositoryId, typeId, "Name", String.class, false, false, true, null);
    // The key is lower-cased while the definition keeps its mixed-case name. Callers must look up
    // with name.toLowerCase(), as every caller here does.
    metadataDefinitions.put("_name".toLowerCase(), nameDefinition);

    // creator
    EmbeddedECMMetadataDefinitionSnapshotImpl creatorDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-2,
        "_creator", repositoryId, typeId, "Creator", String.class, false, true, true, null);
    metadataDefinitions.put("_creator".toLowerCase(), creatorDefinition);

    // Creation date
    EmbeddedECMMetadataDefinitionSnapshotImpl creationDateDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-3,
        "_creationDate", repositoryId, typeId, "Creation date", Date.class, false, true, true, null);
    metadataDefinitions.put("_creationDate".toLowerCase(), creationDateDefinition);

    // Document specific metadata definition
    if (EmbeddedECMItemType.DOCUMENT.equals(itemType))
    {
      // Last version creator
      EmbeddedECMMetadataDefinitionSnapshotImpl lastModifierDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-4, "_lastVersionCreator", repositoryId, typeId, "Last version creator", String.class, false, true, true, null);
      metadataDefinitions.put("_lastVersionCreator".toLowerCase(), lastModifierDefinition);

      // Last version creation date
      EmbeddedECMMetadataDefinitionSnapshotImpl lastModificationDateDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-5, "_lastVersionCreationDate", repositoryId, typeId, "Last version creation date", Date.class, false, true, true, null);
      metadataDefinitions.put("_lastVersionCreationDate".toLowerCase(), lastModificationDateDefinition);

      // Mime type
      EmbeddedECMMetadataDefinitionSnapshotImpl mimeTypeDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-8, "_mimeType", repositoryId, typeId, "Mime type", String.class, false, false, false, null);
      metadataDefinitions.put("_mimeType".toLowerCase(), mimeTypeDefinition);

      // Version
      EmbeddedECMMetadataDefinitionSnapshotImpl versionDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-11, "_version", repositoryId, typeId, "Version", String.class, false, true, false, "1.0");
      metadataDefinitions.put("_version".toLowerCase(), versionDefinition);

      // Version, major
      EmbeddedECMMetadataDefinitionSnapshotImpl versionMajorDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-9, "_versionMajor", repositoryId, typeId, "Version, major", Long.class, true, true, false, 1L);
      metadataDefinitions.put("_versionMajor".toLowerCase(), versionMajorDefinition);

      // Version, minor
      EmbeddedECMMetadataDefinitionSnapshotImpl versionMinorDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-10, "_versionMinor", repositoryId, typeId, "Version, minor", Long.class, true, true, false, 0L);
      metadataDefinitions.put("_versionMinor".toLowerCase(), versionMinorDefinition);

      // Is last version
      EmbeddedECMMetadataDefinitionSnapshotImpl isLastVersionDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-12, "_isLastVersion", repositoryId, typeId, "Is last version", Boolean.class, false, true, true, null);
      metadataDefinitions.put("_isLastVersion".toLowerCase(), isLastVersionDefinition);

      // Is locked
      EmbeddedECMMetadataDefinitionSnapshotImpl lockedDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-6, "_isLocked", repositoryId, typeId, "Is locked", Boolean.class, false, true, false, null);
      metadataDefinitions.put("_isLocked".toLowerCase(), lockedDefinition);

      // Lock creator
      EmbeddedECMMetadataDefinitionSnapshotImpl lockerDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-7, "_locker", repositoryId, typeId, "Locker", String.class, false, true, false, null);
      metadataDefinitions.put("_locker".toLowerCase(), lockerDefinition);

      // Has content
      EmbeddedECMMetadataDefinitionSnapshotImpl hasContentDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(-13, "_hasContent", repositoryId, typeId, "Has content", Boolean.class, false, true, true, false);
      metadataDefinitions.put("_hasContent".toLowerCase(), hasContentDefinition);
    }

    return metadataDefinitions;
  }

  @Override
  public Collection<EmbeddedECMMetadataDefinitionSnapshot> getDefaultMetadataDefinitions(EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException
  {
    checkSession(sessionId);

    Connection connection = null;
    try
    {
      connection = getConnection(true);

      // Get type
      EmbeddedECMTypeSnapshotImpl type = getType(connection, typeId);

      // Get default definitions
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> tmp = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());
      // Copied into a list so the caller does not hold the map's values view.
      return new ArrayList<EmbeddedECMMetadataDefinitionSnapshot>(tmp.values());
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting default metadata definitions for type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }
}
