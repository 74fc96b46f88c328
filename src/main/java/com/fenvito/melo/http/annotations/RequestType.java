/*
 * Runtime method annotation that selects one RequestTypes constant; an annotated method that names
 * none reads as GET.
 */
package com.fenvito.melo.http.annotations;

import com.fenvito.melo.http.enums.RequestTypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RequestType {
    RequestTypes value() default RequestTypes.GET;
}
