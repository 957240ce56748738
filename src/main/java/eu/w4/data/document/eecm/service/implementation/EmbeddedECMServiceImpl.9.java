package eu.w4.data.document.eecm.service.implementation;
import eu.w4.data.document.eecm.EmbeddedECMCheckInVersion;
import eu.w4.data.document.eecm.EmbeddedECMDocumentAlreadyLockedException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentUnlockingException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMItemAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EmbeddedECMServiceImpl
	extends SQLHelper
	implements EmbeddedECMService {

	private final String TABLE_TYPE;

	private final String TABLE_ITEM;

	private final String TABLE_DOCUMENT;

	private final String TABLE_DOCUMENT_VERSION;

	private final String TABLE_DOCUMENT_CONTENT;

	private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

	private final IdentifierSequencer _identifierSequencer;

	public byte[] getDocumentContent(EmbeddedECMSessionId sessionId, long id)
		throws EmbeddedECMException {
		checkSession(sessionId);

		byte[] content = null;
		String fileFullPath;
		Connection connection = null;
		try {
			connection = getConnection(true);

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			query
					.append("SELECT DC.ID,DC.CONTENT FROM ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append("V")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_CONTENT)
					.append(" ")
					.append(
							"DC")
					.append(" ON (")
					.append(
							"DC")
					.append(".")
					.append(
							"ID")
					.append("=")
					.append("V")
					.append(
							".")
					.append(
							"CONTENT_ID")
					.append(") WHERE ")
					.append(
							"V")
					.append(".")
					.append(
							"ID")
					.append("=?");

			long contentId;
			FileStoragePath fileStoragePath;

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				// The id is a version id, not a document id. A missing version and a version with
				// no content row both end up here, because the join is an inner join.
				if (!resultSet.next()) {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}

				contentId = resultSet.getLong("ID");

				// Content is either stored in the database or in a file
				fileStoragePath = readDocumentFilePath(resultSet);

				if (fileStoragePath == null) {
					content = resultSet.getBytes("CONTENT");
				}
			} finally {
				close(resultSet);
			}

			// The full path may need another query on the same connection, so it is resolved here,
			// before the connection is closed below.
			if (fileStoragePath == null) {
				fileFullPath = null;
			} else {
				fileFullPath = getFileFullPath(connection, contentId, fileStoragePath);
			}
		} catch (SQLException exception) {
			String message = "Error occurred while getting content for document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		if (fileFullPath != null) {
			try {
				content = readFile(fileFullPath);
			} catch (IOException exception) {
				// An I/O failure is wrapped in a runtime exception, like SQL failures, so callers
				// see a checked exception only for domain errors.
				throw new EmbeddedECMRuntimeException("Failed to read file", exception);
			}
		}

		return content;
	}

	public void lockDocument(EmbeddedECMSessionId sessionId, long id)
		throws EmbeddedECMException {
		checkSession(sessionId);

		Connection connection = null;
		try {
			connection = getConnection(false);

			long itemId;
			String username, locker;
			boolean isLocked;

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			query
					.append("SELECT D.ID, IS_LOCKED, LOCKER FROM ")
					.append(
							TABLE_DOCUMENT)
					.append(" ")
					.append("D")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append("V")
					.append(" ON (")
					.append(
							"V")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(") WHERE ")
					.append(
							"V")
					.append(
							".")
					.append(
							"ID")
					.append(
							"=?");

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				if (resultSet.next()) {
					itemId = resultSet.getLong("ID");
					username = getConnectedUsername(sessionId);
					isLocked = resultSet.getBoolean("IS_LOCKED");
					locker = resultSet.getString("LOCKER");
				} else {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}

				// When the caller already holds the lock, nothing is written and the call just
				// commits. Locking twice is therefore a no-op, not an error.
				if (!username.equals(locker)) {
					if (isLocked) {
						String message = "Document with identifier [" + id + "] is already locked by [" + locker + "]";
						_log.error(message);
						throw new EmbeddedECMDocumentAlreadyLockedException(id, locker, message);
					}

					parameters.clear();

					parameters.add(new EmbeddedEcmSqlParameter(true));
					parameters.add(new EmbeddedEcmSqlParameter(username));
					parameters.add(new EmbeddedEcmSqlParameter(itemId));

					query = new StringBuilder();
					query
							.append(
									"UPDATE ")
							.append(TABLE_DOCUMENT)
							.append(
									" SET ")
							.append("IS_LOCKED")
							.append("=?, ")
							.append(
									"LOCKER")
							.append("=? WHERE ")
							.append("ID")
							.append(
									"=?");
					executeUpdate(connection, query.toString(), parameters);
				}
			} finally {
				close(resultSet);
			}

			// The connection is opened with the false flag, so the read and the conditional update
			// commit together here. Any exception skips the commit, and the close in finally
			// handles the connection.
			connection.commit();
		} catch (SQLException exception) {
			String message = "Error occurred while locking document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	public void unlockDocument(EmbeddedECMSessionId sessionId, long id)
		throws EmbeddedECMException {
		checkSession(sessionId);

		Connection connection = null;
		try {
			connection = getConnection(false);

			long itemId;

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			query
					.append("SELECT D.ID, D.IS_LOCKED, D.LOCKER FROM ")
					.append(
							TABLE_DOCUMENT)
					.append(" ")
					.append("D")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append("V")
					.append(" ON (")
					.append(
							"V")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(")")
					.append(" WHERE ")
					.append(
							"V")
					.append(".")
					.append(
							"ID")
					.append("=?");

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				String username;
				boolean isLocked;
				String locker;

				if (resultSet.next()) {
					username = getConnectedUsername(sessionId);
					itemId = resultSet.getLong("ID");
					isLocked = resultSet.getBoolean("IS_LOCKED");
					locker = resultSet.getString("LOCKER");
				} else {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}

				// An unlocked document passes this check, so unlocking a document that is not
				// locked still runs the update and commits. A lock held by someone else can be
				// cleared only by an administrator.
				if (isLocked && !username.equals(locker) && !isAdministrator(sessionId)) {
					String message = "Document with identifier [" + id + "] is locked by [" + locker + "], you cannot unlock it";
					_log.error(message);
					throw new EmbeddedECMDocumentUnlockingException(id, locker, message);
				}
			} finally {
				close(resultSet);
			}

			parameters.clear();

			// Unlocking stores NULL in both IS_LOCKED and LOCKER, not false. This works because
			// lock checks read IS_LOCKED through getBoolean, which gives false for NULL.
			parameters.add(new EmbeddedEcmSqlParameter((Boolean) null));
			parameters.add(new EmbeddedEcmSqlParameter((String) null));
			parameters.add(new EmbeddedEcmSqlParameter(itemId));

			query = new StringBuilder();
			query
					.append(
							"UPDATE ")
					.append(TABLE_DOCUMENT)
					.append(
							" SET ")
					.append("IS_LOCKED")
					.append("=?, ")
					.append(
							"LOCKER")
					.append("=? WHERE ")
					.append("ID")
					.append(
							"=?");
			executeUpdate(connection, query.toString(), parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Error occurred while unlocking document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	public EmbeddedECMDocumentSnapshot checkinDocument(EmbeddedECMSessionId sessionId, long id
		, EmbeddedECMCheckInVersion checkInVersion, Map<String, Object> metadatas)
		throws EmbeddedECMException {
		// This overload passes null content, so the new version gets HAS_CONTENT false and
		// whatever content id storeContent returns for null.
		return checkinDocument(sessionId, id, checkInVersion, null, metadatas);
	}

	public EmbeddedECMDocumentSnapshot checkinDocument(EmbeddedECMSessionId sessionId, long id
		, EmbeddedECMCheckInVersion checkInVersion, byte[] content, Map<String, Object> metadatas)
		throws EmbeddedECMException {
		checkSession(sessionId);

		// This check happens after the session check but before a connection is opened, so a null
		// checkInVersion costs no database work.
		if (checkInVersion == null) {
			String message = "Parameter [checkInVersion] cannot be null";
			_log.error(message);
			throw new NullPointerException(message);
		}

		EmbeddedECMDocumentSnapshotImpl newDocument;
		Connection connection = null;
		try {
			connection = getConnection(false);

			long currentVersionId;
			long itemId;
			long parentFolderId;
			EmbeddedECMTypeSnapshot type;
			long documentVersionDocId;
			int documentVersionMajor, documentVersionMinor;
			String documentVersionMimeType;
			String username, locker;
			boolean isLocked;

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			// V is the version named by the caller and is only used to find its document. V2 is
			// the document's current version, which supplies the numbers and mime type that the
			// new version builds on. Columns from T and V2 are aliased so that their ID and NAME
			// do not clash with D's columns.
			query
					.append("SELECT ")
					.append("D")
					.append(".")
					.append(
							"ID")
					.append(", ")
					.append(
							"D")
					.append(".")
					.append(
							"CURRENT_VERSION_ID")
					.append(", ")
					.append(
							"D")
					.append(".")
					.append(
							"IS_LOCKED")
					.append(", ")
					.append(
							"D")
					.append(".")
					.append(
							"LOCKER")
					.append(", ")
					.append(
							"I")
					.append(".")
					.append(
							"PARENT_FOLDER_ID")
					.append(", ")
					.append(
							"T")
					.append(".")
					.append(
							"ID")
					.append(" AS TID, ")
					.append(
							"T")
					.append(".")
					.append(
							"ITEM_TYPE")
					.append(" AS TITEM_TYPE, ")
					.append(
							"T")
					.append(".")
					.append(
							"REPOSITORY_ID")
					.append(" AS TREPOSITORY_ID, ")
					.append(
							"T")
					.append(".")
					.append(
							"NAME")
					.append(" AS TNAME, ")
					.append(
							"V2")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append(" AS V2DOCUMENT_ID, ")
					.append(
							"V2")
					.append(".")
					.append(
							"VERSION_MAJOR")
					.append(" AS V2VERSION_MAJOR, ")
					.append(
							"V2")
					.append(".")
					.append(
							"VERSION_MINOR")
					.append(" AS V2VERSION_MINOR, ")
					.append(
							"V2")
					.append(".")
					.append(
							"MIME_TYPE")
					.append(" AS V2MIME_TYPE FROM ")
					.append(
							TABLE_DOCUMENT)
					.append(
							" ")
					.append(
							"D")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append(
							"V")
					.append(" ON (")
					.append(
							"V")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(") ")
					.append(
							"INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append(
							"V2")
					.append(" ON (")
					.append(
							"D")
					.append(".")
					.append(
							"CURRENT_VERSION_ID")
					.append("=")
					.append(
							"V2")
					.append(".")
					.append(
							"ID")
					.append(") ")
					.append(
							"INNER JOIN ")
					.append(
							TABLE_ITEM)
					.append(" ")
					.append(
							"I")
					.append(" ON (")
					.append("I")
					.append(".")
					.append(
							"ID")
					.append("=")
					.append(
							"D")
					.append(".")
					.append(
							"ID")
					.append(") INNER JOIN ")
					.append(
							TABLE_TYPE)
					.append(
							" ")
					.append("T")
					.append(
							" ON (")
					.append(
							"I")
					.append(".")
					.append(
							"TYPE_ID")
					.append("=")
					.append(
							"T")
					.append(
							".")
					.append(
							"ID")
					.append(
							") WHERE ")
					.append(
							"V")
					.append(".")
					.append(
							"ID")
					.append(
							"=?");

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				if (resultSet.next()) {
					username = getConnectedUsername(sessionId);
					isLocked = resultSet.getBoolean("IS_LOCKED");
					locker = resultSet.getString("LOCKER");
					// Check-in is allowed only when the document is unlocked or is locked by the
					// caller. Unlike unlock, an administrator gets no exception here, so an
					// administrator cannot check in over another user's lock.
					if (!isLocked || username.equals(locker)) {
						currentVersionId = resultSet.getLong("CURRENT_VERSION_ID");
						itemId = resultSet.getLong("ID");
						parentFolderId = resultSet.getLong("PARENT_FOLDER_ID");
						type = getType(resultSet);
						documentVersionDocId = resultSet.getLong("V2DOCUMENT_ID");
						documentVersionMajor = resultSet.getInt("V2VERSION_MAJOR");
						documentVersionMinor = resultSet.getInt("V2VERSION_MINOR");
						documentVersionMimeType = resultSet.getString("V2MIME_TYPE");
					} else {
						String message = "Document with identifier [" + id + "] is locked by [" + locker + "], you cannot create a new version on this document";
						_log.error(message);
						throw new EmbeddedECMDocumentUnlockingException(id, locker, message);
					}
				} else {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}
			} finally {
				close(resultSet);
			}

			// Content is stored before the version row exists, so the new version can point to its
			// content id. A null content still goes through here, and HAS_CONTENT records whether
			// real bytes were given.
			long newContentId = storeContent(connection, content);

			long newVersionId = _identifierSequencer.getNext("ITEM");

			String creator = getConnectedUsername(sessionId);

			Date creationDate = getCurrentTime();

			query = new StringBuilder();
			query
					.append(
							"INSERT INTO ")
					.append(TABLE_DOCUMENT_VERSION)
					.append(
							" (")
					.append("ID")
					.append(", ")
					.append(
							"DOCUMENT_ID")
					.append(", ")
					.append(
							"CREATOR")
					.append(", ")
					.append(
							"CREATION_DATE")
					.append(", ")
					.append(
							"VERSION_MAJOR")
					.append(", ")
					.append(
							"VERSION_MINOR")
					.append(", ")
					.append(
							"MIME_TYPE")
					.append(", ")
					.append(
							"HAS_CONTENT")
					.append(", ")
					.append(
							"CONTENT_ID")
					.append(
							") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

			parameters.clear();

			parameters.add(new EmbeddedEcmSqlParameter(newVersionId));
			parameters.add(new EmbeddedEcmSqlParameter(documentVersionDocId));
			parameters.add(new EmbeddedEcmSqlParameter(creator));
			parameters.add(new EmbeddedEcmSqlParameter(creationDate));

			int major, minor;
			// Version numbers come from the document's current version (V2), not from the version
			// id passed in. For example, 1.3 becomes 2.0 on a MAJOR check-in and 1.4 on any other
			// value. Two check-ins from the same older version id therefore still count up from
			// the latest one.
			if (EmbeddedECMCheckInVersion.MAJOR.equals(checkInVersion)) {
				major = documentVersionMajor + 1;
				minor = 0;
			} else {
				major = documentVersionMajor;
				minor = documentVersionMinor + 1;
			}
			parameters.add(new EmbeddedEcmSqlParameter(major));
			parameters.add(new EmbeddedEcmSqlParameter(minor));

			parameters.add(new EmbeddedEcmSqlParameter(documentVersionMimeType));
			parameters.add(new EmbeddedEcmSqlParameter(content != null));
			parameters.add(new EmbeddedEcmSqlParameter(newContentId));

			executeUpdate(connection, query.toString(), parameters);

			parameters.clear();

			parameters.add(new EmbeddedEcmSqlParameter(newVersionId));
			parameters.add(new EmbeddedEcmSqlParameter(itemId));

			query = new StringBuilder();
			query
					.append(
							"UPDATE ")
					.append(TABLE_DOCUMENT)
					.append(
							" SET ")
					.append(
							"CURRENT_VERSION_ID")
					.append(
							"=? WHERE ")
					.append(
							"ID")
					.append(
							"=?");
			executeUpdate(connection, query.toString(), parameters);

			// Metadata is read from the version that was current before this check-in
			// (currentVersionId), then merged with the given map and written to the new version.
			// Swapping in newVersionId here would read an empty metadata set.
			Map<String, Object> caseUnsensitiveMetadataMap = createCaseUnsensitiveMetadataMap(connection, currentVersionId, EmbeddedECMItemType.DOCUMENT, metadatas);
			updateMetadatas(connection, newVersionId, type, caseUnsensitiveMetadataMap);

			if (caseUnsensitiveMetadataMap != null) {
				// Keys in this map are lower case, so the reserved names are looked up in lower
				// case too. A "_name" entry renames the item in its parent folder, and "_mimeType"
				// overrides the mime type copied from the previous version.
				if (caseUnsensitiveMetadataMap.containsKey("_name".toLowerCase())) {
					String name = (String) caseUnsensitiveMetadataMap.get("_name".toLowerCase());
					updateItem(connection, parentFolderId, itemId, name);
				}

				if (caseUnsensitiveMetadataMap.containsKey("_mimeType".toLowerCase())) {
					String mimeType = (String) caseUnsensitiveMetadataMap.get("_mimeType".toLowerCase());
					parameters.clear();
					parameters.add(new EmbeddedEcmSqlParameter(mimeType));
					parameters.add(new EmbeddedEcmSqlParameter(newVersionId));

					query = new StringBuilder();
					query
							.append(
									"UPDATE ")
							.append(TABLE_DOCUMENT_VERSION)
							.append(
									" SET ")
							.append("MIME_TYPE")
							.append("=? WHERE ")
							.append("ID")
							.append(
									"=?");
					executeUpdate(connection, query.toString(), parameters);
				}
			}

			// The snapshot is read inside the transaction, before the commit, so it sees the rows
			// written above on this connection.
			newDocument = getDocument(connection, newVersionId);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Error occurred while checking content in for document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
		return newDocument;
	}

	private void updateItem(Connection connection, long parentFolderId, long id, String name)
		throws EmbeddedECMException, SQLException {
		// The length check comes first, so an over-long name fails with that error before the null
		// and empty checks run.
		checkStringParameter(name, 250, "name");

		if ((name == null) || ("".equals(name))) {
			String message = "Cannot change item name to [null] or empty string";
			_log.error(message);
			throw new IllegalArgumentException(message);
		}

		// Either separator character is rejected, and a name containing one never reaches the
		// database.
		if ((name.contains("/")) || (name.contains("\\"))) {
			throw new EmbeddedECMException(
					"An item cannot have a name containing a slash '/' or an back slash '\\' character");
		}

		// The item's own id is passed in, so that keeping the current name does not count as a
		// clash with itself.
		checkItemNotExists(connection, parentFolderId, id, name);

		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(name));
		parameters.add(new EmbeddedEcmSqlParameter(id));

		StringBuilder query = new StringBuilder();
		query.append("UPDATE ").append(TABLE_ITEM).append(" SET ").append("NAME").append("=? WHERE ").append("ID").append(
				"=?");

		executeUpdate(connection, query.toString(), parameters);
	}

	private void updateDocumentContent(Connection connection, long id, String mimeType)
		throws EmbeddedECMItemAlreadyExistsException, SQLException {
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(mimeType));
		parameters.add(new EmbeddedEcmSqlParameter(id));

		StringBuilder query = new StringBuilder();
		query
				.append(
						"UPDATE ")
				.append(TABLE_DOCUMENT_VERSION)
				.append(
						" SET ")
				.append("MIME_TYPE")
				.append("=? WHERE ")
				.append("ID")
				.append(
						"=?");

		executeUpdate(connection, query.toString(), parameters);
	}

	public EmbeddedECMTypeSnapshot getTypeForItem(EmbeddedECMSessionId sessionId, long itemId)
		throws EmbeddedECMException {
		checkSession(sessionId);

		EmbeddedECMTypeSnapshotImpl type;
		Connection connection = null;
		try {
			connection = getConnection(true);

			type = getTypeForItem(connection, itemId);
		} catch (SQLException exception) {
			String message = "Error occurred while getting type for item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
		return type;
	}

	private EmbeddedECMTypeSnapshotImpl getTypeForItem(Connection connection, long itemId)
		throws EmbeddedECMItemNotFoundException, SQLException {
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(itemId));

		ResultSet resultSet;
		// Folders and documents are told apart by separate checks. A document is looked up through
		// its version id, which joins through the document and version tables, while a folder is
		// matched on the item id directly. An id that is neither raises item-not-found.
		if (isFolder(connection, itemId)) {
			StringBuilder query = new StringBuilder();
			query
					.append(
							"SELECT ")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append(" TID, ")
					.append("T")
					.append(
							".")
					.append(
							"REPOSITORY_ID")
					.append(" TREPOSITORY_ID, ")
					.append("T")
					.append(
							".")
					.append(
							"ITEM_TYPE")
					.append(" TITEM_TYPE, ")
					.append("T")
					.append(
							".")
					.append(
							"NAME")
					.append(" TNAME FROM ")
					.append(TABLE_TYPE)
					.append(
							" ")
					.append(
							"T")
					.append(" ")
					.append(
							"INNER JOIN ")
					.append(TABLE_ITEM)
					.append(
							" ")
					.append("I")
					.append(
							" ON (")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append("=")
					.append(
							"I")
					.append(".")
					.append(
							"TYPE_ID")
					.append(") WHERE ")
					.append("I")
					.append(".")
					.append(
							"ID")
					.append("=?");

			resultSet = executeQuery(connection, query.toString(), parameters);
		} else if (isDocument(connection, itemId)) {
			StringBuilder query = new StringBuilder();
			query
					.append(
							"SELECT ")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append(" TID, ")
					.append("T")
					.append(
							".")
					.append(
							"REPOSITORY_ID")
					.append(" TREPOSITORY_ID, ")
					.append("T")
					.append(
							".")
					.append(
							"ITEM_TYPE")
					.append(" TITEM_TYPE, ")
					.append("T")
					.append(
							".")
					.append(
							"NAME")
					.append(" TNAME FROM ")
					.append(TABLE_TYPE)
					.append(
							" ")
					.append(
							"T")
					.append(" ")
					.append(
							"INNER JOIN ")
					.append(TABLE_ITEM)
					.append(
							" ")
					.append("I")
					.append(
							" ON (")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append("=")
					.append(
							"I").append(".")
					.append("TYPE_ID").append(") INNER JOIN ").append(
							TABLE_DOCUMENT).append(" ").append("D").append(" ON (")
					.append(
							"D")
					.append(".")
					.append(
							"ID")
					.append("=")
					.append(
							"I")
					.append(".")
					.append(
							"ID")
					.append(") INNER JOIN ")
					.append(TABLE_DOCUMENT_VERSION)
					.append(
							" ")
					.append("V")
					.append(
							" ON (")
					.append("V")
					.append(
							".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(
							") WHERE ")
					.append(
							"V")
					.append(
							".")
					.append(
							"ID")
					.append(
							"=?");

			resultSet = executeQuery(connection, query.toString(), parameters);
		} else {
			String message = "Item with identifier [" + itemId + "] was not found";
			_log.error(message);
			throw new EmbeddedECMItemNotFoundException(itemId, message);
		}

		return getTypeForItem(resultSet, itemId);
	}

}
