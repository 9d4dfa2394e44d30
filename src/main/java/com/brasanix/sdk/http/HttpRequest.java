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
  public static String post(String paramString1, HashMap paramHashMap, String paramString2, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    try
    {
      Iterator localIterator = paramHashMap.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        Object localObject = localEntry.getValue();
        if (localStringBuilder.length() > 0)
          localStringBuilder.append('&');
        localStringBuilder.append(URLEncoder.encode((String)localEntry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(localObject == null ? "" : localObject.toString(), "UTF-8"));
      }
      return send(paramString1, "application/x-www-form-urlencoded", localStringBuilder.toString(), paramString2);
    }
    catch (IOException localIOException)
    {
      return null;
    }
  }

  /** Posts the data as the body, uncompressed. */
  public static String upload(String paramString1, String paramString2, Context paramContext)
  {
    try
    {
      return send(paramString1, "text/plain; charset=UTF-8", paramString2, null);
    }
    catch (IOException localIOException)
    {
      return null;
    }
  }

  private static String send(String paramString1, String paramString2, String paramString3, String paramString4)
    throws IOException
  {
    HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(paramString1).openConnection();
    try
    {
      localHttpURLConnection.setConnectTimeout(10000);
      localHttpURLConnection.setReadTimeout(10000);
      localHttpURLConnection.setDoOutput(true);
      localHttpURLConnection.setRequestMethod("POST");
      localHttpURLConnection.setRequestProperty("Content-Type", paramString2);
      if (paramString4 != null)
        localHttpURLConnection.setRequestProperty("token", paramString4);
      OutputStream localOutputStream = localHttpURLConnection.getOutputStream();
      localOutputStream.write(paramString3.getBytes("UTF-8"));
      localOutputStream.close();
      if (localHttpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
        return null;
      InputStream localInputStream = localHttpURLConnection.getInputStream();
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[4096];
      int i;
      while ((i = localInputStream.read(arrayOfByte)) > 0)
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      localInputStream.close();
      return localByteArrayOutputStream.toString("UTF-8");
    }
    finally
    {
      localHttpURLConnection.disconnect();
    }
  }
}
