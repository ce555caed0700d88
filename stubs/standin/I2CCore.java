// Stand-in for the board (a device): an OpenCores I2C master core and the chips on the board's
// I2C bus behind it. Transfers finish at once, so TIP never stays set.
package standin;

import java.util.HashMap;
import java.util.Map;

public class I2CCore implements Space.Part {

    /** A chip on the bus: byte registers behind an address pointer, or PMBus pages of words. */
    public static class Chip {
        final boolean pmbus;
        final Map<Integer, Integer> regs = new HashMap<>();
        int pointer;
        int page;
        int written;
        int readCount;

        Chip(boolean pmbus) {
            this.pmbus = pmbus;
        }

        void start() {
            written = 0;
            readCount = 0;
        }

        void write(int b) {
            if (written++ == 0) {
                pointer = b;
            } else if (!pmbus) {
                regs.put(pointer++ & 0xFF, b);
            } else if (pointer == 0) {
                page = b;
            } else {
                int shift = 8 * (written - 2);
                int key = page << 8 | pointer;
                regs.put(key, regs.getOrDefault(key, 0) & ~(0xFF << shift) | b << shift);
            }
        }

        int read() {
            if (!pmbus) {
                return regs.getOrDefault(pointer++ & 0xFF, 0xFF);
            }
            int word = pointer == 0 ? page : regs.getOrDefault(page << 8 | pointer, 0);
            return word >> (8 * readCount++) & 0xFF;
        }
    }

    final Map<Integer, Chip> chips;
    int prescaleLo = 0xFF, prescaleHi = 0xFF, control, transmit, receive, status;
    Chip selected;

    I2CCore(Map<Integer, Chip> chips) {
        this.chips = chips;
    }

    public int size() {
        return 0x14;
    }

    public int read(int offset) {
        switch (offset) {
            case 0x0: return prescaleLo;
            case 0x4: return prescaleHi;
            case 0x8: return control;
            case 0xC: return receive;
            default: return status;
        }
    }

    public void write(int offset, int value) {
        switch (offset) {
            case 0x0: prescaleLo = value & 0xFF; break;
            case 0x4: prescaleHi = value & 0xFF; break;
            case 0x8: control = value & 0xFF; break;
            case 0xC: transmit = value & 0xFF; break;
            default: command(value);
        }
    }

    private void command(int cr) {
        if ((control & 0x80) == 0) {
            return;
        }
        synchronized (chips) {
            // Finished transfers never set the interrupt flag (status bit 0x01) here, though the
            // OpenCores core sets it when each transfer ends.
            status &= ~0x80;
            if ((cr & 0x90) == 0x90) {
                selected = chips.get(transmit >> 1);
                if (selected != null) {
                    selected.start();
                }
                status |= 0x40;
            } else if ((cr & 0x10) != 0 && selected != null) {
                selected.write(transmit);
            }
            if ((cr & 0x10) != 0 && selected == null) {
                status |= 0x80;
            }
            if ((cr & 0x20) != 0) {
                // The read command's ACK bit (0x08) is ignored here, so a chip yields bytes for as
                // long as reads are issued, whereas the real core sends ACK or NACK on the bus as
                // that bit asks.
                receive = selected == null ? 0xFF : selected.read();
            }
            if ((cr & 0x40) != 0) {
                selected = null;
                status &= ~0x40;
            }
        }
    }
}
