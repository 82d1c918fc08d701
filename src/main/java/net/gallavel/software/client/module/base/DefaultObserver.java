/*
 * Filters every response before it reaches the ObserverImpl hooks. onNext passes only non-empty
 * Strings, other non-null values, and CommonBean with code "1" to doOnNext; the other cases become
 * onError, App.tokenFailed, or the notExistUser and overDueUser hooks. onError shows one toast
 * chosen by exception type and calls doOnComplete(true). onComplete calls doOnComplete(false) only
 * when no error was reported, and each subscribe resets that flag.
 */
package net.gallavel.software.client.module.base;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.exception.HttpException;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class DefaultObserver<T> implements Observer<T>, ObserverImpl<T> {

    /**
     * Set once onError has shown its toast, so a request that fails inside onNext and then
     * completes ends with one doOnComplete(true) call and no doOnComplete(false).
     */
    private boolean errorReported;

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        errorReported = false;
        doOnSubscribe(d);
    }

    @Override
    public void onNext(@NonNull T t) {
        if (t != null) {
            if (t instanceof String) {
                // An empty String is handled like a null response: it becomes an error toast
                // rather than reaching doOnNext.
                if (t.equals("")) {
                    //服务器返回为空
                    onError(new NullPointerException("服务器返回为空,请联系管理员！"));
                } else {
                    doOnNext(t);
                }
            } else if (t instanceof CommonBean) {
                // Only code "1" reaches doOnNext. For example, code "5" with msg "x" goes to
                // onError and shows the toast "x".
                if ("1".equals(((CommonBean) t).getCode())) {
                    doOnNext(t);
                } else if ("999".equals(((CommonBean) t).getCode())) {
                    //999-token过期
                    App.getInstance().tokenFailed();
                } else if ("2".equals(((CommonBean) t).getCode())) {
                    //用户不存在
                    notExistUser();
                } else if ("3".equals(((CommonBean) t).getCode())) {
                    //用户过期
                    overDueUser();
                } else {
                    // When the message is null or empty, onError falls back to its generic failure
                    // toast.
                    onError(new NullPointerException(((CommonBean) t).getMsg()));
                }
            } else {
                doOnNext(t);
            }
        } else {
            //服务器返回为空
            onError(new NullPointerException("服务器返回为空,请联系管理员！"));
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (e != null) {
            e.printStackTrace();
            // ConnectException is itself a SocketException, so it has to be tested before the
            // SocketException branch to get the network message.
            if (e instanceof UnknownHostException || e instanceof ConnectException)
                ToastUtils.showShort("网络不可用,请检查网络连接！");
            else if (e instanceof SocketTimeoutException)
                ToastUtils.showShort("请求超时！");
            else if (e instanceof SocketException)
                ToastUtils.showShort("连接服务器失败！请稍后再试！");
            else if (e instanceof HttpException) {
                ToastUtils.showShort("服务器异常,请稍后再试！");
            } else if (TextUtils.isEmpty(e.getMessage()))
                ToastUtils.showShort("操作失败，请稍后重试！");
            else ToastUtils.showShort(e.getMessage());
            errorReported = true;
            doOnComplete(true);
        }
    }

    /**
     * 用户不存在
     */
    protected void notExistUser() {
        // By default both user hooks just end the request without an error; subclasses can
        // override them.
        doOnComplete(false);
    }

    /**
     * 用户过期
     */
    protected void overDueUser() {
        doOnComplete(false);
    }

    @Override
    public void onComplete() {
        // Skips the normal completion when onError has already ended this subscription with
        // doOnComplete(true).
        if (errorReported) return;
        doOnComplete(false);
    }
}
