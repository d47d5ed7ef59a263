/*
 * Small working replacement of the xUtils3 API used by this app: the entry point.
 * x.view() injects layouts and views, x.http() sends requests, x.image() loads images,
 * x.Ext.init(Application) is where the app initialises it: this replacement needs no set-up.
 */
package org.xutils;

import android.app.Application;

public final class x {

    private static final ViewInjector VIEW_INJECTOR = new ViewInjector();
    private static final HttpManager HTTP_MANAGER = new HttpManager();
    private static final ImageManager IMAGE_MANAGER = new ImageManager();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW_INJECTOR;
    }

    public static HttpManager http() {
        return HTTP_MANAGER;
    }

    public static ImageManager image() {
        return IMAGE_MANAGER;
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application app) {
        }
    }
}
