/*
 * Writes an audit log entry around each method carrying the SaveLog annotation, running as Spring
 * AOP advice. The before advice resolves the caller from the request's authToken attribute into a
 * static thread-local user. The afterReturn advice reads that user, or for login and register
 * methods replaces it with the returned User, then derives the entity class, id and name from the
 * result and saves a log only when a user is known. The afterThrowing advice always saves under
 * the configured system user and organ, naming the caller's account and the exception message.
 */
package com.ep.commons.domain.aspect;

import com.ep.commons.domain.model.AbstractModel;
import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;
import com.ep.commons.domain.service.LogService;
import com.ep.commons.domain.service.OrganService;
import com.ep.commons.domain.service.UserService;
import com.ep.commons.tool.annotation.SaveLog;
import com.ep.commons.tool.handle.AuthToken;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 使用AspectJ的AOP思想，声明一个面，利用Spring的依赖注入机制，在需要插入方法的前后，执行切面方法。
 * 切面方法有前置，后置，返回，异常处理。
 */
@Aspect
@Component
public class LogAspect {

    @Autowired
    private LogService logService;
    @Autowired
    private UserService userService;
    @Autowired
    private OrganService organService;
    /**
     * Spring injects a proxy that resolves to the request of the thread making the call.
     */
    @Autowired
    private HttpServletRequest request;
    /**
     * Id of the user that afterThrowing records as the author of failure logs.
     */
    @Value("${system.id}")
    private String systemId;
    /**
     * Id of the organ that afterThrowing records for failure logs.
     */
    @Value("${system.organ.id}")
    private String systemOrganId;
    /**
     * Static, so every advice on one thread sees the same user; it carries the user from before to
     * the later advices of the same call.
     */
    private static ThreadLocal<User> userThreadLocal = new ThreadLocal<>();

    // 声明切面点 注解@Pointcut 指定注解的位置作为切面点进行拦截
    @Pointcut("@annotation(com.ep.commons.tool.annotation.SaveLog)")
    public void logPointCut() {
    }

    /**
     * 前置通知
     *
     * @param joinPoint
     */
    @Before("logPointCut()")
    public void before(JoinPoint joinPoint) {

        // The user of this call comes from the request's token, never from an earlier request on this thread.
        userThreadLocal.remove();
        // When the attribute is present it must be an AuthToken, or the cast throws.
        Object authTokenObject = request.getAttribute("authToken");
        if (authTokenObject != null) {
            AuthToken authToken = (AuthToken) authTokenObject;
            String uid = authToken.getUid();
            // An unknown uid leaves the thread-local empty, so afterReturn then saves nothing.
            User user = userService.get(uid);
            if (user != null) {
                userThreadLocal.set(user);
            }
        }
    }

    /**
     * 后置通知
     *
     * @param joinPoint
     */
    @After("logPointCut()")
    public void after(JoinPoint joinPoint) {
    }

    /**
     * 返回通知
     *
     * @param joinPoint
     * @param result
     */
    @AfterReturning(value = "logPointCut()", returning = "result")
    public void afterReturn(JoinPoint joinPoint, Object result) {

        // 采集基本信息
        String remoteAddr = request.getRemoteAddr();
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        SaveLog annotation = method.getAnnotation(SaveLog.class);
        String message = annotation.message();
        boolean login = annotation.isLogin();
        boolean register = annotation.isRegister();
        // A null result fails the call, and a result that is not a User makes the cast throw.
        if (login || register) {
            if (result == null) {
                throw new RuntimeException("用户登录失败");
            }
            User loginUser = (User) result;
            // This call is then logged as the user who just logged in or registered.
            userThreadLocal.set(loginUser);
        }
        // These defaults stay when the result is null or is neither a String nor an AbstractModel.
        Class<?> aClass = Object.class;
        String id = null;
        String name = null;
        if (result != null) {
            aClass = result.getClass();
            // For example, a returned model logs its own class, getId() and toString(), while a
            // returned "42" logs the annotation's clazz, id "42" and a null name.
            if (aClass != String.class && result instanceof AbstractModel) {
                AbstractModel abstractModel = (AbstractModel) result;
                id = abstractModel.getId();
                name = abstractModel.toString();
            } else if (aClass == String.class) {
                aClass = annotation.clazz();
                id = (String) result;
            }
        }

        // Calls with no resolved user are not logged.
        User user = userThreadLocal.get();
        if (user != null) {
            // The log is filed under the user's primary organ.
            Organ organ = organService.get(user.getPrimaryOrganId());
            // 保存
            logService.save(message, user, organ, remoteAddr, aClass, id, name);
        }
    }

    /**
     * 异常通知
     *
     * @param joinPoint
     * @param e
     */
    @AfterThrowing(value = "logPointCut()", throwing = "e")
    public void afterThrowing(JoinPoint joinPoint, Exception e) {
        String remoteAddr = request.getRemoteAddr();
        User user = userService.get(systemId);
        Organ organ = organService.get(systemOrganId);
        // Taken from the request, but replaced below by the signed-in user of this call.
        String account = request.getParameter("account");
        String id = null;
        String name = null;
        // With no resolved user, id and name stay null and the account request parameter is kept.
        if (userThreadLocal.get() != null) {
            User u = userThreadLocal.get();
            account = u.getAccount();
            id = u.getId();
            name = u.getName();
        }
        // For example, account "admin" and a "timeout" message give "admin,timeout"; a missing
        // account gives "null,timeout". The recorded class is the exception's class.
        logService.save(account + "," + e.getMessage(), user, organ, remoteAddr, e.getClass(), id, name);
    }
}
