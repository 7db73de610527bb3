package com.telrera.manban.app.net_module;

public class UnicodeToggleUtf {

  public static String unicodeToUTF_8(String src) {
    if (src == null) return null;
    System.out.println("src: "+src);
    char c;
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < src.length()) {
      c = src.charAt(i);
      if ((i + 6 <= src.length()) && (c == '\\' && src.charAt(i + 1) == 'u')){
        i = i + 2;
        String hex = src.substring(i, i + 4);
        try {
          int v = Integer.parseInt(hex, 16);
          sb.append((char)v);
        } catch (NumberFormatException e) {
          sb.append("\\u").append(hex);
        }
        i= i+4;
      }else {// 正常字符直接拼接即可
        sb.append(src.charAt(i));
        ++i;
      }
    }
    return sb.toString();
  }

}
