package competent.groove.biometric;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import testsupport.AppTest;

import volley.Model.Registeration;
import volley.RequestJson;

/**
 * The employee upload Registeruser makes after the reader's two samples: RequestJson.userRegistration
 * to the tenant stand-in, the reply reported to the listener.
 */
public class EmployeeUploadTest extends AppTest {

    @Test
    public void storesEmployeeOnceAndRefusesItsCodeAgain() {
        behindLicenceCheck();
        Registeration form = new Registeration();
        form.setEmp_name("Kiran Rao");
        form.setEmp_code("UP-1");
        form.setMobile("9800000001");
        form.setTime_start("09:00");
        form.setTime_end("18:00");
        form.setStatus("1");
        form.setFirst_finger_sample("FP-A");
        form.setSecond_finger_sample("FP-B");
        List<String> replies = new ArrayList<>();

        new RequestJson(context, (response, key) -> replies.add(key + ": " + response)).userRegistration(form);
        waitFor(() -> replies.size() == 1);
        assertEquals("success: Employee Kiran Rao registered", replies.get(0));
        Map<String, String> stored = stored("UP-1").get(0);
        assertEquals("[Kiran Rao, 9800000001, 09:00, 18:00, 1, FP-A, FP-B]", Arrays.asList(stored.get("emp_name"),
                stored.get("mobile_no"), stored.get("shift_from"), stored.get("shift_to"), stored.get("status"),
                stored.get("finger_print1"), stored.get("finger_print2")).toString());

        new RequestJson(context, (response, key) -> replies.add(key + ": " + response)).userRegistration(form);
        waitFor(() -> replies.size() == 2);
        assertEquals("failed: Employee code UP-1 already exists", replies.get(1));
        assertEquals(1, stored("UP-1").size());
    }

    private static List<Map<String, String>> stored(String code) {
        return tenant.employees(DB).stream().filter(e -> code.equals(e.get("emp_code"))).collect(Collectors.toList());
    }
}
