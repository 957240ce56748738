package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMFolderNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.service.EmbeddedECMFolderSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An embedded ECM service to retrieve and modify embedded ECM items.
 */
public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService
{
    /**
     * Says where document content is kept. In FILE_SYSTEM mode, deleting content also means
     * deleting files on disk.
     */
    @DoNotCrossNetwork
    private enum DocumentContentStorageMode
    {
        DATABASE,
        FILE_SYSTEM
    }
    /**
     * The result of looking up content to delete. It holds the content row ids ready for an IN
     * list, and the file paths keyed by content id.
     */
    private class ContentToDelete
    {
        private final String _idsToDelete;
        private final Map<Long, FileStoragePath> _filesToDelete;

        ContentToDelete(String idsToDelete, Map<Long, FileStoragePath> filesToDelete)
        {
            _idsToDelete = idsToDelete;
            _filesToDelete = filesToDelete;
        }
    }
    private final String TABLE_REPOSITORY;
    private final String TABLE_TYPE;
    private final String TABLE_METADATA_VALUE;
    private final String TABLE_FOLDER_METADATA;
    private final String TABLE_VERSION_METADATA;
    
    private final String TABLE_ITEM;
    private final String TABLE_FOLDER;
    private final String TABLE_DOCUMENT;
    private final String TABLE_DOCUMENT_VERSION;
    private final String TABLE_DOCUMENT_CONTENT;    
    
    private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);
    
    /**
     * Fixed for the life of the instance. It decides which content-deletion path deleteDocument
     * takes.
     */
    private final DocumentContentStorageMode _storageMode;

    /**
     * Deletes a document and commits. Files on disk are removed only after the commit has
     * succeeded. If any SQL step fails, the exception leaves before deleteFiles runs, so the files
     * stay in place.
     */
    public void deleteDocument(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();
        
        Connection connection = null;
        try
        {
            connection = getConnection(false);
            ResultSet resultSet = getDocumentFromDatabase(connection, id);
            long documentId;
            try
            {
                if (!resultSet.next())
                {
                    String message = "Document with identifier [" + id + "] does not exist";
                    _log.error(message);
                    throw new EmbeddedECMDocumentNotFoundException(id, message);
                }
                // The rest of the delete uses the IID read back from the database, not the id the
                // caller passed in.
                documentId = resultSet.getLong("IID");
            }
            finally
            {
                close(resultSet);
            }
            deleteDocument(connection, documentId, filesToDelete);
            connection.commit();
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
        
        // This runs after the connection is closed, so the file deletion is outside the database
        // transaction.
        deleteFiles(filesToDelete);
    }
    
    /**
     * Deletes one document and everything hanging off it on the caller's connection, without
     * committing. The steps run in dependency order: collect ids, then delete the rows that point
     * at them, then delete the rows they name. File paths to remove go into filesToDelete so the
     * caller can delete the files only after the commit.
     */
    private void deleteDocument(Connection connection, long itemId, Map<Long, FileStoragePath> filesToDelete) throws SQLException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        
        // Clear the current version reference before the versions are deleted
        parameters.add(new EmbeddedEcmSqlParameter((Integer)null));
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        
        StringBuilder buffer = new StringBuilder();
        buffer.append("UPDATE ").append(TABLE_DOCUMENT); buffer.append(" SET ");
        buffer.append("CURRENT_VERSION_ID"); buffer.append("=? WHERE ");
        buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);

        // From here on the list holds only itemId, and every later statement with parameters has
        // exactly one placeholder bound to the document id.
        parameters.clear();
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        
        buffer = new StringBuilder();
        buffer.append("SELECT VALUE_ID FROM ").append(TABLE_VERSION_METADATA); buffer.append(" WHERE ");
        buffer.append("VERSION_ID"); buffer.append(" IN (");
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM ").append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
        buffer.append(")");
        
        // The metadata value ids are read before the version metadata rows are deleted. Once those
        // link rows are gone, nothing leads back to the values any more.
        String idsToDelete = concatColumnValuesForInClause(connection, buffer.toString(), parameters, "VALUE_ID");
        
        // Delete document metadata
        buffer = new StringBuilder();
        buffer.append("DELETE FROM ").append(TABLE_VERSION_METADATA); buffer.append(" WHERE ");
        buffer.append("VERSION_ID"); buffer.append(" IN (");
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM ").append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
        buffer.append(")");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // If necessary, delete metadata values
        if (null != idsToDelete)
        {
            buffer = new StringBuilder();
            buffer.append("DELETE FROM ").append(TABLE_METADATA_VALUE); buffer.append(" WHERE ");
            buffer.append("ID"); buffer.append(" IN (").append(idsToDelete); buffer.append(")");
            
            executeUpdate(connection, buffer.toString(), null);
        }
        
        
        // Content ids are gathered through the versions table, so this must happen before the
        // versions are deleted. In file-system mode the stored paths are collected as well, keyed
        // by content id.
        if (_storageMode == DocumentContentStorageMode.FILE_SYSTEM)
        {
            buffer = new StringBuilder();
            buffer.append("SELECT DC."); buffer.append("ID"); buffer.append(", DC."); buffer.append("CONTENT"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_CONTENT); buffer.append(" DC");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" V");
            buffer.append(" ON (DC."); buffer.append("ID"); buffer.append("=V."); buffer.append("CONTENT_ID"); buffer.append(")");
            buffer.append(" WHERE V."); buffer.append("DOCUMENT_ID"); buffer.append("=?");
            
            ContentToDelete contentToDelete = getDocumentContentToDelete(connection, buffer.toString(), parameters);
            // A null result means no version had content. Clearing idsToDelete also drops the
            // metadata value ids left over from above, so they are not reused against the content
            // table.
            if (null != contentToDelete)
            {
                idsToDelete = contentToDelete._idsToDelete;
                filesToDelete.putAll(contentToDelete._filesToDelete);
            }
            else
            {
                idsToDelete = null;
            }
        }
        else        
        {
            buffer = new StringBuilder();
            buffer.append("SELECT "); buffer.append("CONTENT_ID"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
            
            // In database mode only the content row ids are needed. The bytes live in those rows
            // and go with them.
            idsToDelete = concatColumnValuesForInClause(connection, buffer.toString(), parameters, "CONTENT_ID");
        }
        
        // Delete document versions
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
        
        // Versions are deleted before their content rows because each version points at a content
        // row through CONTENT_ID.
        executeUpdate(connection, buffer.toString(), parameters);
        
        // If necessary, delete document content
        if (null != idsToDelete)
        {
            buffer = new StringBuilder();
            buffer.append("DELETE FROM "); buffer.append(TABLE_DOCUMENT_CONTENT); buffer.append(" WHERE "); buffer.append("ID"); buffer.append(" IN (").append(idsToDelete); buffer.append(")");
            
            executeUpdate(connection, buffer.toString(), null);
        }
        
        // Delete document
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_DOCUMENT); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        // The document row goes before its item row, in the same order used for folders.
        executeUpdate(connection, buffer.toString(), parameters);
        
        // Delete item
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_ITEM); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
    }
    
    /**
     * Deletes a folder and its whole subtree, then commits. A repository's root folder can never
     * be deleted this way. As in deleteDocument, files are removed only after the commit.
     */
    public void deleteFolder(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();
        Connection connection = null;
        try
        {
            connection = getConnection(false);
            checkFolderId(connection, id);
            
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(id));
            
            StringBuilder buffer = new StringBuilder();
            buffer.append("SELECT R."); buffer.append("ROOT_FOLDER_ID"); buffer.append(" FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_TYPE); buffer.append(" ").append("T");
            buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("TYPE_ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_REPOSITORY); buffer.append(" ").append("R");
            buffer.append(" ON ("); buffer.append("R"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("REPOSITORY_ID"); buffer.append(")");
            buffer.append(" WHERE "); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("=?");
            
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            long rootFolderId;
            try
            {
                if (resultSet.next())
                {
                    rootFolderId = resultSet.getLong("ROOT_FOLDER_ID");
                }
                else
                {
                    // Every item is expected to reach a repository through its type. If the row is
                    // missing, the data is treated as inconsistent rather than as a missing
                    // folder.
                    throw new EmbeddedECMRuntimeException("Inconsistent data: cannot find concerned repository root folder");
                }
            }
            finally
            {
                close(resultSet);
            }
            
            // The root check comes before any delete, so a refused request changes nothing.
            if (id == rootFolderId)
            {
                throw new EmbeddedECMException("Cannot delete root folder (identifier [" + id + "]) of a repository");
            }
            
            deleteFolder(connection, id, filesToDelete);
            connection.commit();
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
        
        deleteFiles(filesToDelete);
    }
    
    /**
     * Recursive, depth-first delete on the caller's connection, without committing. All children
     * are removed before this folder's own rows, so no item is left with a PARENT_FOLDER_ID that
     * points at a deleted folder. Recursion depth equals the depth of the folder tree.
     */
    private void deleteFolder(Connection connection, long id, Map<Long, FileStoragePath> filesToDelete) throws SQLException, EmbeddedECMException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        
        StringBuilder buffer = new StringBuilder();
        // The LEFT JOINs tag each child as a folder (FID set) or a document (DID set). A child
        // matching neither makes the whole delete throw before anything is committed.
        buffer.append("SELECT F."); buffer.append("ID"); buffer.append(" AS FID, D."); buffer.append("ID"); buffer.append(" AS DID FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
        buffer.append(" LEFT JOIN "); buffer.append(TABLE_FOLDER); buffer.append(" ").append("F"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("F"); buffer.append("."); buffer.append("ID"); buffer.append(")");
        buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT); buffer.append(" ").append("D"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("D"); buffer.append("."); buffer.append("ID"); buffer.append(")");
        buffer.append(" WHERE "); buffer.append("PARENT_FOLDER_ID"); buffer.append("=?");
        
        ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
        try
        {
            // The result set stays open while the recursive calls run further statements on the
            // same connection.
            while (resultSet.next())
            {
                long folderId = resultSet.getLong("FID");
                if (!resultSet.wasNull())
                {
                    deleteFolder(connection, folderId, filesToDelete);
                }
                else
                {
                    long documentId = resultSet.getLong("DID");
                    if (!resultSet.wasNull())
                    {
                        deleteDocument(connection, documentId, filesToDelete);
                    }
                    else
                    {
                        String message = "Unrecognized type for item";
                        _log.error(message);
                        throw new EmbeddedECMException(message);
                    }
                }
            }
        }
        finally
        {
            close(resultSet);
        }
        
        buffer = new StringBuilder();
        buffer.append("SELECT VALUE_ID FROM "); buffer.append(TABLE_FOLDER_METADATA); buffer.append(" WHERE "); buffer.append("FOLDER_ID"); buffer.append("=?");
        
        // The value ids are read before the folder metadata links are deleted, for the same reason
        // as in the document delete.
        String idsToDelete = concatColumnValuesForInClause(connection, buffer.toString(), parameters, "VALUE_ID");
        
        // Delete the metadata of the folder
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_FOLDER_METADATA); buffer.append(" WHERE "); buffer.append("FOLDER_ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // If necessary, delete metadata values
        if (null != idsToDelete)
        {
            buffer = new StringBuilder();
            buffer.append("DELETE FROM "); buffer.append(TABLE_METADATA_VALUE); buffer.append(" WHERE "); buffer.append("ID"); buffer.append(" IN (").append(idsToDelete); buffer.append(")");
            
            executeUpdate(connection, buffer.toString(), null);
        }
        
        // Delete folder
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_FOLDER); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // Delete item
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_ITEM); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
    }
    
    /**
     * Reports whether the id exists in the document version table. The lookup goes by the version
     * row's ID.
     */
    public boolean isDocument(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        try
        {
            connection = getConnection(true);
            return isDocument(connection, id);
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting document with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
    }
    
    private boolean isDocument(Connection connection, long id) throws SQLException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        
        StringBuilder buffer = new StringBuilder();
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
        try
        {
            if (resultSet.next())
            {
                return true;
            }
            else
            {
                 return false;
            }
        }
        finally
        {
            close(resultSet);
        }
    }
    
    /**
     * Reports whether the id has a row in the folder table.
     */
    public boolean isFolder(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        try
        {
            connection = getConnection(true);
            return isFolder(connection, id);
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
    }
    
    private boolean isFolder(Connection connection, long id) throws SQLException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        
        StringBuilder buffer = new StringBuilder();
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM "); buffer.append(TABLE_FOLDER); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
        try
        {
            if (resultSet.next())
            {
                return true;
            }
            else
            {
                 return false;
            }
        }
        finally
        {
            close(resultSet);
        }
    }
    
    /**
     * Returns the folder that contains the given document or folder, or null when the item has no
     * parent. The document lookup is tried before the folder lookup.
     */
    public EmbeddedECMFolderSnapshot getParentFolder(EmbeddedECMSessionId sessionId, long elementId) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        try
        {
            connection = getConnection(true);
            EmbeddedECMItemSnapshot item;
            if (isDocument(connection, elementId))
            {
                item = getDocument(connection, elementId);
            }
            else if (isFolder(connection, elementId))
            {
                item = getFolder(connection, elementId);
            }
            else
            {
                String message = "Item with identifier [" + elementId + "] was not found";
                _log.error(message);
                throw new EmbeddedECMItemNotFoundException(elementId, message);
            }
            
            // A null parent id ends the search with a null result instead of an error.
            if (null == item.getParentFolderId())
            {
                return null;
            }
            
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(item.getParentFolderId()));
            
            StringBuilder buffer = new StringBuilder();
            buffer.append("SELECT "); buffer.append("I"); buffer.append(".");buffer.append("ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("PARENT_FOLDER_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("TYPE_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("NAME"); 
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATOR");  buffer.append(" AS FCREATOR");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATION_DATE");  buffer.append(" AS FCREATION_DATE");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("REPOSITORY_ID"); 
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("NAME"); buffer.append(" AS TNAME");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("ITEM_TYPE"); buffer.append(" AS TITEM_TYPE");
            buffer.append(" FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_FOLDER); buffer.append(" ").append("F"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("F"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_TYPE); buffer.append(" ").append("T"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("TYPE_ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" WHERE "); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("=? ");
            
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            try
            {
                if (resultSet.next())
                {
                    return getFolder(connection, item.getParentFolderId().longValue(), resultSet);
                }
                else
                {
                    String message = "Cannot find parent folder for item [" + elementId + "] (parent folder id is [" + item.getParentFolderId() + "])";
                    _log.error(message);
                    // The exception carries the child's id, not the parent id that could not be
                    // found.
                    throw new EmbeddedECMFolderNotFoundException(elementId, message);
                }
            }
            finally
            {
                close(resultSet);
            }
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting parent folder for item with identifier [" + elementId + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
    }
    
    /**
     * Lists the direct children of a folder, documents and folders mixed together, sorted by name
     * without regard to case. A folder that does not exist is rejected by checkFolderId before the
     * query runs.
     */
    public List<EmbeddedECMItemSnapshot> getChildren(EmbeddedECMSessionId sessionId, long parentFolderId) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Connection connection = null;
        List<EmbeddedECMItemSnapshot> children = new ArrayList<EmbeddedECMItemSnapshot>();
        try
        {
            connection = getConnection(true);

            checkFolderId(connection, parentFolderId);
            
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(parentFolderId));

            StringBuilder buffer = new StringBuilder();
            buffer.append("SELECT "); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append(" AS IID");
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("PARENT_FOLDER_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("TYPE_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("NAME"); 
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("REPOSITORY_ID");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("ITEM_TYPE"); buffer.append(" AS TITEM_TYPE");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("NAME"); buffer.append(" AS TNAME");
            buffer.append(", "); buffer.append("D"); buffer.append(".");buffer.append("ID"); buffer.append(" AS DID");
            buffer.append(", "); buffer.append("D"); buffer.append(".");buffer.append("IS_LOCKED");
            buffer.append(", "); buffer.append("D"); buffer.append(".");buffer.append("LOCKER");
            buffer.append(", "); buffer.append("CV"); buffer.append(".");buffer.append("ID"); buffer.append(" AS CVID");
            buffer.append(", "); buffer.append("CV"); buffer.append(".");buffer.append("CREATOR"); buffer.append(" AS CVCREATOR");
            buffer.append(", "); buffer.append("CV"); buffer.append(".");buffer.append("CREATION_DATE"); buffer.append(" AS CVCREATION_DATE");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("ID"); buffer.append(" AS VID");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("CREATOR"); buffer.append(" AS VCREATOR");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("CREATION_DATE"); buffer.append(" AS VCREATION_DATE");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("VERSION_MAJOR");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("VERSION_MINOR");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("MIME_TYPE");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("HAS_CONTENT");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("CONTENT_ID");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("ID"); buffer.append(" AS FID");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATOR"); buffer.append(" AS FCREATOR");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATION_DATE"); buffer.append(" AS FCREATION_DATE");
            buffer.append(" FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_TYPE); buffer.append(" ").append("T"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("TYPE_ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT); buffer.append(" ").append("D"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("D"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            // V and CV join on the same condition, CURRENT_VERSION_ID, so both aliases give the
            // same current version row under different column aliases.
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" ").append("V"); buffer.append(" ON ("); buffer.append("D"); buffer.append("."); buffer.append("CURRENT_VERSION_ID"); buffer.append("="); buffer.append("V"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_FOLDER); buffer.append(" ").append("F"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("F"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" ").append("CV"); buffer.append(" ON ("); buffer.append("CV"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("D"); buffer.append("."); buffer.append("CURRENT_VERSION_ID"); buffer.append(")");
            buffer.append(" WHERE "); buffer.append("I"); buffer.append("."); buffer.append("PARENT_FOLDER_ID"); buffer.append("=?");
            buffer.append(" ORDER BY "); buffer.append("LOWER("); buffer.append("I"); buffer.append("."); buffer.append("NAME"); buffer.append(")");
                        
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            try
            {
                while (resultSet.next())
                {
                    // A row counts as a document only when it has a current version. A document
                    // row whose CURRENT_VERSION_ID is null, and which is not a folder, falls
                    // through to the error below.
                    long documentId = resultSet.getLong("VID");
                    if (!resultSet.wasNull())
                    {
                        // If it is a row concerning a document
                        children.add(getDocument(connection, documentId, resultSet));
                    }
                    else
                    {
                        // Else, if it is a row concerning a folder
                        long folderId = resultSet.getLong("FID");
                        if (!resultSet.wasNull())
                        {
                            EmbeddedECMFolderSnapshot folder = getFolder(connection, folderId, resultSet);
                            children.add(folder);
                        }
                        else
                        {
                            String message = "Unrecognized item type";
                            _log.error(message);
                            throw new EmbeddedECMException(message);
                        }
                    }
                }
            }
            finally
            {
                close(resultSet);
            }
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting children for folder with identifier [" + parentFolderId + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        
        return children;
    }
    
    /**
     * Looks up HAS_CONTENT by the id of the version row. An unknown id raises
     * EmbeddedECMDocumentNotFoundException rather than returning false.
     */
    public boolean documentHasContent(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Connection connection = null;
        try
        {
            connection = getConnection(true);
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(id));
            
            StringBuilder buffer = new StringBuilder();
            
            buffer.append("SELECT "); buffer.append("HAS_CONTENT"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_VERSION);
            buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
            
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            try
            {
                if (resultSet.next())
                {
                    return resultSet.getBoolean("HAS_CONTENT");
                }
                else
                {
                    String message = "Document with identifier [" + id + "] was not found";
                    _log.error(message);
                    throw new EmbeddedECMDocumentNotFoundException(id, message);
                }
            }
            finally
            {
                close(resultSet);
            }
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting content for document with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
    }
    
    /**
     * Reads a whole file into memory in 10240-byte chunks. An empty file gives a zero-length
     * array. For example, a 25000-byte file is read as 10240 + 10240 + 4520 bytes. The array is
     * rebuilt at each step, so the work done grows with the file size.
     */
    private byte[] readFile(String path) throws IOException
    {
        byte[] content = new byte[0];
        
        File file = new File(path);
        byte[] buffer = new byte[10240];
        FileInputStream inputStream = new FileInputStream(file);
        try
        {
            int readedBytes;
            while ((readedBytes = inputStream.read(buffer)) != -1)
            {
                // Only the first readedBytes bytes of the buffer are appended, because the last
                // read usually fills the buffer only part way.
                content = concatBytes(content, content.length, buffer, readedBytes);
            }
        }
        finally
        {
            // The stream is closed even when a read fails, and the IOException still reaches the
            // caller.
            inputStream.close();
        }
    
        return content;
    }

}
