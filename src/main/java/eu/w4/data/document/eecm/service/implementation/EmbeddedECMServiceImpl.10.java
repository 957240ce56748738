package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMMissingMandatoryMetadataException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService
{

	private final String TABLE_METADATA_DEFINITION;
	private final String TABLE_FOLDER_METADATA;
	private final String TABLE_VERSION_METADATA;
	private final String TABLE_ITEM;
	private final String TABLE_FOLDER;
	private final String TABLE_DOCUMENT_VERSION;
	private final String TABLE_DOCUMENT_CONTENT;
	
	private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);
	
	
	private static final SimpleDateFormat _pathToContentSDF = new SimpleDateFormat("yyyy/MM/dd");
	
	private final IdentifierSequencer _identifierSequencer;
	
	/**
	 * Reads at most one row and always closes the result set, whether a type is found or not.
	 */
	private EmbeddedECMTypeSnapshotImpl getTypeForItem(ResultSet resultSet, long itemId) throws EmbeddedECMItemNotFoundException, SQLException
	{
		EmbeddedECMTypeSnapshotImpl type;
		try
		{
			// An empty result set means the item does not exist, reported as not found instead of
			// returning null.
			if (resultSet.next())
			{
				type = getType(resultSet);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
		}
		finally
		{
			close(resultSet);
		}
		return type;
	}
	
	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#getMetadataNames(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, int)
	 */
	@Override
	public Set<String> getMetadataNames(EmbeddedECMSessionId sessionId, int typeId)
			throws EmbeddedECMException
	{
		checkSession(sessionId);

		Connection connection = null;
		
		Set<String> metadataNames;
		try
		{
			connection = getConnection(true);
			
			EmbeddedECMTypeSnapshot type = getType(connection, typeId);
			
			// Built-in names come first, then names defined for the type in the metadata
			// definition table are added to the same set.
			metadataNames = getDefaultMetadataNames(type.getItemType());
			
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(typeId)));
			ResultSet resultSet = executeQuery(connection, "SELECT " + 
					"NAME" + 
					" FROM " + TABLE_METADATA_DEFINITION + " WHERE " + 
					"TYPE_ID" + "=?", parameters);
			try
			{
				while (resultSet.next())
				{
					String name = resultSet.getString("NAME");
					metadataNames.add(name);
				}
			}
			finally
			{
				close(resultSet);
			}
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while getting metadata names for type with identifier [" + typeId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		return metadataNames;
	}

	/**
	 * Built-in metadata names; folders get the three common ones, documents add version, lock and
	 * content names for thirteen in all.
	 */
	private Set<String> getDefaultMetadataNames(EmbeddedECMItemType itemType)
	{
		Set<String> metadataNames = new HashSet<String>();
		metadataNames.add("_creationDate");
		metadataNames.add("_creator");
		metadataNames.add("_name");
		if (EmbeddedECMItemType.DOCUMENT.equals(itemType))
		{
			metadataNames.add("_isLastVersion");
			metadataNames.add("_isLocked");
			metadataNames.add("_lastVersionCreationDate");
			metadataNames.add("_lastVersionCreator");
			metadataNames.add("_locker");
			metadataNames.add("_hasContent");
			metadataNames.add("_mimeType");
			metadataNames.add("_version");
			metadataNames.add("_versionMajor");
			metadataNames.add("_versionMinor");
		}
		return metadataNames;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#getMetadatas(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long)
	 */
	@Override
	public Map<String, Object> getMetadatas(EmbeddedECMSessionId sessionId,
			long itemId) throws EmbeddedECMException
	{
		checkSession(sessionId);
		
		Connection connection = null;
		
		EmbeddedECMItemSnapshot item;
		try
		{
			connection = getConnection(true);
			
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(itemId));
			
			// Document identifiers are tried before folder identifiers; an identifier that is
			// neither is reported as not found.
			if (isDocument(connection, itemId))
			{
				item = getDocument(connection, itemId);
			}
			else if (isFolder(connection, itemId))
			{
				item = getFolder(connection, itemId);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while getting metadatas for item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		// The snapshot was fully read before the connection closed, so its metadata can be
		// returned after closing.
		return item.getMetadatas();
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#updateMetadatas(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long, java.util.Map)
	 */
	@Override
	public void updateMetadatas(EmbeddedECMSessionId sessionId, long elementId,
			Map<String, Object> metadatas) throws EmbeddedECMException
	{
		checkSession(sessionId);
		
		Connection connection = null;
		
		try
		{
			connection = getConnection(false);
			
			// The root folder is refused before its type is even looked up.
			checkNotRootFolder(connection, elementId, "Cannot update root folder metadatas");
			
			EmbeddedECMItemSnapshot item;
			long itemId;
			boolean isDocument = false;
			if (isDocument(connection, elementId))
			{
				isDocument = true;
				ResultSet resultSet = getDocumentFromDatabase(connection, elementId);
				try
				{
					if (resultSet.next())
					{
						// IID is the document item identifier, while elementId is the version
						// identifier; the rename further down updates the item row, so it needs
						// IID.
						itemId = resultSet.getLong("IID");
						item = getDocument(connection, elementId, resultSet);
					}
					else
					{
						String message = "Document with identifier [" + elementId + "] does not exist";
						_log.error(message);
						throw new EmbeddedECMDocumentNotFoundException(elementId, message);
					}
				}
				finally
				{
					close(resultSet);
				}
			}
			else if (isFolder(connection, elementId))
			{
				item = getFolder(connection, elementId);
				itemId = elementId;
			}
			else
			{
				String message = "Item with identifier [" + elementId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(elementId, message);
			}
			
			Map<String, Object> caseUnsensitiveMetadatas = createCaseUnsensitiveMetadataMap(connection, item.getId(), item.getType().getItemType(), metadatas);
			
			updateMetadatas(connection, elementId, item.getType(), caseUnsensitiveMetadatas);
			
			if (isDocument)
			{
				// Map keys are lower-cased, so the built-in names are looked up in lower case as
				// well.
				if (caseUnsensitiveMetadatas.containsKey("_mimeType".toLowerCase()))
				{
					String mimeType = (String) caseUnsensitiveMetadatas.get("_mimeType".toLowerCase());
					// The mime type lives with the stored content, so it is written there in
					// addition to the metadata tables.
					updateDocumentContent(connection, elementId, mimeType);
				}
			}
			
			if (caseUnsensitiveMetadatas.containsKey("_name".toLowerCase()))
			{
				String name = (String) caseUnsensitiveMetadatas.get("_name".toLowerCase());
				// A new _name goes through updateItem with the parent folder, the same path
				// renameItem takes.
				updateItem(connection, item.getParentFolderId(), itemId, name);
			}
			
			// Every statement in this method runs on one non-auto-commit connection, so an
			// exception before this line leaves no partial update once the connection is closed.
			connection.commit();
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while updating metadatas for item with identifier [" + elementId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
	}


	private void updateMetadatas(Connection connection, long elementId,
			EmbeddedECMTypeSnapshot itemType,
			Map<String, Object> caseUnsensitiveMetadataMap) throws SQLException, EmbeddedECMException
	{
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		
		// A null map leaves all metadata unchanged and issues no statement.
		if (caseUnsensitiveMetadataMap != null)
		{
			Collection<EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = getMetadataDefinitions(connection, Integer.valueOf(itemType.getId()));
			
			Set<String> defaultMetadatas = getDefaultMetadataNames(itemType.getItemType());
			
			Set<String> specificMetadatas = createCaseUnsensitiveMetadataNamesSet(defaultMetadatas);
			
			String metadataTableName;
			String valueIdColumnName;
			String definitionIdColumnName;
			String elementIdColumnName;
			// Documents and folders keep their metadata in separate tables that differ only in the
			// element column, VERSION_ID or FOLDER_ID.
			if (EmbeddedECMItemType.DOCUMENT.equals(itemType.getItemType()))
			{
				metadataTableName = TABLE_VERSION_METADATA;
				valueIdColumnName = "VALUE_ID";
				definitionIdColumnName = "DEFINITION_ID";
				elementIdColumnName = "VERSION_ID";
			}
			else
			{
				metadataTableName = TABLE_FOLDER_METADATA;
				valueIdColumnName = "VALUE_ID";
				definitionIdColumnName = "DEFINITION_ID";
				elementIdColumnName = "FOLDER_ID";
			}
			
			for (EmbeddedECMMetadataDefinitionSnapshot metadataDefinition : metadataDefinitions)
			{
				String metadataName = metadataDefinition.getName();
				// Lookups use the lower-cased definition name because the incoming map was rebuilt
				// with lower-cased keys by createCaseUnsensitiveMetadataMap.
				if (caseUnsensitiveMetadataMap.containsKey(metadataName.toLowerCase()))
				{
					Object value = caseUnsensitiveMetadataMap.get(metadataName.toLowerCase());
					
					EmbeddedECMMetadataValueType valueType = EmbeddedECMMetadataValueType.byType(metadataDefinition.getValueType());
					
					// The type check runs before the mandatory check, so a value of the wrong type
					// fails even when the definition is mandatory.
					checkMetadataType(itemType.getId(), metadataName, valueType, value);
					
					boolean isNullValue = isNullValue(valueType, value);
					
					// A null-like value is refused only for mandatory metadata the caller may set;
					// hidden or read-only definitions accept it.
					if (metadataDefinition.isMandatory() && !metadataDefinition.isReadOnly()
							&& !metadataDefinition.isHidden() && isNullValue)
					{
						String message = "Value [" + value + "] given for mandatory metadata named [" + metadataDefinition.getName() + "] is not valid" +
								", you must give an explicit value";
						_log.error(message);
						throw new EmbeddedECMMissingMandatoryMetadataException(metadataName, message);
					}
					
					if (_log.isDebugEnabled())
					{
						if ((metadataDefinition.isHidden() || metadataDefinition.isReadOnly()) && caseUnsensitiveMetadataMap.containsKey(metadataName.toLowerCase()))
						{
							if (_log.isDebugEnabled())
							{
								_log.debug("Hidden ou Read only metadata [" + metadataDefinition.getName() + "] was given but will be ignored");
							}
						}
					}
					
					// Names listed by getDefaultMetadataNames are kept in item or version columns,
					// so only definitions outside that set get a row in the metadata table.
					if (!specificMetadatas.contains(metadataName.toLowerCase()))
					{
						long metadataDefinitionId = ((EmbeddedECMMetadataDefinitionSnapshotImpl) metadataDefinition).getId();
						parameters.clear();
						// For a document, elementId is the version identifier, so metadata values
						// attach to that version row rather than to the document item.
						parameters.add(new EmbeddedEcmSqlParameter(elementId));
						parameters.add(new EmbeddedEcmSqlParameter(metadataDefinitionId));
						ResultSet resultSet = executeQuery(connection, "SELECT " + 
								valueIdColumnName + 
								" FROM " + metadataTableName + " WHERE " + 
								elementIdColumnName + "=? AND " + 
								definitionIdColumnName + "=?", parameters);
						
						Long valueId = null;
						try
						{
							if (resultSet.next())
							{
								valueId = resultSet.getLong(valueIdColumnName);
							}
						}
						finally
						{
							close(resultSet);
						}

						// No row for this element and definition yet: the value is created first,
						// because the link row stores the identifier that addMetadataValue
						// returns.
						if (valueId == null)
						{
							valueId = addMetadataValue(connection, valueType, value, itemType.getId(), metadataName);
							
							parameters.clear();
							parameters.add(new EmbeddedEcmSqlParameter(valueId));
							parameters.add(new EmbeddedEcmSqlParameter(metadataDefinitionId));
							parameters.add(new EmbeddedEcmSqlParameter(elementId));
							executeUpdate(connection, "INSERT INTO " + 
									metadataTableName + " (" +
									valueIdColumnName + ", " +
									definitionIdColumnName + ", " +
									elementIdColumnName + ") VALUES (?, ?, ?)", parameters);
						}
						else
						{
							// An existing link keeps its value identifier and only the value
							// itself is rewritten.
							updateMetadataValue(connection, valueId, valueType, value, itemType.getId(), metadataName);
						}
					}
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#renameItem(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long, java.lang.String)
	 */
	@Override
	public EmbeddedECMItemSnapshot renameItem(
			EmbeddedECMSessionId sessionId, long itemId, String name) throws EmbeddedECMException
	{
		checkSession(sessionId);
		
		// Names are limited to 250 characters by checkStringParameter.
		checkStringParameter(name, 250, "name");
		
		// Slashes are refused in either direction so a name can never look like a path.
		if (name.contains("/") || name.contains("\\"))
		{
			throw new EmbeddedECMException("An item cannot have a name containing a slash '/' or a back slash '\\' character");
		}
		
		Connection connection = null;
		
		EmbeddedECMItemSnapshot item;
		try
		{
			connection = getConnection(false);
			
			checkNotRootFolder(connection, itemId, "Root folder cannot be renamed");
			
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(itemId));
			
			ResultSet resultSet;
			long id;
			long parentFolderId;
			boolean isDocument;
			if (isDocument(connection, itemId))
			{
				isDocument = true;
				// A document identifier here is a version identifier, so the join reaches the
				// owning item whose ID and parent folder are stored in the item table.
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"PARENT_FOLDER_ID" + 
						" FROM " + TABLE_DOCUMENT_VERSION + " " + "V" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "V" + "." + "DOCUMENT_ID" + ") WHERE " + 
						"V" + "." + "ID" + "=?", parameters);
			}
			else if (isFolder(connection, itemId))
			{
				isDocument = false;
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"PARENT_FOLDER_ID" + 
						" FROM " + TABLE_FOLDER + " " + "F" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "F" + "." + "ID" + ") WHERE " + 
						"F" + "." + "ID" + "=?", parameters);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
			
			try
			{
				if (resultSet.next())
				{
					id = resultSet.getLong("ID");
					parentFolderId = resultSet.getLong("PARENT_FOLDER_ID");
				}
				else
				{
					String message = "Item with identifier [" + itemId + "] was not found";
					_log.error(message);
					throw new EmbeddedECMItemNotFoundException(itemId, message);
				}
			}
			finally
			{
				close(resultSet);
			}
			
			// The rename applies to the item row, so every version of a document shows the new
			// name.
			updateItem(connection, parentFolderId, id, name);
			
			if (isDocument)
			{
				// The snapshot is reread with the caller's identifier after the update so it
				// reflects the new name inside the same transaction.
				item = getDocument(connection, itemId);
			}
			else
			{
				item = getFolder(connection, itemId);
			}
			
			connection.commit();
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while renaming item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		return item;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#moveItem(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long, long)
	 */
	@Override
	public EmbeddedECMItemSnapshot moveItem(EmbeddedECMSessionId sessionId,
			long itemId, long folderId) throws EmbeddedECMException
	{
		checkSession(sessionId);
		
		Connection connection = null;
		
		EmbeddedECMItemSnapshot updatedItem;
		try
		{
			connection = getConnection(false);
			
			checkNotRootFolder(connection, itemId, "Cannot move root folder");
			
			// The target folder is validated before the item is looked up, so a bad folder fails
			// even for an unknown item.
			checkFolderId(connection, folderId);

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(itemId));
			
			ResultSet resultSet;
			long id;
			String name;
			boolean isDocument;
			if (isDocument(connection, itemId))
			{
				isDocument = true;
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"NAME" + 
						" FROM " + TABLE_DOCUMENT_VERSION + " " + "V" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "V" + "." + "DOCUMENT_ID" + ") WHERE " + 
						"V" + "." + "ID" + "=?", parameters);
			}
			else if (isFolder(connection, itemId))
			{
				isDocument = false;
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"NAME" + 
						" FROM " + TABLE_FOLDER + " " + "F" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "F" + "." + "ID" + ") WHERE " + 
						"F" + "." + "ID" + "=?", parameters);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
			
			try
			{
				if (resultSet.next())
				{
					id = resultSet.getLong("ID");
					name = resultSet.getString("NAME");
				}
				else
				{
					String message = "Item with identifier [" + itemId + "] was not found";
					_log.error(message);
					throw new EmbeddedECMItemNotFoundException(itemId, message);
				}
			}
			finally
			{
				close(resultSet);
			}
			
			// The name is checked against items already in the target folder before the parent is
			// changed.
			checkItemNotExists(connection, folderId, id, name);
			
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(folderId));
			parameters.add(new EmbeddedEcmSqlParameter(id));
			// Only the parent reference changes; for a document the item row is moved, taking all
			// its versions along.
			executeUpdate(connection, "UPDATE " + TABLE_ITEM + " SET " + "PARENT_FOLDER_ID" + "=? WHERE " + "ID" + "=?", parameters);

			if (isDocument)
			{
				updatedItem = getDocument(connection, itemId);
			}
			else
			{
				updatedItem = getFolder(connection, itemId);
			}
			
			connection.commit();
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while moving item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		return updatedItem;
	}

	private void copyFile(String sourcePath, String targetPath) throws IOException
	{
		// Copies in 10240-byte blocks; a short final read writes only the bytes actually read.
		byte[] buffer = new byte[10240];

		File sourceFile = new File(sourcePath);
		File targetFile = new File(targetPath);
		
		// Creates the dated directory tree of the target, for example 2 levels under the year.
		targetFile.getParentFile().mkdirs();
		
		FileInputStream fis = new FileInputStream(sourceFile);
		try
		{
			FileOutputStream fos = new FileOutputStream(targetFile);
			try
			{
				int readedBytes;
				while ((readedBytes = fis.read(buffer)) != -1)
				{
					fos.write(buffer, 0, readedBytes);
				}
			}
			finally
			{
				// The output stream is closed before the input stream, each in its own finally so
				// one failing close still runs the other.
				fos.close();
			}
		}
		finally
		{
			fis.close();
		}
	}
	
	/**
	 * Returns null when no content row has this identifier, so callers must handle a document
	 * without content.
	 */
	private Long copyContent(Connection connection, long contentId)
			throws SQLException
	{
		
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(contentId));
		ResultSet resultSet = executeQuery(connection, "SELECT " + 
				"CONTENT" + 
				" FROM " + TABLE_DOCUMENT_CONTENT + " WHERE " + 
				"ID" + "=?", parameters);
		
		FileStoragePath sourceFileStoragePath;
		try
		{
			if (resultSet.next())
			{
				// A non-null path means the content is kept as a file on disk; null means the
				// bytes are stored in the CONTENT column itself.
				sourceFileStoragePath = readDocumentFilePath(resultSet);
			}
			else
			{
				return null;
			}
		}
		finally
		{
			close(resultSet);
		}

		// The new identifier is taken before either branch so both inserts use it as the first
		// parameter.
		long newContentId = _identifierSequencer.getNext("CONTENT");
		parameters.clear();
		parameters.add(new EmbeddedEcmSqlParameter(newContentId));
		
		String insertQuery;
		if (sourceFileStoragePath != null)
		{
			// Content stored as a file: copy the file and store the path of the copy
			String sourceFullPath = getFileFullPath(connection, contentId, sourceFileStoragePath);
			
			// Copied files go under a path built from today's date in the form year/month/day.
			String targetPath = _pathToContentSDF.format(new Date());
			String targetFullPath = getFileFullPath(newContentId, targetPath);
			
			byte[] content;
			try
			{
				// The CONTENT column of the new row holds the relative path bytes, not the file
				// data.
				content = pathToBytes(targetPath);
				copyFile(sourceFullPath, targetFullPath);
			}
			catch (IOException exception)
			{
				// A failed copy is raised as a runtime exception, so no row is inserted for a file
				// that was not written.
				throw new EmbeddedECMRuntimeException("Failed to copy file", exception);
			}
			
			insertQuery = "INSERT INTO " + TABLE_DOCUMENT_CONTENT +
					" (" + "ID" + ", " + "CONTENT" + ") VALUES (?, ?)";
			parameters.add(new EmbeddedEcmSqlParameter(content));
		}
		else
		{
			// Inline content is copied inside the database with INSERT ... SELECT, so the bytes
			// are never loaded into memory.
			insertQuery = "INSERT INTO " + TABLE_DOCUMENT_CONTENT +
					" (" + "ID" + ", " + "CONTENT" + ")" +
					" SELECT ?, " + "CONTENT" + " FROM " + TABLE_DOCUMENT_CONTENT + " WHERE " + "ID" + "=?";
			parameters.add(new EmbeddedEcmSqlParameter(contentId));
		}
		
		executeUpdate(connection, insertQuery, parameters);
		
		return newContentId;
	}
	
}
