/*
 * Runtime annotation allowed on methods, types and parameters that carries one string, empty
 * unless it is set explicitly.
 */
package com.fenvito.melo.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.PARAMETER})
public @interface Host {
    String value() default "";
}
