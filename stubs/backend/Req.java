/*
 * Part of the stand-in for the app's server (see Backend): the parameters of one request, the way
 * ASP.NET's Request[...] gives them: names without regard to case, query string and form body
 * merged (the query wins), values decoded as UTF-8 form encoding ('+' is a space).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** 一个请求的参数。 */
public final class Req {

    public final String method;
    public final String path;
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Req(String method, String path, String rawQuery, byte[] body, String contentType) {
        this.method = method;
        this.path = path;
        parse(rawQuery);
        boolean form = contentType == null
                || contentType.toLowerCase().startsWith("application/x-www-form-urlencoded");
        if (body != null && body.length > 0 && form) {
            parse(new String(body, StandardCharsets.ISO_8859_1));
        }
    }

    /** 参数原值，没有则为 null。 */
    public String get(String name) {
        return params.get(name);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** 去掉首尾空白的参数值，没有则为 ""。 */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** 整数参数；没有或不是数字时为 def（"-1 " 这种带空白的也认）。 */
    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double dbl(String name, double def) {
        try {
            return Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.putIfAbsent(name, value);
        }
    }

    /** 表单解码：'+' 为空格，%XX 为字节，字节按 UTF-8 读；不合格的 % 原样保留。 */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c < 256) {
                // 请求行和正文都按单字节读进来，一个字符就是一个字节
                out.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
