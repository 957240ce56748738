/*
 * Tests EmbeddedECMService in "database" mode through an administrator session and a plain user
 * session, both opened once for the class together with one repository, "jobs", and the ids of its
 * default folder and document types. Every test works in that shared repository, so each one
 * creates its items and types under names no other test uses, since a name taken in a folder is
 * refused whatever its case. Operations reserved to the administrator (repositories, types,
 * metadata definitions) are each checked to be refused for the user. Helpers create folders as the
 * user, build metadata maps from alternating names and values, and extract ids or definition names
 * for comparison.
 */
package eu.w4.data.document.eecm.service.implementation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.data.document.eecm.EmbeddedECMCheckInVersion;
import eu.w4.data.document.eecm.EmbeddedECMDocumentAlreadyLockedException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentUnlockingException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMExistingAttachedObjectException;
import eu.w4.data.document.eecm.EmbeddedECMInsufficientPrivilegesException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMItemAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMMissingMandatoryMetadataException;
import eu.w4.data.document.eecm.EmbeddedECMPathToItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMW4SuiteSessionKey;
import eu.w4.data.document.eecm.EmbeddedECMWrongMetadataTypeException;
import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMFolderSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The embedded ECM on PostgreSQL, used by the administrator and by a plain actor,
 * and the rules these jobs rest on.
 */
class EmbeddedECMServiceTest extends EmbeddedECMTestBase
{
  private static EmbeddedECMService _ecm;
  private static EmbeddedECMSessionId _admin;
  private static EmbeddedECMSessionId _user;
  private static int _repositoryId;
  private static int _folderTypeId;
  private static int _documentTypeId;

  /**
   * The admin session must exist before the repository is created, since creating one is refused
   * to the user; the type ids are then read with the user session.
   */
  @BeforeAll
  static void openSessions() throws Exception
  {
    _ecm = getService("database", null);
    _admin = _ecm.openSession("admin", ADMIN_PASSWORD);
    _user = _ecm.openSession(USER, USER_PASSWORD);
    _repositoryId = _ecm.createRepository(_admin, "jobs");
    _folderTypeId = _ecm.getTypeId(_user, _repositoryId, EmbeddedECMService.FOLDER_DEFAULT_TYPE_NAME);
    _documentTypeId = _ecm.getTypeId(_user, _repositoryId, EmbeddedECMService.DOCUMENT_DEFAULT_TYPE_NAME);
  }

  @Test
  void sessions() throws Exception
  {
    assertTrue(_admin.isAdministrator());
    assertEquals(USER, _user.getUsername());
    assertFalse(_user.isAdministrator());
    assertThrows(EmbeddedECMInvalidSessionException.class, () -> _ecm.openSession(USER, "wrong"));
    // A session can also be opened from W4 suite session keys; this actor id with login id "1" is
    // refused.
    assertThrows(EmbeddedECMInvalidSessionException.class, () -> _ecm.openSession(
        Map.of(EmbeddedECMW4SuiteSessionKey.ACTOR_ID, USER, EmbeddedECMW4SuiteSessionKey.LOGIN_ID, "1")));

    // A separate session, so closing it leaves _user valid for the other tests.
    final EmbeddedECMSessionId l_session = _ecm.openSession(USER, USER_PASSWORD);
    _ecm.getRootFolder(l_session, _repositoryId);
    _ecm.closeSession(l_session);
    assertThrows(EmbeddedECMInvalidSessionException.class, () -> _ecm.getRootFolder(l_session, _repositoryId));
  }

  @Test
  void repositories() throws Exception
  {
    assertThrows(EmbeddedECMInsufficientPrivilegesException.class, () -> _ecm.createRepository(_user, "refused"));
    final int l_id = _ecm.createRepository(_admin, "Archive");
    assertEquals(l_id, _ecm.getRepositoryId("Archive"));
    assertEquals("Archive", _ecm.getRepositories().get(l_id));
    // A name that differs only in case from "Archive" counts as taken.
    assertThrows(EmbeddedECMRepositoryAlreadyExistsException.class, () -> _ecm.createRepository(_admin, "ARCHIVE"));

    // A folder in the new repository's root attaches an object to it, so plain deleteRepository
    // must refuse it.
    folder(_ecm.getRootFolder(_admin, l_id).getId(), "kept", _ecm.getTypeId(_admin, l_id, "folder"));
    assertThrows(EmbeddedECMExistingAttachedObjectException.class, () -> _ecm.deleteRepository(_admin, l_id));
    _ecm.deleteRepositoryAndAttachedObjects(_admin, l_id);
    assertFalse(_ecm.getRepositories().containsKey(l_id));
  }

