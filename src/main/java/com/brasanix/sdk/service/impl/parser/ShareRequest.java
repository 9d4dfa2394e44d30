/*
 * Hands a share answer to ResponseParser.parseResult, so the screen gets the msg field or null.
 */
package com.brasanix.sdk.service.impl.parser;

/**
 * The answer of a share request, as the text the share screen shows.
 */
public final class ShareRequest
{
  /** The server's message; null when the answer is malformed or missing. */
  public static String send(String response)
  {
    return ResponseParser.parseResult(response);
  }
}
