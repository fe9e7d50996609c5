/*
 * Exercises IbmStorageFileClient against an ObjectStoreStub whose root holds one directory per
 * bucket. Client paths begin with the bucket name, and store.keys lists what each call left
 * behind.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

class IbmStorageFileClientTest {

    @Test
    void createsCopiesClearsAndRemoves() throws Exception {
        try (ObjectStoreStub store = new ObjectStoreStub()) {
            Files.createDirectories(store.root.resolve("b1"));
            Files.createDirectories(store.root.resolve("b2"));
            IbmStorageFileClient c = new IbmStorageFileClient(store.url, "token", null);
            c.createFile("b1/a.txt", false);
            Files.writeString(store.object("b1", "a.txt"), "abc");
            // The source path may start with a slash, and a copy may cross from one bucket to
            // another.
            c.copyFile("/b1/a.txt", "b2/copy.txt");
            assertEquals("abc", Files.readString(store.object("b2", "copy.txt")));
            c.deleteFile("b1/a.txt");
            assertEquals(List.of(), store.keys("b1"));

            for (String k : List.of("d/", "d/x", "d/s/", "d/s/y", "e/", "e/z", "f/", "g/", "g/5.txt", "g/6.txt", "h"))
                c.createFile("b1/" + k, true);
            c.clearFolder("b1/d", false);
            // A non-recursive clear removes d/ and its direct file d/x but keeps the subfolder
            // d/s/ and everything in it.
            assertEquals(List.of("d/s/", "d/s/y", "e/", "e/z", "f/", "g/", "g/5.txt", "g/6.txt", "h"), store.keys("b1"));
            // The recursive clear removes d/s/ too, deleteFolder removes e with its file, and
            // removeFolder removes the empty f.
            c.clearFolder("b1/d", true);
            c.deleteFolder("b1/e");
            c.removeFolder("b1/f");
            assertEquals(List.of("g/", "g/5.txt", "g/6.txt", "h"), store.keys("b1"));
            c.removeFolder("b1/");
            // Removing the bucket root drops only the folder key g/ and keeps its files and h.
            assertEquals(List.of("g/5.txt", "g/6.txt", "h"), store.keys("b1"));
            c.deleteContents("b1/g");
            assertEquals(List.of("h"), store.keys("b1"));
            c.deleteContents("b1/");
            assertEquals(List.of(), store.keys("b1"));
        }
    }

    @Test
    void refusesMissingFolderPartExistingItemAndRename() throws Exception {
        try (ObjectStoreStub store = new ObjectStoreStub()) {
            Files.createDirectories(store.root.resolve("b1"));
            IbmStorageFileClient c = new IbmStorageFileClient(store.url, "token", null);
            c.createFile("b1/a.txt", false);
            // Creating an existing name, deleting a path with no bucket part, writing into a
            // missing bucket and renaming are each refused with their own code.
            assertEquals(608, assertThrows(VfsException.class, () -> c.createFile("b1/a.txt", false)).getCode());
            assertEquals(604, assertThrows(VfsException.class, () -> c.deleteFile("a.txt")).getCode());
            assertEquals(404, assertThrows(VfsException.class, () -> c.createFile("nob/a.txt", true)).getCode());
            assertEquals(601, assertThrows(VfsException.class, () -> c.renameFile("b1/a.txt", "b.txt")).getCode());
        }
    }
}