  @Test
  void types() throws Exception
  {
    assertThrows(EmbeddedECMInsufficientPrivilegesException.class,
        () -> _ecm.createType(_user, _repositoryId, EmbeddedECMItemType.DOCUMENT, "invoice"));
    // Only the admin may create the type, but the user can read it, find its id by name and create
    // documents of it.
    final int l_typeId = _ecm.createType(_admin, _repositoryId, EmbeddedECMItemType.DOCUMENT, "invoice");
    final EmbeddedECMTypeSnapshot l_type = _ecm.getType(_user, l_typeId);
    assertEquals("invoice", l_type.getName());
    assertEquals(l_typeId, _ecm.getTypeId(_user, _repositoryId, "invoice"));
    // getTypes filters by item kind: the new document type is not among folder types.
    assertTrue(_ecm.getTypes(_user, _repositoryId, EmbeddedECMItemType.DOCUMENT).contains(l_type));
    assertFalse(_ecm.getTypes(_user, _repositoryId, EmbeddedECMItemType.FOLDER).contains(l_type));

    final EmbeddedECMDocumentSnapshot l_document = _ecm.createDocument(_user, l_typeId, root(), metadata("_name", "invoice 1"));
    assertEquals(l_type, _ecm.getTypeForItem(_user, l_document.getId()));
    assertThrows(EmbeddedECMExistingAttachedObjectException.class, () -> _ecm.deleteType(_admin, l_typeId));
    _ecm.deleteTypeAndAttachedObjects(_admin, l_typeId);
    // Once the type is deleted with its objects, reading it fails and its document is gone.
    assertThrows(EmbeddedECMException.class, () -> _ecm.getType(_user, l_typeId));
    assertThrows(EmbeddedECMDocumentNotFoundException.class, () -> _ecm.getDocument(_user, l_document.getId()));

    // the items of other types that its folders hold go with them
    final int l_binderId = _ecm.createType(_admin, _repositoryId, EmbeddedECMItemType.FOLDER, "binder");
    // The binder is a folder of the new type, and the document it holds is of the default document
    // type.
    final EmbeddedECMFolderSnapshot l_binder = folder(root(), "binder 1", l_binderId);
    final EmbeddedECMDocumentSnapshot l_held = _ecm.createDocument(_user, _documentTypeId, l_binder.getId(), metadata("_name", "held"));
    _ecm.deleteTypeAndAttachedObjects(_admin, l_binderId);
    assertThrows(EmbeddedECMDocumentNotFoundException.class, () -> _ecm.getDocument(_user, l_held.getId()));
  }

  @Test
  void metadataDefinitions() throws Exception
  {
    final int l_typeId = _ecm.createType(_admin, _repositoryId, EmbeddedECMItemType.DOCUMENT, "contract");
    // The user is refused even through the overload without a default value.
    assertThrows(EmbeddedECMInsufficientPrivilegesException.class, () -> _ecm.createMetadataDefinition(_user, "amount",
        l_typeId, "Amount", EmbeddedECMMetadataValueType.DOUBLE, false));
    // The admin uses the overload that takes a default value, 1.5.
    _ecm.createMetadataDefinition(_admin, "amount", l_typeId, "Amount", EmbeddedECMMetadataValueType.DOUBLE, false, 1.5);
    // "AMOUNT" collides with "amount", so definition names compare case-insensitively.
    assertThrows(EmbeddedECMMetadataDefinitionAlreadyExistsException.class, () -> _ecm.createMetadataDefinition(_admin,
        "AMOUNT", l_typeId, "Amount", EmbeddedECMMetadataValueType.DOUBLE, false));

    final EmbeddedECMMetadataDefinitionSnapshot l_definition = _ecm.getMetadataDefinition(_user, l_typeId, "amount");
    // The DOUBLE value type is reported as Double.class.
    assertEquals(Double.class, l_definition.getValueType());
    assertEquals(1.5, l_definition.getDefaultValue());
    assertTrue(_ecm.getMetadataNames(_user, l_typeId).contains("amount"));
    assertTrue(names(_ecm.getMetadataDefinitions(_user, l_typeId)).contains("amount"));

    _ecm.deleteMetadataDefinition(_admin, l_typeId, "amount");
    assertFalse(names(_ecm.getMetadataDefinitions(_user, l_typeId)).contains("amount"));
  }

