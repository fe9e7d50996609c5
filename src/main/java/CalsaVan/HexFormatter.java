package CalsaVan;

import java.util.HexFormat;

class HexFormatter {
    public static String toHex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }
}
