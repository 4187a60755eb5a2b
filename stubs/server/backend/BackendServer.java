// Stand-in for the app's back-end: the user, forms creation, forms manager, theme, address,
// project search (DMS) and notification services that helpers.NetworkClient posts to. One HTTP
// server on 127.0.0.1 takes every service path, reads the body the app sends (a HashMap's
// toString() with JSON text inside), routes it by its "method" and answers 200 with the JSON each
// caller reads. Its state starts from stubs/server/seed.json (system property backend.seed) and
// lives in memory; GET /images/<name> serves the theme's images.
// Run: mvn -q exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test -Dexec.args=PORT
// (0 = any free port); it prints the URL it listens on. Tests use start(port) in-process.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    /** The whole state, as loaded from the seed file; tests may read or change it. */
    public final JsonObject db;
    /** GetTheme names no company: the company of the last user who logged in is used. */
    private int lastCompany;
    /** The Host header of the request being served, for the image addresses in the theme. */
    private String host;

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Back-end stand-in listening on " + server.url());
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed",
                "stubs/server/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                String name = exchange.getRequestURI().getPath().replaceFirst("^/images/", "");
                out = db.getAsJsonObject("images").has(name) ? Base64.getDecoder().decode(str(db.getAsJsonObject("images"), name)) : null;
            } else {
                host = exchange.getRequestHeaders().getFirst("Host");
                JsonObject request = new Body(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).map();
                String method = str(request, "method");
                System.out.println(exchange.getRequestURI().getPath() + " " + method);
                out = GSON.toJson(dispatch(method, request.get("params"))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = GSON.toJson(fail(e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        exchange.close();
    }

    private JsonObject dispatch(String method, JsonElement p) {
        switch (method) {
            case "UserFunction": return login(p);
            case "UserDetail": return userDetail(p);
            case "ForgotPassword": return forgotPassword(p);
            case "ResetPassword": return resetPassword(p);
            case "MetadataTemplateRecall": return reply(obj("success", true, "errors", new JsonArray(), "templates", company("itemTemplates", num(p, "companyID"))));
            case "ListGroupsAndAssignedForms": return reply(obj("success", true, "comapnyFormGroups", company("groups", num(p, "CompanyID"))));
            case "ListUserAssignedForms": return assignedForms(p);
            case "FrmStrucDataSelectMobile": return formStructures(p);
            case "UserMultipleFormsPermission": return sharedForms(p);
            case "ListInstanceByUserID": return instances(p);
            case "ViewMetaData": return reply(obj("filledForms", instance(num(p, "instanceID")).get("meta")));
            case "ViewFormDataForms": return filledForms(p);
            case "DownloadMedia": return downloadMedia(p);
            case "FileLocationCreate": return fileLocations(p);
            case "UpLoadMedia": return uploadMedia(p);
            case "SaveFormDataForms": return saveForm(p);
            case "SubmissionConfirmation": return confirmSubmission(p);
            case "GetUserDataTables": return dataTables(p);
            case "GetDataTableData": return dataTableData(p);
            case "ListCurrencyDetails": return reply(obj("success", true, "currency", company("currencies", num(p, "CompanyID"))));
            case "GetTheme": return theme();
            case "LongAddressSearch": return addresses(p);
            case "SearchForProject": return searchProjects(p);
            case "SearchForProjectByUser": return userProjects(p);
            case "SearchForProjectDistance": return projectsNear(p);
            case "GetProjectCoordinates": return projectCoordinates(p);
            case "CaseLoadTaskFormation": return caseLoadTask(p);
            case "GetNotifications": return notifications(p);
            case "UpdateNotification": return updateNotification(p);
            default: return fail("Unknown method " + method);
        }
    }

    // ---- user service ----

    private JsonObject login(JsonElement p) {
        JsonObject user = checkUser(p, "userName", "password");
        if (user == null) return fail("Invalid user name or password");
        lastCompany = num(user, "companyID");
        return reply(obj("success", true, "userID", user.get("userID"), "companyID", user.get("companyID"),
                "sessionID", UUID.randomUUID().toString(), "permission", user.get("permission")));
    }

    private JsonObject userDetail(JsonElement p) {
        JsonObject user = checkUser(p, "userName", "password");
        if (user == null || num(user, "userID") != num(p, "userID"))
            return reply(obj("success", false, "errorMessage", "Invalid user details request"));
        JsonObject access = user.getAsJsonObject("accessDetails").deepCopy();
        access.add("userName", user.get("userName"));
        return reply(obj("success", true, "users", obj("parentUserID", user.get("parentUserID"), "accessDetails", access,
                "userDetail", user.get("userDetail")), "departments", ints(user, "departments").stream().map(d -> obj("departmentID", d)).collect(Collectors.toList())));
    }

    private JsonObject forgotPassword(JsonElement p) {
        JsonObject user = user(str(p, "userName"));
        if (user == null) return fail("Unknown user name");
        String temp = "T" + UUID.randomUUID().toString().substring(0, 8) + "!";
        user.addProperty("tempPassword", temp);
        System.out.println("To: " + str(user.get("userDetail"), "email") + "\nSubject: Your temporary password\n\nDear "
                + str(user.get("userDetail"), "firstName") + ",\nyour temporary password is " + temp
                + "\nEnter it with a new password to reset your password.\n");
        return reply(obj("success", true));
    }

    private JsonObject resetPassword(JsonElement p) {
        JsonObject user = user(str(p, "userName"));
        String password = decrypt(str(p, "password"));
        if (user == null || !user.has("tempPassword") || password == null
                || !str(user, "tempPassword").equals(decrypt(str(p, "forgotPasswordStr"))))
            return fail("The temporary password is not valid");
        user.remove("tempPassword");
        user.addProperty("password", password);
        return reply(obj("success", true));
    }

    // ---- forms creation and forms manager services ----

    private JsonObject assignedForms(JsonElement p) {
        JsonObject user = byId("users", "userID", num(p, "UserID"));
        return reply(rows("templates").filter(t -> num(t.get("formData"), "form_parent_id") == 0 && assigned(t, user))
                .map(t -> obj("formID", t.get("formID"), "fromGrpId", t.get("fromGrpId"), "cHECKSUM", checksum(t)))
                .collect(Collectors.toList()));
    }

    private JsonObject formStructures(JsonElement p) {
        JsonObject template = byId("templates", "formID", num(p, "FormID"));
        List<JsonObject> forms = new ArrayList<>();
        if (template != null && assigned(template, byId("users", "userID", num(p, "UserID")))) withSubForms(template, forms);
        return reply(forms.stream().map(t -> obj("success", "true", "forms", obj("formID", t.get("formID"),
                "formName", t.get("formName"), "formData", GSON.toJson(t.get("formData"))))).collect(Collectors.toList()));
    }

    private JsonObject sharedForms(JsonElement p) {
        int userID = num(p, "userID");
        List<JsonObject> shared = new ArrayList<>();
        rows("instances").filter(i -> num(i, "userID") != userID).forEach(i -> forms(i).filter(f -> sharedWith(f, userID))
                .forEach(f -> shared.add(obj("instanceID", i.get("instanceID"), "userID", i.get("userID"), "filledFormID",
                        f.get("filledFormID"), "formStrucId", f.get("formID"), "filledFormName", f.get("filledFormName"), "checkSum", checksum(f)))));
        return reply(obj("success", true, "formData", shared));
    }

    private JsonObject instances(JsonElement p) {
        int userID = num(p, "userID");
        return reply(rows("instances").filter(i -> num(i, "userID") == userID || forms(i).anyMatch(f -> sharedWith(f, userID)))
                .map(i -> obj("instnace", obj("instanceID", i.get("instanceID"), "active", i.get("active"), "userID", i.get("userID"),
                        "name", i.get("name"), "createdOn", i.get("createdOn"), "filledList", forms(i).map(f -> obj("filledFormID",
                                f.get("filledFormID"), "aCTIVE", f.get("active"), "formID", f.get("formID"), "checkSum", checksum(f),
                                "dateCreated", f.get("dateCreated"))).collect(Collectors.toList())))).collect(Collectors.toList()));
    }

    private JsonObject filledForms(JsonElement p) {
        JsonObject instance = instance(num(p, "instanceID"));
        List<JsonObject> data = new ArrayList<>();
        for (JsonElement detail : find(p, "formDetails").getAsJsonArray()) {
            forms(instance).filter(f -> num(f, "filledFormID") == num(detail, "filledFormID")).forEach(f -> data.add(obj(
                    "formFilledData", GSON.toJson(f.get("data")), "filledFormName", f.get("filledFormName"), "checkSum", checksum(f))));
        }
        return reply(obj("success", true, "filledForm", obj("formData", data)));
    }

    /** Inserts or updates a filled form; a set with no instance yet gets one from its name and meta data. */
    private JsonObject saveForm(JsonElement p) {
        JsonElement forms = find(p, "Forms"), detail = find(forms, "formDetails").getAsJsonArray().get(0), details = find(p, "Details");
        JsonObject user = byId("users", "userID", num(forms, "userID")), instance = instance(num(find(forms, "instanceDetails"), "instanceID"));
        if (user == null || instance == null && details == null) return fail("Unknown user or form set");
        if (instance == null) {
            instance = obj("instanceID", nextId("instances", "instanceID"), "userID", user.get("userID"), "companyID", user.get("companyID"),
                    "name", str(details, "name"), "createdOn", now(), "active", true, "meta", meta(details), "forms", new JsonArray());
            db.getAsJsonArray("instances").add(instance);
        } else if (num(instance, "userID") != num(user, "userID") && forms(instance).noneMatch(f -> sharedWith(f, num(user, "userID")))) {
            return fail("The form set belongs to another user");
        }
        JsonObject form = forms(instance).filter(f -> num(f, "filledFormID") == num(detail, "filledFormID")).findFirst().orElse(null);
        if (form == null) {
            form = obj("filledFormID", nextFilledFormID(), "formID", num(detail, "formID"), "filledFormName", str(detail, "filledFormName"), "dateCreated", now(), "active", true);
            instance.getAsJsonArray("forms").add(form);
        }
        form.add("data", find(p, "formData"));
        return reply(obj("success", true, "instanceID", instance.get("instanceID"), "filledFormID", form.get("filledFormID"), "checkSum", checksum(form)));
    }

    /** ViewMetaData's form of the meta data a new form set sends: {name, metaDataType, metaData[{itemID, description, type, value}]}. */
    private static JsonObject meta(JsonElement details) {
        String type = str(details, "metaDataType");
        JsonArray items = find(details, "metaData").getAsJsonArray();
        if (List.of("Person", "Building", "Company").contains(type)) {
            JsonObject values = new JsonObject();
            for (JsonElement item : items) values.add(META_KEYS.getOrDefault(str(item, "description"), str(item, "description")), find(item, "value"));
            return obj("metaDataType", type, type.toLowerCase(Locale.ROOT), values);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : items) list.add(obj("itemID", find(item, "itemID"), "type", ITEM_TYPES.getOrDefault(num(item, "type"), "_Text"),
                "values", new JsonArray(), "description", find(item, "description"), "value", find(item, "value")));
        return obj("metaDataType", "Item", "item", list);
    }

    private static final Map<String, String> META_KEYS = Map.ofEntries(Map.entry("First Name", "firstName"), Map.entry("Last Name", "lastName"),
            Map.entry("Employee Number", "employeeNo"), Map.entry("Email", "email"), Map.entry("Telephone", "telephone"), Map.entry("Name", "name"),
            Map.entry("Address Line 1", "addressLine1"), Map.entry("Address Line 2", "addressLine2"), Map.entry("Address Line 3", "addressLine3"),
            Map.entry("City", "city"), Map.entry("Postcode", "postcode"), Map.entry("Registration No.", "regNo"));
    private static final Map<Integer, String> ITEM_TYPES = Map.of(1, "_Text", 2, "_Numeric", 3, "_Date", 5, "_DropDown", 6, "_Gps");

    private JsonObject confirmSubmission(JsonElement p) {
        JsonObject instance = instance(num(p, "instanceID"));
        JsonObject form = instance == null ? null : forms(instance).filter(f -> num(f, "filledFormID") == num(p, "filledFormID")).findFirst().orElse(null);
        if (form == null) return fail("Unknown filled form");
        form.addProperty("submitted", now());
        return reply(obj("success", true));
    }

    // ---- media ----

    private JsonObject downloadMedia(JsonElement p) {
        int id = num(p, "locationID");
        JsonObject media = db.getAsJsonObject("media").getAsJsonObject(String.valueOf(id));
        if (media == null || !media.has("data")) return reply(obj("success", false, "media", new JsonObject()));
        return reply(obj("success", true, "media", obj("locationID", id, "mediaType", media.get("mediaType"), "data", media.get("data"))));
    }

    private JsonObject fileLocations(JsonElement p) {
        JsonObject media = db.getAsJsonObject("media");
        int next = media.keySet().stream().mapToInt(Integer::parseInt).max().orElse(1000) + 1;
        List<Integer> ids = new ArrayList<>();
        for (int n = 0; n < num(p, "NoOfRows"); n++, next++) {
            media.add(String.valueOf(next), obj("userID", num(p, "UserId"), "companyID", num(p, "CompanyId")));
            ids.add(next);
        }
        return reply(obj("success", true, "locations", ids));
    }

    private JsonObject uploadMedia(JsonElement p) {
        int id = num(p, "locationID");
        JsonObject media = db.getAsJsonObject("media").getAsJsonObject(String.valueOf(id));
        if (media == null || num(media, "companyID") != num(p, "companyID"))
            return reply(obj("success", false, "errors", "Location " + id + " was not allocated to this company"));
        for (String key : new String[]{"data", "mediaType", "fileExtension", "userID", "filledFormID"}) media.add(key, find(p, key));
        return reply(obj("success", true, "media", obj("locationID", id)));
    }

    // ---- datatables and currencies ----

    private JsonObject dataTables(JsonElement p) {
        JsonObject user = checkUser(find(p, "securityData"), "UserName", "password");
        if (user == null) return reply(obj("success", false, "errors", "Invalid credentials"));
        return reply(obj("success", true, "errors", "", "dataTablesList", rows("datatables").filter(t -> num(t, "companyID") ==
                num(user, "companyID") && (!t.has("users") || ints(t, "users").contains(num(user, "userID")))).map(t -> t.get("dataTableID")).collect(Collectors.toList())));
    }

    private JsonObject dataTableData(JsonElement p) {
        JsonObject user = checkUser(find(p, "securityData"), "UserName", "password");
        JsonObject table = byId("datatables", "dataTableID", num(p, "dataTableID"));
        if (user == null || table == null || num(table, "companyID") != num(user, "companyID"))
            return reply(obj("success", false, "errors", "Unknown datatable or invalid credentials"));
        String since = str(p, "lastUpdateDate");
        return reply(obj("success", true, "errors", "", "dataTableDetails", obj("dataTableID", table.get("dataTableID"),
                "dataTableName", table.get("dataTableName"), "dataTableHeaders", table.get("dataTableHeaders"),
                "dataTableData", StreamSupport.stream(table.getAsJsonArray("rows").spliterator(), false).map(JsonElement::getAsJsonObject)
                        .filter(r -> str(r, "modified").compareTo(since) > 0).map(r -> obj("columnData", r.getAsJsonObject("values").entrySet().stream()
                                .map(c -> obj("columnName", c.getKey(), "columnValue", c.getValue())).collect(Collectors.toList()))).collect(Collectors.toList()))));
    }

    // ---- theme and addresses ----

    private JsonObject theme() {
        JsonObject theme = rows("themes").filter(t -> num(t, "CompanyID") == lastCompany).findFirst().orElse(null);
        if (theme == null) return fail("No theme for company " + lastCompany);
        theme = theme.deepCopy();
        for (String key : theme.keySet())
            if (key.endsWith("ImagePath") && !str(theme, key).equals("null")) theme.addProperty(key, "http://" + host + "/images/" + str(theme, key));
        return reply(obj("success", true, "returnObject", GSON.toJson(theme)));
    }

    private JsonObject addresses(JsonElement p) {
        String postcode = str(p, "PostCode").replace(" ", "").toUpperCase(Locale.ROOT);
        List<JsonObject> found = rows("addresses").filter(a -> num(a, "country") == num(p, "Country")
                && str(a, "postCode").replace(" ", "").toUpperCase(Locale.ROOT).equals(postcode)).collect(Collectors.toList());
        return reply(obj("success", !found.isEmpty(), "address", found));
    }

    // ---- project search (DMS) ----

    /** The DMS user whose encDms and trnsDms give the security the request carries, else null. */
    private JsonObject dmsUser(JsonElement p) {
        JsonElement security = find(p, "security");
        return rows("users").filter(u -> u.getAsJsonObject("permission").get("dmsUser").getAsBoolean()
                && md5(str(u.get("permission"), "encDms")).equals(str(security, "encryption"))
                && str(u.get("permission"), "trnsDms").equals(str(security, "transaction"))).findFirst().orElse(null);
    }

    private JsonObject dmsFail(String message) {
        return obj("result", obj("success", false, "errorString", message), "error", obj("message", message));
    }

    private JsonObject searchProjects(JsonElement p) {
        if (dmsUser(p) == null) return dmsFail("Not authorised for project search");
        String text = str(p, "searchString").toLowerCase(Locale.ROOT);
        return reply(obj("success", true, "searchResults", rows("projects").filter(pr -> (str(pr, "project") + " "
                + str(pr, "projectIdentifier") + " " + str(pr, "postcode")).toLowerCase(Locale.ROOT).contains(text))
                .map(pr -> obj("projectId", pr.get("projectId"), "search", str(pr, "projectIdentifier") + " " + str(pr, "project")
                        + ", " + str(pr, "postcode"), "projectStatusId", pr.get("projectStatusId"))).collect(Collectors.toList())));
    }

    private JsonObject userProjects(JsonElement p) {
        if (dmsUser(p) == null) return dmsFail("Not authorised for project search");
        return reply(obj("success", true, "searchResults", rows("projects").filter(pr -> num(pr, "userId") == num(p, "userId")).collect(Collectors.toList())));
    }

    private JsonObject projectsNear(JsonElement p) {
        if (dmsUser(p) == null) return dmsFail("Not authorised for project search");
        double lat = dbl(p, "latitude"), lng = dbl(p, "longitude");
        return reply(obj("success", true, "searchResults", rows("projects").map(pr -> {
            JsonObject copy = pr.deepCopy();
            copy.addProperty("distance", Math.round(miles(lat, lng, dbl(pr, "latitude"), dbl(pr, "longitude")) * 100) / 100.0);
            return copy;
        }).filter(pr -> dbl(pr, "distance") <= num(p, "distance")).sorted((a, b) -> Double.compare(dbl(a, "distance"), dbl(b, "distance")))
                .collect(Collectors.toList())));
    }

    private JsonObject projectCoordinates(JsonElement p) {
        JsonObject project = byId("projects", "projectId", num(p, "projectId"));
        if (dmsUser(p) == null || project == null) return dmsFail("Unknown project or not authorised");
        JsonObject details = project.deepCopy();
        details.addProperty("distance", 0); // from the project itself; the app then searches its default radius
        return reply(obj("success", true, "projectDetails", details));
    }

    /** Opens a project as a form set: one case-load task per user and project, with its instance. */
    private JsonObject caseLoadTask(JsonElement p) {
        JsonObject project = byId("projects", "projectId", num(find(p, "task"), "projectId"));
        JsonObject user = byId("users", "userID", num(p, "userId"));
        if (dmsUser(p) == null || project == null || user == null) return dmsFail("Unknown project or not authorised");
        JsonObject task = rows("caseLoadTasks").filter(t -> num(t, "userId") == num(user, "userID") && num(t, "projectId")
                == num(project, "projectId")).findFirst().orElse(null);
        if (task == null) {
            int instanceID = nextId("instances", "instanceID"), formID = num(project, "formID");
            db.getAsJsonArray("instances").add(obj("instanceID", instanceID, "userID", user.get("userID"), "companyID", user.get("companyID"),
                    "name", str(project, "projectIdentifier") + " " + str(project, "project"), "createdOn", now(), "active", true,
                    "meta", obj("metaDataType", "Building", "building", obj("name", project.get("project"), "addressLine1", project.get("address"),
                            "addressLine2", "", "addressLine3", "", "city", project.get("city"), "postcode", project.get("postcode"), "email", "", "telephone", "")),
                    "forms", List.of(obj("filledFormID", nextFilledFormID(), "formID", formID, "filledFormName", byId("templates", "formID", formID)
                            .get("formName"), "dateCreated", now(), "active", true, "data", new JsonObject()))));
            task = obj("taskId", nextId("caseLoadTasks", "taskId"), "typeId", num(find(p, "task"), "typeId"), "userId", user.get("userID"),
                    "projectId", project.get("projectId"), "complete", false, "active", true, "createdBy", user.get("userName"),
                    "createdDate", now(), "instanceId", instanceID);
            db.getAsJsonArray("caseLoadTasks").add(task);
        }
        return reply(obj("success", true, "caseLoadTask", task));
    }

    // ---- notifications ----

    private JsonObject notifications(JsonElement p) {
        return reply(obj("success", true, "notifications", rows("notifications").filter(n -> num(n, "userID") == num(p, "userID")
                && n.get("active").getAsBoolean()).collect(Collectors.toList())));
    }

    private JsonObject updateNotification(JsonElement p) {
        JsonObject notification = byId("notifications", "notificationID", num(p, "notificationID"));
        if (notification == null) return fail("Unknown notification");
        notification.addProperty("status", 1);
        if (!str(p, "returnMessage").isEmpty()) notification.addProperty("returnMessage", str(p, "returnMessage"));
        return reply(obj("success", true));
    }

    // ---- state helpers ----

    private Stream<JsonObject> rows(String collection) {
        return StreamSupport.stream(db.getAsJsonArray(collection).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private JsonObject byId(String collection, String key, int id) {
        return rows(collection).filter(r -> num(r, key) == id).findFirst().orElse(null);
    }

    private int nextId(String collection, String key) {
        return rows(collection).mapToInt(r -> num(r, key)).max().orElse(0) + 1;
    }

    private int nextFilledFormID() {
        return rows("instances").flatMap(this::forms).mapToInt(f -> num(f, "filledFormID")).max().orElse(5000) + 1;
    }

    private List<JsonObject> company(String collection, int companyID) {
        return rows(collection).filter(r -> num(r, "companyID") == companyID).collect(Collectors.toList());
    }

    private JsonObject user(String name) {
        return rows("users").filter(u -> str(u, "userName").equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The user named under nameKey if the encrypted password under passwordKey is theirs, else null. */
    private JsonObject checkUser(JsonElement p, String nameKey, String passwordKey) {
        JsonObject user = user(str(p, nameKey));
        return user != null && str(user, "password").equals(decrypt(str(p, passwordKey))) ? user : null;
    }

    /** A form is assigned to the users it lists, the departments it lists, or else to its whole company. */
    private static boolean assigned(JsonObject template, JsonObject user) {
        if (user == null || num(template, "companyID") != num(user, "companyID")) return false;
        if (!template.has("users") && !template.has("departments")) return true;
        return template.has("users") && ints(template, "users").contains(num(user, "userID"))
                || template.has("departments") && ints(template, "departments").stream().anyMatch(ints(user, "departments")::contains);
    }

    private void withSubForms(JsonObject template, List<JsonObject> out) {
        out.add(template);
        rows("templates").filter(t -> num(t.get("formData"), "form_parent_id") == num(template, "formID")).forEach(t -> withSubForms(t, out));
    }

    /** A template's checksum covers its own form data and that of its sub-forms. */
    private String checksum(JsonObject form) {
        if (form.has("filledFormID")) return md5(GSON.toJson(form.get("data")) + str(form, "filledFormName"));
        List<JsonObject> all = new ArrayList<>();
        withSubForms(form, all);
        return md5(all.stream().map(t -> GSON.toJson(t.get("formData"))).collect(Collectors.joining()));
    }

    private JsonObject instance(int id) {
        return byId("instances", "instanceID", id);
    }

    private Stream<JsonObject> forms(JsonObject instance) {
        return StreamSupport.stream(instance.getAsJsonArray("forms").spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static boolean sharedWith(JsonObject form, int userID) {
        return form.has("sharedWith") && ints(form, "sharedWith").contains(userID);
    }

    // ---- JSON helpers ----

    /** The first value under key (any case) in e, searching e's own keys before nested ones. */
    static JsonElement find(JsonElement e, String key) {
        if (e == null) return null;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) if (m.getKey().equalsIgnoreCase(key)) return m.getValue();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement found = find(m.getValue(), key);
                if (found != null) return found;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                JsonElement found = find(c, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String str(JsonElement e, String key) {
        JsonElement found = find(e, key);
        return found == null || found.isJsonNull() ? "" : found.isJsonPrimitive() ? found.getAsString() : found.toString();
    }

    static double dbl(JsonElement e, String key) {
        try {
            return Double.parseDouble(str(e, key));
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static int num(JsonElement e, String key) {
        return (int) dbl(e, key);
    }

    static List<Integer> ints(JsonObject o, String key) {
        return StreamSupport.stream(o.getAsJsonArray(key).spliterator(), false).map(JsonElement::getAsInt).collect(Collectors.toList());
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject reply(Object result) {
        return obj("result", result);
    }

    static JsonObject fail(String text) {
        return reply(obj("success", false, "errors", List.of(obj("errorText", text))));
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Reverses helpers.LoginEncryption (the same AES key, salt and IV); null if the text is not its output. */
    static String decrypt(String text) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    "lct5YU3Bvz6SSyXa28I4Q03UuoinwG7j5Dzt2JW4Eu9=".toCharArray(), "43uikhfaJiG9Lz8T51w9MA==".getBytes(StandardCharsets.UTF_8), 2, 256)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec("@Kha2wa65a6sDsJi".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a body as the app sends it: a Java Map's toString(), {key=value, key=value}, whose values
     * are JSON text, nested maps, 'quoted' text or raw text running to the next ", key=" or "}".
     */
    static final class Body {
        private static final Pattern RAW_END = Pattern.compile(", [A-Za-z_]\\w*=|}");
        private static final Pattern QUOTE_END = Pattern.compile("'(?=, |})");
        private final String s;
        private int i;

        Body(String s) {
            this.s = s.trim();
        }

        JsonObject map() {
            JsonObject o = new JsonObject();
            i++;
            while (i < s.length() && s.charAt(i) != '}') {
                int eq = s.indexOf('=', i);
                String key = s.substring(i, eq);
                i = eq + 1;
                o.add(key, value());
                if (s.startsWith(", ", i)) i += 2;
            }
            i++;
            return o;
        }

        private JsonElement value() {
            char c = s.charAt(i), d = i + 1 < s.length() ? s.charAt(i + 1) : ' ';
            if (c == '[' || c == '{' && (d == '"' || d == '}')) return json();
            if (c == '{') return map();
            boolean quoted = c == '\'';
            Matcher m = (quoted ? QUOTE_END : RAW_END).matcher(s);
            int end = m.find(quoted ? i + 1 : i) ? m.start() : s.length();
            JsonPrimitive v = new JsonPrimitive(s.substring(quoted ? i + 1 : i, end));
            i = quoted ? end + 1 : end;
            return v;
        }

        private JsonElement json() {
            int depth = 0, j = i;
            boolean inString = false;
            do {
                char c = s.charAt(j++);
                if (inString) {
                    if (c == '\\') j++;
                    else if (c == '"') inString = false;
                } else if (c == '"') inString = true;
                else if (c == '{' || c == '[') depth++;
                else if (c == '}' || c == ']') depth--;
            } while (depth > 0);
            JsonElement e = JsonParser.parseString(s.substring(i, j));
            i = j;
            return e;
        }
    }
}
