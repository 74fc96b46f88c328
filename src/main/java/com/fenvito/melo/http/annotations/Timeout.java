/*
 * Runtime annotation on methods or types that pairs a duration with its TimeUnit; when neither is
 * set it reads as ten seconds.
 */
package com.fenvito.melo.http.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Timeout {
    long timeout() default 10;//10秒

    TimeUnit timeUnit() default TimeUnit.SECONDS;//秒
}
