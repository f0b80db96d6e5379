/*
 * Stand-in for the tenant server, the host the session's mobile domain names: organisation login,
 * employee registration, the users list, user download/release, attendance sync and attendance
 * detail. State is kept in memory per database name; every reply is computed from what was sent,
 * in the shapes volley.ResponseJson and Attendancedetail parse. Runs set the mobile domain to
 * domain().
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TenantServer extends StubHttpsServer
{
    /** The employee fields registration stores, besides id and user_assigned. */
    private static final String[] FORM_FIELDS = {"emp_code", "emp_name", "mobile_no", "shift_from", "shift_to",
            "finger_print1", "finger_print2", "status", "address", "dob", "doj"};

    /** Reads both "yyyy-M-d" and "yyyy-MM-dd". */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuu-M-d");

    private static class Db
    {
        final Map<String, String[]> accounts = new HashMap<>();   // username -> {password, user id}
        final List<Map<String, String>> employees = new ArrayList<>();
        final List<Map<String, String>> attendance = new ArrayList<>();
        int lastId;
    }

    private final Map<String, Db> dbs = new HashMap<>();

    /**
     * "localhost:PORT", the value for the session's mobile domain.
     */
    public String domain()
    {
        return address();
    }

    public synchronized void addAccount(String db, String username, String password, String userId)
    {
        db(db).accounts.put(username, new String[] {password, userId});
    }

    /**
     * Stores an unassigned employee (address, dob and doj empty) and returns its new id.
     */
    public synchronized String addEmployee(String db, String name, String code, String mobile, String shiftFrom,
                                           String shiftTo, String status, String fp1, String fp2)
    {
        return store(db(db), code, name, mobile, shiftFrom, shiftTo, fp1, fp2, status, "", "", "");
    }

    /**
     * Copies of db's employees, keyed by the JSON field names plus id and user_assigned.
     */
    public synchronized List<Map<String, String>> employees(String db)
    {
        return copy(db(db).employees);
    }

    /**
     * Copies of the attendance records stored for db, keyed by MarkedAttendance's JSON field names.
     */
    public synchronized List<Map<String, String>> attendance(String db)
    {
        return copy(db(db).attendance);
    }

    @Override
    protected synchronized JsonObject reply(String path, JsonObject body)
    {
        Db db = db(str(body, path.equals("/mobile/ValidateFOS_V2") ? "database_name" : "db_name"));
        switch (path) {
            case "/mobile/ValidateFOS_V2": return login(db, body);
            case "/fpAttendance/userRegistration": return register(db, parse(str(body, "form_data")).getAsJsonObject());
            case "/fpAttendance/getUsersListToDownload": return usersList(db, body);
            case "/fpAttendance/downloadUsers": return download(db, body);
            case "/fpAttendance/syncAttendance": return sync(db, body);
            case "/fpAttendance/getUserAttendance": return userAttendance(db, body);
            default: return null;
        }
    }

    private JsonObject login(Db db, JsonObject body)
    {
        String[] account = db.accounts.get(str(body, "username"));
        if (account != null && account[0].equals(str(body, "password"))) {
            return json("status", "Success", "response", json("username", str(body, "username"), "user_id", account[1]));
        }
        // No top-level status: only then does Login show the message.
        return json("response", json("status", "Failed", "msg", "Invalid username or password"));
    }

    private JsonObject register(Db db, JsonObject form)
    {
        String code = str(form, "emp_code");
        if (code.isEmpty()) {
            return json("success", "false", "msg", "Employee code is required");
        }
        if (db.employees.stream().anyMatch(e -> code.equals(e.get("emp_code")))) {
            return json("success", "false", "msg", "Employee code " + code + " already exists");
        }
        String[] values = new String[FORM_FIELDS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = str(form, FORM_FIELDS[i]);
        }
        store(db, values);
        return json("success", "true", "msg", "Employee " + str(form, "emp_name") + " registered");
    }

    /**
     * All of db's employees; attendance sent along is stored as by syncAttendance.
     */
    private JsonObject usersList(Db db, JsonObject body)
    {
        JsonArray data = new JsonArray();
        for (Map<String, String> employee : db.employees) {
            data.add(pick(employee, "id", "emp_name", "emp_code", "status", "user_assigned"));
        }
        JsonObject answer = sync(db, body);
        answer.addProperty("user_status", "success");
        answer.add("data", data);
        return answer;
    }

    /**
     * Assigns download_users to fos_id, releases release_users, and returns everyone now on fos_id.
     */
    private JsonObject download(Db db, JsonObject body)
    {
        String fosId = str(body, "fos_id");
        assign(db, str(body, "download_users"), fosId);
        assign(db, str(body, "release_users"), "");
        JsonArray assigned = new JsonArray();
        for (Map<String, String> employee : db.employees) {
            if (!fosId.isEmpty() && fosId.equals(employee.get("user_assigned"))) {
                assigned.add(pick(employee, "id", "emp_name", "mobile_no", "emp_code", "shift_from", "shift_to",
                        "status", "finger_print1", "finger_print2"));
            }
        }
        return json("download_success", assigned);
    }

    /**
     * Sets user_assigned to fosId for each {user_id, status} in the JSON array text users.
     */
    private static void assign(Db db, String users, String fosId)
    {
        for (JsonElement user : parse(users).getAsJsonArray()) {
            String id = str(user.getAsJsonObject(), "user_id");
            db.employees.stream().filter(e -> id.equals(e.get("id"))).forEach(e -> e.put("user_assigned", fosId));
        }
    }

    /**
     * Stores the records in the "attendance" text (Gson of a MarkedAttendance list).
     */
    private static JsonObject sync(Db db, JsonObject body)
    {
        List<Map<String, String>> records = new Gson().fromJson(parse(str(body, "attendance")),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        if (records != null) {
            db.attendance.addAll(records);
        }
        int count = records == null ? 0 : records.size();
        return json("attendance_status", "success", "attendance_msg", count + " attendance records synced");
    }

    /**
     * uid's records from start_date to end_date inclusive, by date, each day in time order.
     */
    private static JsonObject userAttendance(Db db, JsonObject body)
    {
        String uid = str(body, "uid");
        LocalDate from = date(str(body, "start_date"));
        LocalDate to = date(str(body, "end_date"));
        TreeMap<String, List<Map<String, String>>> byDate = new TreeMap<>();
        for (Map<String, String> record : db.attendance) {
            LocalDate day = date(record.get("date"));
            if (uid.equals(record.get("emp_uid")) && day != null && from != null && to != null
                    && !day.isBefore(from) && !day.isAfter(to)) {
                byDate.computeIfAbsent(day.toString(), k -> new ArrayList<>()).add(record);
            }
        }
        JsonObject data = new JsonObject();
        JsonArray dates = new JsonArray();
        int count = 0;
        for (Map.Entry<String, List<Map<String, String>>> day : byDate.entrySet()) {
            JsonArray punches = new JsonArray();
            day.getValue().sort(Comparator.comparing(r -> String.valueOf(r.get("time"))));
            for (Map<String, String> record : day.getValue()) {
                punches.add(json("uid", uid, "state", record.get("state"), "time", record.get("time"), "date", day.getKey()));
            }
            count += punches.size();
            data.add(day.getKey(), punches);
            dates.add(day.getKey());
        }
        String msg = from == null || to == null ? "Invalid date range" : count + " attendance records";
        return json("data", data, "attend_date", dates, "msg", msg);
    }

    private Db db(String name)
    {
        return dbs.computeIfAbsent(name, k -> new Db());
    }

    /**
     * Adds an employee with the next id, unassigned, from values in FORM_FIELDS order; returns the id.
     */
    private static String store(Db db, String... values)
    {
        Map<String, String> employee = new LinkedHashMap<>();
        employee.put("id", String.valueOf(++db.lastId));
        for (int i = 0; i < FORM_FIELDS.length; i++) {
            employee.put(FORM_FIELDS[i], values[i]);
        }
        employee.put("user_assigned", "");
        db.employees.add(employee);
        return employee.get("id");
    }

    private static JsonObject pick(Map<String, String> employee, String... keys)
    {
        JsonObject object = new JsonObject();
        for (String key : keys) {
            object.addProperty(key, employee.get(key));
        }
        return object;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> rows)
    {
        List<Map<String, String>> copies = new ArrayList<>();
        for (Map<String, String> row : rows) {
            copies.add(Collections.unmodifiableMap(new LinkedHashMap<>(row)));
        }
        return Collections.unmodifiableList(copies);
    }

    /**
     * Parses a field that holds JSON as a string; empty text counts as an empty array.
     */
    private static JsonElement parse(String text)
    {
        return JsonParser.parseString(text.isEmpty() ? "[]" : text);
    }

    private static LocalDate date(String text)
    {
        try {
            return text == null ? null : LocalDate.parse(text.trim(), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
