/*
 * Runtime parameter annotation holding one MediaTypes constant; when an annotated parameter gives
 * no value, reflection reads IMAGE_JPG.
 */
package com.fenvito.melo.http.annotations;

import com.fenvito.melo.http.enums.MediaTypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface MediaType {
    MediaTypes value() default MediaTypes.IMAGE_JPG;
}
