/*
 * Small working replacement of the xUtils3 API used by this app: view injection.
 * inject(Activity) sets the class's @ContentView layout and fills its @ViewInject fields;
 * inject(fragment, inflater, container) inflates the @ContentView layout (not attached), fills
 * the fields from it and returns its root. Annotations are read along the class hierarchy.
 */
package org.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public final class ViewInjector {

    ViewInjector() {
    }

    public void inject(Activity activity) {
        int layoutId = findContentView(activity.getClass());
        if (layoutId != 0) {
            activity.setContentView(layoutId);
        }
        injectFields(activity, activity, null);
    }

    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        int layoutId = findContentView(fragment.getClass());
        if (layoutId == 0) {
            return null;
        }
        View root = inflater.inflate(layoutId, container, false);
        injectFields(fragment, null, root);
        return root;
    }

    private static boolean isOwnClass(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        String name = cls.getName();
        return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."));
    }

    private static int findContentView(Class<?> cls) {
        for (Class<?> c = cls; isOwnClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView.value();
            }
        }
        return 0;
    }

    /** Views are looked up in the activity when given, else under root. */
    private static void injectFields(Object target, Activity activity, View root) {
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = activity != null ? activity.findViewById(viewInject.value())
                        : root.findViewById(viewInject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("cannot inject " + c.getName() + "." + field.getName()
                            + " with " + view.getClass().getName(), e);
                }
            }
        }
    }
}
