package net.gallavel.software.client.module.base;

/**
 * Server reply envelope: {"code":"1","msg":"...","data":...}.
 * code "1" success, "999" token expired, "2" no such user, "3" account expired.
 */
public class CommonBean<T> {

    private String code;
    private String msg;
    private T data;

    /**
     * Envelope standing for an empty or unreadable server answer: code "-1" (a failure for every
     * caller) with a message telling the server gave nothing. The result type is inferred from
     * the target, so it fits a CommonBean of any data type, a cast, or a conditional next to one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <B extends CommonBean> B getServiceNull() {
        return (B) new CommonBean<>("-1", "服务器返回为空,请联系管理员！", null);
    }

    public CommonBean() {
    }

    public CommonBean(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
