package eu.w4.data.document.eecm.service.implementation;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.EmbeddedECMTypeNotFoundException;
import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EmbeddedECMServiceImpl
    extends SQLHelper
    implements EmbeddedECMService {

    @DoNotCrossNetwork
    private enum DocumentContentStorageMode {
        DATABASE,
        FILE_SYSTEM
    }

    private class ContentToDelete {

        private final String _idsToDelete;
        private final Map<Long, FileStoragePath> _filesToDelete;

        ContentToDelete(String idsToDelete, Map<Long, FileStoragePath> filesToDelete) {
            _idsToDelete = idsToDelete;
            _filesToDelete = filesToDelete;
        }

    }

    private final String TABLE_TYPE;

    private final String TABLE_METADATA_DEFINITION;
    private final String TABLE_METADATA_VALUE;
    private final String TABLE_FOLDER_METADATA;
    private final String TABLE_VERSION_METADATA;

    private final String TABLE_ITEM;
    private final String TABLE_FOLDER;
    private final String TABLE_DOCUMENT;
    private final String TABLE_DOCUMENT_VERSION;
    private final String TABLE_DOCUMENT_CONTENT;

    private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

    private final IdentifierSequencer _identifierSequencer;
    private final DocumentContentStorageMode _storageMode;

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public void deleteTypeAndAttachedObjects(EmbeddedECMSessionId sessionId, int id)
        throws EmbeddedECMException {

        // Session and administrator checks run before any connection is opened, so a caller who is
        // not allowed does no database work at all.
        checkSession(sessionId);
        checkIsAdministrator(sessionId);

        Map<Long, FileStoragePath> filesToDelete;
        Connection connection = null;
        try {
            // Auto-commit is off. All deletions below become visible together at the commit, and
            // an SQLException before that point leaves nothing committed.
            connection = getConnection(false);
            // The default types are refused here, before any row is changed.
            checkNotDefaultTypes(connection, id);

            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

            /* +----------------------+ */
            /* |  Delete Items        | */
            /* +----------------------+ */
            parameters.clear();
            // This single parameter (the type ID) is reused by every statement below that has
            // exactly one placeholder. That includes the final DELETE on the type table, where it
            // binds to ID.
            parameters.add(new EmbeddedEcmSqlParameter(id));

            // - Set parent folder identifier to null
            executeUpdate(
                connection,
                "UPDATE " + TABLE_ITEM + " SET " +
                    "PARENT_FOLDER_ID" + "=NULL WHERE " +
                    "TYPE_ID" + "=?",
                parameters
            );

            // - Delete folder metadata values
            String idsToDelete = concatColumnValuesForInClause(
                connection,
                "SELECT VALUE_ID FROM " + TABLE_FOLDER_METADATA + " WHERE " +
                    "FOLDER_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters,
                "VALUE_ID"
            );

            // Value IDs are read before the link rows are deleted, because once the link rows are
            // gone the IDs can no longer be found. The values themselves are deleted only after
            // the link rows, since the link rows still point at them.
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_FOLDER_METADATA + " WHERE " +
                    "FOLDER_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // A null list means no IDs were found. Running the IN clause on a null list would give
            // "IN ()", which is not valid SQL, so that step is skipped.
            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // - Delete folders
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_FOLDER + " WHERE " +
                    "ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // - Set document current version identifier to null
            executeUpdate(
                connection,
                "UPDATE " + TABLE_DOCUMENT + " SET " +
                    "CURRENT_VERSION_ID" + "=NULL WHERE " +
                    "ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // - Delete version metadata values
            idsToDelete = concatColumnValuesForInClause(
                connection,
                "SELECT VALUE_ID FROM " + TABLE_VERSION_METADATA + " WHERE " +
                    "VERSION_ID IN (SELECT ID FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                    "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?))",
                parameters,
                "VALUE_ID"
            );

            // Same order as for folders: collect the value IDs, delete the link rows, then delete
            // the values.
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_VERSION_METADATA + " WHERE " +
                    "VERSION_ID IN (SELECT ID FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                    "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?))",
                parameters
            );

            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // - Delete document versions' content
            if (_storageMode == DocumentContentStorageMode.FILE_SYSTEM) {
                // From file system
                ContentToDelete contentToDelete = getDocumentContentToDelete(
                    connection,
                    "SELECT DC.ID, DC.CONTENT FROM " + TABLE_DOCUMENT_CONTENT + " " +
                        "DC INNER JOIN " + TABLE_DOCUMENT_VERSION + " V ON (" +
                        "DC.ID=V.CONTENT_ID) INNER JOIN " + TABLE_ITEM +
                        " I ON (V.DOCUMENT_ID=I.ID) WHERE I.TYPE_ID=?",
                    parameters
                );

                // A null result means there is no content to remove. Both the ID list and the file
                // map are cleared, so that neither the content DELETE nor the file removal runs.
                if (contentToDelete != null) {
                    idsToDelete = contentToDelete._idsToDelete;
                    filesToDelete = contentToDelete._filesToDelete;
                } else {
                    idsToDelete = null;
                    filesToDelete = null;
                }
            } else {
                // From database
                idsToDelete = concatColumnValuesForInClause(
                    connection,
                    "SELECT CONTENT_ID FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                        "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                    parameters,
                    "CONTENT_ID"
                );
                // In database mode the content lives only in rows, so there are no files to remove
                // after the commit.
                filesToDelete = null;
            }

            // Versions are deleted before their content rows because versions reference content
            // through CONTENT_ID. The content IDs were collected just above, while that link still
            // existed.
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                    "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // This ID list comes from whichever storage branch ran above.
            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_DOCUMENT_CONTENT + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // - Delete documents
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_DOCUMENT + " WHERE " +
                    "ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // - Delete all items left
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_ITEM + " WHERE TYPE_ID=?",
                parameters
            );

            /* +------------------------------------+ */
            /* |  Delete Type Metadata Definitions  | */
            /* +------------------------------------+ */
            // - Delete type metadata definition default values
            idsToDelete = concatColumnValuesForInClause(
                connection,
                "SELECT DEFAULT_VALUE_ID FROM " + TABLE_METADATA_DEFINITION + " WHERE TYPE_ID=?",
                parameters,
                "DEFAULT_VALUE_ID"
            );

            // - Delete metadata definitions
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_METADATA_DEFINITION + " WHERE TYPE_ID=?",
                parameters
            );

            // The definitions are deleted first, since they hold DEFAULT_VALUE_ID. After that
            // their default values can be removed.
            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // This is the last step, once no item or definition still carries this TYPE_ID.
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_TYPE + " WHERE ID=?",
                parameters
            );

            // Nothing is committed until every step has succeeded.
            connection.commit();
        } catch (SQLException e) {
            // Any SQL failure is logged and rethrown as a runtime exception, carrying the type ID.
            String message = "Cannot remove type with identifier [" + id + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            // The connection is closed whether the commit succeeded or not.
            closeConnection(connection);
        }

        // Files are removed only after the commit and the connection release, so a failed
        // transaction never deletes file content. If the SQL work throws, this line is not
        // reached. filesToDelete may be null here.
        deleteFiles(filesToDelete);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     * @throws EmbeddedECMTypeNotFoundException
     *          if type does not exist
     */
    @Override
    public int getTypeId(EmbeddedECMSessionId sessionId, int repositoryId, String name)
        throws EmbeddedECMException {

        checkSession(sessionId);
        // The name is checked before any connection is opened.
        checkStringParameter(name, 0, "name");

        Connection connection = null;
        try {
            // A connection with auto-commit on is enough for this read-only lookup.
            connection = getConnection(true);
            checkRepositoryId(connection, repositoryId);

            // Looks up by repository and name, with 0 passed as the type ID.
            ResultSet resultSet = getType(connection, 0, repositoryId, name);
            try {
                if (resultSet.next()) {
                    // Only the first matching row is used.
                    return resultSet.getInt("TID");
                } else {
                    String message = "Type named [" + name + "] does not exist for repository with identifier [" + repositoryId + "]";
                    _log.error(message);
                    throw new EmbeddedECMTypeNotFoundException(message);
                }
            } finally {
                close(resultSet);
            }
        } catch (SQLException e) {
            String message = "Error occurred while getting type named [" + name + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public EmbeddedECMTypeSnapshot getType(EmbeddedECMSessionId sessionId, int typeId)
        throws EmbeddedECMException {

        checkSession(sessionId);

        Connection connection = null;
        try {
            connection = getConnection(true);
            return getType(connection, typeId);
        } catch (SQLException e) {
            String message = "Error occurred while getting type with id [" + typeId + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId)
        throws EmbeddedECMException {

        // Null filters give every type in every repository.
        return getTypesImpl(sessionId, null, null);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId, int repositoryId)
        throws EmbeddedECMException {

        // A null item type means no filter on item type.
        return getTypes(sessionId, repositoryId, null);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId, int repositoryId, EmbeddedECMItemType itemType)
        throws EmbeddedECMException {

        return getTypesImpl(sessionId, repositoryId, itemType);
    }

    /**
     * Each filter is optional. A null repository ID or item type leaves that condition out of the
     * query.
     */
    private Collection<EmbeddedECMTypeSnapshot> getTypesImpl(EmbeddedECMSessionId sessionId,
                                                             Integer repositoryId,
                                                             EmbeddedECMItemType itemType)
        throws EmbeddedECMException {

        checkSession(sessionId);

        Collection<EmbeddedECMTypeSnapshot> types = new ArrayList<EmbeddedECMTypeSnapshot>();

        Connection connection = null;
        try {
            connection = getConnection(true);

            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

            StringBuilder query = new StringBuilder();
            // The always-true "WHERE 1=1" lets each optional filter be appended as " AND ..."
            // without tracking whether it is the first condition.
            query.append(
                "SELECT " +
                    "ID AS TID, " +
                    "REPOSITORY_ID AS TREPOSITORY_ID, " +
                    "ITEM_TYPE AS TITEM_TYPE, " +
                    "NAME AS TNAME " +
                    "FROM " + TABLE_TYPE + " WHERE 1=1"
            );

            // A repository ID that is given must exist. An unknown one raises an error here rather
            // than returning an empty collection.
            if (repositoryId != null) {
                // Check repository identifier existence
                checkRepositoryId(connection, repositoryId);

                // Parameters are added in the same order as their placeholders are appended to the
                // query.
                parameters.add(new EmbeddedEcmSqlParameter(repositoryId));
                query.append(" AND ").append("REPOSITORY_ID").append("=?");
            }

            if (itemType != null) {
                parameters.add(new EmbeddedEcmSqlParameter(itemType.getIdentifier()));
                query.append(" AND ").append("ITEM_TYPE").append("=?");
            }

            ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
            try {
                while (resultSet.next()) {
                    types.add(getType(resultSet));
                }
            } finally {
                close(resultSet);
            }
        } catch (SQLException e) {
            // When no repository filter was given, repositoryId is null and shows as "null" in
            // this message.
            String message = "Error occurred while getting types for repository with identifier [" + repositoryId + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }

        return types;
    }

    /**
     * Reads the aliased columns (TID, TREPOSITORY_ID and so on), so any query feeding this method
     * must select those aliases.
     */
    private EmbeddedECMTypeSnapshotImpl getType(ResultSet resultSet)
        throws SQLException {

        int id = resultSet.getInt("TID");
        int repositoryId = resultSet.getInt("TREPOSITORY_ID");
        int itemTypeIdentifier = resultSet.getInt("TITEM_TYPE");
        String name = resultSet.getString("TNAME");

        EmbeddedECMTypeSnapshotImpl type = new EmbeddedECMTypeSnapshotImpl(id, repositoryId, EmbeddedECMItemType.getFromIdentifier(itemTypeIdentifier), name);
        return type;
    }

    /**
     * Looks up by type ID alone, passing 0 and null for repository and name. An unknown ID raises
     * EmbeddedECMTypeNotFoundException.
     */
    private EmbeddedECMTypeSnapshotImpl getType(Connection connection, int typeId)
        throws EmbeddedECMException, SQLException {

        ResultSet typeResultSet = getType(connection, typeId, 0, null);
        try {
            if (!typeResultSet.next()) {
                String message = "Type with identifier [" + typeId + "] does not exist";
                _log.error(message);
                throw new EmbeddedECMTypeNotFoundException(message);
            }

            return getType(typeResultSet);
        } finally {
            close(typeResultSet);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     * @throws EmbeddedECMTypeNotFoundException
     *          if type does not exist
     */
    @Override
    public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(
        EmbeddedECMSessionId sessionId, String name, int typeId,
        String label, EmbeddedECMMetadataValueType valueType, boolean isMandatory)
        throws EmbeddedECMException {

        // Same as the full overload, with no default value.
        return createMetadataDefinition(sessionId, name, typeId, label, valueType, isMandatory, null);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     * @throws IllegalArgumentException
     *          if name starts with the '_' character
     * @throws EmbeddedECMTypeNotFoundException
     *          if type does not exist
     */
    @Override
    public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(
        EmbeddedECMSessionId sessionId, String name, int typeId,
        String label, EmbeddedECMMetadataValueType valueType, boolean isMandatory,
        Object defaultValue
    )
        throws EmbeddedECMException {

        // Check arguments
        checkSession(sessionId);
        checkIsAdministrator(sessionId);
        // The name is limited to 50 characters and the label to 500.
        checkStringParameter(name, 50, "name");
        checkStringParameter(label, 500, "label");

        // Metadata definition names cannot start with the _ character
        if (name.startsWith("_")) {
            throw new IllegalArgumentException("Parameter [name] cannot start with the '_' underscore character");
        }

        EmbeddedECMMetadataDefinitionSnapshot metadataDefinition;
        Connection connection = null;
        try {
            // Auto-commit is off, so the default value and the definition row are committed
            // together.
            connection = getConnection(false);

            // Get item type from identifier (also checks type identifier existence)
            EmbeddedECMTypeSnapshot type = getType(connection, typeId);

            // Check if there is default or normal metadata definitions with the same name
            Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());
            // Default definitions are keyed by lower-case name, so a name that differs only in
            // case still counts as a clash.
            if (defaultDefinitions.containsKey(name.toLowerCase())) {
                String message = "A metadata definition named [" + name + "] already exists for type with identifier [" + typeId + "]";
                _log.error(message);
                throw new EmbeddedECMMetadataDefinitionAlreadyExistsException(typeId, name, message);
            }

            // The existing user-defined definitions are checked as well.
            ResultSet resultSet = getMetadataDefinition(connection, typeId, name);
            try {
                if (resultSet.next()) {
                    String message = "A metadata definition named [" + name + "] already exists for type with identifier [" + typeId + "]";
                    _log.error(message);
                    throw new EmbeddedECMMetadataDefinitionAlreadyExistsException(typeId, name, message);
                }
            } finally {
                close(resultSet);
            }

            // Add default value if given
            Long defaultValueId;
            // The default value is stored only when the type-aware null check says it is not
            // empty. Otherwise DEFAULT_VALUE_ID stays null.
            boolean isNullValue = isNullValue(valueType, defaultValue);
            if (!isNullValue) {
                defaultValueId = addMetadataValue(connection, valueType, defaultValue, typeId, name);
            } else {
                defaultValueId = null;
            }

            // Add metadata definition
            int definitionId = (int) _identifierSequencer.getNext("METADATA_DEFINITION");

            // The order here must match the column list of the INSERT below.
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(definitionId));
            parameters.add(new EmbeddedEcmSqlParameter(name));
            parameters.add(new EmbeddedEcmSqlParameter(typeId));
            parameters.add(new EmbeddedEcmSqlParameter(defaultValueId));
            parameters.add(new EmbeddedEcmSqlParameter(label));
            parameters.add(new EmbeddedEcmSqlParameter(valueType.getIdentifier()));
            parameters.add(new EmbeddedEcmSqlParameter(false)); // isHidden
            parameters.add(new EmbeddedEcmSqlParameter(false)); // isReadOnly
            parameters.add(new EmbeddedEcmSqlParameter(isMandatory));

            executeUpdate(
                connection,
                "INSERT INTO " + TABLE_METADATA_DEFINITION + " (" +
                    "ID, NAME, TYPE_ID, DEFAULT_VALUE_ID, LABEL, VALUE_TYPE, " +
                    "IS_HIDDEN, IS_READ_ONLY, IS_MANDATORY" +
                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                parameters
            );

            // The snapshot reports the default value only when it was actually stored.
            metadataDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(
                definitionId, name, type.getRepositoryId(), typeId,
                label, valueType.getType(), false, false, isMandatory,
                defaultValueId == null ? null : defaultValue
            );

            // If the INSERT fails, the default value row added above is never committed.
            connection.commit();
        } catch (SQLException e) {
            String message = "Cannot add new metadata definition";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }

        return metadataDefinition;
    }

    /**
     * Matches names without regard to case. The parameter is lower-cased to compare against
     * LOWER(NAME). Both statements share the same two parameters, in the same order.
     */
    private void deleteMetadataDefinition(Connection connection, int typeId, String name)
        throws SQLException {

        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
        parameters.add(new EmbeddedEcmSqlParameter(typeId));

        String query = "SELECT DEFAULT_VALUE_ID FROM " + TABLE_METADATA_DEFINITION +
            " WHERE LOWER(NAME)=? AND TYPE_ID=?";

        // Default value IDs are read before the definitions are deleted, because the definitions
        // are the only link to them.
        String idsToDelete = concatColumnValuesForInClause(connection, query, parameters, "DEFAULT_VALUE_ID");

        executeUpdate(
            connection,
            "DELETE FROM " + TABLE_METADATA_DEFINITION + " WHERE LOWER(NAME)=? AND TYPE_ID=?",
            parameters
        );

        // Values are removed after the definitions that reference them. A null ID list means there
        // are no defaults to remove.
        if (idsToDelete != null) {
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                    "ID IN (" + idsToDelete + ")",
                null
            );
        }
    }
}
