package com.google.android.plus1;

import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * The Plus One account status for the user.  This consists of an opt-in status and the
 * user's name and account ID.
 */
public final class AccountStatus {

  /**
   * The user's opt-in status, or null.
   */
  public final Boolean optIn;

  /**
   * The user's name, or null.
   */
  public final String name;
  
  /**
   * The user's account ID.
   */
  public final String accountId;

  public AccountStatus(Boolean optIn, String name, String accountId) {
    this.optIn = optIn;
    this.name = name;
    this.accountId = accountId;
  }

  /**
   * The account ID is left out of the text, but equals and hashCode still use it.
   */
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();

    stringBuilder.append("+1 opt-in=");
    stringBuilder.append(optIn);
    stringBuilder.append("; name=");
    stringBuilder.append(name);

    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Covers all three fields, matching equals.
    return Arrays.hashCode(new Object[] {
        optIn, name, accountId });
  }

  @Override
  public boolean equals(Object object) {
    boolean result = false;
    // All three fields may be null and are compared null-safely.
    if (object instanceof AccountStatus) {
      AccountStatus that = (AccountStatus) object;
      result =
          Objects.equal(this.optIn, that.optIn) && Objects.equal(this.name, that.name)
              && Objects.equal(this.accountId, that.accountId);
    } else {
      // For any other type this is identity equality, which is false here.
      result = super.equals(object);
    }
    return result;
  }

}
