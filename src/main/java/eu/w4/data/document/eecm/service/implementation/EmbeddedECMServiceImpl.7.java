package eu.w4.data.document.eecm.service.implementation;
import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService
{
    @DoNotCrossNetwork
    private enum DocumentContentStorageMode
    {
        /**
         * Content bytes are kept in the CONTENT column.
         */
        DATABASE,
        /**
         * The CONTENT column holds the magic prefix and a dated relative path, and the bytes live
         * in a file.
         */
        FILE_SYSTEM;
    }

    private final String TABLE_METADATA_DEFINITION;
    private final String TABLE_METADATA_VALUE;
    private final String TABLE_FOLDER_METADATA;
    private final String TABLE_VERSION_METADATA;
    private final String TABLE_ITEM;
    private final String TABLE_DOCUMENT;
    private final String TABLE_DOCUMENT_VERSION;
    private final String TABLE_DOCUMENT_CONTENT;

    private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

    private static final SimpleDateFormat _pathToContentSDF = new SimpleDateFormat("yyyy/MM/dd");

    private final IdentifierSequencer _identifierSequencer;

    private final DocumentContentStorageMode _storageMode;

    /**
     * Every stored path reference is prefixed by this many magic bytes, the same length as
     * MAGIC_STRING_USE_HASH.
     */
    private static final int MAGIC_LENGTH = EmbeddedECMServiceImpl.MAGIC_STRING_USE_HASH.length;

    private final byte[] _fileSystemStorageMagicString;

    private Map<String, Object> getMetadatas(Connection connection, long elementId, EmbeddedECMItemType itemType) throws SQLException, EmbeddedECMException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(elementId));

        String query;
        String genericColumns =
            "MD.NAME, MD.VALUE_TYPE, MV.ID AS MVID, MV.LONG_VALUE AS MVLONG_VALUE, MV.DATE_VALUE AS MVDATE_VALUE," +
            " MV.STRING_VALUE AS MVSTRING_VALUE, MV.REAL_VALUE AS MVREAL_VALUE, MV.BLOB_VALUE AS MVBLOB_VALUE," +
            " MV.BOOLEAN_VALUE AS MVBOOLEAN_VALUE, DV.ID AS DVID, DV.LONG_VALUE AS DVLONG_VALUE," +
            " DV.DATE_VALUE AS DVDATE_VALUE, DV.STRING_VALUE AS DVSTRING_VALUE, DV.REAL_VALUE AS DVREAL_VALUE," +
            " DV.BLOB_VALUE AS DVBLOB_VALUE, DV.BOOLEAN_VALUE AS DVBOOLEAN_VALUE";
        if (EmbeddedECMItemType.FOLDER.equals(itemType))
        {
            // One row per metadata definition of the folder's type. The LEFT JOINs keep
            // definitions that have no stored value, so every defined name appears in the map,
            // with the default or null.
            query =
                "SELECT FM.DEFINITION_ID, " + genericColumns +
                " FROM " + TABLE_ITEM + " I INNER JOIN " + TABLE_METADATA_DEFINITION + " MD ON (I.TYPE_ID=MD.TYPE_ID)" +
                " LEFT JOIN " + TABLE_FOLDER_METADATA + " FM ON (FM.DEFINITION_ID=MD.ID AND FM.FOLDER_ID=I.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " MV ON (FM.VALUE_ID=MV.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " DV ON (MD.DEFAULT_VALUE_ID=DV.ID)" +
                " WHERE I.ID=?";
        }
        else
        {
            // For documents the element id is a version id, not an item id, so metadata are read
            // per version. A version id matching no row yields an empty map rather than an error.
            query =
                "SELECT VM.DEFINITION_ID, " + genericColumns +
                " FROM " + TABLE_DOCUMENT_VERSION + " V INNER JOIN " + TABLE_ITEM + " I ON (V.DOCUMENT_ID=I.ID)" +
                " INNER JOIN " + TABLE_METADATA_DEFINITION + " MD ON (I.TYPE_ID=MD.TYPE_ID)" +
                " LEFT JOIN " + TABLE_VERSION_METADATA + " VM ON (VM.DEFINITION_ID=MD.ID AND VM.VERSION_ID=V.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " MV ON (VM.VALUE_ID=MV.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " DV ON (MD.DEFAULT_VALUE_ID=DV.ID)" +
                " WHERE V.ID=?";
        }

        // Names come from the definitions, so each name is expected once per type; if two rows
        // shared a name, the last one read would win.
        Map<String, Object> metadatas = new HashMap<String, Object>();
        ResultSet resultSet = executeQuery(connection, query, parameters);
        try
        {
            while (resultSet.next())
            {
                String name = resultSet.getString("NAME");

                int valueTypeIdentifier = resultSet.getInt("VALUE_TYPE");
                EmbeddedECMMetadataValueType valueType = EmbeddedECMMetadataValueType.byIdentifier(valueTypeIdentifier);

                Object value = getMetadataValue(resultSet, valueType);
                metadatas.put(name, value);
            }
        }
        finally
        {
            close(resultSet);
        }

        return metadatas;
    }

    /**
     * The alias prefix ("MV" or "DV") selects which joined value row to read, matching the column
     * aliases built in getMetadatas, such as MVLONG_VALUE or DVLONG_VALUE.
     */
    private Object getMetadataValue(ResultSet resultSet, EmbeddedECMMetadataValueType valueType, String tableAlias) throws SQLException, EmbeddedECMException
    {
        Object value;
        switch (valueType)
        {
        case BOOLEAN:
            value = resultSet.getBoolean(tableAlias + "BOOLEAN_VALUE");
            break;
        case LONG:
            value = resultSet.getLong(tableAlias + "LONG_VALUE");
            break;
        case STRING:
            value = resultSet.getString(tableAlias + "STRING_VALUE");
            break;
        case DATE:
            value = getDate(resultSet.getTimestamp(tableAlias + "DATE_VALUE"));
            break;
        case DOUBLE:
            value = resultSet.getDouble(tableAlias + "REAL_VALUE");
            break;
        case BINARY:
            value = resultSet.getBytes(tableAlias + "BLOB_VALUE");
            break;
        default:
            String message = "Unsupported type [" + valueType + "]";
            _log.error(message);
            throw new EmbeddedECMException(message);
        }

        // The getBoolean, getLong and getDouble calls return false or 0 for SQL NULL, so wasNull
        // is checked after the read to turn an absent value into null instead of a real-looking
        // false or 0.
        if (resultSet.wasNull())
        {
            value = null;
        }

        return value;
    }

    private Object getMetadataDefaultValue(ResultSet resultSet, EmbeddedECMMetadataValueType valueType) throws SQLException, EmbeddedECMException
    {
        return getMetadataValue(resultSet, valueType, "DV");
    }

    /**
     * Reads MVID only to test wasNull; a null ID means the LEFT JOIN found no stored value row, so
     * the definition's default (DV columns) is used instead, which may itself be null.
     */
    private Object getMetadataValue(ResultSet resultSet, EmbeddedECMMetadataValueType valueType) throws SQLException, EmbeddedECMException
    {
        // No stored value: fall back to the definition's default value
        resultSet.getLong("MVID");
        Object value;
        if (resultSet.wasNull())
        {
            value = getMetadataDefaultValue(resultSet, valueType);
        }
        else
        {
            value = getMetadataValue(resultSet, valueType, "MV");
        }
        return value;
    }

    /**
     * Reserved keys start with "_" and are written after the stored metadata, so they override any
     * user metadata of the same name.
     */
    private Map<String, Object> getFolderMetadatas(Connection connection, long itemId, String name, String creator, Date creationDate) throws SQLException, EmbeddedECMException
    {
        Map<String, Object> metadatas = getMetadatas(connection, itemId, EmbeddedECMItemType.FOLDER);
        metadatas.put("_name", name);
        metadatas.put("_creator", creator);
        metadatas.put("_creationDate", creationDate);
        return metadatas;
    }

    private Map<String, Object> getDocumentMetadatas(Connection connection, long id, String name, String creator, Date creationDate,
                                                     boolean isLocked, String locker, String lastVersionCreator, Date
                                                     lastVersionCreationDate, String mimeType, long versionMajor, long versionMinor,
                                                     boolean isLastVersion,
                                                     boolean hasContent) throws SQLException, EmbeddedECMException
    {
        Map<String, Object> metadatas = getMetadatas(connection, id, EmbeddedECMItemType.DOCUMENT);
        metadatas.put("_name", name);
        metadatas.put("_creator", creator);
        metadatas.put("_creationDate", creationDate);
        metadatas.put("_isLocked", isLocked);
        metadatas.put("_locker", locker);
        metadatas.put("_lastVersionCreator", lastVersionCreator);
        metadatas.put("_lastVersionCreationDate", lastVersionCreationDate);
        metadatas.put("_mimeType", mimeType);
        metadatas.put("_versionMajor", versionMajor);
        metadatas.put("_versionMinor", versionMinor);
        // The combined version label is built from the two numbers, for example major 1 and minor
        // 0 give "1.0".
        metadatas.put("_version", versionMajor + "." + versionMinor);
        metadatas.put("_isLastVersion", isLastVersion);
        metadatas.put("_hasContent", hasContent);
        return metadatas;
    }

    public EmbeddedECMDocumentSnapshot createDocument(EmbeddedECMSessionId sessionId, int typeId, long parentFolderId, Map<String, Object>
                                                      metadatas) throws EmbeddedECMException
    {
        return createDocument(sessionId, typeId, parentFolderId, null, metadatas);
    }

    public EmbeddedECMDocumentSnapshot createDocument(EmbeddedECMSessionId sessionId, int typeId, long parentFolderId, byte[] content, Map<String,
                                                      Object> metadatas) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        EmbeddedECMDocumentSnapshotImpl document;
        try
        {
            // Opened with false, since several inserts must commit together at the commit below.
            // Any SQLException before it leaves nothing committed.
            connection = getConnection(false);

            EmbeddedECMTypeSnapshotImpl type = getType(connection, typeId);
            checkFolderId(connection, parentFolderId);
            long id = addDocument(sessionId, connection, type, parentFolderId, content, metadatas);
            // Re-read on the same connection so the snapshot sees the rows that are not committed
            // yet.
            document = getDocument(connection, id);
            connection.commit();
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while adding new folder type with identifier [" + typeId + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        return document;
    }

    private void storeFile(long id, String path, byte[] content) throws IOException
    {
        String fullPath = getFileFullPath(id, path);
        File file = new File(fullPath);
        // Creates the dated folders on first use. The mkdirs result is not checked, so a failure
        // only shows up when the stream is opened.
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
            fos.write(content);
        }
        finally
        {
            fos.close();
        }
    }

    private byte[] pathToBytes(String path, byte[] magicString)
    {
        byte[] pathAsBytes;
        try
        {
            pathAsBytes = path.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException exception)
        {
            throw new EmbeddedECMRuntimeException("Cannot get bytes for path " + path, exception);
        }
        // The stored bytes are the magic prefix followed by the UTF-8 path. For example, a path
        // "2024/03/05" (10 bytes) gives MAGIC_LENGTH + 10 bytes, which lets readers tell a file
        // reference from inline content.
        return concatBytes(magicString, MAGIC_LENGTH, pathAsBytes, pathAsBytes.length);
    }

    private byte[] pathToBytes(String path)
    {
        return pathToBytes(path, _fileSystemStorageMagicString);
    }

    private long storeContent(Connection connection, byte[] content) throws SQLException
    {
        long id = _identifierSequencer.getNext("CONTENT");
        byte[] contentToStore;
        // Null content is always stored inline as a null column, even in FILE_SYSTEM mode, so no
        // file is written and HAS_CONTENT is set false by the caller.
        if (content != null && _storageMode == DocumentContentStorageMode.FILE_SYSTEM)
        {
            // The file lands in a folder named after today's date in the form yyyy/MM/dd. The
            // content id is passed along so getFileFullPath can tell files written on the same day
            // apart.
            String path = _pathToContentSDF.format(new Date());
            try
            {
                // The path bytes are computed before the file is written, so an encoding failure
                // leaves no orphan file. A write failure is raised unchecked and leaves the
                // already-drawn content id unused.
                contentToStore = pathToBytes(path);
                storeFile(id, path, content);
            }
            catch (IOException exception)
            {
                throw new EmbeddedECMRuntimeException("Failed to store file", exception);
            }
        }
        else
        {
            contentToStore = content;
        }

        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        parameters.add(new EmbeddedEcmSqlParameter(contentToStore));
        String query =
            "INSERT INTO " + TABLE_DOCUMENT_CONTENT +
            " (" + "ID" + ", " + "CONTENT" + ") VALUES (?, ?)";
        executeUpdate(connection, query, parameters);

        return id;
    }

    /**
     * Creates the version, its metadata, the item, the document row and the content row on the
     * caller's connection. Nothing is committed here; the caller commits or the connection is
     * closed without committing.
     */
    private long addDocument(EmbeddedECMSessionId sessionId, Connection connection, EmbeddedECMTypeSnapshot type, Long parentFolderId,
                             byte[] content, Map<String, Object> metadatas) throws SQLException, EmbeddedECMException
    {
        String creator = getConnectedUsername(sessionId);
        Date creationDate = getCurrentTime();

        checkType(EmbeddedECMItemType.DOCUMENT, type);

        Map<String, Object> caseUnsensitiveMetadataMap = createCaseUnsensitiveMetadataMap(connection, type.getId(), metadatas);

        long id = _identifierSequencer.getNext("ITEM");

        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        parameters.add(new EmbeddedEcmSqlParameter(creator));
        parameters.add(new EmbeddedEcmSqlParameter(creationDate));
        // The version row is inserted first with only its id, creator and date. DOCUMENT_ID is not
        // known yet because the item is created later from the "_name" metadata, so the rest is
        // filled by the UPDATE below.
        String query =
            "INSERT INTO " + TABLE_DOCUMENT_VERSION +
            " (" + "ID" + ", " + "CREATOR" + ", " + "CREATION_DATE" + ") VALUES (?, ?, ?)";
        executeUpdate(connection, query, parameters);

        // Metadata are attached to the version id, matching the version-based lookup in
        // getMetadatas.
        addMetadatas(connection, id, type, caseUnsensitiveMetadataMap);

        // The map keys are lowercased, so reserved keys must be looked up in lower case. A missing
        // "_name" passes null to addItem.
        String name = (String)caseUnsensitiveMetadataMap.get("_name".toLowerCase());

        long itemId = addItem(sessionId, connection, parentFolderId, type, name);

        parameters.clear();
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        parameters.add(new EmbeddedEcmSqlParameter(false));
        query =
            "INSERT INTO " + TABLE_DOCUMENT +
            " (" + "ID" + ", " + "IS_LOCKED" + ") VALUES (?, ?)";
        executeUpdate(connection, query, parameters);

        long contentId = storeContent(connection, content);
        String mimeType = (String)caseUnsensitiveMetadataMap.get("_mimeType".toLowerCase());

        parameters.clear();
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        // A new document always starts at version 1.0.
        parameters.add(new EmbeddedEcmSqlParameter(1L));
        parameters.add(new EmbeddedEcmSqlParameter(0L));
        parameters.add(new EmbeddedEcmSqlParameter(mimeType));
        // HAS_CONTENT records whether content was supplied, not whether it was non-empty; an empty
        // array still counts as content.
        parameters.add(new EmbeddedEcmSqlParameter(content != null));
        parameters.add(new EmbeddedEcmSqlParameter(contentId));
        parameters.add(new EmbeddedEcmSqlParameter(id));
        query =
            "UPDATE " + TABLE_DOCUMENT_VERSION +
            " SET " + "DOCUMENT_ID" + "=?, " + "VERSION_MAJOR" + "=?, " + "VERSION_MINOR" + "=?, " +
            "MIME_TYPE" + "=?, " + "HAS_CONTENT" + "=?, " + "CONTENT_ID" + "=? WHERE " + "ID" + "=?";
        executeUpdate(connection, query, parameters);

        parameters.clear();
        // Links the document to its first version. Both rows must exist before this runs, so this
        // step stays last.
        parameters.add(new EmbeddedEcmSqlParameter(id));
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        query = "UPDATE " + TABLE_DOCUMENT + " SET " + "CURRENT_VERSION_ID" + "=? WHERE " + "ID" + "=?";
        executeUpdate(connection, query, parameters);

        return id;
    }

    public EmbeddedECMDocumentSnapshot getDocument(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        EmbeddedECMDocumentSnapshotImpl document;
        try
        {
            // Opened with true for a single read.
            connection = getConnection(true);
            document = getDocument(connection, id);
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting folder with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        return document;
    }

    /**
     * Throws EmbeddedECMDocumentNotFoundException when no row matches; only the first row of the
     * result is used.
     */
    private EmbeddedECMDocumentSnapshotImpl getDocument(Connection connection, long id) throws SQLException, EmbeddedECMException
    {
        ResultSet resultSet = getDocumentFromDatabase(connection, id);
        EmbeddedECMDocumentSnapshotImpl document;
        try
        {
            if (!resultSet.next())
            {
                String message = "Document with identifier [" + id + "] does not exist";
                _log.error(message);
                throw new EmbeddedECMDocumentNotFoundException(id, message);
            }
            document = getDocument(connection, id, resultSet);
        }
        finally
        {
            close(resultSet);
        }
        return document;
    }

    private EmbeddedECMDocumentSnapshotImpl getDocument(Connection connection, long id, ResultSet resultSet) throws SQLException, EmbeddedECMException
    {
        long parentFolderId = resultSet.getLong("PARENT_FOLDER_ID");
        int typeId = resultSet.getInt("TYPE_ID");
        String typeName = resultSet.getString("TNAME");

        int itemTypeIdentifier = resultSet.getInt("TITEM_TYPE");

        String name = resultSet.getString("NAME");
        String creator = resultSet.getString("VCREATOR");
        Date creationDate = getDate(resultSet.getTimestamp("VCREATION_DATE"));
        boolean isLocked = resultSet.getBoolean("IS_LOCKED");
        String locker = resultSet.getString("LOCKER");
        // CVID is the document's current version. The snapshot is the last version only when it
        // equals the requested id.
        long currentId = resultSet.getLong("CVID");
        String lastVersionCreator = resultSet.getString("CVCREATOR");
        Date lastVersionCreationDate = getDate(resultSet.getTimestamp("CVCREATION_DATE"));
        long versionMajor = resultSet.getLong("VERSION_MAJOR");
        long versionMinor = resultSet.getLong("VERSION_MINOR");
        String mimeType = resultSet.getString("MIME_TYPE");
        boolean hasContent = resultSet.getBoolean("HAS_CONTENT");
        long contentId = resultSet.getLong("CONTENT_ID");
        // The repository id read from the row is used for both the document and its type snapshot.
        int repositoryId = resultSet.getInt("REPOSITORY_ID");

        Map<String, Object> metadatas = getDocumentMetadatas(connection, id, name, creator, creationDate, isLocked, locker, lastVersionCreator,
                                                             lastVersionCreationDate, mimeType, versionMajor, versionMinor, currentId == id,
                                                             hasContent);

        EmbeddedECMItemType itemType = EmbeddedECMItemType.getFromIdentifier(itemTypeIdentifier);
        return new EmbeddedECMDocumentSnapshotImpl(id, repositoryId, parentFolderId, new EmbeddedECMTypeSnapshotImpl(typeId, repositoryId, itemType,
                                                                                                                     typeName), metadatas,
                                                   hasContent ? Long.valueOf(contentId) : null);
    }

}
