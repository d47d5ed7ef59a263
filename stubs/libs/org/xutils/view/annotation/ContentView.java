/*
 * Small working replacement of the xUtils3 API used by this app:
 * the layout resource that x.view().inject(...) sets or inflates for the annotated class.
 */
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
