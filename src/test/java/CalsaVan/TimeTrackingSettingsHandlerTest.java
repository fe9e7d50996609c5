/*
 * Runs TimeTrackingSettingsHandler against the local IssueTrackerServer and checks both its
 * Success row and the settings the server stored.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TimeTrackingSettingsHandlerTest {
    @Test
    void putsTheSettingsAndReportsSuccess() throws Exception {
        try (IssueTrackerServer jira = new IssueTrackerServer()) {
            jira.addUser("ann", "pw", "UTC");
            ResolveContext o = new ResolveContext();
            o.set("BaseApiUrl", jira.url + "/rest/api/2/");
            // api_key carries Base64 of the user's name and password, matching the Basic
            // credentials the server accepts.
            o.set("api_key", TextUtils.encodeBase64("ann:pw"));
            o.set("workingHoursPerDay", "7.5");
            o.set("workingDaysPerWeek", "5");
            o.set("timeFormat", "hours");
            o.set("defaultUnit", "hour");
            OperationContext context = new OperationContext(o);
            new TimeTrackingSettingsHandler().execute(context);
            assertEquals("true", context.getOutputTable().get(0).get("Success"));
            // The two counts are stored as JSON numbers and the other two settings as strings.
            assertEquals("{\"workingHoursPerDay\":7.5,\"workingDaysPerWeek\":5,\"timeFormat\":\"hours\",\"defaultUnit\":\"hour\"}",
                    jira.timeTracking.toString());
        }
    }
}
