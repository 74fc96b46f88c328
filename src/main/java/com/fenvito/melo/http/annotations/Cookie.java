/*
 * Runtime annotation for types or methods carrying one boolean flag, true unless it is set
 * explicitly.
 */
package com.fenvito.melo.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Cookie {
    boolean value() default true;
}
