/*
 * Decodes a form-encoded query string into a map from each key to a String[] of all its values.
 * parseQuery turns the text into bytes in the given charset and decodes '+' and %XX escapes in
 * place in that same array. It then hands each key/value pair to putValue, which appends repeated
 * keys instead of replacing them.
 */
package com.evrera.pay.http;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;

/**
 * 请求参数解析
 */
public final class UrlQueryParser {
  private static SimpleDateFormat httpDate = new SimpleDateFormat(
      " EEEE, dd-MMM-yy kk:mm:ss zz");

  static {
    httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  /**
   * 16进制转字节码
   */
  private static byte hexValue(byte b) {
    // Maps an ASCII hex digit of either case to 0-15; for example, 'b' (0x62) gives 0x62 - 0x61 +
    // 10 = 11. Any other byte gives 0.
    if (b >= 0x30 && b <= 0x39) {
      return (byte) (b - 0x30);
    } else if (b >= 0x61 && b <= 0x66) {
      return (byte) (b - 0x61 + 0xa);
    } else if (b >= 0x41 && b <= 0x46) {
      return (byte) (b - 0x41 + 0xa);
    }
    return 0;
  }

  /**
   * 解析url参数
   *
   * @param fields  字段
   * @param data    数据
   * @param charSet 字符编码
   * @throws UnsupportedEncodingException
   */
  public static void parseQuery(Map fields, String data, String charSet)
      throws UnsupportedEncodingException {
    String key = null;
    String value = null;
    int pos = 0;
    int ix;
    char ch;

    // Null or empty data, or a charset that getBytes rejects (the exception is swallowed below),
    // leaves fields unchanged.
    if ((data != null) && (data.length() > 0)) {
      byte[] query = null;
      try {
        query = data.getBytes(charSet);
      } catch (UnsupportedEncodingException e) {
      }

      if ((query != null) && (query.length > 0)) {

        ix = 0;

        // decoded bytes are written back to the start of the array
        while (ix < query.length) {

          // pos never passes ix, because each step reads at least one byte and writes at most one,
          // so decoding in place never overwrites unread input.
          ch = (char) query[ix++];

          switch (ch) {

          case '=':
            // Only the first '=' of a pair splits the key from the value; later ones stay in the
            // value, so "a=b=c" gives key a and value "b=c".
            if (key == null) {
              key = new String(query, 0, pos, charSet);
              pos = 0;
            } else {
              query[pos++] = (byte) ch;
            }
            break;

          case '+':
            query[pos++] = (byte) ' ';
            break;

          case '%':
            // Example: "%41" gives (4 << 4) + 1 = 0x41.
            query[pos++] = (byte) ((hexValue(query[ix++]) << 4) + hexValue(query[ix++]));
            break;

          case '&':
            value = new String(query, 0, pos, charSet);
            // A segment with no '=' has no key, so it is dropped and only pos is reset.
            if (key != null) {
              putValue(fields, key, value);
              key = null;
            }
            pos = 0;
            break;

          default:
            query[pos++] = (byte) ch;

          }

        }

        // Stores the last pair, which has no trailing '&'.
        if (key != null) {
          value = new String(query, 0, pos, charSet);
          putValue(fields, key, value);
        }
      }
    }
  }

  private static void putValue(Map dict, String key, String value) {
    // Each repeat copies the values into an array one element longer, so "a=1&a=2" ends as
    // {"1","2"}. A value already stored under the key that is not a String[] makes this cast fail.
    String[] valueArray = (String[]) dict.get(key);
    String[] newValueArray = null;

    if (valueArray == null) {
      newValueArray = new String[1];
      newValueArray[0] = value;
    } else {
      newValueArray = new String[valueArray.length + 1];

      System.arraycopy(valueArray, 0, newValueArray, 0, valueArray.length);
      newValueArray[valueArray.length] = value;
    }

    dict.put(key, newValueArray);
  }

}
