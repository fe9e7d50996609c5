/*
 * Checks how RecordListener forwards record events and removals to a change sink, and when its
 * config turns it off.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RecordListenerTest {

    private final List<String> heard = new ArrayList<>();
    private final RecordListener adapter =
            new RecordListener((table, changed, time, key, value) -> heard.add(table + " " + changed + " " + time));

    @Test
    void eventsBecomeChangeNotifications() {
        adapter.setConfig(new ListenerConfig());
        assertTrue(adapter.isActive());
        // created reports true and updated reports false, with 42L and 43L passed as the time; a
        // removal reports true with time 0.
        adapter.onRecordEvent("Issues", "created", "1", 1, "", 42L, "t");
        adapter.onRecordEvent("Issues", "updated", "1", 2, "", 43L, "t");
        adapter.onRecordRemoved("Issues", "1", "deleted", 3);
        assertEquals(List.of("Issues true 42", "Issues false 43", "Issues true 0"), heard);
    }

    @Test
    void suppressedSendsNothingAndMissingOrDisabledConfigIsInactive() {
        // This fresh instance has no config yet, so it is inactive.
        assertFalse(adapter.isActive());
        ListenerConfig config = new ListenerConfig();
        config.disabled = true;
        adapter.setConfig(config);
        assertFalse(adapter.isActive());
        config.disabled = false;
        config.suppressed = true;
        // Suppressed stops both kinds of call from reaching the sink.
        adapter.onRecordEvent("Issues", "created", "1", 1, "", 42L, "t");
        adapter.onRecordRemoved("Issues", "1", "deleted", 3);
        assertTrue(heard.isEmpty());
    }
}
