/*
 * Holds a response as a code, a message and a typed record. Its constructor is private;
 * getServiceNull builds the fallback with code "-1", a fixed message and a null record. The
 * setters can change each field afterwards.
 */
package net.gallavel.software.client.module.base;

public class RecordCommonBean<T> {

    private String code;
    private String msg;
    private T record;

    public static <T> RecordCommonBean<T> getServiceNull() {
        return new RecordCommonBean<>("-1", "服务器返回为空,请联系管理员！", null);
    }

    private RecordCommonBean(String code, String msg, T record) {
        this.code = code;
        this.msg = msg;
        this.record = record;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getRecord() {
        return record;
    }

    public void setRecord(T record) {
        this.record = record;
    }
}
