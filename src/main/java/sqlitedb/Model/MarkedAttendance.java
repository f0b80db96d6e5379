package sqlitedb.Model;

/**
 * One IN or OUT mark of the local MarkedAttendance table. Gson sends it to the server under these
 * field names.
 */
public class MarkedAttendance {

    private String emp_uid;
    private String emp_code;
    private String date;
    private String time;
    private String state;
    private String latitude;
    private String longitude;
    private String cell_id;
    private String lac;
    private String mcc;
    private String mnc;
    private String flag;

    public MarkedAttendance() {
    }

    public MarkedAttendance(String emp_uid, String emp_code, String date, String time, String state, String latitude,
                            String longitude, String cell_id, String lac, String mcc, String mnc, String flag) {
        this.emp_uid = emp_uid;
        this.emp_code = emp_code;
        this.date = date;
        this.time = time;
        this.state = state;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cell_id = cell_id;
        this.lac = lac;
        this.mcc = mcc;
        this.mnc = mnc;
        this.flag = flag;
    }

    public String getEmp_uid() {
        return emp_uid;
    }

    public void setEmp_uid(String emp_uid) {
        this.emp_uid = emp_uid;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCell_id() {
        return cell_id;
    }

    public void setCell_id(String cell_id) {
        this.cell_id = cell_id;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
