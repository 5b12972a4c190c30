/*
 * User model holding an id, an account, a display name and a primary organ id, where toString
 * yields only the name.
 */
package com.ep.commons.domain.model;

/**
 * 用户
 */
public class User extends AbstractModel {

    private String account;
    private String name;
    /**
     * Id of an organ row, which UserService fills from the primary_organ_id column.
     */
    private String primaryOrganId;

    public User(String id, String account, String name, String primaryOrganId) {
        this.id = id;
        this.account = account;
        this.name = name;
        this.primaryOrganId = primaryOrganId;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryOrganId() {
        return primaryOrganId;
    }

    @Override
    public String toString() {
        return name;
    }
}
