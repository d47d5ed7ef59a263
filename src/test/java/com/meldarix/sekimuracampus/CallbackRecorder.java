package com.meldarix.sekimuracampus;

import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Lets a test see the server answers a screen's RequestCallBack field gets, after the screen has handled them. */
final class CallbackRecorder {

    private CallbackRecorder() {
    }

    /** Wraps the screen's callback field; the list gets each onSuccess body ("error" for onError). */
    static List<String> record(Object screen, String field) throws Exception {
        final List<String> answers = new CopyOnWriteArrayList<>();
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        final RequestCallBack own = (RequestCallBack) f.get(screen);
        f.set(screen, Proxy.newProxyInstance(RequestCallBack.class.getClassLoader(),
                new Class<?>[]{RequestCallBack.class}, (proxy, method, args) -> {
                    Object result = method.invoke(own, args);
                    if ("onSuccess".equals(method.getName())) {
                        answers.add((String) args[0]);
                    } else if ("onError".equals(method.getName())) {
                        answers.add("error");
                    }
                    return result;
                }));
        return answers;
    }
}
