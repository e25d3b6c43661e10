/*
 * Part of the stand-in for the app's server (see Backend): loads the seed data file (what only the
 * student side or an administrator would write) and makes the seed's small binary files (solid
 * PNG images, a placeholder apk) in code.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 种子数据：seed.json 里每个顶层数组成为同名的表，"files" 除外（它列出启动时生成的文件）。
 * 文字值里的相对日期在载入时换成真日期：
 * "@today"、"@today-1" → yyyy-MM-dd；"@week+0".."@week+6" → 本周一..本周日；
 * "@now"、"@now-2" → yyyy-MM-dd HH:mm:ss（按天偏移）；记号后面的文字照抄（"@today 10:00:00"）。
 */
final class Seed {

    private static final Pattern REL = Pattern.compile("^@(today|week|now)([+-]\\d+)?(.*)$", Pattern.DOTALL);

    private Seed() {
    }

    static void load(Backend b) throws IOException {
        String where = System.getProperty("backend.seed", "stubs/backend/seed.json");
        Path path = Paths.get(where);
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        JSONObject root = JSON.parseObject(text, Feature.OrderedField);
        for (Map.Entry<String, Object> e : root.entrySet()) {
            if (!(e.getValue() instanceof JSONArray)) {
                continue;
            }
            JSONArray rows = (JSONArray) e.getValue();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                resolve(row);
                if (e.getKey().equals("files")) {
                    b.putFile(row.getString("path"), make(row));
                } else {
                    b.table(e.getKey()).add(row);
                }
            }
        }
    }

    /** 把行里（含嵌套）的相对日期换成真日期。 */
    private static void resolve(JSONObject row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                e.setValue(date((String) v));
            } else if (v instanceof JSONObject) {
                resolve((JSONObject) v);
            }
        }
    }

    static String date(String v) {
        Matcher m = REL.matcher(v);
        if (!m.matches()) {
            return v;
        }
        int off = m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", ""));
        switch (m.group(1)) {
            case "today":
                return LocalDate.now().plusDays(off).format(Reply.DAY) + m.group(3);
            case "week":
                return LocalDate.now().with(DayOfWeek.MONDAY).plusDays(off).format(Reply.DAY) + m.group(3);
            default:
                return LocalDateTime.now().withNano(0).plusDays(off).format(Reply.TIME) + m.group(3);
        }
    }

    /** files 的一行：{"path", "png":"RRGGBB", "w", "h"} 或 {"path", "apk":"说明文字"} 或 {"path", "text"}。 */
    private static byte[] make(JSONObject f) throws IOException {
        if (f.containsKey("png")) {
            return png(Integer.parseInt(f.getString("png"), 16),
                    f.getIntValue("w") > 0 ? f.getIntValue("w") : 64,
                    f.getIntValue("h") > 0 ? f.getIntValue("h") : 64);
        }
        if (f.containsKey("apk")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(f.getString("apk").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        }
        return f.getString("text").getBytes(StandardCharsets.UTF_8);
    }

    /** 单色 PNG（8 位 RGB）。 */
    static byte[] png(int rgb, int w, int h) throws IOException {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            int at = y * (w * 3 + 1);
            raw[at++] = 0; // 行过滤：无
            for (int x = 0; x < w; x++) {
                raw[at++] = (byte) (rgb >> 16);
                raw[at++] = (byte) (rgb >> 8);
                raw[at++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", idat.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
