package CalsaVan;

import java.util.Hashtable;

/**
 * Maps a table name such as "issues" or "comments" to the REST path templates allowed for each
 * OperationType. Tables that are not in the map, and operations that are not under a table, get no
 * path.
 */
public class JiraEndpointRegistry {
   /**
    * Holds null until buildEndpoints runs. Each call replaces the whole map, so a reference taken
    * earlier keeps the old entries.
    */
   public Hashtable<String, Hashtable<OperationType, String[]>> endpoints;

   /**
    * The three flags only change the "projects", "projectsissuetypes", "issuechangelogs" and
    * "users" entries. Every other table gets the same paths on every call.
    */
   public void buildEndpoints(boolean cloud, boolean legacyUserSearch, boolean viewIssueUserSearch) {
      this.endpoints = new Hashtable();
      Hashtable 추가 = new Hashtable();
      // For most tables, the SELECT array lists a plain search first and then the same search
      // narrowed by a {jql} placeholder. Id-based and key-based paths come in pairs. The names in
      // braces are placeholders and must keep their exact spelling and case.
      추가.put(OperationType.SELECT, new String[]{"search?expand=comment&fields=comment,updated,created", "search?jql={jql}&expand=comment&fields=comment,updated,created", "issue/{issueid}/comment", "issue/{issuekey}/comment", "issue/{issueid}/comment/{id}", "issue/{issuekey}/comment/{id}"});
      추가.put(OperationType.INSERT, new String[]{"issue/{issueid}/comment", "issue/{issuekey}/comment"});
      추가.put(OperationType.UPDATE, new String[]{"issue/{issueid}/comment/{id}", "issue/{issuekey}/comment/{id}"});
      추가.put(OperationType.DELETE, new String[]{"issue/{issueid}/comment/{id}", "issue/{issuekey}/comment/{id}"});
      this.endpoints.put("comments", 추가);
      Hashtable 추가2 = new Hashtable();
      // The list holds one bare path with no expand or fields suffix, unlike the per-field search
      // tables below.
      추가2.put(OperationType.SELECT, new String[]{"search"});
      추가2.put(OperationType.INSERT, new String[]{"issue"});
      // These are the issue-level paths, which use {id} and {key}. The child tables above and
      // below use {issueid} and {issuekey} instead.
      추가2.put(OperationType.UPDATE, new String[]{"issue/{id}", "issue/{key}"});
      추가2.put(OperationType.DELETE, new String[]{"issue/{id}", "issue/{key}"});
      this.endpoints.put("issues", 추가2);
      Hashtable 추가3 = new Hashtable();
      추가3.put(OperationType.SELECT, new String[]{"dashboard", "dashboard/{id}"});
      this.endpoints.put("dashboards", 추가3);
      Hashtable 추가4 = new Hashtable();
      추가4.put(OperationType.SELECT, new String[]{"groups/picker"});
      this.endpoints.put("groups", 추가4);
      Hashtable 추가5 = new Hashtable();
      추가5.put(OperationType.SELECT, new String[]{"issuetype", "issuetype/{id}"});
      추가5.put(OperationType.INSERT, new String[]{"issuetype"});
      추가5.put(OperationType.UPDATE, new String[]{"issuetype/{id}"});
      추가5.put(OperationType.DELETE, new String[]{"issuetype/{id}"});
      this.endpoints.put("issuetypes", 추가5);
      Hashtable 추가6 = new Hashtable();
      추가6.put(OperationType.SELECT, new String[]{"role", "role/{id}"});
      추가6.put(OperationType.INSERT, new String[]{"role"});
      추가6.put(OperationType.UPDATE, new String[]{"role/{id}"});
      추가6.put(OperationType.DELETE, new String[]{"role/{id}"});
      this.endpoints.put("roles", 추가6);
      Hashtable 추가7 = new Hashtable();
      추가7.put(OperationType.SELECT, new String[]{"role/{roleid}/actors"});
      추가7.put(OperationType.INSERT, new String[]{"role/{roleid}/actors"});
      추가7.put(OperationType.DELETE, new String[]{"role/{roleid}/actors"});
      this.endpoints.put("roleactors", 추가7);
      Hashtable 추가8 = new Hashtable();
      추가8.put(OperationType.SELECT, new String[]{"project/{projectid}/role", "project/{projectkey}/role"});
      this.endpoints.put("projectroles", 추가8);
      Hashtable 추가9 = new Hashtable();
      추가9.put(OperationType.SELECT, new String[]{"project/{projectid}/role/{roleid}", "project/{projectkey}/role/{roleid}"});
      추가9.put(OperationType.INSERT, new String[]{"project/{projectid}/role/{roleid}", "project/{projectkey}/role/{roleid}"});
      추가9.put(OperationType.DELETE, new String[]{"project/{projectid}/role/{roleid}", "project/{projectkey}/role/{roleid}"});
      this.endpoints.put("projectroleactors", 추가9);
      Hashtable 추가10 = new Hashtable();
      // On cloud, the project list comes from "project/search". Otherwise it comes from a bare
      // "project". Both forms use the same expand set, and the single-project paths are the same
      // in both.
      if (cloud) {
         추가10.put(OperationType.SELECT, new String[]{"project/search?expand=description,lead,url,projectKeys,issueTypes", "project/{id}?expand=description,lead,url,projectKeys,issueTypes", "project/{key}?expand=description,lead,url,projectKeys,issueTypes"});
      } else {
         추가10.put(OperationType.SELECT, new String[]{"project?expand=description,lead,url,projectKeys,issueTypes", "project/{id}?expand=description,lead,url,projectKeys,issueTypes", "project/{key}?expand=description,lead,url,projectKeys,issueTypes"});
      }

      // INSERT, UPDATE and DELETE are the same whatever the cloud flag says. Only SELECT differs.
      추가10.put(OperationType.INSERT, new String[]{"project"});
      추가10.put(OperationType.UPDATE, new String[]{"project/{id}", "project/{key}"});
      추가10.put(OperationType.DELETE, new String[]{"project/{id}", "project/{key}"});
      this.endpoints.put("projects", 추가10);
      Hashtable 추가11 = new Hashtable();
      // This follows the same cloud split as "projects" but lists only the collection path, with
      // no single-project lookup.
      if (cloud) {
         추가11.put(OperationType.SELECT, new String[]{"project/search?expand=description,lead,url,projectKeys,issueTypes"});
      } else {
         추가11.put(OperationType.SELECT, new String[]{"project?expand=description,lead,url,projectKeys,issueTypes"});
      }

      this.endpoints.put("projectsissuetypes", 추가11);
      Hashtable 추가12 = new Hashtable();
      // Placeholders here are camel-cased ({projectId}, {projectKey}), while the role tables above
      // use lowercase ({projectid}). The case of each must match whatever fills it in.
      추가12.put(OperationType.SELECT, new String[]{"project/{projectId}/version", "project/{projectKey}/version", "version/{id}"});
      추가12.put(OperationType.INSERT, new String[]{"version"});
      추가12.put(OperationType.UPDATE, new String[]{"version/{id}"});
      추가12.put(OperationType.DELETE, new String[]{"version/{id}"});
      this.endpoints.put("projectversions", 추가12);
      Hashtable 추가13 = new Hashtable();
      추가13.put(OperationType.SELECT, new String[]{"project/{projectId}/components", "project/{projectKey}/components", "component/{id}"});
      추가13.put(OperationType.INSERT, new String[]{"component"});
      추가13.put(OperationType.UPDATE, new String[]{"component/{id}"});
      추가13.put(OperationType.DELETE, new String[]{"component/{id}"});
      this.endpoints.put("projectcomponents", 추가13);
      Hashtable 추가14 = new Hashtable();
      추가14.put(OperationType.SELECT, new String[]{"board", "board/{id}"});
      추가14.put(OperationType.INSERT, new String[]{"board"});
      추가14.put(OperationType.DELETE, new String[]{"board/{id}"});
      this.endpoints.put("boards", 추가14);
      Hashtable 추가15 = new Hashtable();
      // The {BoardId} placeholder here is capitalised, while "boardsprints" below uses {boardId}
      // for the same path. Both spellings are kept as written.
      추가15.put(OperationType.SELECT, new String[]{"board/{BoardId}/sprint", "sprint/{id}"});
      추가15.put(OperationType.INSERT, new String[]{"sprint"});
      추가15.put(OperationType.UPDATE, new String[]{"sprint/{id}"});
      추가15.put(OperationType.DELETE, new String[]{"sprint/{id}"});
      this.endpoints.put("sprints", 추가15);
      Hashtable 추가16 = new Hashtable();
      추가16.put(OperationType.SELECT, new String[]{"board/{boardId}/sprint"});
      this.endpoints.put("boardsprints", 추가16);
      Hashtable 추가17 = new Hashtable();
      추가17.put(OperationType.SELECT, new String[]{"sprint/{sprintid}/issue", "sprint/{sprintid}/issue?jql={jql}"});
      this.endpoints.put("sprintissues", 추가17);
      Hashtable 추가18 = new Hashtable();
      추가18.put(OperationType.SELECT, new String[]{"board/{boardid}/issue", "board/{boardid}/issue?jql={jql}"});
      this.endpoints.put("boardissues", 추가18);
      Hashtable 추가19 = new Hashtable();
      추가19.put(OperationType.SELECT, new String[]{"board/{boardid}/configuration"});
      this.endpoints.put("boardconfiguration", 추가19);
      Hashtable 추가20 = new Hashtable();
      추가20.put(OperationType.SELECT, new String[]{"issue/{issueid}/votes", "issue/{issuekey}/votes"});
      추가20.put(OperationType.INSERT, new String[]{"issue/{issueid}/votes", "issue/{issuekey}/votes"});
      추가20.put(OperationType.DELETE, new String[]{"issue/{issueid}/votes", "issue/{issuekey}/votes"});
      this.endpoints.put("votes", 추가20);
      Hashtable 추가21 = new Hashtable();
      // Three cases are possible. A cloud call without legacyUserSearch gets "users/search" plus
      // the group-member paths. Otherwise, viewIssueUserSearch gives only "user/viewissue/search".
      // In every remaining case, "user/search" is used with the group-member paths. Note that
      // cloud=true with legacyUserSearch=true falls through to the later branches.
      if (!legacyUserSearch && cloud) {
         추가21.put(OperationType.SELECT, new String[]{"users/search", "group/member?groupname={groupname}", "group/member?groupId={groupId}"});
      } else if (viewIssueUserSearch) {
         추가21.put(OperationType.SELECT, new String[]{"user/viewissue/search"});
      } else {
         추가21.put(OperationType.SELECT, new String[]{"user/search", "group/member?groupname={groupname}", "group/member?groupId={groupId}"});
      }

      추가21.put(OperationType.INSERT, new String[]{"user"});
      // "users" has an UPDATE entry only when cloud is false. On cloud, no path exists for
      // updating a user.
      if (!cloud) {
         추가21.put(OperationType.UPDATE, new String[]{"user"});
      }

      추가21.put(OperationType.DELETE, new String[]{"user"});
      this.endpoints.put("users", 추가21);
      Hashtable 추가22 = new Hashtable();
      추가22.put(OperationType.SELECT, new String[]{"mypermissions"});
      this.endpoints.put("mypermissions", 추가22);
      Hashtable 추가23 = new Hashtable();
      추가23.put(OperationType.SELECT, new String[]{"permissions"});
      this.endpoints.put("permissions", 추가23);
      Hashtable 추가24 = new Hashtable();
      // "statuses" and "workflowstatuses" map to identical separate arrays. Changing one does not
      // change the other.
      추가24.put(OperationType.SELECT, new String[]{"status", "status/{id}", "status/{name}"});
      this.endpoints.put("statuses", 추가24);
      Hashtable 추가25 = new Hashtable();
      추가25.put(OperationType.SELECT, new String[]{"issue/{issueid}/watchers", "issue/{issuekey}/watchers"});
      추가25.put(OperationType.INSERT, new String[]{"issue/{issueid}/watchers", "issue/{issuekey}/watchers"});
      추가25.put(OperationType.DELETE, new String[]{"issue/{issueid}/watchers", "issue/{issuekey}/watchers"});
      this.endpoints.put("watchers", 추가25);
      Hashtable 추가26 = new Hashtable();
      추가26.put(OperationType.SELECT, new String[]{"workflow/search?expand=default,operations"});
      // INSERT and UPDATE use the plural "workflows/..." prefix, while SELECT and DELETE use the
      // singular "workflow/...".
      추가26.put(OperationType.INSERT, new String[]{"workflows/create"});
      추가26.put(OperationType.UPDATE, new String[]{"workflows/update"});
      추가26.put(OperationType.DELETE, new String[]{"workflow/{entityid}"});
      this.endpoints.put("workflows", 추가26);
      Hashtable 추가27 = new Hashtable();
      // "fields" and "issuecustomfields" both read from "field". Only "fields" has an INSERT path.
      추가27.put(OperationType.SELECT, new String[]{"field"});
      추가27.put(OperationType.INSERT, new String[]{"field"});
      this.endpoints.put("fields", 추가27);
      Hashtable 추가28 = new Hashtable();
      추가28.put(OperationType.SELECT, new String[]{"field"});
      this.endpoints.put("issuecustomfields", 추가28);
      Hashtable 추가29 = new Hashtable();
      추가29.put(OperationType.SELECT, new String[]{"configuration"});
      this.endpoints.put("configuration", 추가29);
      Hashtable 추가30 = new Hashtable();
      추가30.put(OperationType.SELECT, new String[]{"filter/search?expand=jql,subscriptions,sharePermissions", "filter/{id}?expand=sharedUsers,subscriptions,sharePermissions"});
      this.endpoints.put("filters", 추가30);
      Hashtable 추가31 = new Hashtable();
      추가31.put(OperationType.SELECT, new String[]{"filter/favourite"});
      this.endpoints.put("favouritefilters", 추가31);
      Hashtable 추가32 = new Hashtable();
      추가32.put(OperationType.SELECT, new String[]{"search?expand=attachment&fields=attachment,created,updated", "search?jql={jql}&expand=attachment&fields=attachment,created,updated"});
      // The upload paths end with a slash, while the other issue child paths do not. DELETE works
      // on the attachment id alone, with no issue in the path.
      추가32.put(OperationType.INSERT, new String[]{"issue/{issueid}/attachments/", "issue/{issuekey}/attachments/"});
      추가32.put(OperationType.DELETE, new String[]{"attachment/{id}"});
      this.endpoints.put("attachments", 추가32);
      Hashtable 추가33 = new Hashtable();
      추가33.put(OperationType.SELECT, new String[]{"search?expand=worklog&fields=worklog,updated,created,project", "search?jql={jql}&expand=worklog&fields=worklog,updated,created,project", "issue/{issueid}/worklog", "issue/{issuekey}/worklog", "issue/{issueid}/worklog/{id}", "issue/{issuekey}/worklog/{id}"});
      추가33.put(OperationType.INSERT, new String[]{"issue/{issueid}/worklog", "issue/{issuekey}/worklog"});
      추가33.put(OperationType.UPDATE, new String[]{"issue/{issueid}/worklog/{id}", "issue/{issuekey}/worklog/{id}"});
      추가33.put(OperationType.DELETE, new String[]{"issue/{issueid}/worklog/{id}", "issue/{issuekey}/worklog/{id}"});
      this.endpoints.put("worklogs", 추가33);
      Hashtable 추가34 = new Hashtable();
      // Only cloud adds the per-issue "issue/{issueid}/changelog" path. There is no {issuekey}
      // form of it. Non-cloud reads changelogs only through search.
      if (cloud) {
         추가34.put(OperationType.SELECT, new String[]{"search?expand=changelog&fields=changelog,created,updated,project", "search?jql={jql}&expand=changelog&fields=changelog,created,updated,project", "issue/{issueid}/changelog"});
      } else {
         추가34.put(OperationType.SELECT, new String[]{"search?expand=changelog&fields=changelog,created,updated,project", "search?jql={jql}&expand=changelog&fields=changelog,created,updated,project"});
      }

      this.endpoints.put("issuechangelogs", 추가34);
      Hashtable 추가35 = new Hashtable();
      추가35.put(OperationType.SELECT, new String[]{"search?expand=transitions&fields=transitions,created,updated", "search?jql={jql}&expand=transitions&fields=transitions,created,updated"});
      this.endpoints.put("issuetransitions", 추가35);
      Hashtable 추가36 = new Hashtable();
      추가36.put(OperationType.SELECT, new String[]{"search?expand=fixVersions&fields=fixVersions,created,updated", "search?jql={jql}&expand=fixVersions&fields=fixVersions,created,updated"});
      this.endpoints.put("issuefixversions", 추가36);
      Hashtable 추가37 = new Hashtable();
      추가37.put(OperationType.SELECT, new String[]{"search?expand=versions&fields=versions,created,updated", "search?jql={jql}&expand=versions&fields=versions,created,updated"});
      this.endpoints.put("issueaffectedversions", 추가37);
      Hashtable 추가38 = new Hashtable();
      추가38.put(OperationType.SELECT, new String[]{"search?expand=issuelinks&fields=issuelinks,created,updated", "search?jql={jql}&expand=issuelinks&fields=issuelinks,created,updated"});
      this.endpoints.put("issuelinks", 추가38);
      Hashtable 추가39 = new Hashtable();
      추가39.put(OperationType.SELECT, new String[]{"issueLinkType", "issueLinkType/{id}"});
      this.endpoints.put("issuelinktypes", 추가39);
      Hashtable 추가40 = new Hashtable();
      추가40.put(OperationType.SELECT, new String[]{"search?expand=components&fields=components,created,updated", "search?jql={jql}&expand=components&fields=components,created,updated"});
      this.endpoints.put("issuecomponents", 추가40);
      Hashtable 추가41 = new Hashtable();
      추가41.put(OperationType.SELECT, new String[]{"search?expand=subtasks&fields=subtasks,created,updated", "search?jql={jql}&expand=subtasks&fields=subtasks,created,updated"});
      this.endpoints.put("issuesubtasks", 추가41);
      Hashtable 추가42 = new Hashtable();
      // The path ends in a scheme id, so security levels are read per scheme. This is the same
      // path "securityschemes" uses for a single scheme, apart from the placeholder name.
      추가42.put(OperationType.SELECT, new String[]{"issuesecurityschemes/{securityschemeid}"});
      this.endpoints.put("securitylevels", 추가42);
      Hashtable 추가43 = new Hashtable();
      추가43.put(OperationType.SELECT, new String[]{"issuesecurityschemes", "issuesecurityschemes/{id}"});
      this.endpoints.put("securityschemes", 추가43);
      Hashtable 추가44 = new Hashtable();
      추가44.put(OperationType.SELECT, new String[]{"epic/{id}", "epic/{key}", "board/{boardId}/epic"});
      this.endpoints.put("epics", 추가44);
      Hashtable 추가45 = new Hashtable();
      추가45.put(OperationType.SELECT, new String[]{"projectCategory", "projectCategory/{id}"});
      this.endpoints.put("projectcategories", 추가45);
      Hashtable 추가46 = new Hashtable();
      추가46.put(OperationType.SELECT, new String[]{"auditing/record"});
      this.endpoints.put("audit", 추가46);
      Hashtable 추가47 = new Hashtable();
      추가47.put(OperationType.SELECT, new String[]{"priority/search", "priority/{id}"});
      this.endpoints.put("issuepriorities", 추가47);
      Hashtable 추가48 = new Hashtable();
      추가48.put(OperationType.SELECT, new String[]{"settings/columns"});
      this.endpoints.put("issuenavigatordefaultcolumns", 추가48);
      Hashtable 추가49 = new Hashtable();
      추가49.put(OperationType.SELECT, new String[]{"resolution/search", "resolution/{id}"});
      this.endpoints.put("issueresolutions", 추가49);
      Hashtable 추가50 = new Hashtable();
      추가50.put(OperationType.SELECT, new String[]{"application-properties/advanced-settings"});
      this.endpoints.put("advancedsettings", 추가50);
      Hashtable 추가51 = new Hashtable();
      추가51.put(OperationType.SELECT, new String[]{"status", "status/{id}", "status/{name}"});
      this.endpoints.put("workflowstatuses", 추가51);
      Hashtable 추가52 = new Hashtable();
      추가52.put(OperationType.SELECT, new String[]{"statuscategory", "statuscategory/{id}", "statuscategory/{key}"});
      this.endpoints.put("workflowstatuscategories", 추가52);
      Hashtable 추가53 = new Hashtable();
      추가53.put(OperationType.SELECT, new String[]{"configuration/timetracking/list"});
      this.endpoints.put("timetrackingproviders", 추가53);
      Hashtable 추가54 = new Hashtable();
      추가54.put(OperationType.SELECT, new String[]{"project/type", "project/type/{key}"});
      this.endpoints.put("projecttypes", 추가54);
      Hashtable 추가55 = new Hashtable();
      추가55.put(OperationType.SELECT, new String[]{"applicationrole", "applicationrole/{key}"});
      this.endpoints.put("applicationroles", 추가55);
      Hashtable 추가56 = new Hashtable();
      추가56.put(OperationType.SELECT, new String[]{"field/{CustomFieldId}/context"});
      this.endpoints.put("customfieldcontext", 추가56);
      Hashtable 추가57 = new Hashtable();
      // The third SELECT path puts a literal "customfield_" before {CustomFieldId}, but INSERT,
      // UPDATE and DELETE do not. INSERT and UPDATE share the same path.
      추가57.put(OperationType.SELECT, new String[]{"customField/{CustomFieldId}/option", "customFieldOption/{optionId}", "field/customfield_{CustomFieldId}/context/{Context}/option"});
      추가57.put(OperationType.DELETE, new String[]{"field/{CustomFieldId}/context/{Context}/option/{optionId}"});
      추가57.put(OperationType.INSERT, new String[]{"field/{CustomFieldId}/context/{Context}/option"});
      추가57.put(OperationType.UPDATE, new String[]{"field/{CustomFieldId}/context/{Context}/option"});
      this.endpoints.put("issuecustomfieldoptions", 추가57);
      Hashtable 추가58 = new Hashtable();
      추가58.put(OperationType.SELECT, new String[]{"worklog/deleted"});
      this.endpoints.put("worklogdeleted", 추가58);
   }
}
