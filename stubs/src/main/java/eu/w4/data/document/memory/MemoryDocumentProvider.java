/*
 * Stands in for an outside document repository (an ECM server reached through a document
 * provider). It keeps folders, documents, their versions, content parts, metadata and locks in
 * memory, one store per configured repository, for as long as the data manager runs.
 */
package eu.w4.data.document.memory;

import eu.w4.data.document.DMByteArrayContentSource;
import eu.w4.data.document.spi.DMDocumentProvider;
import eu.w4.data.document.spi.DMDocumentProviderSession;
import eu.w4.data.spi.DMCredential;
import eu.w4.data.spi.DMDataProviderSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory document provider, configured for a repository with
 * <code>data-manager.&lt;repository&gt;.repository-info.provider-class</code>. Every session it
 * opens works on the store of its repository, under the user name of the session credential.
 */
public final class MemoryDocumentProvider implements DMDocumentProvider
{
  /** Stores of the initialized providers, by repository name, so that data can be copied across. */
  private static final Map<String, Store> _stores = new ConcurrentHashMap<String, Store>();

  private Store _store;

  /**
   * Creates the empty store of the repository: a root folder only.
   */
  public void init(String p_repository)
  {
    _store = new Store(p_repository);
    _stores.put(p_repository.toLowerCase(), _store);
  }

  /**
   * Forgets the store of the repository.
   */
  public void destroy()
  {
    _stores.remove(_store._repository.toLowerCase(), _store);
  }

  /**
   * Opens a session working for the user named by the credential.
   */
  public DMDocumentProviderSession openDocumentSession(DMCredential p_credential)
  {
    return new MemoryDocumentSession(_store, p_credential.getUserName());
  }

  /**
   * Same as {@link #openDocumentSession(DMCredential)}: every session of this provider is a document one.
   */
  public DMDataProviderSession openDataSession(DMCredential p_credential)
  {
    return openDocumentSession(p_credential);
  }

  static Store getStore(String p_repository)
  {
    return _stores.get(p_repository.toLowerCase());
  }

  /** Contents of one repository; every access is synchronized on it. */
  static final class Store
  {
    final String _repository;
    final Node _root;
    final Map<String, Node> _folders = new HashMap<String, Node>();
    final Map<String, Version> _versions = new HashMap<String, Version>();
    private long _sequence;

    Store(String p_repository)
    {
      _repository = p_repository;
      _root = newNode(null, "", "folder", true);
    }

    String nextId()
    {
      return String.valueOf(++_sequence);
    }

    /** Creates a folder or a document (without versions yet) under the parent, or unfiled if it is null. */
    Node newNode(Node p_parent, String p_name, String p_type, boolean p_folder)
    {
      Node l_node = new Node(nextId(), p_name, p_type, p_folder);
      l_node._parent = p_parent;
      if (p_parent != null)
      {
        p_parent._children.add(l_node);
      }
      if (p_folder)
      {
        _folders.put(l_node._id, l_node);
      }
      return l_node;
    }

    Version newVersion(Node p_document, String p_label, Map<String, Object> p_metaData,
      List<DMByteArrayContentSource> p_parts)
    {
      Version l_version = new Version(nextId(), p_document, p_label, new HashMap<String, Object>(p_metaData), p_parts);
      p_document._versions.add(l_version);
      _versions.put(l_version._id, l_version);
      return l_version;
    }

    /** Removes a node and everything below it. */
    void remove(Node p_node)
    {
      if (p_node._parent != null)
      {
        p_node._parent._children.remove(p_node);
      }
      _folders.remove(p_node._id);
      for (Version l_version : p_node._versions)
      {
        _versions.remove(l_version._id);
      }
      for (Node l_child : new ArrayList<Node>(p_node._children))
      {
        remove(l_child);
      }
    }
  }

  /** A folder, or a document with its versions. */
  static final class Node
  {
    final String _id;
    final String _type;
    final boolean _folder;
    String _name;
    Node _parent;
    final List<Node> _children = new ArrayList<Node>();
    final Map<String, Object> _metaData = new HashMap<String, Object>();
    final List<Version> _versions = new ArrayList<Version>();
    String _lockOwner;
    long _lockExpiry;

    Node(String p_id, String p_name, String p_type, boolean p_folder)
    {
      _id = p_id;
      _name = p_name;
      _type = p_type;
      _folder = p_folder;
    }

    Version lastVersion()
    {
      return _versions.get(_versions.size() - 1);
    }

    /** Owner of a lock still in force, or null. */
    String lockOwner()
    {
      if (_lockOwner != null && _lockExpiry != 0 && _lockExpiry <= System.currentTimeMillis())
      {
        _lockOwner = null;
      }
      return _lockOwner;
    }
  }

  /** One version of a document: its label, metadata and content parts. */
  static final class Version
  {
    final String _id;
    final Node _document;
    final String _label;
    final Map<String, Object> _metaData;
    final List<DMByteArrayContentSource> _parts;

    Version(String p_id, Node p_document, String p_label, Map<String, Object> p_metaData,
      List<DMByteArrayContentSource> p_parts)
    {
      _id = p_id;
      _document = p_document;
      _label = p_label;
      _metaData = p_metaData;
      _parts = p_parts;
    }
  }
}
