/*
 * Blocking HTTP client behind a lazily created shared instance. fetchAdsFlag asks the ads endpoint
 * for an approval header, fetchScores downloads the top scores as text, and saveScore submits a
 * score. Each call opens its own connection, reads the whole body byte by byte into chars, and
 * closes input, output and connection in a finally block. Query values come from the statics
 * leaderBoardId and uniqueID in HitTheBeavers, so those must be set first.
 */
package com.dortavex.template;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreService
{
  private String adsUrl = "http://ads.example/vAppAdsController";

  private static String lastSaveUrl;
  private static String lastLoadUrl;
  private static ScoreService instance;

  /**
   * Creates the instance on the first call and returns the same one afterwards.
   */
  public static ScoreService getInstance()
  {
    try
    {
      if (instance == null)
      {
        instance = new ScoreService();
      }
    }
    catch (Exception e)
    {
    }
    return instance;
  }

  /**
   * Sends a POST with the app ID and RequestCode as request headers and no body. It returns the
   * approval header's value, or null when the header is absent; I/O errors propagate to the
   * caller.
   */
  public final String fetchAdsFlag() throws IOException
  {
    HttpConnection connection = null;
    InputStream input = null;
    OutputStream output = null;
    try
    {
      connection = (HttpConnection)Connector.open(this.adsUrl);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("smAppId", "YOUR_SM_APP_ID");
      connection.setRequestProperty("RequestCode", "get");
      output = connection.openOutputStream();

      // The flag comes in a response header; the body is only drained
      StringBuffer response = new StringBuffer();
      int i;
      input = connection.openDataInputStream();
      while ((i = input.read()) != -1)
      {
    	response.append((char)i);
      }
      return connection.getHeaderField("VservAppAdsEnabled");
    }
    finally
    {
      if (input != null)
      {
        input.close();
      }
      if (output != null)
      {
        output.close();
      }
      if (connection != null)
      {
        connection.close();
      }
    }
  }

  /**
   * Asks for 10 scores at level 0 in descending order, tagged with "SM" plus leaderBoardId and the
   * device ID. It returns the raw response body, and I/O errors propagate.
   */
  public final String fetchScores() throws IOException
  {
    StringBuffer response = null;
    HttpConnection connection = null;
    InputStream input = null;
    OutputStream output = null;
    try
    {
      StringBuffer url = new StringBuffer();
      url.append("http://leaderboard.example/smleaderboard/GetScore?");
      url.append("smAppId=");
      url.append("SM");
      url.append(HitTheBeavers.leaderBoardId);
      url.append("&");
      url.append("limit=10");
      url.append("&");
      url.append("deviceId=");
      url.append(HitTheBeavers.uniqueID);
      url.append("&");
      url.append("level=0");
      url.append("&");
      url.append("order=DESC");
      String urlString = url.toString();
      System.out.println(" URLLEar " + urlString);
      lastLoadUrl = urlString;
      connection = (HttpConnection)Connector.open(urlString);
      connection.setRequestMethod("GET");
      output = connection.openOutputStream();

      response = new StringBuffer();
      int i;
      input = connection.openDataInputStream();
      while ((i = input.read()) != -1)
      {
        response.append((char)i);
      }
      return response.toString();
    }
    finally
    {
      if (input != null)
      {
        input.close();
      }
      if (output != null)
      {
        output.close();
      }
      if (connection != null)
      {
        connection.close();
      }
    }
  }

  /**
   * Name and score are percent-encoded, while the device ID is appended as stored. Returns the
   * response body, or the name itself when anything throws, including a failed close.
   */
  public final String saveScore(String name, String score)
  {
    try
    {
      HttpConnection connection = null;
      InputStream input = null;
      OutputStream output = null;
      try
      {
        StringBuffer url = new StringBuffer();
        url.append("http://leaderboard.example/smleaderboard/SaveScore?");
        url.append("smAppId=");
        url.append("SM");
        url.append(HitTheBeavers.leaderBoardId);
        url.append("&");
        url.append("name=");
        url.append(encodeParam(name));
        url.append("&");
        url.append("deviceId=");
        url.append(HitTheBeavers.uniqueID);
        url.append("&");
        url.append("score=");
        url.append(encodeParam(score));
        url.append("&");
        url.append("level=0");
        url.append("&");
        url.append("comment=j2me");
        String urlString = url.toString();
        System.out.println(" URLLEar " + urlString);
        lastSaveUrl = urlString;
        connection = (HttpConnection)Connector.open(urlString);
        connection.setRequestMethod("POST");
        output = connection.openOutputStream();

        StringBuffer response = new StringBuffer();
        int i;
        input = connection.openDataInputStream();
        while ((i = input.read()) != -1)
        {
          response.append((char)i);
        }
        System.out.println(name + "'s Birthday is " + response.toString());
        return response.toString();
      }
      finally
      {
        if (input != null)
        {
          input.close();
        }
        if (output != null)
        {
          output.close();
        }
        if (connection != null)
          connection.close();
      }
    }
    catch (Exception e)
    {
      return name;
    }
  }

  /**
   * Percent-encodes the UTF-8 bytes of value, keeping only letters, digits and - _ . ~, so "Jo é"
   * becomes "Jo%20%C3%A9". A null value becomes the literal text "null".
   */
  private static String encodeParam(String value) throws IOException
  {
    if (value == null)
    {
      return "null";
    }
    String hex = "0123456789ABCDEF";
    byte[] bytes = value.getBytes("UTF-8");
    StringBuffer sb = new StringBuffer();
    for (int k = 0; k < bytes.length; k++)
    {
      // Masking turns a negative byte into 0 to 255, so byte 0xC3 gives the digits 12 and 3,
      // written as "%C3".
      int c = bytes[k] & 0xFF;
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || c == '-' || c == '_' || c == '.' || c == '~')
      {
        sb.append((char)c);
      }
      else
      {
        sb.append('%');
        sb.append(hex.charAt(c >> 4));
        sb.append(hex.charAt(c & 0x0F));
      }
    }
    return sb.toString();
  }
}
