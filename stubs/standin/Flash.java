// Stand-in for the board (a device): a CFI flash with the Intel/Micron command set, word wide,
// 128 KiB blocks that power up locked. Commands: FF read array, 70 read status, 50 clear status,
// 90 read identifier (block lock at block + 4), 20/D0 erase, 60/D0 unlock, 60/01 lock,
// E8/count/data/D0 buffered program.
package standin;

public class Flash extends Space.Memory {

    static final int BLOCK = 0x20000;
    final boolean[] locked;
    int mode = 0xFF, status = 0x80, pending, count = -1, bufferAddress;
    int[] buffer;

    Flash(int bytes) {
        super(bytes, 0xFFFFFFFF);
        locked = new boolean[bytes / BLOCK];
        java.util.Arrays.fill(locked, true);
    }

    @Override
    public int read(int offset) {
        switch (mode) {
            case 0xFF: return super.read(offset);
            // In identifier mode every offset other than a block's lock word reads 0x89 here,
            // whereas a real part gives different identifier codes at different offsets.
            case 0x90: return offset % BLOCK == 4 ? (locked[offset / BLOCK] ? 1 : 0) : 0x89;
            default: return status;
        }
    }

    @Override
    public void write(int offset, int value) {
        int cmd = value & 0xFF;
        int block = offset / BLOCK;
        if (pending == 0xE8 && count < 0) {
            count = (value & 0xFFFF) + 1;
            buffer = new int[count];
            bufferAddress = -1;
            return;
        }
        if (pending == 0xE8 && count > 0) {
            if (bufferAddress < 0) {
                bufferAddress = offset;
            }
            buffer[(offset - bufferAddress) / 4] = value;
            count--;
            return;
        }
        mode = 0x70;
        if (pending != 0) {
            if (cmd == 0xD0 && pending != 0x60 && locked[block]) {
                status |= pending == 0x20 ? 0x22 : 0x12;
            } else if (cmd == 0xD0 && pending == 0x20) {
                java.util.Arrays.fill(words, block * BLOCK / 4, (block + 1) * BLOCK / 4, 0xFFFFFFFF);
            } else if (cmd == 0xD0 && pending == 0xE8) {
                for (int i = 0; i < buffer.length; i++) {
                    words[bufferAddress / 4 + i] &= buffer[i];
                }
            } else if (pending == 0x60 && (cmd == 0xD0 || cmd == 0x01)) {
                locked[block] = cmd == 0x01;
            } else {
                status |= 0x30;
            }
            pending = 0;
            return;
        }
        switch (cmd) {
            case 0xFF:
            case 0x90:
                mode = cmd;
                break;
            case 0x50:
                status = 0x80;
                break;
            case 0x20:
            case 0x60:
            case 0xE8:
                pending = cmd;
                count = -1;
                break;
            default:
                break;
        }
    }
}
