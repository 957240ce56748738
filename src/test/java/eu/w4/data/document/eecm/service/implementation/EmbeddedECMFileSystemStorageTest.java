/*
 * Checks that the embedded ECM started in "fileSystem" mode with a temporary base path writes a
 * document's content to one regular file under that path, and removes the file when the document
 * is deleted. The base path is a static JUnit temporary directory handed to getService from
 * EmbeddedECMTestBase.
 */
package eu.w4.data.document.eecm.service.implementation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file-system storage mode keeps the content of each version in a file under the base path
 * (run in a JVM of its own: the storage mode is fixed when the embedded ECM starts).
 */
class EmbeddedECMFileSystemStorageTest extends EmbeddedECMTestBase
{
  /**
   * Static, so one directory is created for the class and is in place before the service is
   * started with it.
   */
  @TempDir
  static Path _basePath;

  @Test
  void contentIsKeptInFiles() throws Exception
  {
    final EmbeddedECMService l_ecm = getService("fileSystem", _basePath.toString());
    final EmbeddedECMSessionId l_admin = l_ecm.openSession("admin", ADMIN_PASSWORD);
    // The nanoTime suffix gives each run a new repository name, since createRepository refuses a
    // name already used.
    final int l_repositoryId = l_ecm.createRepository(l_admin, "files " + System.nanoTime());
    final byte[] l_content = "kept in a file".getBytes(StandardCharsets.UTF_8);
    final EmbeddedECMDocumentSnapshot l_document = l_ecm.createDocument(l_admin,
        l_ecm.getTypeId(l_admin, l_repositoryId, EmbeddedECMService.DOCUMENT_DEFAULT_TYPE_NAME),
        l_ecm.getRootFolder(l_admin, l_repositoryId).getId(), l_content, Map.of("_name", "file.txt"));

    // One document with content gives exactly one file, and that file holds exactly the bytes
    // written.
    final List<Path> l_files = files();
    assertEquals(1, l_files.size());
    assertArrayEquals(l_content, Files.readAllBytes(l_files.get(0)));
    assertArrayEquals(l_content, l_ecm.getDocumentContent(l_admin, l_document.getId()));

    l_ecm.deleteDocument(l_admin, l_document.getId());
    // After the delete no regular file remains anywhere below the base path; directories left
    // behind are not counted.
    assertTrue(files().isEmpty());
  }

  /**
   * Walks every level below the base path; try-with-resources closes the stream and the directory
   * handles it holds.
   */
  private static List<Path> files() throws Exception
  {
    try (Stream<Path> l_paths = Files.walk(_basePath))
    {
      return l_paths.filter(Files::isRegularFile).collect(Collectors.toList());
    }
  }
}
