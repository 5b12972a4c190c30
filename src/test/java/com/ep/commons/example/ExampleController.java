/*
 * Sample REST controller for exercising @SaveLog. A filter turns a uid header into an authToken
 * request attribute, and the annotated endpoints return an Organ, a bare id or a User on login, or
 * throw. LogAspectTest calls these endpoints and checks the rows each one leaves in logs.
 */
package com.ep.commons.example;

import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;
import com.ep.commons.domain.service.OrganService;
import com.ep.commons.domain.service.UserService;
import com.ep.commons.tool.annotation.SaveLog;
import com.ep.commons.tool.handle.AuthToken;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例调用方
 */
@RestController
public class ExampleController {

    @Autowired
    private UserService userService;
    @Autowired
    private OrganService organService;

    // Stands in for the calling application's own sign-in: the request header uid signs the request in.
    @Bean
    public Filter headerAuthFilter() {
        return (request, response, chain) -> {
            String uid = ((HttpServletRequest) request).getHeader("uid");
            // Without the header no attribute is set, and LogAspectTest expects such a call to log
            // nothing.
            if (uid != null) {
                request.setAttribute("authToken", new AuthToken(uid));
            }
            // The chain always continues, so unsigned requests still reach the handlers.
            chain.doFilter(request, response);
        };
    }

    @GetMapping("/organs/{id}")
    @SaveLog(message = "查看机构")
    public Organ organ(@PathVariable String id) {
        return organService.get(id);
    }

    @GetMapping("/organ-ids")
    @SaveLog(message = "查看机构编号", clazz = Organ.class)
    public String organId(@RequestParam(required = false) String id) {
        // Returns the id as given, or null when the parameter is omitted.
        return id;
    }

    @PostMapping("/login")
    @SaveLog(message = "登录", isLogin = true)
    public User login(@RequestParam String uid) {
        // Gives null for an unknown uid, and the test expects that login to fail with 用户登录失败.
        return userService.get(uid);
    }

    @GetMapping("/fail")
    @SaveLog(message = "失败")
    public void fail() {
        // Always throws; the test expects a row naming IllegalStateException with a message made
        // of the account and timeout.
        throw new IllegalStateException("timeout");
    }
}
