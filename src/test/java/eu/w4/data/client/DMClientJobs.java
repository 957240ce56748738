/*
 * Abstract JUnit 5 tests that drive a DM client's document operations through a DMSession; a
 * subclass supplies the client parameters and the two source names. Before each test a session for
 * "alice" is opened from clientParameters() and the root folder of source() is fetched, and after
 * each test that session is closed. The helpers create a folder under that root, create a one-part
 * UTF-8 text document and read it back, decode a content part as UTF-8, and collect item names
 * into a set. Tests share only the fields set in openSession, so each test makes its folders under
 * names of its own, because createFolder refuses a name already used in the same folder.
 */
package eu.w4.data.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.data.DMInvalidDataException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.document.DMByteArrayContentSource;
import eu.w4.data.document.DMDocumentContentPart;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentLock;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMFileContentSource;
import eu.w4.data.document.DMInputStreamContentSource;
import eu.w4.data.document.DMRepositoryCapability;
import eu.w4.data.document.client.DMDocument;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.client.DMDocumentItem;
import eu.w4.data.document.implementation.DMDocumentInfoImpl;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMServiceFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The document jobs of a DM client, one test body each, run by a subclass against the
 * data manager of its mode.
 */
public abstract class DMClientJobs
{
  /**
   * Kept after setup so tests can open more sessions (bob) and reach the document service with the
   * same parameters as alice's client.
   */
  private Map<? extends ConfigurationKey, String> _clientParameters;
  /** The session of user "alice" opened for each test. */
  protected DMSession _session;
  /**
   * Parent of every folder made by folder(); absolute search paths and locator paths in the tests
   * are resolved from this folder.
   */
  private DMDocumentFolder _root;

  /**
   * @return the parameters of a DM client of the data manager under test
   */
  protected abstract Map<? extends ConfigurationKey, String> clientParameters() throws Exception;

  /**
   * @return the source whose root folder the jobs work in
   */
  protected abstract String source();

  /**
   * @return the source that raw data is copied to
   */
  protected abstract String otherSource();

  /**
   * clientParameters() is read first because the client is built from it; the root is looked up
   * only once alice's session exists.
   */
  @BeforeEach
  public void openSession() throws Exception
  {
    _clientParameters = clientParameters();
    _session = DMClientFactory.getClient(_clientParameters).openSession("alice");
    _root = _session.getRootFolder(source());
  }

  /**
   * Closes only alice's session; sessions opened inside a test are closed by that test.
   */
  @AfterEach
  public void closeSession() throws Exception
  {
    _session.close();
  }

  /**
   * Creates the folder with no type and no metadata, then reads it back by the returned locator; a
   * name already taken under the root throws DMObjectAlreadyExistsException.
   */
  private DMDocumentFolder folder(String p_name) throws Exception
  {
    return _session.getFolder(_session.createFolder(_root, DMDocumentInfoImpl.buildDMInfo(p_name, null, null)));
  }

  /**
   * One part of type text/plain whose bytes are the UTF-8 encoding of p_text, so the content
   * length is the byte count: "hello" gives 5, as createsAndReadsDocuments asserts.
   */
  private DMDocument document(DMDocumentFolder p_folder, String p_name, String p_text) throws Exception
  {
    DMLocator l_locator = _session.createDocument(p_folder, DMDocumentInfoImpl.buildDMInfo(p_name, "document", null),
      new DMByteArrayContentSource(p_text.getBytes(StandardCharsets.UTF_8), "text/plain"));
    return _session.getDocument(l_locator);
  }

