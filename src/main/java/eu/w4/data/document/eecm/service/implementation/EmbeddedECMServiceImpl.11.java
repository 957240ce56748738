package eu.w4.data.document.eecm.service.implementation;
import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMInsufficientPrivilegesException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMPathToItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedECMServiceImpl extends SQLHelper implements
		EmbeddedECMService {

	private static final EmbeddedECMHelper EECM_HELPER = EmbeddedECMHelper.getEmbeddedECMHelper();

	private final String TABLE_TYPE;

	private final String TABLE_ITEM;

	private final String TABLE_FOLDER;

	private final String TABLE_DOCUMENT;

	private final String TABLE_DOCUMENT_VERSION;

	private static final Log _log = LogFactory
			.getLog(DefaultLogSection.EMBEDDED_ECM);

	private final Map<EmbeddedECMSessionId, EmbeddedECMUser> _sessions = Collections
			.synchronizedMap(new HashMap<EmbeddedECMSessionId, EmbeddedECMUser>());

	private final IdentifierSequencer _identifierSequencer;

	private final boolean _fileSystemStorageIsHashDirectoryUsed;

	private final String _fileSystemStorageBasePath;

	@Override
	public EmbeddedECMDocumentSnapshot copyDocument(
			EmbeddedECMSessionId sessionId, long id, long folderId, String name)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			// checks
			connection = getConnection(false);

			checkFolderId(connection, folderId);

			// Refuses the copy when the target folder already holds an item with this name; -1
			// stands for no existing item to exclude.
			checkItemNotExists(connection, folderId, -1l, name);

			// copy document
			final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			// get item type id
			int itemTypeId;
			{
				parameters.add(new EmbeddedEcmSqlParameter(id));
				// The given id is a version id, not a document id: the join through DOCUMENT_ID
				// yields the type of the item that owns this version.
				final ResultSet resultSet = executeQuery(
						connection,
						"SELECT "
								+ "I" + "." + "ID" + ", "
								+ "I" + "."
								+ "TYPE_ID"
								+ " FROM "
								+ TABLE_DOCUMENT_VERSION
								+ " "
								+ "V"
								+ " INNER JOIN "
								+ TABLE_ITEM
								+ " "
								+ "I"
								+ " ON ("
								+ "I" + "." + "ID"
								+ "=" + "V"
								+ "." + "DOCUMENT_ID" + ")"
								+ " WHERE "
								+ "V" + "." + "ID"
								+ "=?", parameters);

				try {
					if (resultSet.next()) {
						itemTypeId = resultSet.getInt("TYPE_ID");
					} else {
						final String message = "Document with identifier ["
								+ id + "] was not found";

						_log.error(message);

						throw new EmbeddedECMDocumentNotFoundException(id,
								message);
					}
				} finally {
					close(resultSet);
				}
			}

			// get next item id
			long newItemId = _identifierSequencer.getNext("ITEM");

			// create document item
			{
				parameters.clear();
				parameters.add(new EmbeddedEcmSqlParameter(newItemId));
				parameters.add(new EmbeddedEcmSqlParameter(folderId));
				parameters.add(new EmbeddedEcmSqlParameter(itemTypeId));
				parameters.add(new EmbeddedEcmSqlParameter(name));

				executeUpdate(connection, "INSERT INTO " + TABLE_ITEM + " ("
						+ "ID" + ", " + "PARENT_FOLDER_ID" + ", " + "TYPE_ID"
						+ ", " + "NAME" + ") VALUES (?, ?, ?, ?)", parameters);
			}

			// create document
			{
				parameters.clear();
				parameters.add(new EmbeddedEcmSqlParameter(newItemId));
				parameters.add(new EmbeddedEcmSqlParameter(false));

				executeUpdate(connection, "INSERT INTO " + TABLE_DOCUMENT + " ("
						+ "ID" + ", "
						+ "IS_LOCKED" + ") VALUES (?, ?)", parameters);
			}

			// get connected user
			final String creator = getConnectedUsername(sessionId);

			// get current time
			final Date creationDate = getCurrentTime();

			// identifier of the last copied version
			long lastVersionId = 0;

			// copy each document version
			{
				final List<EmbeddedECMDocumentSnapshot> versions = getDocumentVersions(
						connection, id);

				// Versions are copied in ascending id order, so after the loop lastVersionId holds
				// the copy of the newest source version. If the source has no versions,
				// lastVersionId stays 0 and the document row points to version 0.
				for (EmbeddedECMDocumentSnapshot version : versions) {
					long newVersionId = _identifierSequencer
							.getNext("ITEM");

					Long contentId = version.getContentId();
					Long newContentId = null;

					// A version without content keeps a null CONTENT_ID; only versions that
					// reference content get their own duplicated content row.
					if (contentId != null) {
						newContentId = copyContent(connection, contentId);
					}

					// INSERT ... SELECT copies version number, MIME type and content flag straight
					// from the source row, while the new id, owner document, creator, date and
					// content id are bound as parameters. The order of the six parameters added
					// below must match the six placeholders, the last being the source version id
					// in the WHERE clause.
					String query = "INSERT INTO " + TABLE_DOCUMENT_VERSION
					+ " ("
					+ "ID" + ", "
					+ "DOCUMENT_ID" + ", "
					+ "CREATOR" + ", "
					+ "CREATION_DATE" + ", "
					+ "VERSION_MAJOR" + ", "
					+ "VERSION_MINOR" + ", "
					+ "MIME_TYPE" + ", "
					+ "HAS_CONTENT" + ", "
					+ "CONTENT_ID" + ") SELECT ?, ?, ?, ?, "
					+ "VERSION_MAJOR" + ", "
					+ "VERSION_MINOR" + ", "
					+ "MIME_TYPE" + ", "
					+ "HAS_CONTENT" + ", "
					+ "? FROM " + TABLE_DOCUMENT_VERSION
					+ " WHERE "
					+ "ID" + "=?";

					parameters.clear();
					parameters.add(new EmbeddedEcmSqlParameter(newVersionId));
					parameters.add(new EmbeddedEcmSqlParameter(newItemId));
					parameters.add(new EmbeddedEcmSqlParameter(creator));
					parameters.add(new EmbeddedEcmSqlParameter(creationDate));
					parameters.add(new EmbeddedEcmSqlParameter(newContentId));
					parameters.add(new EmbeddedEcmSqlParameter(version.getId()));

					executeUpdate(connection, query, parameters);

					// Metadata keys are rebuilt into a case-insensitive map before writing, so
					// names that differ only by case resolve to the same column.
					final Map<String, Object> metadatas = createCaseUnsensitiveMetadataMap(version
							.getMetadatas());

					updateMetadatas(connection, newVersionId, version.getType(),
							metadatas);

					lastVersionId = newVersionId;
				}
			}

			// set last version of the document
			{
				parameters.clear();
				parameters.add(new EmbeddedEcmSqlParameter(lastVersionId));
				parameters.add(new EmbeddedEcmSqlParameter(newItemId));

				// CURRENT_VERSION_ID is only set once all versions exist, so the document row
				// never refers to a version id that has not been inserted yet.
				executeUpdate(connection, "UPDATE "
						+ TABLE_DOCUMENT + " SET " + "CURRENT_VERSION_ID"
						+ "=? WHERE "
						+ "ID" + "=?", parameters);
			}

			// create document object corresponding to created item
			final EmbeddedECMDocumentSnapshot newDocument = getDocument(
					connection, lastVersionId);

			connection.commit();

			return newDocument;
		} catch (final SQLException exception) {
			final String message = "Error occurred while copying document with identifier ["
					+ id + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	@Override
	public EmbeddedECMDocumentSnapshot getDocumentLastVersion(
			EmbeddedECMSessionId sessionId, long id)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			// The id is a version id. The V join resolves it to its document, and CV always
			// returns that document's current version, whichever version was given. The VCREATOR
			// and VCREATION_DATE aliases repeat CV's values so getDocument can read the same
			// column names it uses for a version row.
			final String query = "SELECT "
					+ "I" + "." + "ID" + " AS IID"
					+ ", "
					+ "I" + "." + "PARENT_FOLDER_ID"
					+ ", "
					+ "I" + "." + "TYPE_ID" + ", "
					+ "I" + "." + "NAME" + ", "
					+ "D" + "." + "IS_LOCKED" + ", "
					+ "D" + "." + "LOCKER" + ", "
					+ "CV" + "." + "ID" + " AS CVID"
					+ ", "
					+ "CV" + "." + "CREATOR" + " AS CVCREATOR" + ", "
					+ "CV" + "." + "CREATION_DATE" + " AS CVCREATION_DATE"
					+ ", "
					+ "CV" + "." + "CREATOR" + " AS VCREATOR" + ", "
					+ "CV" + "." + "CREATION_DATE" + " AS VCREATION_DATE"
					+ ", "
					+ "CV" + "." + "VERSION_MAJOR" + ", "
					+ "CV" + "." + "VERSION_MINOR" + ", "
					+ "CV" + "." + "MIME_TYPE" + ", "
					+ "CV" + "." + "HAS_CONTENT" + ", "
					+ "CV" + "." + "CONTENT_ID" + ", "
					+ "T" + "." + "REPOSITORY_ID" + ", "
					+ "T" + "." + "ITEM_TYPE" + " AS TITEM_TYPE" + ", "
					+ "T" + "." + "NAME" + " AS TNAME"
					+ " FROM "
					+ TABLE_ITEM + " " + "I" + " INNER JOIN "
					+ TABLE_DOCUMENT + " " + "D" + " ON ("
					+ "I" + "." + "ID"
					+ "=" + "D" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "CV" + " ON ("
					+ "D" + "." + "CURRENT_VERSION_ID"
					+ "=" + "CV" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "V" + " ON ("
					+ "D" + "." + "ID"
					+ "=" + "V" + "." + "DOCUMENT_ID" + ") INNER JOIN "
					+ TABLE_TYPE + " " + "T" + " ON ("
					+ "I" + "." + "TYPE_ID"
					+ "=" + "T" + "." + "ID" + ")"
					+ " WHERE "
					+ "V" + "." + "ID"
					+ "=?";

			final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(id));

			final ResultSet resultSet = executeQuery(connection, query,
					parameters);

			try {
				if (resultSet.next()) {
					final long lastVersionId = resultSet.getLong("CVID");

					return getDocument(connection, lastVersionId, resultSet);
				} else {
					final String message = "Document with identifier [" + id
							+ "] was not found";

					_log.error(message);

					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}
			} finally {
				close(resultSet);
			}
		} catch (final SQLException exception) {
			final String message = "Error occurred while copying document with identifier ["
					+ id + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	private List<EmbeddedECMDocumentSnapshot> getDocumentVersions(
			Connection connection, long id) throws SQLException,
			EmbeddedECMException {

		final List<EmbeddedECMDocumentSnapshot> versions = new ArrayList<EmbeddedECMDocumentSnapshot>();

		final String aliasGivenDocumentVersion = "GDV";

		// get all versions of the document owning the given version
		{
			// The GDV self-join finds the document that owns the given version, and V then lists
			// every version of that document, so any version id selects the whole history.
			// Ordering by V.ID returns versions in creation order, since ids come from an
			// increasing sequencer.
			final String query = "SELECT "
					+ "I" + "." + "ID" + " AS IID"
					+ ", "
					+ "I" + "." + "PARENT_FOLDER_ID"
					+ ", "
					+ "I" + "." + "TYPE_ID" + ", "
					+ "I" + "." + "NAME" + ", "
					+ "D" + "." + "IS_LOCKED" + ", "
					+ "D" + "." + "LOCKER" + ", "
					+ "CV" + "." + "ID" + " AS CVID"
					+ ", "
					+ "CV" + "." + "CREATOR" + " AS CVCREATOR" + ", "
					+ "CV" + "." + "CREATION_DATE" + " AS CVCREATION_DATE"
					+ ", "
					+ "V" + "." + "ID" + " AS VID"
					+ ", "
					+ "V" + "." + "CREATOR" + " AS VCREATOR" + ", "
					+ "V" + "." + "CREATION_DATE" + " AS VCREATION_DATE"
					+ ", "
					+ "V" + "." + "VERSION_MAJOR" + ", "
					+ "V" + "." + "VERSION_MINOR" + ", "
					+ "V" + "." + "MIME_TYPE" + ", "
					+ "V" + "." + "HAS_CONTENT" + ", "
					+ "V" + "." + "CONTENT_ID" + ", "
					+ "T" + "." + "REPOSITORY_ID" + ", "
					+ "T" + "." + "ITEM_TYPE" + " AS TITEM_TYPE" + ", "
					+ "T" + "." + "NAME" + " AS TNAME"
					+ " FROM "
					+ TABLE_ITEM + " " + "I" + " INNER JOIN "
					+ TABLE_DOCUMENT + " " + "D" + " ON ("
					+ "I" + "." + "ID"
					+ "=" + "D" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "CV" + " ON ("
					+ "D" + "." + "CURRENT_VERSION_ID"
					+ "=" + "CV" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "V" + " ON ("
					+ "D" + "." + "ID"
					+ "=" + "V" + "." + "DOCUMENT_ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + aliasGivenDocumentVersion
					+ " ON ("
					+ "D" + "." + "ID"
					+ "=" + aliasGivenDocumentVersion + "." + "DOCUMENT_ID"
					+ ") INNER JOIN "
					+ TABLE_TYPE + " " + "T" + " ON ("
					+ "I" + "." + "TYPE_ID" + "=" + "T" + "." + "ID" + ")"
					+ " WHERE " + aliasGivenDocumentVersion + "." + "ID"
					+ "=?" + " ORDER BY " + "V" + "." + "ID";

			final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(id));

			final ResultSet resultSet = executeQuery(connection, query,
					parameters);

			try {
				while (resultSet.next()) {
					final long versionId = resultSet.getLong("VID");

					versions.add(getDocument(connection, versionId, resultSet));
				}
			} finally {
				close(resultSet);
			}
		}

		return versions;
	}

	@Override
	public List<EmbeddedECMDocumentSnapshot> getDocumentVersions(
			EmbeddedECMSessionId sessionId, long id)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			// Only this public entry point rejects ids that do not name a document; the private
			// overload returns an empty list for them.
			if (!isDocument(connection, id)) {
				final String message = "Document with identifier [" + id
						+ "] was not found";

				_log.error(message);

				throw new EmbeddedECMDocumentNotFoundException(id, message);
			}

			return getDocumentVersions(connection, id);
		} catch (final SQLException exception) {
			final String message = "Error occurred while getting document versions for document with identifier ["
					+ id + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	@Override
	public EmbeddedECMItemSnapshot getItemFromPath(
			EmbeddedECMSessionId sessionId, int repositoryId, String path)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			long rootFolderId;
			{
				final ResultSet resultSet = getRepository(connection,
						repositoryId, null);

				try {
					if (resultSet.next()) {
						rootFolderId = resultSet.getLong("ROOT_FOLDER_ID");
					} else {
						final String message = "Repository with identifier ["
								+ repositoryId + "] does not exist";

						_log.error(message);

						throw new EmbeddedECMRepositoryNotFoundException(
								message);
					}
				} finally {
					close(resultSet);
				}
			}

			return getItemFromPath(connection, rootFolderId, path);
		} catch (final SQLException exception) {
			final String message = "Error occurred while getting item from path ["
					+ path + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	@Override
	public EmbeddedECMItemSnapshot getItemFromPath(
			EmbeddedECMSessionId sessionId, long baseFolderId, String path)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			checkFolderId(connection, baseFolderId);

			return getItemFromPath(connection, baseFolderId, path);
		} catch (final SQLException exception) {
			final String message = "Error occurred while getting item from path ["
					+ path + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	private EmbeddedECMItemSnapshot getItemFromPath(Connection connection,
			long baseFolderId, String path) throws SQLException,
			EmbeddedECMException {

		if (path == null) {
			throw new NullPointerException("Parameter [path] cannot be null");
		}

		// An empty path resolves to the base folder only when that folder is a repository root.
		// For any other folder, "" splits into one empty element and is looked up as a child name.
		if (isRootFolder(connection, baseFolderId) && path.equals("")) {
			return getFolder(connection, baseFolderId);
		}

		// splits path
		String unixPath = path.replace('\\', '/');

		if (unixPath.startsWith("/")) {
			unixPath = unixPath.substring(1);
		}

		final String[] pathElements = unixPath.split("/");

		return getItemFromPath(connection, baseFolderId, path, pathElements, 0);
	}

	/**
	 * Resolves one path element per call under baseFolderId, recursing with the found item as the
	 * new base until the last element is reached. A document found before the last element is used
	 * as the base for the next lookup, which then finds no children.
	 */
	private EmbeddedECMItemSnapshot getItemFromPath(Connection connection,
			long baseFolderId, String path, String[] pathElements, int level)
			throws SQLException, EmbeddedECMException {

		// Names are matched case-insensitively: the element is lower-cased here and compared with
		// LOWER(NAME) in SQL. If several items match, only the first row is used.
		final String name = pathElements[level].toLowerCase();

		boolean isFolder;

		long itemId;

		long currentVersionId;

		final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(name));
		parameters.add(new EmbeddedEcmSqlParameter(baseFolderId));

		final ResultSet resultSet = executeQuery(
				connection,
				"SELECT "
						+ "I" + "." + "ID" + " AS IID"
						+ ", "
						+ "F" + "." + "ID" + " AS FID"
						+ ", "
						+ "D" + "." + "CURRENT_VERSION_ID"
						+ " AS DCURRENT_VERSION_ID" + " FROM "
						+ TABLE_ITEM + " " + "I"
						+ " LEFT JOIN " + TABLE_FOLDER + " " + "F" + " ON ("
						+ "F" + "." + "ID"
						+ "=" + "I" + "." + "ID" + ")"
						+ " LEFT JOIN " + TABLE_DOCUMENT + " " + "D" + " ON ("
						+ "D" + "." + "ID"
						+ "=" + "I" + "." + "ID" + ")"
						+ " WHERE "
						+ "LOWER(" + "NAME" + ")=? AND "
						+ "PARENT_FOLDER_ID" + "=?", parameters);

		try {
			if (resultSet.next()) {
				itemId = resultSet.getLong("IID");

				// The value is read only so that wasNull() reports whether the folder join
				// matched.
				resultSet.getLong("FID");

				// no folder row joined: the item is a document
				if (resultSet.wasNull()) {
					isFolder = false;

					currentVersionId = resultSet
							.getLong("DCURRENT_VERSION_ID");
				} else {
					isFolder = true;

					currentVersionId = 0;
				}
			} else {
				final String message = "Item corresponding to path [" + path
						+ "] cannot be found";

				_log.error(message);

				throw new EmbeddedECMPathToItemNotFoundException(message);
			}
		} finally {
			close(resultSet);
		}

		// For a folder the result is built from the item id; for a document it is built from its
		// current version id.
		if (level + 1 >= pathElements.length) {
			if (isFolder) {
				return getFolder(connection, itemId);
			} else {
				return getDocument(connection, currentVersionId);
			}
		}

		return getItemFromPath(connection, itemId, path, pathElements,
				level + 1);
	}

	/**
	 * Tells whether the given value is considered empty for the given value
	 * type.
	 */
	private boolean isNullValue(EmbeddedECMMetadataValueType valueType,
			Object value) {

		if (value == null) {
			return true;
		}

		// Only strings treat "" as empty; for every other type, only null counts as empty.
		switch (valueType) {
		case STRING:

			if (value.toString().equals("")) {
				return true;
			}

			break;
		default:
			break;
		}

		return false;
	}

	private String getConnectedUsername(EmbeddedECMSessionId sessionId) {

		// Callers must validate the session first, otherwise get returns null and getUsername
		// throws.
		final EmbeddedECMUser connectedUser = _sessions.get(sessionId);

		return connectedUser.getUsername();
	}

	private Date getCurrentTime() {
		return GregorianCalendar.getInstance().getTime();
	}

	/**
	 * @return <code>true</code> if current user is an administrator
	 * @exception EmbeddedECMInvalidSessionException if the session is not valid
	 */
	private boolean isAdministrator(EmbeddedECMSessionId sessionId)
			throws EmbeddedECMInvalidSessionException {

		checkSession(sessionId);

		final EmbeddedECMUser connectedUser = _sessions.get(sessionId);

		return connectedUser.isAdministrator();
	}

	/**
	 * A session is valid only while its id is a key in _sessions. The map is synchronized, but
	 * checking here and reading it afterwards are two separate steps.
	 */
	private void checkSession(EmbeddedECMSessionId sessionId)
			throws EmbeddedECMInvalidSessionException {

		if (sessionId == null) {
			final String message = "Parameter [sessionId] cannot be null";

			_log.error("Parameter [sessionId] cannot be null");

			throw new EmbeddedECMInvalidSessionException(
					"Parameter [sessionId] cannot be null");
		}

		if (!_sessions.containsKey(sessionId)) {
			final String message = "Given session id is not valid";

			_log.error("Given session id is not valid");

			throw new EmbeddedECMInvalidSessionException(
					"Given session id is not valid");
		}
	}

	private void checkIsAdministrator(EmbeddedECMSessionId sessionId)
			throws EmbeddedECMException {

		checkSession(sessionId);

		final EmbeddedECMUser user = _sessions.get(sessionId);

		if (!user.isAdministrator()) {
			final String message = "User [" + user.getUsername()
					+ "] is not an administrator";

			_log.error(message);

			throw new EmbeddedECMInsufficientPrivilegesException(message);
		}
	}

	private String getFileFullPath(long id, String path,
			boolean isHashDirectoryUsed) {

		return EECM_HELPER.getFileFullPath(id, path, _fileSystemStorageBasePath, isHashDirectoryUsed);
	}

	private String getFileFullPath(long id, String path) {

		return getFileFullPath(id, path, _fileSystemStorageIsHashDirectoryUsed);
	}

}
