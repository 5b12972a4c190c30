/*
 * Looks up an organ by id through JdbcTemplate, mapping the id and name columns into an Organ.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.model.Organ;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 机构服务
 */
@Service
public class OrganService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public Organ get(String id) {
        // query collects every matching row; only the first is kept, and null comes back when no
        // row matches.
        return jdbcTemplate.query("select * from organ where id = ?",
                (rs, i) -> new Organ(rs.getString("id"), rs.getString("name")), id).stream().findFirst().orElse(null);
    }
}
