/*
 * Wraps a click listener so that tourists are sent to the login screen instead of running it.
 * proxy() nests two proxies: the outer OnClickListener proxy hands each call to a FastClickHandler
 * proxy around this handler. A click is therefore throttled first and only then checked for
 * tourist mode.
 */
package com.fenberex.driveyes.util.proxy;

import android.view.View;

import com.fenberex.driveyes.util.BasicUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

// OnClickListener 代理：游客点击时跳转登录页
public class OnClickHandler implements InvocationHandler {

    private View.OnClickListener onClickListener;

    /**
     * @param onClickListener 點擊監聽
     * @return 動態代理
     */
    public static View.OnClickListener proxy(View.OnClickListener onClickListener) {
        return (View.OnClickListener) java.lang.reflect.Proxy.
                newProxyInstance(onClickListener.getClass().getClassLoader(),
                        onClickListener.getClass().getInterfaces(),
                        FastClickHandler.proxy(new OnClickHandler(onClickListener)));
    }

    public OnClickHandler(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * @param proxy  Object
     * @param method Method
     * @param args   Object[]
     * @return Object
     * @throws Throwable throw
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        if (BasicUtils.tourist()) {
            // For onClick, args[0] is the clicked View; its context launches the login activity,
            // and the wrapped listener is not called.
            BasicUtils.openLoginActivity(((View) args[0]).getContext());
            return null;
        } else {
            return method.invoke(onClickListener, args);
        }
    }
}
