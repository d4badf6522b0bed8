package com.google.android.plus1;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.youtube9nze.core.utils.Util;
import com.google.android.youtube9nze.googlemobile.common.io.IoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The +1 service over HTTP and JSON, below services_base_uri: the account's opt-in status, the
 * count and state of an item, and setting a +1. A null account reads anonymously. The account's
 * +1 token is taken from the AccountManager without asking the user; a missing or refused token is
 * a {@link PlusOneAuthException}, whose resolve asks the user for the permission.
 */
public class ApiaryPlusOneApi extends AbstractPlusOneReader implements PlusOneSource {
  public static final String ACCOUNT_TYPE = "com.google";
  public static final String TOKEN_TYPE = "plusone";

  private final Context context;
  private final Account account;

  public ApiaryPlusOneApi(Context context, String accountName) {
    this.context = context.getApplicationContext();
    this.account = accountName == null ? null : new Account(accountName, ACCOUNT_TYPE);
  }

  /** The address of a +1 service path. */
  public static Uri.Builder serviceUri(Context context, String path) {
    // appendEncodedPath keeps the slash in a path such as "plusone/status", so it becomes two
    // segments under the services base address.
    return Uri.parse(Util.getServicesBaseUri(context)).buildUpon().appendEncodedPath(path);
  }

  @Override
  public AccountStatus getOptInStatus() throws PlusOneAuthException, IOException {
    JSONObject data = send("GET", serviceUri(context, "plusone/status").build(), null);
    return new AccountStatus(data.optBoolean("optIn"), data.optString("name", null),
        data.optString("accountId", null));
  }

  @Override
  public PlusOneData getPlusOne(Uri uri) throws PlusOneAuthException, IOException {
    return parse(send("GET", itemUri(uri), null));
  }

  @Override
  public void setPlusOne(Uri uri, boolean plusOne, String abuseToken)
      throws PlusOneAuthException, IOException {
    try {
      // A null abuseToken removes its key from the JSONObject, so the body then carries plusOne
      // alone.
      send("PUT", itemUri(uri),
          new JSONObject().put("plusOne", plusOne).put("abuseToken", abuseToken));
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  private Uri itemUri(Uri uri) {
    return serviceUri(context, "plusone/items").appendQueryParameter("uri", uri.toString()).build();
  }

  private static PlusOneData parse(JSONObject item) {
    PlusOneDataBuilder builder = new PlusOneDataBuilder();
    builder.uri = Uri.parse(item.optString("uri"));
    builder.plusOne = item.optBoolean("plusOne");
    // A missing plusOne reads as false and a missing totalCount as 0; a missing abuseToken stays
    // null.
    builder.totalCount = item.optInt("totalCount");
    builder.abuseToken = item.optString("abuseToken", null);
    return builder.build();
  }

  /** Sends one call with the account's token; answers the "data" object of the reply. */
  private JSONObject send(String method, Uri uri, JSONObject data)
      throws PlusOneAuthException, IOException {
    String token = null;
    if (account != null) {
      try {
        // With notifyAuthFailure false the account manager never prompts here. A token that still
        // needs the user's grant comes back null.
        token = AccountManager.get(context).blockingGetAuthToken(account, TOKEN_TYPE, false);
      } catch (Exception e) {
        // Cancellation, authenticator and I/O failures of the account manager all reach the caller
        // as IOException.
        throw new IOException(e);
      }
      if (token == null) {
        // No token means the account has not granted TOKEN_TYPE. The exception's resolve asks for
        // it.
        throw new PlusOneAuthException("No +1 permission for the account", account);
      }
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
    try {
      connection.setRequestMethod(method);
      if (token != null) {
        connection.setRequestProperty("Authorization", "GoogleLogin auth=" + token);
      }
      if (data != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(new JSONObject().put("data", data).toString().getBytes("UTF-8"));
        out.close();
      }
      int status = connection.getResponseCode();
      // Statuses of 400 and above carry their body on the error stream, which may be null, so an
      // empty body is allowed.
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      if (in != null) {
        IoUtils.copy(in, body);
        IoUtils.closeInput(in);
      }
      String text = body.toString("UTF-8");
      // The refused token is invalidated so the next blockingGetAuthToken fetches a new one
      // instead of the cached one.
      if (status == HttpURLConnection.HTTP_UNAUTHORIZED && token != null) {
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
        throw new PlusOneAuthException("+1 token refused", account);
      } else if (status >= 300) {
        throw new IOException("+1 service answered " + status + ": " + text);
      }
      // A reply without a "data" object throws JSONException, which is reported as IOException.
      return new JSONObject(text).getJSONObject("data");
    } catch (JSONException e) {
      throw new IOException(e);
    } finally {
      connection.disconnect();
    }
  }

  /** The account has not given this app its +1 permission, or its token was refused. */
  public static class PlusOneAuthException extends PlusOneReader.PlusOneException {
    private final Account account;

    public PlusOneAuthException(String message, Account account) {
      super(message);
      this.account = account;
    }

    /** Asks the account manager for the permission; the host may show its screen. */
    public void resolve(Activity activity, PlusOneCallback callback) {
      // Passing the activity lets the account manager start its own permission screen. The outcome
      // goes to an AccountAuthCallback holding this exception and the callback.
      AccountManager.get(activity).getAuthToken(account, TOKEN_TYPE, null, activity,
          new AccountAuthCallback(this, callback), null);
    }
  }
}