  @Test
  void folders() throws Exception
  {
    final EmbeddedECMFolderSnapshot l_folder = folder(root(), "folders", _folderTypeId);
    final EmbeddedECMFolderSnapshot l_child = folder(l_folder.getId(), "child", _folderTypeId);
    assertTrue(_ecm.isFolder(_user, l_child.getId()));
    assertEquals(l_folder.getId(), _ecm.getParentFolder(_user, l_child.getId()).getId());
    // The new folder holds exactly its one child.
    assertEquals(List.of(l_child.getId()), ids(_ecm.getChildren(_user, l_folder.getId())));
    // The name is kept as "_name", and "_creator" is set to the user who created the folder.
    assertEquals("child", _ecm.getFolder(_user, l_child.getId()).getMetadatas().get("_name"));
    assertEquals(USER, _ecm.getFolder(_user, l_child.getId()).getMetadatas().get("_creator"));

    // Deleting the parent takes its child with it; the root folder itself cannot be deleted.
    _ecm.deleteFolder(_user, l_folder.getId());
    assertThrows(EmbeddedECMException.class, () -> _ecm.getFolder(_user, l_child.getId()));
    assertThrows(EmbeddedECMException.class, () -> _ecm.deleteFolder(_user, root()));
  }

  @Test
  void documents() throws Exception
  {
    final long l_folderId = folder(root(), "documents", _folderTypeId).getId();
    // Created with content and a "_mimeType" value; a new document's "_version" is "1.0".
    final EmbeddedECMDocumentSnapshot l_document = _ecm.createDocument(_user, _documentTypeId, l_folderId, bytes("hello"),
        metadata("_name", "hello.txt", "_mimeType", "text/plain"));
    assertTrue(_ecm.isDocument(_user, l_document.getId()));
    assertTrue(_ecm.documentHasContent(_user, l_document.getId()));
    assertArrayEquals(bytes("hello"), _ecm.getDocumentContent(_user, l_document.getId()));
    final Map<String, Object> l_metadata = _ecm.getDocument(_user, l_document.getId()).getMetadatas();
    assertEquals("text/plain", l_metadata.get("_mimeType"));
    assertEquals("1.0", l_metadata.get("_version"));

    // Created without bytes: the document has no content and getDocumentContent returns null.
    final EmbeddedECMDocumentSnapshot l_empty = _ecm.createDocument(_user, _documentTypeId, l_folderId, metadata("_name", "empty"));
    assertFalse(_ecm.documentHasContent(_user, l_empty.getId()));
    assertNull(_ecm.getDocumentContent(_user, l_empty.getId()));

    _ecm.deleteDocument(_user, l_document.getId());
    assertThrows(EmbeddedECMDocumentNotFoundException.class, () -> _ecm.getDocument(_user, l_document.getId()));
    // After the delete, only the empty document remains in the folder.
    assertEquals(List.of(l_empty.getId()), ids(_ecm.getChildren(_user, l_folderId)));
  }

  @Test
  void versions() throws Exception
  {
    final EmbeddedECMDocumentSnapshot l_first = _ecm.createDocument(_user, _documentTypeId, root(), bytes("one"),
        metadata("_name", "versioned.txt"));
    // The lock shows up as "_isLocked" before the check-ins.
    _ecm.lockDocument(_user, l_first.getId());
    assertEquals(Boolean.TRUE, _ecm.getMetadatas(_user, l_first.getId()).get("_isLocked"));
    // Each check-in returns a new snapshot, and the next one is made on that snapshot's id: 1.0,
    // then minor 1.1, then major 2.0.
    final EmbeddedECMDocumentSnapshot l_minor = _ecm.checkinDocument(_user, l_first.getId(), EmbeddedECMCheckInVersion.MINOR,
        bytes("two"), metadata());
    final EmbeddedECMDocumentSnapshot l_major = _ecm.checkinDocument(_user, l_minor.getId(), EmbeddedECMCheckInVersion.MAJOR,
        bytes("three"), metadata());
    assertEquals("1.1", l_minor.getMetadatas().get("_version"));
    assertEquals("2.0", l_major.getMetadatas().get("_version"));

    // Asked from the first version's id, the versions come oldest first, each with the content it
    // was checked in with.
    final List<EmbeddedECMDocumentSnapshot> l_versions = _ecm.getDocumentVersions(_user, l_first.getId());
    assertEquals(List.of(l_first.getId(), l_minor.getId(), l_major.getId()), ids(l_versions));
    final List<String> l_contents = new ArrayList<String>();
    for (final EmbeddedECMDocumentSnapshot l_version : l_versions)
    {
      l_contents.add(new String(_ecm.getDocumentContent(_user, l_version.getId()), StandardCharsets.UTF_8));
    }
    assertEquals(List.of("one", "two", "three"), l_contents);
    // The last version is found from the first version's id too.
    assertEquals(l_major.getId(), _ecm.getDocumentLastVersion(_user, l_first.getId()).getId());

    // Unlocked through the newest version's id; "_isLocked" may then be false or absent, and both
    // pass.
    _ecm.unlockDocument(_user, l_major.getId());
    assertFalse(Boolean.TRUE.equals(_ecm.getMetadatas(_user, l_major.getId()).get("_isLocked")));
  }

