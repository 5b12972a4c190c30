/*
 * Spring Boot tests that call ExampleController's endpoints through MockMvc and then read back the
 * logs table to check the audit rows that @SaveLog methods leave. setUp empties logs and seeds
 * user u2, call can sign a request in through the uid header, and logs returns each row as one
 * joined string in insertion order. Each test compares the whole list, so a missing row or an
 * extra row both fail.
 */
package com.ep.commons.domain.aspect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class LogAspectTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setUp() {
        // The tests share one database, so rows from an earlier test would otherwise show up in
        // logs().
        jdbcTemplate.update("delete from logs");
        jdbcTemplate.update("merge into users values ('u2', 'bob', 'Bob', 'hq')");
    }

    private void call(MockHttpServletRequestBuilder request, String uid) throws Exception {
        // A null uid sends no header, so the filter sets no authToken and the request stays
        // unsigned.
        mvc.perform(uid == null ? request : request.header("uid", uid));
    }

    private List<String> logs() {
        return jdbcTemplate.queryForList("select concat(message, '|', user_id, '|', organ_id, '|', remote_addr, '|',"
                + " class_name, '|', object_id, '|', object_name) from logs order by _rowid_", String.class);
    }

    @Test
    void logsEachCallUnderItsOwnSignedInUser() throws Exception {
        call(get("/organs/hq"), "admin");
        call(get("/organ-ids?id=x"), "u2");
        call(get("/organ-ids"), "admin");
        // Unsigned call: the expected list has only three rows, so this call must log nothing.
        call(get("/organs/hq"), null);
        assertEquals(List.of("查看机构|admin|hq|127.0.0.1|com.ep.commons.domain.model.Organ|hq|Head Office",
                "查看机构编号|u2|hq|127.0.0.1|com.ep.commons.domain.model.Organ|x|",
                "查看机构编号|admin|hq|127.0.0.1|java.lang.Object||"), logs());
    }

    @Test
    void logsLoginUnderTheReturnedUser() throws Exception {
        call(post("/login?uid=u2"), null);
        // No user has uid none, so login returns null and the request fails; only the u2 login row
        // is expected.
        Exception e = assertThrows(Exception.class, () -> call(post("/login?uid=none"), null));
        assertEquals("用户登录失败", e.getCause().getMessage());
        assertEquals(List.of("登录|u2|hq|127.0.0.1|com.ep.commons.domain.model.User|u2|Bob"), logs());
    }

    @Test
    void logsFailureUnderTheSystemUser() throws Exception {
        assertThrows(Exception.class, () -> call(get("/fail"), "u2"));
        // With no header, the account parameter, which fail() itself does not take, supplies the
        // carol prefix, and the object id and name stay empty.
        assertThrows(Exception.class, () -> call(get("/fail?account=carol"), null));
        assertEquals(List.of("bob,timeout|admin|hq|127.0.0.1|java.lang.IllegalStateException|u2|Bob",
                "carol,timeout|admin|hq|127.0.0.1|java.lang.IllegalStateException||"), logs());
    }
}