  /**
   * Reads the whole stream and decodes it as UTF-8, the same encoding document() and the tests use
   * to write.
   */
  private static String text(DMDocumentContentSource p_part) throws IOException
  {
    return new String(p_part.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  /**
   * A set, so assertions ignore the order of the children, and duplicate names count once.
   */
  private static Set<String> names(List<? extends DMDocumentItem> p_items)
  {
    Set<String> l_names = new HashSet<String>();
    p_items.forEach(p_item -> l_names.add(p_item.getName()));
    return l_names;
  }

  /** Open a session, with or without password, and list the sources. */
  @Test
  public void opensSessionsAndListsSources() throws Exception
  {
    // bob opens his session with a password, unlike alice; containsAll lets the client list other
    // sources besides the two under test.
    DMSession l_other = DMClientFactory.getClient(_clientParameters).openSession("bob", "secret");
    assertEquals("bob", l_other.getId().getUserName());
    assertTrue(l_other.getSources().containsAll(List.of(source(), otherSource())));
    l_other.close();
  }

  /** The root folder, folders created in it, and their children. */
  @Test
  public void createsAndBrowsesFolders() throws Exception
  {
    assertTrue(_root.isFolder());
    // Created with type "folder" and one metadata value, so the test can check that both are kept.
    DMLocator l_locator = _session.createFolder(_root, DMDocumentInfoImpl.buildDMInfo("browse", "folder", Map.of("owner", "alice")));
    DMDocumentFolder l_folder = _session.getFolder(l_locator);
    assertEquals("browse", l_folder.getName());
    assertEquals("alice", l_folder.getMetaDataValue("owner"));
    // Only membership is checked, because the root also holds the folders made by other tests.
    assertTrue(names(_session.getRootFolder(source()).getChildren()).contains("browse"));
    // Same name in the same folder, with no type or metadata, is refused.
    assertThrows(DMObjectAlreadyExistsException.class,
      () -> _session.createFolder(_root, DMDocumentInfoImpl.buildDMInfo("browse", null, null)));
  }

  /** Documents with one or several content parts, read back. */
  @Test
  public void createsAndReadsDocuments() throws Exception
  {
    DMDocumentFolder l_folder = folder("create");
    DMDocument l_single = document(l_folder, "single.txt", "hello");
    // A new document starts at version "1.0".
    assertEquals("1.0", l_single.getVersion());
    assertEquals(5, l_single.getContentLength());
    assertEquals("hello", text(l_single.getContent().getContentPart(0)));

    // The file is removed when the JVM exits.
    File l_file = File.createTempFile("part", ".txt");
    l_file.deleteOnExit();
    Files.writeString(l_file.toPath(), "from a file");
    // One source of each kind: a byte array with no MIME type, a stream whose declared length 6
    // matches "second", a file, and a two-stream sequence whose declared length 8 is 3 bytes of
    // "in " plus 5 of "parts".
    DMDocumentContentSource[] l_sources = {
      new DMByteArrayContentSource("first".getBytes(StandardCharsets.UTF_8)),
      new DMInputStreamContentSource(new ByteArrayInputStream("second".getBytes(StandardCharsets.UTF_8)), "text/plain", 6),
      new DMFileContentSource(l_file, "text/plain"),
      // a stream that has no bytes ready between its two parts is still sent whole
      new DMInputStreamContentSource(new SequenceInputStream(new ByteArrayInputStream("in ".getBytes(StandardCharsets.UTF_8)),
        new ByteArrayInputStream("parts".getBytes(StandardCharsets.UTF_8))), "text/plain", 8) };
    DMLocator l_locator = _session.createDocument(l_folder, DMDocumentInfoImpl.buildDMInfo("multi", null, null), l_sources);
    DMDocumentItem l_item = _session.getDocumentItem(l_locator);
    assertTrue(l_item.isDocument());
    // Parts come back in the order of the sources; part 0 is not read back here.
    DMDocumentContentPart[] l_parts = _session.getDocument(l_locator).getContent().getContentParts();
    assertEquals(4, l_parts.length);
    assertEquals("second", text(l_parts[1]));
    assertEquals("from a file", text(l_parts[2]));
    assertEquals("in parts", text(l_parts[3]));
    // a create refused for the read-only metadata "creator" leaves nothing behind
    Map<String, Object> l_creator = Map.of("creator", "mallory");
    assertThrows(DMInvalidDataException.class, () -> _session.createFolder(l_folder, DMDocumentInfoImpl.buildDMInfo("bad", null, l_creator)));
    assertThrows(DMInvalidDataException.class, () -> _session.createDocument(l_folder, DMDocumentInfoImpl.buildDMInfo("bad.txt", null, l_creator), l_sources[0]));
    assertEquals(Set.of("single.txt", "multi"), names(l_folder.getChildren()));
  }

  /** Check in new content as new versions, and read every version. */
  @Test
  public void checksInNewVersions() throws Exception
  {
    // Minor check-in moves 1.0 to 1.1 and the major one moves 1.1 to 2.0, giving the three labels
    // asserted below.
    DMDocument l_first = document(folder("checkin"), "report.txt", "draft");
    DMLocator l_minor = l_first.checkinContent(DMDocumentLock.CHECKIN_MINOR_VERSION,
      new DMByteArrayContentSource("reviewed".getBytes(StandardCharsets.UTF_8)));
    // Checked in on the document fetched by the minor version's locator, this time through the
    // array form of checkinContent.
    DMLocator l_major = _session.getDocument(l_minor).checkinContent(DMDocumentLock.CHECKIN_MAJOR_VERSION,
      new DMDocumentContentSource[] { new DMByteArrayContentSource("final".getBytes(StandardCharsets.UTF_8)) });
    List<String> l_labels = new ArrayList<String>();
    // Listed from the first version, getVersions returns every version, oldest first.
    l_first.getVersions().forEach(p_version -> l_labels.add(p_version.getVersion()));
    assertEquals(List.of("1.0", "1.1", "2.0"), l_labels);
    DMDocument l_current = l_first.getMostCurrentDocument();
    assertEquals(l_major, l_current.getDataLocator());
    assertEquals("final", text(l_current.getContent().getContentPart(0)));
    // Index 0 of the versions of the most current document is the first version, so its content is
    // still "draft".
    assertEquals("draft", text(_session.getMostCurrentDocument(l_first.getDataLocator()).getVersions().get(0).getContent().getContentPart(0)));
  }

  /** Update metadata, rename, then delete an item. */
  @Test
  public void updatesRenamesAndDeletes() throws Exception
  {
    DMDocumentFolder l_folder = folder("update");
    DMDocument l_document = document(l_folder, "old.txt", "text");
    // Metadata update and rename are made on the same object, and the document is read back by its
    // locator, which must still resolve after the rename.
    l_document.update(Map.of("status", "done"));
    l_document.rename("new.txt");
    DMDocument l_read = _session.getDocument(l_document.getDataLocator());
    assertEquals("done", l_read.getMetaDataValue("status"));
    assertEquals("new.txt", l_read.getName());
    // delete returns true on success; afterwards the locator no longer resolves, and the folder,
    // now empty, can be deleted as well.
    assertTrue(l_read.delete());
    assertThrows(DMObjectNotFoundException.class, () -> _session.getDocument(l_document.getDataLocator()));
    assertTrue(l_folder.delete());
  }

  /** Copy and move documents between folders, and copy data into another repository. */
  @Test
  public void copiesAndMovesDocuments() throws Exception
  {
    DMDocumentFolder l_from = folder("from");
    DMDocumentFolder l_to = folder("to");
    DMDocument l_document = document(l_from, "a.txt", "content");
    // copyDocument returns the locator of the new copy, named "copy.txt", in the target folder.
    DMDocument l_copy = _session.getDocument(l_document.copyDocument(l_to, "copy.txt"));
    assertEquals("content", text(l_copy.getContent().getContentPart(0)));
    // One move through the session and one through the item; after both, each folder holds exactly
    // the other's former document.
    _session.moveDocument(l_document, l_to);
    l_copy.moveDocument(l_from);
    assertEquals(Set.of("a.txt"), names(l_to.getChildren()));
    assertEquals(Set.of("copy.txt"), names(l_from.getChildren()));

    assertEquals("content", text(_session.getDocument(l_document.copy()).getContent().getContentPart(0)));
    // copyData into another source must land in that source's repository, the one its root
    // folder's locator names.
    DMLocator l_archived = l_document.copyData(otherSource());
    assertEquals(_session.getRootFolder(otherSource()).getDataLocator().getRepository(), l_archived.getRepository());
    assertEquals("content", text(_session.getDocument(l_archived).getContent().getContentPart(0)));
    // a copy by locator within the other source's repository, limited to one provider session in local mode
    DMDocumentService l_service = DMServiceFactory.getService(_clientParameters).getDocumentService();
    DMLocator l_again = l_service.copyData(_session.getId(), otherSource(), l_archived);
    assertEquals("content", text(_session.getDocument(l_again).getContent().getContentPart(0)));
  }

  /** Lock and unlock a document; another user's lock is refused meanwhile. */
  @Test
  public void locksAndUnlocks() throws Exception
  {
    DMDocument l_document = document(folder("lock"), "locked.txt", "text");
    // alice holds the lock; bob's lock attempt below must fail while it lasts, and bob's session
    // is closed before alice unlocks.
    l_document.lock(60000);
    assertTrue(_session.getDocument(l_document.getDataLocator()).isLocked());
    DMSession l_bob = DMClientFactory.getClient(_clientParameters).openSession("bob");
    assertThrows(DMRuntimeException.class, () -> l_bob.getDocument(l_document.getDataLocator()).lock(1000));
    l_bob.close();
    l_document.unlock();
    assertFalse(_session.getDocument(l_document.getDataLocator()).isLocked());
  }

  /** Find items by path and by query. */
  @Test
  public void searchesByPathAndQuery() throws Exception
  {
    DMDocumentFolder l_folder = folder("search");
    // Only a.txt gets the "topic" value, so the query below must match it alone.
    document(l_folder, "a.txt", "a").update(Map.of("topic", "invoices"));
    document(l_folder, "b.pdf", "b");
    // A path from the root starts with "/", a path from a folder does not, and an empty path
    // returns the folder itself.
    assertEquals("a.txt", _session.searchDocumentItem(_root, "/search/a.txt").getName());
    assertEquals("b.pdf", l_folder.searchDocumentItem("b.pdf").getName());
    assertEquals("search", _session.searchDocumentItem(l_folder, "").getName());
    assertThrows(DMObjectNotFoundException.class, () -> l_folder.searchDocumentItem("c.doc"));
    // The query matches on a metadata value; the "*.PDF" pattern finds "b.pdf", so name patterns
    // match regardless of case.
    assertEquals(Set.of("a.txt"), names(_session.search(_root, "topic=invoices")));
    assertEquals(Set.of("b.pdf"), names(l_folder.search("*.PDF")));
  }

  /** Document types of a folder, by external form, and their definitions. */
  @Test
  public void readsDocumentTypes() throws Exception
  {
    DMDocumentFolder l_folder = folder("types");
    Set<String> l_all = new HashSet<String>();
    // A fresh folder offers exactly the two types "folder" and "document".
    l_folder.getDocumentTypeIds().forEach(p_id -> l_all.add(p_id.getName()));
    assertEquals(Set.of("folder", "document"), l_all);
    // Filtered to document types; the first one must be the "document" type, as the external form
    // below asserts.
    DMDocumentTypeId l_document = _session.getDocumentTypeIds(l_folder, DMDocumentType.DOCUMENT).iterator().next();
    // The external form is the repository of the root locator, a colon, then the type name: for
    // repository "r" it would be "r:document".
    String l_externalForm = _root.getDataLocator().getRepository() + ":document";
    assertEquals(l_externalForm, l_document.toExternal());
    DMDocumentTypeId l_external = _session.buildDocumentTypeIdFromExternal(l_externalForm);
    assertEquals(l_document, l_external);
    // "creator" is read-only, which is why createsAndReadsDocuments sees creates carrying it
    // refused.
    assertTrue(_session.getDocumentTypeDefinition(l_external).getMetaDataDefinition("creator").isReadOnly());
    DMDocumentService l_service = DMServiceFactory.getService(_clientParameters).getDocumentService();
    // Looking the type up by source and name through the service gives an id equal to the
    // session's.
    assertEquals(l_document, l_service.getDocumentTypeId(_session.getId(), source(), "document"));
  }

  /** Locators to and from their external form, paths and capabilities. */
  @Test
  public void buildsLocatorsPathsAndCapabilities() throws Exception
  {
    DMDocument l_document = document(folder("locate"), "here.txt", "text");
    DMLocator l_locator = l_document.getDataLocator();
    // Round trip: parsing the external form gives back an equal locator that still opens the
    // document.
    DMLocator l_external = _session.buildDataLocatorFromExternal(l_locator.toExternal());
    assertEquals(l_locator, l_external);
    assertEquals("here.txt", _session.getDocument(l_external).getName());
    // The source plus the native object id also rebuilds an equal locator.
    assertEquals(l_locator, _session.buildDataLocatorFromNativeObjectId(source(), l_locator.getNativeObjectId()));
    // A string with no separator cannot be parsed into a locator.
    assertThrows(DMInvalidDataException.class, () -> _session.buildDataLocatorFromExternal("no-separator"));
    DMDocumentService l_service = DMServiceFactory.getService(_clientParameters).getDocumentService();
    // The service path is absolute from the source's root folder.
    assertEquals("/locate/here.txt", l_service.getPath(_session.getId(), l_locator));
    assertTrue(l_service.capabilitySupported(_session.getId(), source(), DMRepositoryCapability.SUPPORTS_VERSIONING));
  }
}
