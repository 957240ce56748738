package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMFolderNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidOperationOnRootFolderException;
import eu.w4.data.document.eecm.EmbeddedECMItemAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService {

  /**
   * Holds what one delete must remove: the row IDs as a ready-made IN-clause list and, for rows
   * whose content points to a file, that file's path keyed by row ID.
   */
  private class ContentToDelete {
    private final String _idsToDelete;
    private final Map<Long, FileStoragePath> _filesToDelete;

    ContentToDelete(final String idsToDelete, final Map<Long, FileStoragePath> filesToDelete) {
      _idsToDelete = idsToDelete;
      _filesToDelete = filesToDelete;
    }
  }

  // Header of content that holds a file path; the last byte tells whether hash directories are used
  private static final byte[] MAGIC_STRING_DO_NOT_USE_HASH = new byte[]{ 01, 02, 03, 0x0A, 0x0B, 0x14, 0x1E, 'b' };
  private static final byte[] MAGIC_STRING_USE_HASH = new byte[]{ 01, 02, 03, 0x0A, 0x0B, 0x14, 0x1E, 'c' };
  private static final int MAGIC_LENGTH = MAGIC_STRING_USE_HASH.length;
  /**
   * The two headers differ only in the last byte, so the first MAGIC_COMMON_LENGTH bytes are
   * compared once against either array.
   */
  private static final int MAGIC_COMMON_LENGTH = MAGIC_LENGTH - 1;
  private final String TABLE_REPOSITORY;
  private final String TABLE_TYPE;
  private final String TABLE_METADATA_DEFINITION;
  private final String TABLE_METADATA_VALUE;
  private final String TABLE_ITEM;
  private final String TABLE_FOLDER;
  private final String TABLE_DOCUMENT;
  private final String TABLE_DOCUMENT_VERSION;
  private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);
  private final IdentifierSequencer _identifierSequencer;

  /**
   * A null name means a lookup by id; otherwise the id is ignored and the name is matched without
   * regard to case. The caller must close the returned ResultSet.
   */
  private ResultSet getRepository(final Connection connection, final int id, final String name) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();
    final StringBuilder query = new StringBuilder();

    query.append("SELECT ID, NAME, ROOT_FOLDER_ID FROM " + TABLE_REPOSITORY + " WHERE ");

    if (name == null) {
      query.append("ID=?");
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
    }
    else {
      // Both sides are lowercased, so repository names are unique regardless of case.
      query.append("LOWER(NAME)=?");
      parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
    }

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  private void checkRepositoryId(final Connection connection, final int id) throws SQLException, EmbeddedECMException {
    final ResultSet resultSet = getRepository(connection, id, null);

    try {
      if (!resultSet.next()) {
        final String message = "Repository with identifier [" + id + "] does not exist";

        _log.error(message);

        throw new EmbeddedECMRepositoryNotFoundException(message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  /**
   * A null name means a lookup by id alone. Otherwise the type is found by name within the
   * repository, ignoring case, and the id is ignored.
   */
  private ResultSet getType(final Connection connection, final int id, final int repositoryId, final String name) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();
    final StringBuilder query = new StringBuilder();

    query.append("SELECT ID AS TID, REPOSITORY_ID AS TREPOSITORY_ID, ITEM_TYPE AS TITEM_TYPE, NAME AS TNAME FROM " + TABLE_TYPE + " WHERE ");

    if (name == null) {
      query.append("ID=?");
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
    }
    else {
      query.append("REPOSITORY_ID=? AND LOWER(NAME)=?");
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(repositoryId)));
      parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
    }

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  private ResultSet getMetadataDefinition(final Connection connection, final int typeId, final String name) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(typeId)));
    parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));

    final StringBuilder query = new StringBuilder();

    query.append("SELECT ");
    query.append("MD.ID AS MDID, MD.DEFAULT_VALUE_ID AS MDDEFAULT_VALUE_ID, MD.TYPE_ID AS MDTYPE_ID, MD.NAME AS MDNAME, MD.LABEL AS MDLABEL, MD.VALUE_TYPE AS MDVALUE_TYPE, MD.IS_HIDDEN AS MDIS_HIDDEN, MD.IS_READ_ONLY AS MDIS_READ_ONLY, MD.IS_MANDATORY AS MDIS_MANDATORY, ");
    query.append("BOOLEAN_VALUE AS DVBOOLEAN_VALUE, STRING_VALUE AS DVSTRING_VALUE, BLOB_VALUE AS DVBLOB_VALUE, DATE_VALUE AS DVDATE_VALUE, LONG_VALUE AS DVLONG_VALUE, REAL_VALUE AS DVREAL_VALUE ");
    query.append("FROM ");
    query.append(TABLE_METADATA_DEFINITION).append(" ").append("MD");
    query.append(" LEFT JOIN ");
    query.append(TABLE_METADATA_VALUE).append(" ").append("MV");
    query.append(" ON (").append("MD").append(".").append("DEFAULT_VALUE_ID").append("=").append("MV").append(".").append("ID").append(") ");
    query.append("WHERE ");
    // The NAME and TYPE_ID columns here are qualified only by name. They are not in the value
    // table's column list used above.
    query.append("TYPE_ID").append("=? AND LOWER(").append("NAME").append(")=?");

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  private void checkMetadataDefinitionName(final Connection connection, final int typeId, final String name) throws SQLException, EmbeddedECMException {
    final ResultSet resultSet = getMetadataDefinition(connection, typeId, name);

    try {
      if (!resultSet.next()) {
        final String message = "Metadata definition [" + name + "] does not exist for type with identifier [" + typeId + "]";

        _log.error(message);

        throw new EmbeddedECMMetadataDefinitionNotFoundException(typeId, name, message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  /**
   * The item being renamed or moved is passed as itemId and left out, so it never collides with
   * its own name.
   */
  private void checkItemNotExists(final Connection connection, final long folderId, final long itemId, final String name) throws SQLException, EmbeddedECMItemAlreadyExistsException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(folderId)));
    parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(itemId)));

    final ResultSet resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_ITEM + " WHERE PARENT_FOLDER_ID=? AND LOWER(NAME)=? AND ID<>?", parameters);

    try {
      if (resultSet.next()) {
        final String message = "An item named [" + name + "] already exists in folder identified with [" + folderId + "]";

        _log.error(message);

        throw new EmbeddedECMItemAlreadyExistsException(name, message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  private ResultSet getFolderFromDatabase(final Connection connection, final long id) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(id)));

    final ResultSet resultSet = executeQuery(connection, "SELECT I.ID, I.PARENT_FOLDER_ID, I.TYPE_ID, I.NAME, F.CREATOR AS FCREATOR, F.CREATION_DATE AS FCREATION_DATE, T.REPOSITORY_ID, T.NAME AS TNAME, T.ITEM_TYPE AS TITEM_TYPE FROM " + TABLE_ITEM + " I INNER JOIN " + TABLE_FOLDER + " F ON (I.ID=F.ID) INNER JOIN " + TABLE_TYPE + " T ON (I.TYPE_ID=T.ID) WHERE I.ID=? ", parameters);

    return resultSet;
  }

  private void checkFolderId(final Connection connection, final long id) throws SQLException, EmbeddedECMException {
    final ResultSet resultSet = getFolderFromDatabase(connection, id);

    try {
      if (!resultSet.next()) {
        final String message = "Folder with identifier [" + id + "] does not exist";

        _log.error(message);

        throw new EmbeddedECMFolderNotFoundException(id, message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  final void checkNotRootFolder(final Connection connection, final long id, final String errorMessage) throws SQLException, EmbeddedECMInvalidOperationOnRootFolderException {
    if (isRootFolder(connection, id)) {
      _log.error(errorMessage);

      throw new EmbeddedECMInvalidOperationOnRootFolderException(errorMessage);
    }
  }

  final boolean isRootFolder(final Connection connection, final long id) throws SQLException, EmbeddedECMInvalidOperationOnRootFolderException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(id)));

    // A root folder is a folder row whose item has no parent folder.
    final ResultSet resultSet = executeQuery(connection, "SELECT F.ID FROM " + TABLE_ITEM + " I INNER JOIN " + TABLE_FOLDER + " F ON (I.ID=F.ID) WHERE I.ID=? AND I.PARENT_FOLDER_ID IS NULL", parameters);

    try {
      if (!resultSet.next()) {
        return false;
      }
      else {
        return true;
      }
    }
    finally {
      close(resultSet);
    }
  }

  private ResultSet getDocumentFromDatabase(final Connection connection, final long id) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(id)));

    final StringBuilder query = new StringBuilder();

    query.append("SELECT ");
    query.append("I.ID AS IID, I.PARENT_FOLDER_ID, I.TYPE_ID, I.NAME, D.IS_LOCKED, D.LOCKER, ");
    query.append("CV.ID AS CVID, CV.CREATOR AS CVCREATOR, CV.CREATION_DATE AS CVCREATION_DATE, V.CREATOR AS VCREATOR, V.CREATION_DATE AS VCREATION_DATE, V.VERSION_MAJOR, V.VERSION_MINOR, V.MIME_TYPE, V.HAS_CONTENT, V.CONTENT_ID, ");
    query.append("T.REPOSITORY_ID, T.ITEM_TYPE AS TITEM_TYPE, T.NAME AS TNAME ");
    query.append("FROM ");
    query.append(TABLE_ITEM).append(" ").append("I");
    query.append(" INNER JOIN ");
    query.append(TABLE_DOCUMENT).append(" ").append("D");
    query.append(" ON (").append("I").append(".").append("ID").append("=").append("D").append(".").append("ID").append(") ");
    query.append("INNER JOIN ");
    query.append(TABLE_DOCUMENT_VERSION).append(" ").append("CV");
    query.append(" ON (").append("D").append(".").append("CURRENT_VERSION_ID").append("=").append("CV").append(".").append("ID").append(") ");
    query.append("INNER JOIN ");
    query.append(TABLE_DOCUMENT_VERSION).append(" ").append("V");
    query.append(" ON (").append("D").append(".").append("ID").append("=").append("V").append(".").append("DOCUMENT_ID").append(") ");
    query.append("INNER JOIN ");
    query.append(TABLE_TYPE).append(" ").append("T");
    query.append(" ON (").append("I").append(".").append("TYPE_ID").append("=").append("T").append(".").append("ID").append(") ");
    query.append("WHERE ");
    // The lookup is by version ID, not by document ID. The row joins that version (V) with the
    // document's current version (CV).
    query.append("V").append(".").append("ID").append("=?");

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  /**
   * Returns the column values as a comma-separated list such as "4, 9, 12", for use inside an SQL
   * IN clause. Returns null when no row matches, so callers must skip the IN clause rather than
   * build an empty one.
   */
  private String concatColumnValuesForInClause(final Connection connection, final String query, final List<EmbeddedEcmSqlParameter> parameters, final String columnName) throws SQLException {
    final ResultSet resultSet = executeQuery(connection, query, parameters);
    final StringBuilder values = new StringBuilder();

    try {
      while (resultSet.next()) {
        final long value = resultSet.getLong(columnName);

        values.append(value);
        values.append(", ");
      }
    }
    finally {
      close(resultSet);
    }

    if (values.length() > 0) {
      // Removes the trailing ", " left by the last value.
      return values.substring(0, values.length() - 2);
    }
    else {
      return null;
    }
  }

  /**
   * Returns null unless the first 7 bytes match the shared header prefix and the 8th is one of the
   * two known flag bytes. The 8th byte decides whether hash directories are used. The caller must
   * pass at least MAGIC_LENGTH bytes.
   */
  private FileStoragePath createFileStoragePath(final byte[] contentsBegin) {
    for (int ii = 0; ii < MAGIC_COMMON_LENGTH; ii++) {
      if (contentsBegin[ii] != MAGIC_STRING_USE_HASH[ii]) {
        return null;
      }
    }

    final boolean isHashDirectoryUsed;

    if (contentsBegin[MAGIC_COMMON_LENGTH] == MAGIC_STRING_USE_HASH[MAGIC_COMMON_LENGTH]) {
      isHashDirectoryUsed = true;
    }
    else {
      if (contentsBegin[MAGIC_COMMON_LENGTH] == MAGIC_STRING_DO_NOT_USE_HASH[MAGIC_COMMON_LENGTH]) {
        isHashDirectoryUsed = false;
      }
      else {
        return null;
      }
    }

    final FileStoragePath fileStoragePath = new FileStoragePath();

    fileStoragePath.setHashDirectoryUsed(isHashDirectoryUsed);

    return fileStoragePath;
  }

  /**
   * Only the first size1 and size2 bytes of each array are copied, so unused buffer bytes past the
   * last read are left out.
   */
  private byte[] concatBytes(final byte[] source1, final int size1, final byte[] source2, final int size2) {
    final byte[] dest = new byte[size1 + size2];

    System.arraycopy(source1, 0, dest, 0, size1);
    System.arraycopy(source2, 0, dest, size1, size2);

    return dest;
  }

  private FileStoragePath readDocumentFilePath(final ResultSet resultSet) throws SQLException {
    FileStoragePath fileStoragePath = null;

    // Content holding a file path starts with MAGIC_LENGTH (8) header bytes, then the path in
    // UTF-8. Returns null when the column is SQL NULL or the header does not match; an IOException
    // becomes an EmbeddedECMRuntimeException.
    if (_log.isTraceEnabled()) {
      _log.trace("  resultSet=" + resultSet);
    }

    final InputStream inputStream = resultSet.getBinaryStream("CONTENT");

    if (inputStream != null) {
      try {
        try {
          final byte[] beginning = new byte[MAGIC_LENGTH];
          final byte[] buffer = new byte[MAGIC_LENGTH];
          byte[] filePathAsBytes = new byte[0];
          boolean isMagicStringBeingRead = true;
          int totalBytes = 0;
          int readedBytes;

          // The buffer is only MAGIC_LENGTH bytes long, so the header may arrive over several
          // reads and the path is built up a chunk at a time.
          while ((readedBytes = inputStream.read(buffer)) != -1) {
            if (isMagicStringBeingRead) {
              // Takes only the bytes still missing from the header. For example, with 5 header
              // bytes already held and 8 bytes read, 3 go to the header and the other 5 start the
              // path.
              final int readForMagicString = Math.min(readedBytes, MAGIC_LENGTH - totalBytes);

              System.arraycopy(buffer, 0, beginning, totalBytes, readForMagicString);

              totalBytes += readForMagicString;

              // The header is checked once all 8 bytes are in. A mismatch stops reading at once,
              // so the rest of a large plain content stream is never read.
              if (totalBytes == MAGIC_LENGTH) {
                fileStoragePath = createFileStoragePath(beginning);

                if (fileStoragePath == null) {
                  break;
                }
              }

              // Any bytes of this read that come after the header are kept as the first part of
              // the path.
              isMagicStringBeingRead = false;
              totalBytes = readedBytes - readForMagicString;

              filePathAsBytes = new byte[totalBytes];

              System.arraycopy(buffer, readForMagicString, filePathAsBytes, 0, totalBytes);
            }
            else {
              // Each later read copies the whole path so far into a new array. The cost grows with
              // the square of the path length, which is small for file paths.
              filePathAsBytes = concatBytes(filePathAsBytes, totalBytes, buffer, readedBytes);
              totalBytes += readedBytes;
            }
          }

          // A stream shorter than the header never sets fileStoragePath, so the result stays null.
          if (fileStoragePath != null) {
            fileStoragePath.setFilePath(new String(filePathAsBytes, "UTF-8"));
          }
        }
        finally {
          inputStream.close();
        }
      }
      catch (final IOException exception) {
        throw new EmbeddedECMRuntimeException("Failed to load file infos", exception);
      }
    }

    if (_log.isTraceEnabled()) {
      _log.trace("return: " + fileStoragePath);
    }

    return fileStoragePath;
  }

  /**
   * Collects the IDs of the rows in the result, formatted for an IN clause, and the file paths
   * stored in each row's CONTENT column, keyed by that row's ID. Rows whose content is not a file
   * path are left out of the map. Returns null when no row matches. The query must select both ID
   * and CONTENT.
   */
  private ContentToDelete getDocumentContentToDelete(final Connection connection, final String query, final List<EmbeddedEcmSqlParameter> parameters) throws SQLException {
    final StringBuilder values = new StringBuilder();
    final ResultSet resultSet = executeQuery(connection, query, parameters);
    final Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();

    try {
      while (resultSet.next()) {
        final long value = resultSet.getLong("ID");

        values.append(value);
        values.append(", ");

        final FileStoragePath fileStoragePath = readDocumentFilePath(resultSet);

        if (fileStoragePath != null) {
          filesToDelete.put(value, fileStoragePath);
        }
      }
    }
    finally {
      close(resultSet);
    }

    final ContentToDelete contentToDelete;

    if (values.length() > 0) {
      final String idsToDelete = values.substring(0, values.length() - 2);

      contentToDelete = new ContentToDelete(idsToDelete, filesToDelete);
    }
    else {
      contentToDelete = null;
    }

    return contentToDelete;
  }

  /**
   * Creates the repository, its default "folder" and "document" types, and its root folder in a
   * single transaction. Nothing is committed unless every step succeeds.
   */
  public int createRepository(final EmbeddedECMSessionId sessionId, final String name) throws EmbeddedECMException {
    checkSession(sessionId);
    checkIsAdministrator(sessionId);

    checkStringParameter(name, 50, "name");

    Connection connection = null;
    final int id;

    try {
      connection = getConnection(false);

      // The id is ignored because a name is given. This checks for a duplicate name without regard
      // to case.
      final ResultSet resultSet = getRepository(connection, 0, name);

      try {
        if (resultSet.next()) {
          final String message = "A repository named [" + name + "] already exists";

          _log.error(message);

          throw new EmbeddedECMRepositoryAlreadyExistsException(name, message);
        }
      }
      finally {
        close(resultSet);
      }

      // The sequence value is narrowed to an int, because repository IDs are ints.
      id = (int) _identifierSequencer.getNext("REPOSITORY");

      final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
      parameters.add(new EmbeddedEcmSqlParameter(name));
      executeUpdate(connection, "INSERT INTO " + TABLE_REPOSITORY + " (ID, NAME) VALUES (?, ?)", parameters);

      final int folderTypeId = addType(connection, id, EmbeddedECMItemType.FOLDER, "folder");
      final EmbeddedECMTypeSnapshot defaultFolderType = getType(connection, folderTypeId);

      addType(connection, id, EmbeddedECMItemType.DOCUMENT, "document");

      // The root folder has no parent and no name. It can only be created after the repository row
      // exists, and its ID is then written back to that row.
      final long folderId = addFolder(sessionId, connection, defaultFolderType, null, null);

      parameters.clear();
      parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(folderId)));
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
      executeUpdate(connection, "UPDATE " + TABLE_REPOSITORY + " SET ROOT_FOLDER_ID=? WHERE ID=?", parameters);

      // Any SQLException is wrapped in a runtime exception. The commit is then never reached, so
      // how the work is undone depends on closeConnection.
      connection.commit();
    }
    catch (final SQLException exception) {
      final String message = "Cannot add a new repository";

      _log.error("Cannot add a new repository", exception);

      throw new EmbeddedECMRuntimeException("Cannot add a new repository", exception);
    }
    finally {
      closeConnection(connection);
    }

    return id;
  }
}
