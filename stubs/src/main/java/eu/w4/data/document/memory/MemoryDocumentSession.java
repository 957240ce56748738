/*
 * Stands in for a session on an outside document repository: the calls a document provider
 * session makes to its ECM server, answered from the in-memory store of MemoryDocumentProvider.
 */
package eu.w4.data.document.memory;

import eu.w4.data.DMData;
import eu.w4.data.DMInvalidDataException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.document.DMByteArrayContentSource;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMInvalidContentPartNumberException;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.DMInvalidDocumentVersionException;
import eu.w4.data.document.DMRepositoryCapability;
import eu.w4.data.document.implementation.DMDocumentFolderSnapshotImpl;
import eu.w4.data.document.implementation.DMDocumentSnapshotImpl;
import eu.w4.data.document.implementation.DMDocumentTypeDefinitionImpl;
import eu.w4.data.document.implementation.DMDocumentTypeIdImpl;
import eu.w4.data.document.memory.MemoryDocumentProvider.Node;
import eu.w4.data.document.memory.MemoryDocumentProvider.Store;
import eu.w4.data.document.memory.MemoryDocumentProvider.Version;
import eu.w4.data.document.spi.DMDocumentProviderSession;
import eu.w4.data.implementation.DMLocatorImpl;
import eu.w4.data.search.DMQuery;
import eu.w4.data.search.DMQueryFactory;
import eu.w4.data.spi.DMProviderException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Session of {@link MemoryDocumentProvider} for one user. Locators carry the store id of a folder
 * or of a document version; a document is reached through any of its versions. Two document types
 * exist, "folder" and "document", each with the read-only metadata "creator" set by the store.
 * Queries are either <code>key=value</code> (a metadata value) or a name pattern where
 * <code>*</code> matches anything.
 */
public final class MemoryDocumentSession implements DMDocumentProviderSession
{
  private static final String CREATOR = "creator";

  private static final Map<String, DMDocumentType> TYPES = Map.of(
    "folder", DMDocumentType.FOLDER, "document", DMDocumentType.DOCUMENT);

  private static final Set<DMRepositoryCapability> UNSUPPORTED = EnumSet.of(
    DMRepositoryCapability.IS_READ_ONLY, DMRepositoryCapability.SUPPORTS_FULLTEXT_SEARCH,
    DMRepositoryCapability.CAN_FULLTEXT_SEARCH_ON_FOLDERS, DMRepositoryCapability.ITEM_MUST_HAVE_PARENT);

  private Store _store;
  private final String _user;

  MemoryDocumentSession(Store p_store, String p_user)
  {
    _store = p_store;
    _user = p_user;
  }

  /**
   * Ends the session: later calls are refused.
   */
  public void closeSession()
  {
    _store = null;
  }

  // ---- Folders and documents ----

  /**
   * Creates a folder of the given type ("folder" when none) in the parent folder.
   */
  public DMLocator createFolder(DMLocator p_parent, DMDocumentInfo p_info)
    throws DMObjectNotFoundException, DMObjectAlreadyExistsException
  {
    synchronized (store())
    {
      Node l_parent = folder(p_parent);
      String l_type = type(p_info.getDocumentTypeName(), DMDocumentType.FOLDER);
      checkName(l_parent, p_info.getName(), null);
      Map<String, Object> l_metaData = newMetaData(p_info.getMetaData());
      Node l_folder = _store.newNode(l_parent, p_info.getName(), l_type, true);
      l_folder._metaData.putAll(l_metaData);
      return locator(l_folder._id);
    }
  }

  /**
   * Creates a document with one content part; its first version is "1.0".
   */
  public DMLocator createDocument(DMLocator p_folder, DMDocumentInfo p_info, DMDocumentContentSource p_source)
    throws DMObjectNotFoundException, DMObjectAlreadyExistsException
  {
    return createDocument(p_folder, p_info, new DMDocumentContentSource[] { p_source });
  }

