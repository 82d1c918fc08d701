/*
 * Carries the picture address returned after an avatar upload. It is read-only.
 */
package net.gallavel.software.client.module.model.bean;

public class UploadAvatarResponse {

    private String picAddr;

    public String getPicAddr() {
        return picAddr;
    }
}
