/* Stand-in for Votifier's Vote: a vote a server list reports, by the voter's name. */
package com.vexsoftware.votifier.model;

public class Vote {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
