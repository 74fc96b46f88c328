/*
 * Runtime parameter annotation carrying one string, empty by default, read through reflection on
 * method parameters.
 */
package com.fenvito.melo.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Field {
    String value() default "";
}
