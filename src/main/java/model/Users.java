package model;

/**
 * One employee of the server's list in Userslist. assigned_flag is 1 once the row shows the
 * employee as assigned to this user, so unticking it releases the employee.
 */
public class Users {

    private String id;
    private String name;
    private String code;
    private String status;
    private String user_assigned;
    private int assigned_flag;

    public Users(String id, String name, String code, String status, String user_assigned) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.status = status;
        this.user_assigned = user_assigned;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_assigned() {
        return user_assigned;
    }

    public int getAssigned_flag() {
        return assigned_flag;
    }

    public void setAssigned_flag(int assigned_flag) {
        this.assigned_flag = assigned_flag;
    }
}
