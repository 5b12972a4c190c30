/*
 * Looks up a user by id, mapping the id, account, name and primary_organ_id columns into a User.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.model.User;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 用户服务
 */
@Service
public class UserService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public User get(String id) {
        // Only the first matching row is used, and an unknown id yields null; LogAspectTest
        // expects a login with such an id to fail.
        return jdbcTemplate.query("select * from users where id = ?", (rs, i) -> new User(rs.getString("id"),
                rs.getString("account"), rs.getString("name"), rs.getString("primary_organ_id")), id)
                .stream().findFirst().orElse(null);
    }
}
