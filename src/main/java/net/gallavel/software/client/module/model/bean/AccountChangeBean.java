package net.gallavel.software.client.module.model.bean;

/**
 * An account offered by the account switch dialog: signing in again with phone; checked marks the
 * chosen one.
 */
public class AccountChangeBean {
    private String userName;
    private String phone;
    private boolean checked;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
