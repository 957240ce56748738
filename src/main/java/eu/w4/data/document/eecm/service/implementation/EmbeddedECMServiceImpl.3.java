package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMExistingAttachedObjectException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.EmbeddedECMTypeAlreadyExistsException;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService {
	private final String TABLE_REPOSITORY;
	private final String TABLE_TYPE;
	private final String TABLE_METADATA_DEFINITION;
	private final String TABLE_METADATA_VALUE;
	private final String TABLE_ITEM;

	private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

	/** used to supply identifiers */
	private final IdentifierSequencer _identifierSequencer;

	/**
	 * Deletes a repository only when it holds nothing beyond its root folder and the default
	 * "document" and "folder" types without custom metadata; otherwise throws
	 * EmbeddedECMExistingAttachedObjectException and the connection is closed without commit.
	 */
	public void deleteRepository(EmbeddedECMSessionId sessionId, int id) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();

		Connection connection = null;
		try {
			connection = getConnection(false);

			long rootFolderId;

			ResultSet resultSet = getRepository(connection, id, null);
			try {
				if (!resultSet.next()) {
					String message = "Repository with identifier [" + id +
							"] does not exist";
					_log.error(message);
					throw new EmbeddedECMRepositoryNotFoundException(message);
				}

				// ROOT_FOLDER_ID is read with getInt, so a NULL column gives 0, which is then
				// passed to the item check and to deleteFolder.
				rootFolderId = resultSet.getInt("ROOT_FOLDER_ID");
			} finally {
				close(resultSet);
			}

			// Ensure that the default "document" and "folder" types carry no
			// custom metadata definitions
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
			parameters.add(new EmbeddedEcmSqlParameter("document".toLowerCase()));
			parameters.add(new EmbeddedEcmSqlParameter("folder".toLowerCase()));

			// The same three parameters (id, "document", "folder") serve this query and the next
			// one, so their order must match the placeholders in both.
			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID IN (SELECT ID FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND (LOWER(NAME)=? OR LOWER(NAME)=?))", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete repository since " +
							"default attached types contain one or more custom metadata definitions");
				}
			} finally {
				close(resultSet);
			}

			// Ensure that repository does not contains non default types
			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND LOWER(NAME)<>? AND LOWER(NAME)<>?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete repository since " +
							"it contains one or many types");
				}
			} finally {
				close(resultSet);
			}

			// Ensure that repository does not contains item
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(rootFolderId)));

			// Only direct children of the root folder are checked; an empty root means the
			// repository holds no items.
			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_ITEM +
					" WHERE PARENT_FOLDER_ID=?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete repository since " +
							"it contains one or many items (documents or folders)");
				}
			} finally {
				close(resultSet);
			}

			// Remove constraint to allow delete
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			// Root folder reference is cleared first so the repository row no longer points at the
			// folder, letting deleteFolder remove it; reversing these steps would hit the
			// reference from the repository row.
			executeUpdate(connection, "UPDATE " + TABLE_REPOSITORY +
					" SET ROOT_FOLDER_ID=NULL WHERE ID=?", parameters);

			deleteFolder(connection, rootFolderId, filesToDelete);

			// Delete default "folder" and "document" types
			parameters.add(new EmbeddedEcmSqlParameter("folder".toLowerCase()));

			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND LOWER(NAME)=?", parameters);

			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
			parameters.add(new EmbeddedEcmSqlParameter("document".toLowerCase()));

			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND LOWER(NAME)=?", parameters);

			// Delete repository
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			executeUpdate(connection, "DELETE FROM " + TABLE_REPOSITORY +
					" WHERE ID=?", parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot remove repository with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		// Files are removed only after the transaction has committed and the connection is closed,
		// so a rollback never leaves rows pointing at files already gone; if this call fails the
		// database change stands.
		deleteFiles(filesToDelete);
	}

	/**
	 * Deletes a repository with its whole folder tree, all its types and their metadata
	 * definitions and default values, in one transaction.
	 */
	public void deleteRepositoryAndAttachedObjects(EmbeddedECMSessionId sessionId, int id) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();

		Connection connection = null;
		try {
			connection = getConnection(false);

			long rootFolderId;

			ResultSet resultSet = getRepository(connection, id, null);
			try {
				if (!resultSet.next()) {
					String message = "Repository with identifier [" + id +
							"] does not exist";
					_log.error(message);
					throw new EmbeddedECMRepositoryNotFoundException(message);
				}

				rootFolderId = resultSet.getInt("ROOT_FOLDER_ID");
			} finally {
				close(resultSet);
			}

			// Remove constraint to allow delete
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			executeUpdate(connection, "UPDATE " + TABLE_REPOSITORY +
					" SET ROOT_FOLDER_ID=NULL WHERE ID=?", parameters);

			deleteFolder(connection, rootFolderId, filesToDelete);

			// Get metadata definition default value identifier to delete
			String idsToDelete = concatColumnValuesForInClause(connection,
					"SELECT DEFAULT_VALUE_ID FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID IN (SELECT ID FROM " + TABLE_TYPE + " WHERE REPOSITORY_ID=?)", parameters,
					"DEFAULT_VALUE_ID");

			// Delete repository types and associated metadata definitions
			executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID IN (SELECT ID FROM " + TABLE_TYPE + " WHERE REPOSITORY_ID=?)", parameters);

			// Delete metadata definition default value
			if (idsToDelete != null) {
				// The ids are joined straight into the statement text, so this update takes no
				// bound parameters.
				executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_VALUE +
						" WHERE ID IN (" + idsToDelete + ")", null);
			}

			// Types go after their metadata definitions, and the repository last, so no deleted
			// row is still referenced.
			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=?", parameters);

			// Delete repository
			executeUpdate(connection, "DELETE FROM " + TABLE_REPOSITORY +
					" WHERE ID=?", parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot remove repository with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		deleteFiles(filesToDelete);
	}

	public int getRepositoryId(String name) throws EmbeddedECMException {
		// A bound of 0 is passed here, while createType passes 50 for the same kind of parameter.
		checkStringParameter(name, 0, "name");

		int id;

		Connection connection = null;
		try {
			connection = getConnection(true);

			// Looked up by name only; the id argument is given as 0.
			ResultSet resultSet = getRepository(connection, 0, name);
			try {
				if (!resultSet.next()) {
					String message = "Repository named [" + name +
							"] does not exist";
					_log.error(message);
					throw new EmbeddedECMRepositoryNotFoundException(message);
				}

				id = resultSet.getInt("ID");
			} finally {
				close(resultSet);
			}
		} catch (SQLException exception) {
			String message = "Error occurred while getting repository named [" + name + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		return id;
	}

	/**
	 * Returns id-to-name for every repository, an empty map when there are none; no session check
	 * is made.
	 */
	public Map<Integer, String> getRepositories() {
		Map<Integer, String> repositories = new HashMap<Integer, String>();

		Connection connection = null;
		try {
			connection = getConnection(true);

			ResultSet resultSet = executeQuery(connection, "SELECT ID, NAME FROM " + TABLE_REPOSITORY + "", null);

			try {
				while (resultSet.next()) {
					int id = resultSet.getInt("ID");
					String name = resultSet.getString("NAME");
					repositories.put(id, name);
				}
			} finally {
				close(resultSet);
			}
		} catch (SQLException exception) {
			String message = "Error occurred while getting repositories";
			_log.error("Error occurred while getting repositories", exception);
			throw new EmbeddedECMRuntimeException("Error occurred while getting repositories", exception);
		} finally {
			closeConnection(connection);
		}

		return repositories;
	}

	/**
	 * Adds a type to an existing repository in its own transaction and returns the new identifier.
	 */
	public int createType(EmbeddedECMSessionId sessionId, int repositoryId,
			EmbeddedECMItemType itemType, String name) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		if (itemType == null) {
			String message = "Parameter [itemType] cannot be null";
			_log.error(message);
			throw new NullPointerException(message);
		}

		checkStringParameter(name, 50, "name");

		int id;

		Connection connection = null;
		try {
			connection = getConnection(false);

			checkRepositoryId(connection, repositoryId);

			id = addType(connection, repositoryId, itemType, name);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot add new type";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		return id;
	}

	/**
	 * Fails with EmbeddedECMTypeAlreadyExistsException when the repository already has a type with
	 * this name; runs on the caller's connection and does not commit.
	 */
	private int addType(Connection connection, int repositoryId,
			EmbeddedECMItemType itemType, String name) throws SQLException, EmbeddedECMException {
		ResultSet resultSet = getType(connection, 0, repositoryId, name);
		try {
			if (resultSet.next()) {
				String message = "A type named [" + name + "] already exists";
				_log.error(message);
				throw new EmbeddedECMTypeAlreadyExistsException(repositoryId, name, message);
			}
		} finally {
			close(resultSet);
		}

		// The sequencer value is narrowed to int, so values above Integer.MAX_VALUE would wrap.
		int id = (int) _identifierSequencer.getNext("TYPE");

		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
		parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(repositoryId)));
		parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(itemType.getIdentifier())));
		parameters.add(new EmbeddedEcmSqlParameter(name));

		executeUpdate(connection, "INSERT INTO " + TABLE_TYPE +
				" (ID, REPOSITORY_ID, ITEM_TYPE, NAME) VALUES (?, ?, ?, ?)", parameters);

		return id;
	}

	/**
	 * Comparison ignores case, so "Folder" or "DOCUMENT" also count as default types.
	 */
	private void checkNotDefaultTypes(Connection connection, int id)
			throws EmbeddedECMException, SQLException {
		EmbeddedECMTypeSnapshot type = getType(connection, id);

		// Ensure that it is not "folder" default type
		if ("folder".toLowerCase().equals(type.getName().toLowerCase())) {
			String message = "Default type named [folder] cannot be removed";
			_log.error(message);
			throw new EmbeddedECMException(message);
		}

		// Ensure that it is not "document" default type
		if ("document".toLowerCase().equals(type.getName().toLowerCase())) {
			String message = "Default type named [document] cannot be removed";
			_log.error(message);
			throw new EmbeddedECMException(message);
		}
	}

	/**
	 * Removes a non-default type only when no item uses it and it has no metadata definitions; the
	 * checks and the delete share one transaction.
	 */
	public void deleteType(EmbeddedECMSessionId sessionId, int id) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(false);

			// Runs before the attachment checks, so a default type is always refused even when it
			// has nothing attached.
			checkNotDefaultTypes(connection, id);

			// Check attached objects
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			ResultSet resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_ITEM +
					" WHERE TYPE_ID=?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete type since " +
							"one or many items (documents or folders) are attached");
				}
			} finally {
				close(resultSet);
			}

			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID=?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete type since " +
							"metadata definitions are attached");
				}
			} finally {
				close(resultSet);
			}

			// Delete type
			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE ID=?", parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot remove type with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}
}
