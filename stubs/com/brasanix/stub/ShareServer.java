package com.brasanix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Stands in for the share platform's server, which can't be had: a small HTTP server on loopback
 * with its own data (one site set of four sites, each with a plain one-colour icon but the last,
 * which has none). It keeps each user's bind marks (every user starts bound to the sites marked
 * bound below), and records the shares and uploads it gets. Run alone:
 * {@code java -cp <classes> com.brasanix.stub.ShareServer [port]}.
 */
public final class ShareServer
{
  static final int SITE_SET = 1;
  static final int[] IDS = { 1, 2, 3, 4 };
  static final String[] NAMES = { "Site A", "Site B", "Site C", "Site D" };
  static final int[] COLOURS = { 0xE53935, 0x1E88E5, 0x43A047, -1 };
  static final boolean[] BOUND = { true, true, false, true };

  private final HttpServer server;
  /** userId to the ids of the sites the user is bound to */
  private final Hashtable marks = new Hashtable();
  /** each share's form fields, plus "token" */
  public final Vector shares = new Vector();
  /** each upload's query fields, plus "body" */
  public final Vector uploads = new Vector();

  public ShareServer(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public int getPort()
  {
    return server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  private synchronized Vector marks(int userId)
  {
    Vector v = (Vector) marks.get(userId);
    if (v == null)
    {
      v = new Vector();
      for (int i = 0; i < IDS.length; i++)
        if (BOUND[i])
          v.add(IDS[i]);
      marks.put(userId, v);
    }
    return v;
  }

  private void handle(HttpExchange ex) throws IOException
  {
    String path = ex.getRequestURI().getPath();
    InputStream in = ex.getRequestBody();
    String body = new String(in.readAllBytes(), "UTF-8");
    Hashtable form = fields(path.startsWith("/sdk/") ? ex.getRequestURI().getRawQuery() : body);
    String base = "http://127.0.0.1:" + getPort() + "/";
    String answer = null;
    if (path.equals("/share/site/list.do") || path.equals("/share/site/sites.do"))
    {
      boolean list = path.endsWith("list.do");
      Vector bound = list ? marks(Integer.parseInt((String) form.get("userId"))) : null;
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < IDS.length; i++)
      {
        sb.append(i > 0 ? "," : "").append("{\"id\":").append(IDS[i]).append(",\"name\":\"").append(NAMES[i])
            .append("\",\"icon\":\"").append(base).append("icons/").append(IDS[i]).append(".png\"");
        if (list)
          sb.append(",\"siteId\":").append(SITE_SET).append(",\"state\":").append(bound.contains(IDS[i]) ? 2 : 3);
        sb.append('}');
      }
      answer = "{\"code\":0,\"data\":[" + sb + "]}";
    }
    else if (path.equals("/share/wb/ub.do"))
    {
      boolean done = marks(Integer.parseInt((String) form.get("userId"))).remove((Object) Integer.valueOf((String) form.get("mark")));
      answer = done ? "{\"code\":0,\"msg\":\"Unbound\"}" : "{\"code\":1,\"msg\":\"The site is not bound\"}";
    }
    else if (path.equals("/share/weibo/shareTo.do"))
    {
      String token = ex.getRequestHeaders().getFirst("token");
      if (token != null)
        form.put("token", token);
      shares.add(form);
      Vector bound = marks(Integer.parseInt((String) form.get("userId")));
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < IDS.length; i++)
        if (("," + form.get("ids") + ",").contains("," + IDS[i] + ",") && bound.contains(IDS[i]))
          sb.append(sb.length() > 0 ? ", " : "").append(NAMES[i]);
      answer = sb.length() > 0 ? "{\"code\":0,\"msg\":\"Shared to " + sb + "\"}" : "{\"code\":1,\"msg\":\"No bound site chosen\"}";
    }
    else if (path.equals("/sdk/action/upload.do"))
    {
      form.put("body", body);
      uploads.add(form);
      answer = "{\"code\":0,\"msg\":\"Received " + body.length() + " characters\"}";
    }
    else if (path.startsWith("/icons/"))
    {
      for (int i = 0; i < IDS.length; i++)
        if (path.equals("/icons/" + IDS[i] + ".png") && COLOURS[i] >= 0)
        {
          BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
          for (int p = 0; p < 48 * 48; p++)
            img.setRGB(p % 48, p / 48, COLOURS[i]);
          ByteArrayOutputStream png = new ByteArrayOutputStream();
          ImageIO.write(img, "png", png);
          reply(ex, "image/png", png.toByteArray());
          return;
        }
    }
    if (answer == null)
      reply(ex, null, null);
    else
      reply(ex, "application/json; charset=UTF-8", answer.getBytes("UTF-8"));
  }

  private static void reply(HttpExchange ex, String type, byte[] data) throws IOException
  {
    if (data == null)
    {
      ex.sendResponseHeaders(404, -1);
      ex.close();
      return;
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, data.length);
    OutputStream out = ex.getResponseBody();
    out.write(data);
    out.close();
  }

  private static Hashtable fields(String s) throws IOException
  {
    Hashtable t = new Hashtable();
    if (s != null && s.length() > 0)
      for (String pair : s.split("&"))
      {
        int eq = pair.indexOf('=');
        t.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
      }
    return t;
  }

  public static void main(String[] args) throws IOException
  {
    ShareServer s = new ShareServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    System.out.println("share server on http://127.0.0.1:" + s.getPort() + "/");
  }
}
