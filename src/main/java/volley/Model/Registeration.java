/*
 * Carries one employee's enrolment data as eleven string fields, each with a plain getter and
 * setter; nothing is validated, converted or defaulted, so every field is null until its setter
 * runs.
 */
package volley.Model;

/**
 * The enrolment form of one employee, as RequestJson.userRegistration sends it.
 */
public class Registeration {

    private String emp_name;
    private String emp_code;
    private String mobile;
    /**
     * Shift start and end are kept as text in whatever format the caller supplies; no time parsing
     * or ordering check happens here.
     */
    private String time_start;
    private String time_end;
    /**
     * Status is free text; the class places no limit on its values.
     */
    private String status;
    /**
     * Both fingerprint samples are held as strings rather than byte arrays, so whatever textual
     * encoding the caller chose passes through untouched.
     */
    private String first_finger_sample;
    private String second_finger_sample;
    private String address;
    /**
     * Date of birth and date of joining are plain strings, with no date format enforced.
     */
    private String dob;
    private String doj;

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFirst_finger_sample() {
        return first_finger_sample;
    }

    public void setFirst_finger_sample(String first_finger_sample) {
        this.first_finger_sample = first_finger_sample;
    }

    public String getSecond_finger_sample() {
        return second_finger_sample;
    }

    public void setSecond_finger_sample(String second_finger_sample) {
        this.second_finger_sample = second_finger_sample;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }
}
