/*
 * Stores the five values of a temporary storage credential. Every getter turns a null or empty
 * field into "" through TextUtils.isEmpty, so a getter never returns null, while the setters store
 * whatever they are given.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

public class OssStorageBean {
    /**
     * Field names start with a capital letter, so the setters whose parameters are lower-case
     * assign without this. setRequestId needs this because its parameter has the same name as the
     * field.
     */
    private String AccessKeySecret;
    private String AccessKeyId;
    private String Expiration;
    private String SecurityToken;
    private String RequestId;

    public String getRequestId() {
        return TextUtils.isEmpty(RequestId)?"" : RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getExpiration() {
        return TextUtils.isEmpty(Expiration)?"" : Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getAccessKeySecret() {
        return TextUtils.isEmpty(AccessKeySecret)?"" : AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return TextUtils.isEmpty(SecurityToken)?"" : SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getAccessKeyId() {
        return TextUtils.isEmpty(AccessKeyId)?"" : AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }
}
