package sqlitedb.Model;

/**
 * One employee of the local UserRegisteration table, with both finger samples as stored text.
 */
public class UserRegisteration {

    private int id;
    private String emp_uid;
    private String emp_name;
    private String mobile;
    private String emp_code;
    private String time_start;
    private String time_end;
    private String status;
    private String first_finger_sample;
    private String second_finger_sample;

    public UserRegisteration() {
    }

    public UserRegisteration(String emp_uid, String emp_name, String mobile, String emp_code, String time_start,
                             String time_end, String status, String first_finger_sample, String second_finger_sample) {
        this.emp_uid = emp_uid;
        this.emp_name = emp_name;
        this.mobile = mobile;
        this.emp_code = emp_code;
        this.time_start = time_start;
        this.time_end = time_end;
        this.status = status;
        this.first_finger_sample = first_finger_sample;
        this.second_finger_sample = second_finger_sample;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmp_uid() {
        return emp_uid;
    }

    public void setEmp_uid(String emp_uid) {
        this.emp_uid = emp_uid;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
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
}
