package com.brabeza.forms;

/**
 * Stand-in for the sign-in service, which is not part of this program: the session is always the
 * local user's, as the system names them; nothing is signed in anywhere.
 */
public class ClientContext {
    private static final ClientContext instance = new ClientContext();
    private final Session session = new Session(System.getProperty("user.name"));

    /** A signed-in user. */
    public static class Session {
        private final String userId;

        Session(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static ClientContext getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }
}
