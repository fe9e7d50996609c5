/*
 * Drives HadoopDfsFileSystem against a local NameNodeStub whose root directory holds the real
 * files, so the test writes and checks file content with Files directly. Status and listing calls
 * fill a list that getStatusList reads afterwards.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

class HadoopDfsFileSystemTest {

    @Test
    void createsReadsListsMovesAndDeletes() throws Exception {
        try (NameNodeStub node = new NameNodeStub()) {
            HadoopDfsFileSystem fs = new HadoopDfsFileSystem(node.url, "tester", null);
            fs.createDirectories("/data/in");
            // Content goes straight to disk under the stub root, addressed by the path without its
            // leading slash.
            Files.writeString(node.root.resolve("data/in/a.txt"), "abc");
            fs.readStatus("/data/in/a.txt");
            FileStatus s = fs.getStatusList().get(0);
            assertEquals(List.of("/data/in/a.txt", "FILE", 3L), List.of(s.path, s.type, s.length));
            assertTrue(fs.exists("/data/in"));

            // A bare target name keeps the file in its own directory, giving /data/in/b.txt.
            fs.relocate("/data/in/a.txt", "b.txt");
            fs.createDirectory("/data/in/sub");
            fs.listEntries("/data/in");
            assertEquals(List.of("/data/in/b.txt", "/data/in/sub"), fs.getStatusList().stream().map(FileStatus::getPath).toList());

            // renameEntry is given only a target, so readStatus must first make b.txt the entry it
            // acts on.
            fs.readStatus("/data/in/b.txt");
            fs.renameEntry("/data/c.txt");
            assertEquals("abc", Files.readString(node.root.resolve("data/c.txt")));
            fs.deleteEntry("/data/c.txt");
            assertFalse(Files.exists(node.root.resolve("data/c.txt")));

            // Millis are printed in UTC with three fraction digits and a Z suffix.
            assertEquals("2023-11-14T22:13:20.123Z", fs.formatTimestamp(1700000000123L));
        }
    }

    @Test
    void missingPathsAndCopyAreRefused() throws Exception {
        try (NameNodeStub node = new NameNodeStub()) {
            HadoopDfsFileSystem fs = new HadoopDfsFileSystem(node.url, "tester", null);
            assertFalse(fs.exists("/none"));
            // Each refusal is checked through the code that the VfsException carries.
            assertEquals(404, assertThrows(VfsException.class, () -> fs.readStatus("/none")).getCode());
            assertEquals(409, assertThrows(VfsException.class, () -> fs.deleteEntry("/none")).getCode());
            assertEquals(601, assertThrows(VfsException.class, () -> fs.copyFile("/a", "/b")).getCode());
        }
    }
}
