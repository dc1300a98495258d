package com.lanrario.datawarehouse.data;

/**
 * One stored session row. Column order (id, auth) matches DwhUserSessionDao.
 */
public class DwhUserSession {

    /**
     * Null until the row is inserted. DwhUserSessionDao then writes the generated row id back here.
     */
    private Long id;

    private String auth;

    /**
     * The argument order matches columns 0 and 1, and readEntity relies on this.
     */
    public DwhUserSession(Long id, String auth) {
        this.id = id;
        this.auth = auth;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
