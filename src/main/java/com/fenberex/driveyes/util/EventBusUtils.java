/*
 * Keeps one EventBus per key class, created on first request and shared by every later caller.
 */
package com.fenberex.driveyes.util;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

public class EventBusUtils {

    private static ConcurrentHashMap<Class<?>, EventBus> busMap = new ConcurrentHashMap<Class<?>, EventBus>();


    public static EventBus getEventBus(Class clazz) {
        EventBus lbEventBus = busMap.get(clazz);
        if (lbEventBus == null) {
            lbEventBus = new EventBus();
            // putIfAbsent makes concurrent first calls agree: the caller that loses drops its new
            // bus and returns the one stored first.
            EventBus prior = busMap.putIfAbsent(clazz, lbEventBus);
            if (prior != null) {
                lbEventBus = prior;
            }
        }
        return lbEventBus;
    }
}