  @Test
  void metadataValues() throws Exception
  {
    final int l_typeId = _ecm.createType(_admin, _repositoryId, EmbeddedECMItemType.DOCUMENT, "report");
    // Neither definition is mandatory, so the document below is created with "pages" only.
    _ecm.createMetadataDefinition(_admin, "pages", l_typeId, "Pages", EmbeddedECMMetadataValueType.LONG, false);
    _ecm.createMetadataDefinition(_admin, "reviewed", l_typeId, "Reviewed", EmbeddedECMMetadataValueType.BOOLEAN, false);
    // 3L is passed, not 3, because "pages" is of type LONG.
    final EmbeddedECMDocumentSnapshot l_document = _ecm.createDocument(_user, l_typeId, root(),
        metadata("_name", "report", "pages", 3L));

    // Values of the right types are stored as given; a String for the LONG "pages" is refused.
    _ecm.updateMetadatas(_user, l_document.getId(), metadata("pages", 10L, "reviewed", true));
    final Map<String, Object> l_metadata = _ecm.getMetadatas(_user, l_document.getId());
    assertEquals(10L, l_metadata.get("pages"));
    assertEquals(Boolean.TRUE, l_metadata.get("reviewed"));
    assertThrows(EmbeddedECMWrongMetadataTypeException.class,
        () -> _ecm.updateMetadatas(_user, l_document.getId(), metadata("pages", "ten")));
  }

  @Test
  void renameMoveCopyAndPath() throws Exception
  {
    final EmbeddedECMFolderSnapshot l_folder = folder(root(), "paths", _folderTypeId);
    final EmbeddedECMFolderSnapshot l_sub = folder(l_folder.getId(), "sub", _folderTypeId);
    final EmbeddedECMDocumentSnapshot l_document = _ecm.createDocument(_user, _documentTypeId, l_folder.getId(), bytes("x"),
        metadata("_name", "d.txt"));

    // Renamed to e.txt, then moved into sub; the copy is taken after the move and placed in paths,
    // named copy.txt.
    _ecm.renameItem(_user, l_document.getId(), "e.txt");
    _ecm.moveItem(_user, l_document.getId(), l_sub.getId());
    final EmbeddedECMDocumentSnapshot l_copy = _ecm.copyDocument(_user, l_document.getId(), l_folder.getId(), "copy.txt");

    // From the repository id, the path is absolute and starts with "/"; from a folder id it is
    // relative, and "COPY.TXT" finds copy.txt, so lookups ignore case.
    assertEquals(l_document.getId(), _ecm.getItemFromPath(_user, _repositoryId, "/paths/sub/e.txt").getId());
    assertEquals(l_copy.getId(), _ecm.getItemFromPath(_user, l_folder.getId(), "COPY.TXT").getId());
    assertEquals(l_sub.getId(), _ecm.getItemFromPath(_user, l_folder.getId(), "sub").getId());
    assertArrayEquals(bytes("x"), _ecm.getDocumentContent(_user, l_copy.getId()));
    // e.txt was moved into sub, so no item is found at paths/e.txt.
    assertThrows(EmbeddedECMPathToItemNotFoundException.class, () -> _ecm.getItemFromPath(_user, _repositoryId, "paths/e.txt"));
    // a folder cannot be moved into its own sub-folder
    assertThrows(EmbeddedECMException.class, () -> _ecm.moveItem(_user, l_folder.getId(), l_sub.getId()));
  }