  /**
   * Creates a document with the given content parts; its first version is "1.0".
   */
  public DMLocator createDocument(DMLocator p_folder, DMDocumentInfo p_info, DMDocumentContentSource[] p_sources)
    throws DMObjectNotFoundException, DMObjectAlreadyExistsException
  {
    List<DMByteArrayContentSource> l_parts = read(p_sources);
    synchronized (store())
    {
      Node l_parent = folder(p_folder);
      String l_type = type(p_info.getDocumentTypeName(), DMDocumentType.DOCUMENT);
      checkName(l_parent, p_info.getName(), null);
      Map<String, Object> l_metaData = newMetaData(p_info.getMetaData());
      Node l_document = _store.newNode(l_parent, p_info.getName(), l_type, false);
      return locator(_store.newVersion(l_document, "1.0", l_metaData, l_parts)._id);
    }
  }

  /**
   * Gives the root folder of the repository.
   */
  public DMDocumentFolderSnapshot getRootFolder()
  {
    synchronized (store())
    {
      return (DMDocumentFolderSnapshot) snapshot(_store._root);
    }
  }

  /**
   * Gives the folder, or the document version, the locator points at.
   */
  public DMDocumentItemSnapshot getDocumentItem(DMLocator p_locator) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      return snapshot(item(p_locator));
    }
  }

  /**
   * Same as {@link #getDocumentItem(DMLocator)}, as a plain data.
   */
  public DMData getData(DMLocator p_locator) throws DMObjectNotFoundException
  {
    return getDocumentItem(p_locator);
  }

  /**
   * Gives the folder's children: folders, and the last version of documents.
   */
  public List<DMDocumentItemSnapshot> getChildren(DMLocator p_folder) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      List<DMDocumentItemSnapshot> l_children = new ArrayList<DMDocumentItemSnapshot>();
      for (Node l_child : folder(p_folder)._children)
      {
        l_children.add(snapshot(current(l_child)));
      }
      return l_children;
    }
  }

  /**
   * Gives the last version of the document (a folder is given as it is).
   */
  public DMDocumentItemSnapshot getMostCurrentVersion(DMLocator p_locator) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      Object l_item = item(p_locator);
      return snapshot(l_item instanceof Version ? current(((Version) l_item)._document) : l_item);
    }
  }

  /**
   * Gives every version of the document, oldest first.
   */
  public List<DMDocumentSnapshot> getVersions(DMLocator p_locator) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      List<DMDocumentSnapshot> l_versions = new ArrayList<DMDocumentSnapshot>();
      for (Version l_version : version(p_locator)._document._versions)
      {
        l_versions.add((DMDocumentSnapshot) snapshot(l_version));
      }
      return l_versions;
    }
  }

  /**
   * Gives the content parts of the document version.
   */
  public DMDocumentContentSource[] getContent(DMLocator p_locator) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      return version(p_locator)._parts.toArray(new DMDocumentContentSource[0]);
    }
  }

  /**
   * Gives one content part of the document version, numbered from 0.
   */
  public DMDocumentContentSource getContent(DMLocator p_locator, int p_partNumber) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      List<DMByteArrayContentSource> l_parts = version(p_locator)._parts;
      if (p_partNumber < 0 || p_partNumber >= l_parts.size())
      {
        throw new DMInvalidContentPartNumberException(p_partNumber);
      }
      return l_parts.get(p_partNumber);
    }
  }

  /**
   * Checks in one content part as a new version; see {@link #checkinContent(int, DMLocator, DMDocumentContentSource[])}.
   */
  public DMLocator checkinContent(int p_mode, DMLocator p_locator, DMDocumentContentSource p_source)
    throws DMObjectNotFoundException
  {
    return checkinContent(p_mode, p_locator, new DMDocumentContentSource[] { p_source });
  }

  /**
   * Makes a new version of the document from its last one, with the given content parts and the
   * same metadata: the major number grows with CHECKIN_MAJOR_VERSION, the minor one otherwise.
   * CHECKIN_RELEASE_LOCK then releases the lock. Refused on an older version or a document locked
   * by someone else.
   */
  public DMLocator checkinContent(int p_mode, DMLocator p_locator, DMDocumentContentSource[] p_sources)
    throws DMObjectNotFoundException
  {
    List<DMByteArrayContentSource> l_parts = read(p_sources);
    synchronized (store())
    {
      Version l_version = version(p_locator);
      Node l_document = l_version._document;
      if (l_version != l_document.lastVersion())
      {
        throw new DMInvalidDocumentVersionException(l_version._label);
      }
      checkNotLockedByOther(l_document);
      int l_dot = l_version._label.indexOf('.');
      int l_major = Integer.parseInt(l_version._label.substring(0, l_dot));
      int l_minor = Integer.parseInt(l_version._label.substring(l_dot + 1));
      String l_label = p_mode == CHECKIN_MAJOR_VERSION ? (l_major + 1) + ".0" : l_major + "." + (l_minor + 1);
      Version l_new = _store.newVersion(l_document, l_label, l_version._metaData, l_parts);
      if (p_mode == CHECKIN_RELEASE_LOCK)
      {
        l_document._lockOwner = null;
      }
      return locator(l_new._id);
    }
  }

  /**
   * Sets (or, with a null value, removes) metadata of the folder or document version; a null
   * map changes nothing.
   */
  public DMLocator update(DMDocumentItemSnapshot p_item, Map<String, Object> p_properties) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      Object l_item = item(p_item.getDataLocator());
      if (p_properties != null)
      {
        checkWritable(p_properties);
        Map<String, Object> l_metaData = l_item instanceof Node ? ((Node) l_item)._metaData : ((Version) l_item)._metaData;
        for (Map.Entry<String, Object> l_entry : p_properties.entrySet())
        {
          if (l_entry.getValue() == null)
          {
            l_metaData.remove(l_entry.getKey());
          }
          else
          {
            l_metaData.put(l_entry.getKey(), l_entry.getValue());
          }
        }
      }
      return p_item.getDataLocator();
    }
  }

  /**
   * Renames the folder or document; names are unique within a folder.
   */
  public DMLocator rename(DMLocator p_locator, String p_name) throws DMObjectNotFoundException, DMObjectAlreadyExistsException
  {
    synchronized (store())
    {
      Node l_node = node(p_locator);
      if (l_node == _store._root)
      {
        throw new DMInvalidDataException(p_locator.toString());
      }
      checkName(l_node._parent, p_name, l_node);
      l_node._name = p_name;
      return p_locator;
    }
  }

  /**
   * Copies the document, with all its versions, into the folder; a null name keeps the name.
   * Gives the last version of the copy.
   */
  public DMLocator copyDocument(DMLocator p_document, DMLocator p_folder, String p_name)
    throws DMObjectNotFoundException, DMObjectAlreadyExistsException
  {
    synchronized (store())
    {
      Node l_document = version(p_document)._document;
      Node l_folder = folder(p_folder);
      String l_name = p_name == null ? l_document._name : p_name;
      checkName(l_folder, l_name, null);
      Node l_copy = _store.newNode(l_folder, l_name, l_document._type, false);
      for (Version l_version : l_document._versions)
      {
        _store.newVersion(l_copy, l_version._label, l_version._metaData, l_version._parts);
      }
      return locator(l_copy.lastVersion()._id);
    }
  }

  /**
   * Moves the document into the folder.
   */
  public DMLocator moveDocument(DMLocator p_document, DMLocator p_folder)
    throws DMObjectNotFoundException, DMObjectAlreadyExistsException
  {
    synchronized (store())
    {
      Node l_document = version(p_document)._document;
      Node l_folder = folder(p_folder);
      checkName(l_folder, l_document._name, l_document);
      if (l_document._parent != null)
      {
        l_document._parent._children.remove(l_document);
      }
      l_document._parent = l_folder;
      l_folder._children.add(l_document);
      return p_document;
    }
  }

  /**
   * Deletes the folder with everything in it, or the document with all its versions. The root
   * folder cannot be deleted.
   * @return false when nothing has that locator
   */
  public boolean delete(DMLocator p_locator)
  {
    synchronized (store())
    {
      Object l_item = find(p_locator);
      if (l_item == null)
      {
        return false;
      }
      Node l_node = l_item instanceof Node ? (Node) l_item : ((Version) l_item)._document;
      if (l_node == _store._root)
      {
        throw new DMProviderException("The root folder cannot be deleted");
      }
      _store.remove(l_node);
      return true;
    }
  }

  /**
   * Copies a document version, from this repository or another in-memory one, as a new unfiled
   * document of this repository (version "1.0"); its content is copied when asked to populate.
   */
  public DMLocator createData(DMData p_data, boolean p_populate)
  {
    Store l_from = MemoryDocumentProvider.getStore(p_data.getRepository());
    if (l_from == null)
    {
      throw new DMProviderException("Unknown repository [" + p_data.getRepository() + "]");
    }
    Version l_source;
    Map<String, Object> l_metaData;
    synchronized (l_from)
    {
      l_source = l_from._versions.get(p_data.getDataLocator().getNativeObjectId());
      if (l_source == null)
      {
        throw new DMProviderException("No document [" + p_data.getDataLocator() + "]");
      }
      l_metaData = new HashMap<String, Object>(l_source._metaData);
    }
    synchronized (store())
    {
      Node l_copy = _store.newNode(null, l_source._document._name, l_source._document._type, false);
      List<DMByteArrayContentSource> l_parts = p_populate ? l_source._parts : new ArrayList<DMByteArrayContentSource>();
      return locator(_store.newVersion(l_copy, "1.0", l_metaData, l_parts)._id);
    }
  }

  /**
   * Native ids are the store ids themselves.
   */
  public Object buildObjectId(String p_external)
  {
    return p_external;
  }

  // ---- Locks ----

  /**
   * Locks the document for this user, for the given time in milliseconds (0 or less: until
   * unlocked). Refused when someone else holds the lock.
   */
  public void lockDocument(DMLocator p_locator, long p_timeout) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      Node l_document = version(p_locator)._document;
      checkNotLockedByOther(l_document);
      l_document._lockOwner = _user;
      l_document._lockExpiry = p_timeout > 0 ? System.currentTimeMillis() + p_timeout : 0;
    }
  }

  /**
   * Releases the lock; refused when someone else holds it.
   */
  public void unlockDocument(DMLocator p_locator) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      Node l_document = version(p_locator)._document;
      checkNotLockedByOther(l_document);
      l_document._lockOwner = null;
    }
  }

  // ---- Paths and searches ----

  /**
   * Gives the path from the root, e.g. "/a/b/doc.txt"; the root is "/" and an unfiled document
   * has its name alone.
   */
  public String getPath(DMLocator p_locator) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      Node l_node = node(p_locator);
      if (l_node._parent == null)
      {
        return l_node == _store._root ? "/" : l_node._name;
      }
      StringBuilder l_path = new StringBuilder();
      for (; l_node._parent != null; l_node = l_node._parent)
      {
        l_path.insert(0, "/" + l_node._name);
      }
      return l_path.toString();
    }
  }

  /**
   * Finds the item at the path, relative to the folder, whose parts are separated by "/".
   */
  public DMDocumentItemSnapshot searchByPath(DMLocator p_folder, String p_path) throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      Node l_node = folder(p_folder);
      for (String l_part : p_path.split("/"))
      {
        if (!l_part.isEmpty())
        {
          l_node = l_node._folder ? child(l_node, l_part) : null;
          if (l_node == null)
          {
            throw new DMObjectNotFoundException(p_path);
          }
        }
      }
      return snapshot(current(l_node));
    }
  }

  /**
   * Finds the items below the folder matching the query: <code>key=value</code> on metadata, or
   * a name pattern where <code>*</code> matches anything (case ignored).
   */
  public List<DMDocumentItemSnapshot> search(DMLocator p_folder, String p_query) throws DMObjectNotFoundException
  {
    int l_equal = p_query.indexOf('=');
    Predicate<DMDocumentItemSnapshot> l_match;
    if (l_equal < 0)
    {
      Pattern l_pattern = Pattern.compile("\\Q" + p_query.replace("*", "\\E.*\\Q") + "\\E", Pattern.CASE_INSENSITIVE);
      l_match = p_item -> l_pattern.matcher(p_item.getName()).matches();
    }
    else
    {
      l_match = metaDataEquals(p_query.substring(0, l_equal), p_query.substring(l_equal + 1));
    }
    synchronized (store())
    {
      List<DMDocumentItemSnapshot> l_found = new ArrayList<DMDocumentItemSnapshot>();
      collect(folder(p_folder), l_match, l_found);
      return l_found;
    }
  }

  /**
   * Gives a factory of queries on one metadata value, for {@link #search(DMQuery)}.
   */
  public DMQueryFactory getQueryFactory()
  {
    return (p_key, p_value) -> new MemoryQuery(p_key, p_value);
  }

  /**
   * Finds the items of the whole repository matching a query of {@link #getQueryFactory()}.
   */
  public List<DMDocumentItemSnapshot> search(DMQuery p_query)
  {
    if (!(p_query instanceof MemoryQuery))
    {
      throw new DMInvalidDataException(String.valueOf(p_query));
    }
    MemoryQuery l_query = (MemoryQuery) p_query;
    Predicate<DMDocumentItemSnapshot> l_match = metaDataEquals(l_query._key, l_query._value).and(
      p_item -> l_query._itemType == DMQuery.ALL_TYPE
        || p_item.isFolder() == (l_query._itemType == DMQuery.DOCUMENT_FOLDER_TYPE));
    List<DMDocumentItemSnapshot> l_found = new ArrayList<DMDocumentItemSnapshot>();
    synchronized (store())
    {
      collect(_store._root, l_match, l_found);
    }
    return l_query._maxResults > 0 && l_found.size() > l_query._maxResults
      ? new ArrayList<DMDocumentItemSnapshot>(l_found.subList(0, l_query._maxResults)) : l_found;
  }

  // ---- Document types ----

  /**
   * Gives the id of a document type by name.
   */
  public DMDocumentTypeId getDocumentTypeId(String p_name) throws DMObjectNotFoundException
  {
    if (!TYPES.containsKey(p_name))
    {
      throw new DMObjectNotFoundException(p_name);
    }
    return typeId(p_name);
  }

  /**
   * Gives the types of the items a folder can hold: all of them.
   */
  public Collection<DMDocumentTypeId> getDocumentTypeIds(DMLocator p_folder) throws DMObjectNotFoundException
  {
    return getDocumentTypeIds(p_folder, null);
  }

  /**
   * Gives the types of the given kind (all kinds when null) that the folder can hold.
   */
  public Collection<DMDocumentTypeId> getDocumentTypeIds(DMLocator p_folder, DMDocumentType p_kind)
    throws DMObjectNotFoundException
  {
    synchronized (store())
    {
      folder(p_folder);
    }
    List<DMDocumentTypeId> l_ids = new ArrayList<DMDocumentTypeId>();
    for (Map.Entry<String, DMDocumentType> l_type : TYPES.entrySet())
    {
      if (p_kind == null || l_type.getValue() == p_kind)
      {
        l_ids.add(typeId(l_type.getKey()));
      }
    }
    return l_ids;
  }

  /**
   * Gives the definition of a type: its metadata definitions.
   */
  public DMDocumentTypeDefinition getDocumentTypeDefinition(DMDocumentTypeId p_typeId)
  {
    if (!TYPES.containsKey(p_typeId.getName()))
    {
      throw new DMInvalidDataException(p_typeId.toExternal());
    }
    DMDocumentTypeDefinition l_definition = DMDocumentTypeDefinitionImpl.buildDMDocumentTypeDefinition(typeId(p_typeId.getName()));
    l_definition.addMetaDataDefinition(CREATOR, String.class, "Creator", false, false, null, true);
    return l_definition;
  }

  /**
   * Everything but read-only use, full-text search and mandatory parent folders is supported.
   */
  public boolean capabilitySupported(DMRepositoryCapability p_capability)
  {
    return !UNSUPPORTED.contains(p_capability);
  }

  // ---- Not called by the data manager ----

  /** Not used. */
  public boolean isFolder(DMLocator p_locator)
  {
    throw new UnsupportedOperationException();
  }

  /** Not used. */
  public Map<String, Object> retrieveMetaData(DMLocator p_locator)
  {
    throw new UnsupportedOperationException();
  }

  /** Not used. */
  public Set<String> getMetaDataKeySet(DMLocator p_locator)
  {
    throw new UnsupportedOperationException();
  }

  /** Not used. */
  public Object getMetaDataValue(DMLocator p_locator, String p_key)
  {
    throw new UnsupportedOperationException();
  }

  // ---- Helpers (called while holding the store) ----

  private Store store()
  {
    if (_store == null)
    {
      throw new DMProviderException("The provider session is closed");
    }
    return _store;
  }

  private Object find(DMLocator p_locator)
  {
    String l_id = p_locator.getNativeObjectId();
    Node l_folder = _store._folders.get(l_id);
    return l_folder != null ? l_folder : _store._versions.get(l_id);
  }

  private Object item(DMLocator p_locator) throws DMObjectNotFoundException
  {
    Object l_item = find(p_locator);
    if (l_item == null)
    {
      throw new DMObjectNotFoundException(p_locator.toString());
    }
    return l_item;
  }

  private Node node(DMLocator p_locator) throws DMObjectNotFoundException
  {
    Object l_item = item(p_locator);
    return l_item instanceof Node ? (Node) l_item : ((Version) l_item)._document;
  }

  private Node folder(DMLocator p_locator) throws DMObjectNotFoundException
  {
    Object l_item = item(p_locator);
    if (!(l_item instanceof Node))
    {
      throw new DMInvalidDocumentFolderException(p_locator.toString());
    }
    return (Node) l_item;
  }

  private Version version(DMLocator p_locator) throws DMObjectNotFoundException
  {
    Object l_item = item(p_locator);
    if (!(l_item instanceof Version))
    {
      throw new DMInvalidDataException(p_locator.toString());
    }
    return (Version) l_item;
  }

  private static Object current(Node p_node)
  {
    return p_node._folder ? p_node : p_node.lastVersion();
  }

  private static Node child(Node p_folder, String p_name)
  {
    for (Node l_child : p_folder._children)
    {
      if (l_child._name.equals(p_name))
      {
        return l_child;
      }
    }
    return null;
  }

  private void collect(Node p_folder, Predicate<DMDocumentItemSnapshot> p_match, List<DMDocumentItemSnapshot> p_found)
  {
    for (Node l_child : p_folder._children)
    {
      DMDocumentItemSnapshot l_snapshot = snapshot(current(l_child));
      if (p_match.test(l_snapshot))
      {
        p_found.add(l_snapshot);
      }
      if (l_child._folder)
      {
        collect(l_child, p_match, p_found);
      }
    }
  }

  private static Predicate<DMDocumentItemSnapshot> metaDataEquals(String p_key, String p_value)
  {
    return p_item -> p_item.getMetaDataValue(p_key) != null && p_item.getMetaDataValue(p_key).toString().equals(p_value);
  }

  private DMLocatorImpl locator(String p_id)
  {
    return new DMLocatorImpl(_store._repository, p_id, p_id);
  }

  private DMDocumentTypeId typeId(String p_name)
  {
    return new DMDocumentTypeIdImpl(store()._repository, p_name, p_name);
  }

  private DMDocumentItemSnapshot snapshot(Object p_item)
  {
    if (p_item instanceof Node)
    {
      Node l_folder = (Node) p_item;
      return DMDocumentFolderSnapshotImpl.buildFolder(locator(l_folder._id), l_folder._name, typeId(l_folder._type),
        null, new HashMap<String, Object>(l_folder._metaData));
    }
    Version l_version = (Version) p_item;
    Node l_document = l_version._document;
    DMDocumentSnapshot l_snapshot = DMDocumentSnapshotImpl.buildDocument(locator(l_version._id), l_document._name,
      typeId(l_document._type), l_version._label, new HashMap<String, Object>(l_version._metaData), true,
      l_document.lockOwner() != null);
    l_snapshot.setContentLength(l_version._parts.isEmpty() ? 0 : l_version._parts.get(0).getContentLength());
    return l_snapshot;
  }

  /** Checks a type name against the kind of item created; null gives the default type of that kind. */
  private static String type(String p_name, DMDocumentType p_kind) throws DMObjectNotFoundException
  {
    String l_name = p_name == null ? p_kind.name().toLowerCase() : p_name;
    if (TYPES.get(l_name) != p_kind)
    {
      throw new DMObjectNotFoundException(l_name);
    }
    return l_name;
  }

  private static void checkName(Node p_folder, String p_name, Node p_self) throws DMObjectAlreadyExistsException
  {
    if (p_name == null || p_name.isEmpty() || p_name.indexOf('/') >= 0)
    {
      throw new DMInvalidDataException(String.valueOf(p_name));
    }
    Node l_other = p_folder == null ? null : child(p_folder, p_name);
    if (l_other != null && l_other != p_self)
    {
      throw new DMObjectAlreadyExistsException(p_name);
    }
  }

  private static void checkWritable(Map<String, Object> p_metaData)
  {
    if (p_metaData.containsKey(CREATOR))
    {
      throw new DMInvalidDataException(CREATOR);
    }
  }

  private Map<String, Object> newMetaData(Map<String, Object> p_given)
  {
    Map<String, Object> l_metaData = new HashMap<String, Object>();
    if (p_given != null)
    {
      checkWritable(p_given);
      l_metaData.putAll(p_given);
    }
    l_metaData.put(CREATOR, _user);
    return l_metaData;
  }

  private void checkNotLockedByOther(Node p_document)
  {
    String l_owner = p_document.lockOwner();
    if (l_owner != null && !l_owner.equals(_user))
    {
      throw new DMProviderException("Document [" + p_document._name + "] is locked by [" + l_owner + "]");
    }
  }

  /** Reads content sources into memory, before the store is held. */
  private static List<DMByteArrayContentSource> read(DMDocumentContentSource[] p_sources)
  {
    List<DMByteArrayContentSource> l_parts = new ArrayList<DMByteArrayContentSource>();
    for (DMDocumentContentSource l_source : p_sources)
    {
      try (InputStream l_in = l_source.getInputStream())
      {
        String l_mimeType = l_source.getMimeType();
        l_parts.add(new DMByteArrayContentSource(l_in.readAllBytes(),
          l_mimeType == null ? DMDocumentContentSource.DEFAULT_MIME_TYPE : l_mimeType));
      }
      catch (IOException e)
      {
        throw new DMProviderException("Cannot read a content part", e);
      }
    }
    return l_parts;
  }

  /** Query on one metadata value, made by {@link MemoryDocumentSession#getQueryFactory()}. */
  private static final class MemoryQuery implements DMQuery, Serializable
  {
    private static final long serialVersionUID = 1L;
    private final String _key;
    private final String _value;
    private int _maxResults;
    private int _itemType = ALL_TYPE;

    MemoryQuery(String p_key, String p_value)
    {
      _key = p_key;
      _value = p_value;
    }

    public void setMaxResults(int p_maxResults)
    {
      _maxResults = p_maxResults;
    }

    public void setDocumentItemType(int p_itemType)
    {
      _itemType = p_itemType;
    }
  }
}
