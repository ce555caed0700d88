// Stand-in for the board (a device): one register space of the FPGA or the MAX. Words that no
// part decodes are plain registers; the parts an image maps in (the I2C core, SSRAM, flash)
// answer their own range.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Space {

    /** A part mapped into a space at a base address. */
    public interface Part {
        int size();

        int read(int offset);

        void write(int offset, int value);
    }

    /** Plain memory, as the SSRAM. */
    public static class Memory implements Part {
        final int[] words;

        Memory(int bytes, int fill) {
            words = new int[bytes / 4];
            java.util.Arrays.fill(words, fill);
        }

        public int size() {
            return words.length * 4;
        }

        public int read(int offset) {
            return words[offset / 4];
        }

        public void write(int offset, int value) {
            words[offset / 4] = value;
        }
    }

    final Map<Integer, Integer> words = new HashMap<>();
    final TreeMap<Integer, Part> parts = new TreeMap<>();

    Map.Entry<Integer, Part> partAt(int address) {
        Map.Entry<Integer, Part> e = parts.floorEntry(address);
        return e != null && address - e.getKey() < e.getValue().size() ? e : null;
    }

    public synchronized int read(int address) {
        Map.Entry<Integer, Part> e = partAt(address);
        return e != null ? e.getValue().read(address - e.getKey()) : words.getOrDefault(address, 0);
    }

    public synchronized void write(int address, int value) {
        Map.Entry<Integer, Part> e = partAt(address);
        if (e != null) {
            e.getValue().write(address - e.getKey(), value);
        } else {
            words.put(address, value);
        }
    }
}
