/*
 * Checks the REST paths that JiraEndpointRegistry builds per table and operation, which change
 * with the cloud flag and the legacy user search flag. paths() builds a fresh registry each time,
 * with the third flag off, and returns one path array.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JiraEndpointRegistryTest {

    private static String[] paths(boolean cloud, boolean legacy, String table, OperationType op) {
        JiraEndpointRegistry registry = new JiraEndpointRegistry();
        registry.buildEndpoints(cloud, legacy, false);
        return registry.endpoints.get(table).get(op);
    }

    @Test
    void projectPathsFollowTheCloudFlag() {
        // Cloud projects use project/search, and server projects use project.
        assertTrue(paths(true, false, "projects", OperationType.SELECT)[0].startsWith("project/search?"));
        assertTrue(paths(false, false, "projects", OperationType.SELECT)[0].startsWith("project?"));
    }

    @Test
    void userPathsDependOnCloudAndLegacySearch() {
        // Cloud has no path for updating users, while a server instance uses "user".
        assertNull(paths(true, false, "users", OperationType.UPDATE));
        assertArrayEquals(new String[] {"user"}, paths(false, false, "users", OperationType.UPDATE));
        assertEquals("users/search", paths(true, false, "users", OperationType.SELECT)[0]);
        // The legacy flag swaps users/search for user/search.
        assertEquals("user/search", paths(true, true, "users", OperationType.SELECT)[0]);
    }
}
