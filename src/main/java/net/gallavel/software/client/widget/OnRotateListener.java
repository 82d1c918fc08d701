/*
 * Callback that receives a rotation as three floats: x, y and z.
 */
package net.gallavel.software.client.widget;

/**
 * 旋转监听接口
 */
interface OnRotateListener {
    void onRotate(float x, float y, float z);
}
