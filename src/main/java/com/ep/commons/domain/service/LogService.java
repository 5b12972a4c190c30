/*
 * Appends one audit row to the logs table for each save call.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 日志服务
 */
@Service
public class LogService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public void save(String message, User user, Organ organ, String remoteAddr, Class<?> aClass, String id,
            String name) {
        // The insert has no column list, so the argument order must match the table's column
        // order; user, organ and aClass are dereferenced, so each must be non-null.
        jdbcTemplate.update("insert into logs values (?, ?, ?, ?, ?, ?, ?)", message, user.getId(), organ.getId(),
                remoteAddr, aClass.getName(), id, name);
    }
}
