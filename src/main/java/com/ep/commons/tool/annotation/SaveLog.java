/*
 * Method marker kept at runtime, carrying a log message, login and register flags and a class that
 * can be read by reflection.
 */
package com.ep.commons.tool.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要记录日志的方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SaveLog {

    String message();

    boolean isLogin() default false;

    boolean isRegister() default false;

    Class<?> clazz() default Object.class;
}