  /** A document locked by another user can be neither locked nor checked in. */
  @Test
  void lockedByAnotherUser() throws Exception
  {
    final EmbeddedECMDocumentSnapshot l_document = _ecm.createDocument(_user, _documentTypeId, root(), bytes("a"),
        metadata("_name", "locked.txt"));
    // The admin holds the lock; the user can neither take it nor check in.
    _ecm.lockDocument(_admin, l_document.getId());
    assertThrows(EmbeddedECMDocumentAlreadyLockedException.class, () -> _ecm.lockDocument(_user, l_document.getId()));
    assertThrows(EmbeddedECMDocumentUnlockingException.class, () -> _ecm.checkinDocument(_user, l_document.getId(),
        EmbeddedECMCheckInVersion.MINOR, bytes("b"), metadata()));
    // The refused check-in added no version.
    assertEquals(1, _ecm.getDocumentVersions(_user, l_document.getId()).size());
  }

  /** A mandatory metadata value is required. */
  @Test
  void mandatoryMetadata() throws Exception
  {
    final int l_typeId = _ecm.createType(_admin, _repositoryId, EmbeddedECMItemType.DOCUMENT, "form");
    // The last argument, true, makes "code" mandatory, so creating a document without it fails.
    _ecm.createMetadataDefinition(_admin, "code", l_typeId, "Code", EmbeddedECMMetadataValueType.STRING, true);
    assertThrows(EmbeddedECMMissingMandatoryMetadataException.class,
        () -> _ecm.createDocument(_user, l_typeId, root(), metadata("_name", "form 1")));
    _ecm.createDocument(_user, l_typeId, root(), metadata("_name", "form 1", "code", "F1"));
  }

  /** A name already used in a folder is refused, whatever its case. */
  @Test
  void nameAlreadyUsedInFolder() throws Exception
  {
    final EmbeddedECMFolderSnapshot l_folder = folder(root(), "names", _folderTypeId);
    folder(l_folder.getId(), "taken", _folderTypeId);
    // "TAKEN" collides with the folder "taken", for a new document and for a rename ("Taken")
    // alike.
    assertThrows(EmbeddedECMItemAlreadyExistsException.class,
        () -> _ecm.createDocument(_user, _documentTypeId, l_folder.getId(), metadata("_name", "TAKEN")));
    final EmbeddedECMDocumentSnapshot l_document = _ecm.createDocument(_user, _documentTypeId, l_folder.getId(),
        metadata("_name", "free"));
    assertThrows(EmbeddedECMItemAlreadyExistsException.class, () -> _ecm.renameItem(_user, l_document.getId(), "Taken"));
  }

  /**
   * Root folder id of the shared repository, read through the user session each time it is called.
   */
  private static long root() throws Exception
  {
    return _ecm.getRootFolder(_user, _repositoryId).getId();
  }

  /**
   * Always created as the user, with "_name" as its only metadata.
   */
  private static EmbeddedECMFolderSnapshot folder(long p_parentId, String p_name, int p_typeId) throws Exception
  {
    return _ecm.createFolder(_user, p_typeId, p_parentId, metadata("_name", p_name));
  }

  /**
   * Names at even indexes (cast to String), values at the following odd ones: metadata("_name",
   * "a", "pages", 3L) gives {_name=a, pages=3}. No arguments give an empty map; a name repeated
   * later overwrites the earlier value.
   */
  private static Map<String, Object> metadata(Object... p_namesAndValues)
  {
    final Map<String, Object> l_metadata = new HashMap<String, Object>();
    for (int l_i = 0; l_i < p_namesAndValues.length; l_i += 2)
    {
      l_metadata.put((String) p_namesAndValues[l_i], p_namesAndValues[l_i + 1]);
    }
    return l_metadata;
  }

  /**
   * Ids in the input order, so they can be compared with a List.of in that order.
   */
  private static List<Long> ids(List<? extends EmbeddedECMItemSnapshot> p_items)
  {
    final List<Long> l_ids = new ArrayList<Long>();
    for (final EmbeddedECMItemSnapshot l_item : p_items)
    {
      l_ids.add(l_item.getId());
    }
    return l_ids;
  }

  /**
   * Definition names, so a test can check whether a name is present.
   */
  private static List<String> names(Collection<EmbeddedECMMetadataDefinitionSnapshot> p_definitions)
  {
    final List<String> l_names = new ArrayList<String>();
    for (final EmbeddedECMMetadataDefinitionSnapshot l_definition : p_definitions)
    {
      l_names.add(l_definition.getName());
    }
    return l_names;
  }

  /**
   * UTF-8 bytes, matching how content is decoded in versions().
   */
  private static byte[] bytes(String p_text)
  {
    return p_text.getBytes(StandardCharsets.UTF_8);
  }
}
