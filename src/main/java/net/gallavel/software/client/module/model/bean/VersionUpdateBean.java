/*
 * Holds one app version record: download address, id, version number, creation time and user,
 * version type and update notes. All are strings with plain getters and setters.
 */
package net.gallavel.software.client.module.model.bean;

@SuppressWarnings("ALL")
public class VersionUpdateBean {

    private String soft_addr;
    private String id;
    /**
     * Kept as text, so equals and compareTo work on characters, not numeric parts. For example,
     * '1.10' sorts before '1.9'.
     */
    private String version_no;
    private String create_time;
    private String ver_type;
    private String create_user;
    private String update_info;

    public String getSoft_addr() {
        return soft_addr;
    }

    public void setSoft_addr(String soft_addr) {
        this.soft_addr = soft_addr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVer_type() {
        return ver_type;
    }

    public void setVer_type(String ver_type) {
        this.ver_type = ver_type;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }
}
