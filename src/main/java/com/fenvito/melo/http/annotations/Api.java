/*
 * Runtime method annotation holding one string, empty by default, that reflection can read from
 * the annotated method.
 */
package com.fenvito.melo.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Api {
    String value() default "";
}
