/*
 * Sends form or plain-text bodies by POST over HttpURLConnection and reads the whole reply as a
 * UTF-8 string. post and upload only build the body and pick the content type; send does the
 * connection work. send turns any non-200 status into null, and the callers turn an IOException
 * (unreachable host, timeout, encoding failure) into null as well.
 */
package com.brasanix.sdk.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP POST to the share platform. Each call returns the answer's body, or null when the server
 * can't be reached or answers with an error status.
 */
public final class HttpRequest
{
  /** Posts the values as a form; the token goes in the "token" header. A null value is sent empty. */
  public static String post(String url, HashMap params, String token, Context context)
  {
    StringBuilder form = new StringBuilder();
    try
    {
      // Pairs come in the HashMap's iteration order, so field order in the form is not fixed.
      // Example: {appKey=k, userId=5} becomes either appKey=k&userId=5 or userId=5&appKey=k.
      Iterator entries = params.entrySet().iterator();
      while (entries.hasNext())
      {
        Map.Entry entry = (Map.Entry)entries.next();
        Object value = entry.getValue();
        if (form.length() > 0)
          form.append('&');
        // URLEncoder escapes &, =, spaces and non-ASCII bytes, so no value can split or merge
        // pairs. Keys must be Strings; any other key type throws ClassCastException, which is not
        // caught here.
        form.append(URLEncoder.encode((String)entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
      }
      return send(url, "application/x-www-form-urlencoded", form.toString(), token);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /** Posts the data as the body, uncompressed. */
  public static String upload(String url, String data, Context context)
  {
    try
    {
      return send(url, "text/plain; charset=UTF-8", data, null);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  private static String send(String url, String contentType, String body, String token)
    throws IOException
  {
    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
    try
    {
      // Both timeouts are 10 seconds, so a stalled server ends in an IOException, and therefore
      // null, after about that long in either phase.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", contentType);
      if (token != null)
        connection.setRequestProperty("token", token);
      OutputStream out = connection.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
      // Any status other than 200, including other 2xx codes, yields null; the finally block still
      // disconnects.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        return null;
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream answer = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int count;
      // Raw bytes are collected until end of stream and decoded only at the end, so a multi-byte
      // UTF-8 character split across two reads still decodes correctly.
      while ((count = in.read(buffer)) > 0)
        answer.write(buffer, 0, count);
      in.close();
      return answer.toString("UTF-8");
    }
    finally
    {
      connection.disconnect();
    }
  }
}
