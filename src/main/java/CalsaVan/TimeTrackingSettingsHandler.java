package CalsaVan;

/**
 * Updates the time tracking options with a PUT request to the REST API.
 */
public class TimeTrackingSettingsHandler implements OperationHandler {

    public TimeTrackingSettingsHandler() {
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public void execute(OperationContext context) throws ResolveException {
        // Build the JSON data to be sent
        JsonBuilder requestJson = new JsonBuilder();
        // The numeric options are sent as JSON numbers and the text options as strings.
        requestJson.put("/json/workingHoursPerDay", context.getParameter("workingHoursPerDay"), JsonType.NUMBER);
        requestJson.put("/json/workingDaysPerWeek", context.getParameter("workingDaysPerWeek"), JsonType.NUMBER);
        requestJson.put("/json/timeFormat", context.getParameter("timeFormat"), JsonType.STRING);
        requestJson.put("/json/defaultUnit", context.getParameter("defaultUnit"), JsonType.STRING);

        // Update Time Tracking settings
        String actionUrl = context.getParameter("BaseApiUrl") + "configuration/timetracking/options";
        HttpCall httpRequest = new HttpCall(context, null);
        httpRequest.setRequest(requestJson.toString(), actionUrl);
        httpRequest.execute("put");

        // No exception occurred? Then process is successful
        context.getOutputTable().selectColumns("*");
        context.setOutput("Success", "true");
        context.flushOutput();
    }
}
