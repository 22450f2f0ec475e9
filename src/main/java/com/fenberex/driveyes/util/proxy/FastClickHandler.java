/*
 * Throttles calls made through dynamic proxies. Any call that arrives less than MIN_CLICK_TIME
 * milliseconds after the previous one is dropped and returns null; otherwise it is passed to the
 * wrapped object. The timestamp is one static field shared by every proxy built here, so a tap on
 * one view can swallow a tap on another within the window.
 */
package com.fenberex.driveyes.util.proxy;

import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

// 动态代理拦截工具类
public class FastClickHandler implements InvocationHandler {

    public static final long MIN_CLICK_TIME = 180L;//点击间隔

    private InvocationHandler handler;

    /**
     * Updated in a finally block on every call, dropped ones included, so of taps at 0, 100 and
     * 200 ms only the first passes: each later gap is 100 ms, which is under 180.
     */
    private static long lastClickTime;

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public FastClickHandler(InvocationHandler handler) {
        this.handler = handler;
    }

    /**
     * 代理拦截
     *
     * @param handler InvocationHandler
     * @return InvocationHandler
     */
    public static InvocationHandler proxy(InvocationHandler handler) {
        // The proxy implements only the interfaces declared directly by the handler's class, and
        // every method on them is throttled, not only the click method.
        return (InvocationHandler) java.lang.reflect.Proxy.
                newProxyInstance(handler.getClass().getClassLoader(),
                        handler.getClass().getInterfaces(),
                        new FastClickHandler(handler));
    }

    /**
     * 代理拦截
     *
     * @param onClickListener OnClickListener
     * @return OnClickListener
     */
    public static View.OnClickListener proxy(final View.OnClickListener onClickListener) {
        return (View.OnClickListener) java.lang.reflect.Proxy.
                newProxyInstance(onClickListener.getClass().getClassLoader(),
                        onClickListener.getClass().getInterfaces(),
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args)
                                    throws Throwable {
                                // elapsedRealtime counts from boot and ignores wall-clock changes,
                                // so setting the device time does not shift the interval.
                                long currentClickTime = SystemClock.elapsedRealtime();
                                try {
                                    return currentClickTime - lastClickTime < MIN_CLICK_TIME ? null
                                            : method.invoke(onClickListener, args);
                                } finally {
                                    lastClickTime = currentClickTime;
                                }
                            }
                        }
                );
    }

    /**
     * 拦截
     *
     * @param proxy  Object
     * @param method Method
     * @param args   Object[]
     * @return Object
     * @throws Throwable exception
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        long currentClickTime = SystemClock.elapsedRealtime();
        try {
            return currentClickTime - lastClickTime < MIN_CLICK_TIME ? null
                    : method.invoke(handler, args);
        } finally {
            lastClickTime = currentClickTime;
        }
    }
}
