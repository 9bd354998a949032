// XML and image helpers of the stand-in ticket server.
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class X {
    final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    private final String root;

    X(String root) { this.root = root; b.append('<').append(root).append('>'); }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private X tag(String name, Object[] kv, String end) {
        b.append('<').append(name);
        for (int i = 0; i + 1 < kv.length; i += 2) b.append(' ').append(kv[i]).append("=\"").append(esc(String.valueOf(kv[i + 1]))).append('"');
        b.append(end);
        return this;
    }

    /** Opens an element with attributes given as name, value pairs. */
    X open(String name, Object... kv) { return tag(name, kv, ">"); }

    X leaf(String name, Object... kv) { return tag(name, kv, "/>"); }

    X close(String name) { b.append("</").append(name).append('>'); return this; }

    X text(String name, Object text) { return open(name).raw(esc(String.valueOf(text))).close(name); }

    X raw(String s) { b.append(s); return this; }

    @Override public String toString() { return b + "</" + root + ">"; }

    /** A whole answer holding only the error element the path's worker expects. */
    static String err(String root, String tag, int code, String text) {
        return new X(root).leaf(tag, "Codigo", code, "Descricao", text).toString();
    }

    static String money(double v) { return String.format(java.util.Locale.ROOT, "%.2f", v).replace('.', ','); }

    /** A small solid PNG whose colour follows the path, for posters, banners, vouchers and bar codes. */
    static byte[] png(String path) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() | 0x404040).getRGB();
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new RuntimeException(e); }
        return out.toByteArray();
    }
}
