package com.google.android.youtube9nze.core.model;

/**
 * A signed-in account: its name, its username (null before one is created), and the token that
 * authorizes requests with the given method.
 */
public final class UserAuth {
  public final String account;
  public final String username;
  public final String authToken;
  public final String authMethod;

  /**
   * username may be null until the account has created one.
   */
  public UserAuth(String account, String username, String authToken, String authMethod) {
    this.account = account;
    this.username = username;
    this.authToken = authToken;
    this.authMethod = authMethod;
  }

  @Override
  public String toString() {
    // Leaves out authToken and authMethod, so a logged UserAuth does not show the token.
    return "[account=" + account + ", username=" + username + "]";
  }
}
