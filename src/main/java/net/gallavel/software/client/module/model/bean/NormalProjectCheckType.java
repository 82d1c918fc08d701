package net.gallavel.software.client.module.model.bean;

/**
 * A check type offered in the project filters: its key (checkType) and label (checkName), plus
 * the selection flag the filter lists toggle.
 */
public class NormalProjectCheckType {
    private String checkType;
    private String checkName;
    private boolean checked;

    public NormalProjectCheckType(String checkType, String checkName) {
        this.checkType = checkType;
        this.checkName = checkName;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCheckName() {
        return checkName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
