/*
 * Mutable holder for the three AccountStatus fields; all start null.
 */
package com.google.android.plus1;

public final class AccountStatusBuilder {

  public Boolean optIn;
  public String name;
  public String accountId;

  public AccountStatusBuilder() {}

}
