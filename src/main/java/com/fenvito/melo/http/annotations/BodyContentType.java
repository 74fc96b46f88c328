/*
 * Runtime method annotation naming one ContentTypes constant; an annotated method that gives no
 * value reads APPLICATION_FORM_URLENCODED through reflection.
 */
package com.fenvito.melo.http.annotations;

import com.fenvito.melo.http.enums.ContentTypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BodyContentType {
    ContentTypes value() default ContentTypes.APPLICATION_FORM_URLENCODED;
}
