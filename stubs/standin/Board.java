// Stand-in for System Console and the board (a device). The board file (stubs/board.txt, or the
// bts.board property) gives the JTAG chain, the cable, the MAX's register space, the chips on the
// I2C bus and the flash; the image that the stand-in quartus_pgm last loaded (its path is kept in
// the file that BTS_FPGA names, fpga.image by default) gives the FPGA's register spaces, one per
// master path. Lines of both: device INDEX NAME IDCODE, cable NAME, word SPACE ADDR VALUE,
// i2c|ssram|flash SPACE BASE, chip ADDR bytes|pmbus, byte ADDR REG VALUE..., text ADDR REG TEXT,
// pmbus ADDR PAGE COMMAND WORD, memory ssram|flash OFFSET WORD...
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Board {

    public static class Device {
        public final int index;
        public final String name;
        public final String idCode;

        Device(int index, String name, String idCode) {
            this.index = index;
            this.name = name;
            this.idCode = idCode;
        }
    }

    private static Board board;

    public final List<Device> chain = new ArrayList<>();
    public String cable = "USB-BlasterII [USB-1]";
    public final Map<Integer, I2CCore.Chip> chips = new HashMap<>();
    final Space.Memory ssram = new Space.Memory(8 << 20, 0);
    final Flash flash = new Flash(64 << 20);
    final Map<String, Space> max = new HashMap<>();
    Map<String, Space> fpga = new HashMap<>();
    String loaded = "";

    public static synchronized Board connect() throws IOException {
        if (board == null) {
            board = new Board();
            board.load(new File(System.getProperty("bts.board", "stubs/board.txt")), board.max);
        }
        board.loadFpga();
        return board;
    }

    /** Programming replaces the FPGA's registers with the image; with none loaded it is blank. */
    void loadFpga() throws IOException {
        String env = System.getenv("BTS_FPGA");
        File state = new File(env != null ? env : "fpga.image");
        String image = state.exists() ? Files.readString(state.toPath()).trim() : "";
        String key = image + "@" + state.lastModified();
        if (!key.equals(loaded)) {
            fpga = new HashMap<>();
            if (!image.isEmpty()) {
                load(new File(image), fpga);
            }
            loaded = key;
        }
    }

    public synchronized Space space(boolean isMax, int index, String path) throws IOException {
        for (Device d : chain) {
            if (d.index == index && d.name.startsWith("5M") == isMax) {
                return (isMax ? max : fpga).computeIfAbsent(isMax ? "max" : path, k -> new Space());
            }
        }
        throw new IOException("No " + (isMax ? "MAX" : "FPGA") + " device at index " + index);
    }

    private void load(File file, Map<String, Space> spaces) throws IOException {
        for (String line : Files.readAllLines(file.toPath())) {
            String[] t = line.split("#")[0].trim().split("\\s+");
            if (t.length < 2) {
                continue;
            }
            switch (t[0]) {
                case "device":
                    chain.add(new Device(num(t[1]), t[2], t[3]));
                    break;
                case "cable":
                    cable = line.substring(6).trim();
                    break;
                case "word":
                    spaces.computeIfAbsent(t[1], k -> new Space()).words.put(num(t[2]), num(t[3]));
                    break;
                case "i2c":
                case "ssram":
                case "flash":
                    Space.Part part = t[0].equals("i2c") ? new I2CCore(chips) : t[0].equals("ssram") ? ssram : flash;
                    spaces.computeIfAbsent(t[1], k -> new Space()).parts.put(num(t[2]), part);
                    break;
                case "chip":
                    chips.put(num(t[1]), new I2CCore.Chip(t[2].equals("pmbus")));
                    break;
                case "byte":
                    for (int i = 3; i < t.length; i++) {
                        chips.get(num(t[1])).regs.put(num(t[2]) + i - 3, num(t[i]));
                    }
                    break;
                case "text":
                    byte[] text = line.split("\\s+", 4)[3].getBytes();
                    for (int i = 0; i < text.length; i++) {
                        chips.get(num(t[1])).regs.put(num(t[2]) + i, (int) text[i]);
                    }
                    break;
                case "pmbus":
                    chips.get(num(t[1])).regs.put(num(t[2]) << 8 | num(t[3]), num(t[4]));
                    break;
                case "memory":
                    Space.Memory memory = t[1].equals("ssram") ? ssram : flash;
                    for (int i = 3; i < t.length; i++) {
                        memory.words[num(t[2]) / 4 + i - 3] = num(t[i]);
                    }
                    break;
                default:
                    throw new IOException(file + ": unknown line: " + line);
            }
        }
    }

    private static int num(String s) {
        return Long.decode(s).intValue();
    }
}
