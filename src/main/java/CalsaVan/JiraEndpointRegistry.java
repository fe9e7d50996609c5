/*
 * Builds a two-level lookup of relative REST path templates: an outer key names a resource in
 * lowercase, an inner OperationType key says which kind of operation, and the value is an array of
 * alternative templates. The three flags of buildEndpoints choose between differing templates for
 * projects, changelogs and users, and decide whether users get an UPDATE entry. Templates carry
 * brace-delimited placeholders such as {issueid}, {jql} or {id}, which this class leaves unfilled.
 * The public endpoints field is null until buildEndpoints has run, and each call replaces it with
 * a new table.
 */
package CalsaVan;

import java.util.Hashtable;

public class JiraEndpointRegistry {
   /**
    * Resource name to operation to path templates; null before the first buildEndpoints call. A
    * resource with no template for some operation has no key for it, so a lookup such as
    * endpoints.get("groups").get(OperationType.INSERT) yields null rather than an empty array.
    * Arrays keep the order in which they are written below.
    */
   public Hashtable<String, Hashtable<OperationType, String[]>> endpoints;

   /**
    * Rebuilds the whole table from scratch, so templates from an earlier call with other flags
    * never linger. The cloud flag alone decides the project listings, the extra changelog path and
    * whether users get UPDATE. The two user-search flags only matter for the users SELECT list,
    * where cloud combined with a false legacyUserSearch takes precedence over viewIssueUserSearch.
    */
   public void buildEndpoints(boolean cloud, boolean legacyUserSearch, boolean viewIssueUserSearch) {
      // A new outer table is assigned before any resource is added, so a reader holding the old
      // reference keeps the old contents. Hashtable rejects null keys and values, so every entry
      // below must be a non-null array.
      this.endpoints = new Hashtable();
      Hashtable commentPaths = new Hashtable();
      // Comment reads offer six forms: a bulk search with no filter, the same search narrowed by
      // {jql}, all comments of one issue addressed by id or by key, and one comment addressed by
      // issue id or key plus comment {id}.
      commentPaths.put(OperationType.SELECT, new String[]{"search?expand=comment&fields=comment,updated,created", "search?jql={jql}&expand=comment&fields=comment,updated,created", "issue/{issueid}/comment", "issue/{issuekey}/comment", "issue/{issueid}/comment/{id}", "issue/{issuekey}/comment/{id}"});
      // Writes never go through search; they only target a single issue (create) or a single
      // comment on it (update, delete), each again in an id form and a key form.
      commentPaths.put(OperationType.INSERT, new String[]{"issue/{issueid}/comment", "issue/{issuekey}/comment"});
      commentPaths.put(OperationType.UPDATE, new String[]{"issue/{issueid}/comment/{id}", "issue/{issuekey}/comment/{id}"});
      commentPaths.put(OperationType.DELETE, new String[]{"issue/{issueid}/comment/{id}", "issue/{issuekey}/comment/{id}"});
      this.endpoints.put("comments", commentPaths);
      Hashtable issuePaths = new Hashtable();
      // Issues are read only through the search template; single-issue reads have no entry here,
      // while update and delete take either {id} or {key}.
      issuePaths.put(OperationType.SELECT, new String[]{"search"});
      issuePaths.put(OperationType.INSERT, new String[]{"issue"});
      issuePaths.put(OperationType.UPDATE, new String[]{"issue/{id}", "issue/{key}"});
      issuePaths.put(OperationType.DELETE, new String[]{"issue/{id}", "issue/{key}"});
      this.endpoints.put("issues", issuePaths);
      Hashtable dashboardPaths = new Hashtable();
      // Dashboards, like groups below, are read-only: only SELECT is registered, so any other
      // operation looks up to null.
      dashboardPaths.put(OperationType.SELECT, new String[]{"dashboard", "dashboard/{id}"});
      this.endpoints.put("dashboards", dashboardPaths);
      Hashtable groupPaths = new Hashtable();
      groupPaths.put(OperationType.SELECT, new String[]{"groups/picker"});
      this.endpoints.put("groups", groupPaths);
      Hashtable issueTypePaths = new Hashtable();
      issueTypePaths.put(OperationType.SELECT, new String[]{"issuetype", "issuetype/{id}"});
      issueTypePaths.put(OperationType.INSERT, new String[]{"issuetype"});
      issueTypePaths.put(OperationType.UPDATE, new String[]{"issuetype/{id}"});
      issueTypePaths.put(OperationType.DELETE, new String[]{"issuetype/{id}"});
      this.endpoints.put("issuetypes", issueTypePaths);
      Hashtable rolePaths = new Hashtable();
      // Roles support all four operations, with collection-level list and create and {id}-level
      // read, update and delete.
      rolePaths.put(OperationType.SELECT, new String[]{"role", "role/{id}"});
      rolePaths.put(OperationType.INSERT, new String[]{"role"});
      rolePaths.put(OperationType.UPDATE, new String[]{"role/{id}"});
      rolePaths.put(OperationType.DELETE, new String[]{"role/{id}"});
      this.endpoints.put("roles", rolePaths);
      Hashtable roleActorPaths = new Hashtable();
      // Role actors have no UPDATE entry; select, insert and delete all share the one actors
      // template for a given {roleid}.
      roleActorPaths.put(OperationType.SELECT, new String[]{"role/{roleid}/actors"});
      roleActorPaths.put(OperationType.INSERT, new String[]{"role/{roleid}/actors"});
      roleActorPaths.put(OperationType.DELETE, new String[]{"role/{roleid}/actors"});
      this.endpoints.put("roleactors", roleActorPaths);
      Hashtable projectRolePaths = new Hashtable();
      projectRolePaths.put(OperationType.SELECT, new String[]{"project/{projectid}/role", "project/{projectkey}/role"});
      this.endpoints.put("projectroles", projectRolePaths);
      Hashtable projectRoleActorPaths = new Hashtable();
      // Project role actors need both a project (by {projectid} or {projectkey}) and a {roleid};
      // there is no UPDATE entry.
      projectRoleActorPaths.put(OperationType.SELECT, new String[]{"project/{projectid}/role/{roleid}", "project/{projectkey}/role/{roleid}"});
      projectRoleActorPaths.put(OperationType.INSERT, new String[]{"project/{projectid}/role/{roleid}", "project/{projectkey}/role/{roleid}"});
      projectRoleActorPaths.put(OperationType.DELETE, new String[]{"project/{projectid}/role/{roleid}", "project/{projectkey}/role/{roleid}"});
      this.endpoints.put("projectroleactors", projectRoleActorPaths);
      Hashtable projectPaths = new Hashtable();
      // Cloud lists projects through project/search, otherwise through the plain project
      // collection; in both branches the single-project templates by {id} or {key} are identical
      // and the same expand list is requested.
      if (cloud) {
         projectPaths.put(OperationType.SELECT, new String[]{"project/search?expand=description,lead,url,projectKeys,issueTypes", "project/{id}?expand=description,lead,url,projectKeys,issueTypes", "project/{key}?expand=description,lead,url,projectKeys,issueTypes"});
      } else {
         projectPaths.put(OperationType.SELECT, new String[]{"project?expand=description,lead,url,projectKeys,issueTypes", "project/{id}?expand=description,lead,url,projectKeys,issueTypes", "project/{key}?expand=description,lead,url,projectKeys,issueTypes"});
      }

      // INSERT, UPDATE and DELETE are the same whichever branch ran, so only the listing template
      // depends on cloud.
      projectPaths.put(OperationType.INSERT, new String[]{"project"});
      projectPaths.put(OperationType.UPDATE, new String[]{"project/{id}", "project/{key}"});
      projectPaths.put(OperationType.DELETE, new String[]{"project/{id}", "project/{key}"});
      this.endpoints.put("projects", projectPaths);
      Hashtable projectIssueTypePaths = new Hashtable();
      // projectsissuetypes holds only the project listing template from the matching branch above,
      // so it varies with cloud in the same way as the first projects SELECT entry.
      if (cloud) {
         projectIssueTypePaths.put(OperationType.SELECT, new String[]{"project/search?expand=description,lead,url,projectKeys,issueTypes"});
      } else {
         projectIssueTypePaths.put(OperationType.SELECT, new String[]{"project?expand=description,lead,url,projectKeys,issueTypes"});
      }

      this.endpoints.put("projectsissuetypes", projectIssueTypePaths);
      Hashtable projectVersionPaths = new Hashtable();
      // Versions are listed per project (by {projectId} or {projectKey}) but read, updated and
      // deleted by version {id}; creation posts to the bare version collection.
      projectVersionPaths.put(OperationType.SELECT, new String[]{"project/{projectId}/version", "project/{projectKey}/version", "version/{id}"});
      projectVersionPaths.put(OperationType.INSERT, new String[]{"version"});
      projectVersionPaths.put(OperationType.UPDATE, new String[]{"version/{id}"});
      projectVersionPaths.put(OperationType.DELETE, new String[]{"version/{id}"});
      this.endpoints.put("projectversions", projectVersionPaths);
      Hashtable projectComponentPaths = new Hashtable();
      // Components follow the same pattern as versions: listed under a project, addressed
      // individually by component {id}.
      projectComponentPaths.put(OperationType.SELECT, new String[]{"project/{projectId}/components", "project/{projectKey}/components", "component/{id}"});
      projectComponentPaths.put(OperationType.INSERT, new String[]{"component"});
      projectComponentPaths.put(OperationType.UPDATE, new String[]{"component/{id}"});
      projectComponentPaths.put(OperationType.DELETE, new String[]{"component/{id}"});
      this.endpoints.put("projectcomponents", projectComponentPaths);
      Hashtable boardPaths = new Hashtable();
      // Boards can be listed, read, created and deleted, but no UPDATE template is registered.
      boardPaths.put(OperationType.SELECT, new String[]{"board", "board/{id}"});
      boardPaths.put(OperationType.INSERT, new String[]{"board"});
      boardPaths.put(OperationType.DELETE, new String[]{"board/{id}"});
      this.endpoints.put("boards", boardPaths);
      Hashtable sprintPaths = new Hashtable();
      // The sprint listing template here is spelled with {BoardId}, while boardsprints below uses
      // {boardId}; placeholders appear exactly as written, so anything substituting them must
      // match each spelling.
      sprintPaths.put(OperationType.SELECT, new String[]{"board/{BoardId}/sprint", "sprint/{id}"});
      sprintPaths.put(OperationType.INSERT, new String[]{"sprint"});
      sprintPaths.put(OperationType.UPDATE, new String[]{"sprint/{id}"});
      sprintPaths.put(OperationType.DELETE, new String[]{"sprint/{id}"});
      this.endpoints.put("sprints", sprintPaths);
      Hashtable boardSprintPaths = new Hashtable();
      boardSprintPaths.put(OperationType.SELECT, new String[]{"board/{boardId}/sprint"});
      this.endpoints.put("boardsprints", boardSprintPaths);
      Hashtable sprintIssuePaths = new Hashtable();
      // Sprint issues and board issues (next) each come as an unfiltered form and a form with a
      // {jql} query parameter appended.
      sprintIssuePaths.put(OperationType.SELECT, new String[]{"sprint/{sprintid}/issue", "sprint/{sprintid}/issue?jql={jql}"});
      this.endpoints.put("sprintissues", sprintIssuePaths);
      Hashtable boardIssuePaths = new Hashtable();
      boardIssuePaths.put(OperationType.SELECT, new String[]{"board/{boardid}/issue", "board/{boardid}/issue?jql={jql}"});
      this.endpoints.put("boardissues", boardIssuePaths);
      Hashtable boardConfigurationPaths = new Hashtable();
      boardConfigurationPaths.put(OperationType.SELECT, new String[]{"board/{boardid}/configuration"});
      this.endpoints.put("boardconfiguration", boardConfigurationPaths);
      Hashtable votePaths = new Hashtable();
      // Votes and watchers (further below) share one shape: select, insert and delete on a single
      // issue by id or key, with no UPDATE entry.
      votePaths.put(OperationType.SELECT, new String[]{"issue/{issueid}/votes", "issue/{issuekey}/votes"});
      votePaths.put(OperationType.INSERT, new String[]{"issue/{issueid}/votes", "issue/{issuekey}/votes"});
      votePaths.put(OperationType.DELETE, new String[]{"issue/{issueid}/votes", "issue/{issuekey}/votes"});
      this.endpoints.put("votes", votePaths);
      Hashtable userPaths = new Hashtable();
      // User reads are chosen in this order. Example: cloud=true and legacyUserSearch=false gives
      // users/search plus the two group-member templates even if viewIssueUserSearch is true. With
      // cloud=false and viewIssueUserSearch=true, only user/viewissue/search is registered. With
      // cloud=true, legacyUserSearch=true and viewIssueUserSearch=false, the last branch yields
      // user/search plus the group-member templates.
      if (!legacyUserSearch && cloud) {
         userPaths.put(OperationType.SELECT, new String[]{"users/search", "group/member?groupname={groupname}", "group/member?groupId={groupId}"});
      } else if (viewIssueUserSearch) {
         userPaths.put(OperationType.SELECT, new String[]{"user/viewissue/search"});
      } else {
         userPaths.put(OperationType.SELECT, new String[]{"user/search", "group/member?groupname={groupname}", "group/member?groupId={groupId}"});
      }

      userPaths.put(OperationType.INSERT, new String[]{"user"});
      // On cloud the users table gets no UPDATE key at all, so a lookup for it returns null;
      // INSERT and DELETE are registered in every case.
      if (!cloud) {
         userPaths.put(OperationType.UPDATE, new String[]{"user"});
      }

      userPaths.put(OperationType.DELETE, new String[]{"user"});
      this.endpoints.put("users", userPaths);
      Hashtable myPermissionPaths = new Hashtable();
      myPermissionPaths.put(OperationType.SELECT, new String[]{"mypermissions"});
      this.endpoints.put("mypermissions", myPermissionPaths);
      Hashtable permissionPaths = new Hashtable();
      permissionPaths.put(OperationType.SELECT, new String[]{"permissions"});
      this.endpoints.put("permissions", permissionPaths);
      Hashtable statusPaths = new Hashtable();
      // statuses and workflowstatuses (further below) list the same three templates but hold
      // separate array instances.
      statusPaths.put(OperationType.SELECT, new String[]{"status", "status/{id}", "status/{name}"});
      this.endpoints.put("statuses", statusPaths);
      Hashtable watcherPaths = new Hashtable();
      watcherPaths.put(OperationType.SELECT, new String[]{"issue/{issueid}/watchers", "issue/{issuekey}/watchers"});
      watcherPaths.put(OperationType.INSERT, new String[]{"issue/{issueid}/watchers", "issue/{issuekey}/watchers"});
      watcherPaths.put(OperationType.DELETE, new String[]{"issue/{issueid}/watchers", "issue/{issuekey}/watchers"});
      this.endpoints.put("watchers", watcherPaths);
      Hashtable workflowPaths = new Hashtable();
      // Reads and deletes use the singular workflow prefix while create and update use
      // workflows/create and workflows/update; delete addresses one workflow by {entityid}.
      workflowPaths.put(OperationType.SELECT, new String[]{"workflow/search?expand=default,operations"});
      workflowPaths.put(OperationType.INSERT, new String[]{"workflows/create"});
      workflowPaths.put(OperationType.UPDATE, new String[]{"workflows/update"});
      workflowPaths.put(OperationType.DELETE, new String[]{"workflow/{entityid}"});
      this.endpoints.put("workflows", workflowPaths);
      Hashtable fieldPaths = new Hashtable();
      fieldPaths.put(OperationType.SELECT, new String[]{"field"});
      // fields accepts reads and inserts on the same template, whereas issuecustomfields below
      // reuses that template for reads only.
      fieldPaths.put(OperationType.INSERT, new String[]{"field"});
      this.endpoints.put("fields", fieldPaths);
      Hashtable issueCustomFieldPaths = new Hashtable();
      issueCustomFieldPaths.put(OperationType.SELECT, new String[]{"field"});
      this.endpoints.put("issuecustomfields", issueCustomFieldPaths);
      Hashtable configurationPaths = new Hashtable();
      configurationPaths.put(OperationType.SELECT, new String[]{"configuration"});
      this.endpoints.put("configuration", configurationPaths);
      Hashtable filterPaths = new Hashtable();
      // The search form and the single-filter {id} form ask for different expansions: jql in the
      // first, sharedUsers in the second.
      filterPaths.put(OperationType.SELECT, new String[]{"filter/search?expand=jql,subscriptions,sharePermissions", "filter/{id}?expand=sharedUsers,subscriptions,sharePermissions"});
      this.endpoints.put("filters", filterPaths);
      Hashtable favouriteFilterPaths = new Hashtable();
      favouriteFilterPaths.put(OperationType.SELECT, new String[]{"filter/favourite"});
      this.endpoints.put("favouritefilters", favouriteFilterPaths);
      Hashtable attachmentPaths = new Hashtable();
      attachmentPaths.put(OperationType.SELECT, new String[]{"search?expand=attachment&fields=attachment,created,updated", "search?jql={jql}&expand=attachment&fields=attachment,created,updated"});
      // Attachment uploads target one issue by id or key, with a trailing slash kept in the
      // template; deletion is by attachment {id} without naming the issue.
      attachmentPaths.put(OperationType.INSERT, new String[]{"issue/{issueid}/attachments/", "issue/{issuekey}/attachments/"});
      attachmentPaths.put(OperationType.DELETE, new String[]{"attachment/{id}"});
      this.endpoints.put("attachments", attachmentPaths);
      Hashtable worklogPaths = new Hashtable();
      // Worklogs mirror comments: bulk search with or without {jql}, per-issue lists, single
      // entries by {id}, and write operations only on per-issue templates.
      worklogPaths.put(OperationType.SELECT, new String[]{"search?expand=worklog&fields=worklog,updated,created,project", "search?jql={jql}&expand=worklog&fields=worklog,updated,created,project", "issue/{issueid}/worklog", "issue/{issuekey}/worklog", "issue/{issueid}/worklog/{id}", "issue/{issuekey}/worklog/{id}"});
      worklogPaths.put(OperationType.INSERT, new String[]{"issue/{issueid}/worklog", "issue/{issuekey}/worklog"});
      worklogPaths.put(OperationType.UPDATE, new String[]{"issue/{issueid}/worklog/{id}", "issue/{issuekey}/worklog/{id}"});
      worklogPaths.put(OperationType.DELETE, new String[]{"issue/{issueid}/worklog/{id}", "issue/{issuekey}/worklog/{id}"});
      this.endpoints.put("worklogs", worklogPaths);
      Hashtable issueChangelogPaths = new Hashtable();
      // Only on cloud is a third, per-issue changelog template added after the two search forms;
      // otherwise the array holds just the two search templates.
      if (cloud) {
         issueChangelogPaths.put(OperationType.SELECT, new String[]{"search?expand=changelog&fields=changelog,created,updated,project", "search?jql={jql}&expand=changelog&fields=changelog,created,updated,project", "issue/{issueid}/changelog"});
      } else {
         issueChangelogPaths.put(OperationType.SELECT, new String[]{"search?expand=changelog&fields=changelog,created,updated,project", "search?jql={jql}&expand=changelog&fields=changelog,created,updated,project"});
      }

      this.endpoints.put("issuechangelogs", issueChangelogPaths);
      Hashtable issueTransitionPaths = new Hashtable();
      // This and the following issue sub-resources (fix versions, affected versions, links,
      // components, subtasks) are all read through search, differing only in the expand and fields
      // parameters, each with an unfiltered form and a {jql} form.
      issueTransitionPaths.put(OperationType.SELECT, new String[]{"search?expand=transitions&fields=transitions,created,updated", "search?jql={jql}&expand=transitions&fields=transitions,created,updated"});
      this.endpoints.put("issuetransitions", issueTransitionPaths);
      Hashtable issueFixVersionPaths = new Hashtable();
      issueFixVersionPaths.put(OperationType.SELECT, new String[]{"search?expand=fixVersions&fields=fixVersions,created,updated", "search?jql={jql}&expand=fixVersions&fields=fixVersions,created,updated"});
      this.endpoints.put("issuefixversions", issueFixVersionPaths);
      Hashtable issueAffectedVersionPaths = new Hashtable();
      issueAffectedVersionPaths.put(OperationType.SELECT, new String[]{"search?expand=versions&fields=versions,created,updated", "search?jql={jql}&expand=versions&fields=versions,created,updated"});
      this.endpoints.put("issueaffectedversions", issueAffectedVersionPaths);
      Hashtable issueLinkPaths = new Hashtable();
      issueLinkPaths.put(OperationType.SELECT, new String[]{"search?expand=issuelinks&fields=issuelinks,created,updated", "search?jql={jql}&expand=issuelinks&fields=issuelinks,created,updated"});
      this.endpoints.put("issuelinks", issueLinkPaths);
      Hashtable issueLinkTypePaths = new Hashtable();
      // Link types, unlike links, are read from their own collection or by {id} rather than
      // through search.
      issueLinkTypePaths.put(OperationType.SELECT, new String[]{"issueLinkType", "issueLinkType/{id}"});
      this.endpoints.put("issuelinktypes", issueLinkTypePaths);
      Hashtable issueComponentPaths = new Hashtable();
      issueComponentPaths.put(OperationType.SELECT, new String[]{"search?expand=components&fields=components,created,updated", "search?jql={jql}&expand=components&fields=components,created,updated"});
      this.endpoints.put("issuecomponents", issueComponentPaths);
      Hashtable issueSubtaskPaths = new Hashtable();
      issueSubtaskPaths.put(OperationType.SELECT, new String[]{"search?expand=subtasks&fields=subtasks,created,updated", "search?jql={jql}&expand=subtasks&fields=subtasks,created,updated"});
      this.endpoints.put("issuesubtasks", issueSubtaskPaths);
      Hashtable securityLevelPaths = new Hashtable();
      // Security levels are read through one security scheme addressed by {securityschemeid},
      // while securityschemes below lists all schemes or reads one by {id}.
      securityLevelPaths.put(OperationType.SELECT, new String[]{"issuesecurityschemes/{securityschemeid}"});
      this.endpoints.put("securitylevels", securityLevelPaths);
      Hashtable securitySchemePaths = new Hashtable();
      securitySchemePaths.put(OperationType.SELECT, new String[]{"issuesecurityschemes", "issuesecurityschemes/{id}"});
      this.endpoints.put("securityschemes", securitySchemePaths);
      Hashtable epicPaths = new Hashtable();
      // Epics can be read by {id}, by {key}, or listed for a board via {boardId}.
      epicPaths.put(OperationType.SELECT, new String[]{"epic/{id}", "epic/{key}", "board/{boardId}/epic"});
      this.endpoints.put("epics", epicPaths);
      Hashtable projectCategoryPaths = new Hashtable();
      projectCategoryPaths.put(OperationType.SELECT, new String[]{"projectCategory", "projectCategory/{id}"});
      this.endpoints.put("projectcategories", projectCategoryPaths);
      Hashtable auditPaths = new Hashtable();
      auditPaths.put(OperationType.SELECT, new String[]{"auditing/record"});
      this.endpoints.put("audit", auditPaths);
      Hashtable issuePriorityPaths = new Hashtable();
      // Priorities and resolutions (below) each offer a search template and a single-item {id}
      // template.
      issuePriorityPaths.put(OperationType.SELECT, new String[]{"priority/search", "priority/{id}"});
      this.endpoints.put("issuepriorities", issuePriorityPaths);
      Hashtable issueNavigatorDefaultColumnPaths = new Hashtable();
      issueNavigatorDefaultColumnPaths.put(OperationType.SELECT, new String[]{"settings/columns"});
      this.endpoints.put("issuenavigatordefaultcolumns", issueNavigatorDefaultColumnPaths);
      Hashtable issueResolutionPaths = new Hashtable();
      issueResolutionPaths.put(OperationType.SELECT, new String[]{"resolution/search", "resolution/{id}"});
      this.endpoints.put("issueresolutions", issueResolutionPaths);
      Hashtable advancedSettingPaths = new Hashtable();
      advancedSettingPaths.put(OperationType.SELECT, new String[]{"application-properties/advanced-settings"});
      this.endpoints.put("advancedsettings", advancedSettingPaths);
      Hashtable workflowStatusPaths = new Hashtable();
      workflowStatusPaths.put(OperationType.SELECT, new String[]{"status", "status/{id}", "status/{name}"});
      this.endpoints.put("workflowstatuses", workflowStatusPaths);
      Hashtable workflowStatusCategoryPaths = new Hashtable();
      // Status categories can be read as a collection, by {id} or by {key}.
      workflowStatusCategoryPaths.put(OperationType.SELECT, new String[]{"statuscategory", "statuscategory/{id}", "statuscategory/{key}"});
      this.endpoints.put("workflowstatuscategories", workflowStatusCategoryPaths);
      Hashtable timeTrackingProviderPaths = new Hashtable();
      timeTrackingProviderPaths.put(OperationType.SELECT, new String[]{"configuration/timetracking/list"});
      this.endpoints.put("timetrackingproviders", timeTrackingProviderPaths);
      Hashtable projectTypePaths = new Hashtable();
      projectTypePaths.put(OperationType.SELECT, new String[]{"project/type", "project/type/{key}"});
      this.endpoints.put("projecttypes", projectTypePaths);
      Hashtable applicationRolePaths = new Hashtable();
      // Project types and application roles are addressed by {key} rather than by id.
      applicationRolePaths.put(OperationType.SELECT, new String[]{"applicationrole", "applicationrole/{key}"});
      this.endpoints.put("applicationroles", applicationRolePaths);
      Hashtable customFieldContextPaths = new Hashtable();
      // The {CustomFieldId} placeholder here is inserted into the path unchanged.
      customFieldContextPaths.put(OperationType.SELECT, new String[]{"field/{CustomFieldId}/context"});
      this.endpoints.put("customfieldcontext", customFieldContextPaths);
      Hashtable issueCustomFieldOptionPaths = new Hashtable();
      // The third read template prefixes the placeholder with customfield_, so the value
      // substituted there differs from the one the other templates expect in {CustomFieldId}.
      issueCustomFieldOptionPaths.put(OperationType.SELECT, new String[]{"customField/{CustomFieldId}/option", "customFieldOption/{optionId}", "field/customfield_{CustomFieldId}/context/{Context}/option"});
      // Hashtable keeps no insertion order, so registering DELETE before INSERT and UPDATE has no
      // effect on lookups.
      issueCustomFieldOptionPaths.put(OperationType.DELETE, new String[]{"field/{CustomFieldId}/context/{Context}/option/{optionId}"});
      issueCustomFieldOptionPaths.put(OperationType.INSERT, new String[]{"field/{CustomFieldId}/context/{Context}/option"});
      // INSERT and UPDATE map to the same template; only the OperationType key tells them apart.
      issueCustomFieldOptionPaths.put(OperationType.UPDATE, new String[]{"field/{CustomFieldId}/context/{Context}/option"});
      this.endpoints.put("issuecustomfieldoptions", issueCustomFieldOptionPaths);
      Hashtable deletedWorklogPaths = new Hashtable();
      // Deleted worklogs are a separate read-only resource under a key that does not follow the
      // plural naming used elsewhere, so callers must look it up as worklogdeleted.
      deletedWorklogPaths.put(OperationType.SELECT, new String[]{"worklog/deleted"});
      this.endpoints.put("worklogdeleted", deletedWorklogPaths);
   }
}
