/*
 * Holds the signed-in uid; ExampleController's filter makes one for each request that carries a
 * uid header.
 */
package com.ep.commons.tool.handle;

/**
 * 登录凭证，由调用方的认证放在请求属性 authToken 上
 */
public class AuthToken {

    private final String uid;

    public AuthToken(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
