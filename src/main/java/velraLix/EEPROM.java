/*
 * Reads the I2C EEPROM into hex text, and reads, writes and tests the SSRAM and CFI flash through
 * 32-bit accesses on the JTAG master service; show puts sixteen words at a time into the given
 * tables. Flash writing runs through writeToFlash. Each 128 KB block the range covers is unlocked
 * and erased, then flashBufferedProgram sends the data in 64-byte buffers. Every step waits on the
 * status through waitReady, and the flash is put back into read-array mode at the end.
 */
package velraLix;

import com.altera.bts.systemconsole.client.MasterService;
import com.altera.jtaginterface.JTAGInterface;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Random;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The I2C EEPROM, and the board's SSRAM and CFI flash as the GPIO design maps them. The tables
 * show sixteen words, an address and its data on each row.
 */
public class EEPROM {

    static final int EEPROM_BYTES = 16;
    static final int TABLE_ROWS = 16;
    static final int FLASH_BLOCK = 0x20000;
    static final int FLASH_BUFFER_BYTES = 64;
    static final int BLOCK_LOCK = 0x4;
    static final int STATUS_POLLS = 10000;
    static final int READ_ARRAY = 0xFF;
    static final int READ_STATUS = 0x70;
    static final int CLEAR_STATUS = 0x50;
    static final int READ_ID = 0x90;
    static final int BLOCK_ERASE = 0x20;
    static final int CONFIRM = 0xD0;
    static final int LOCK_SETUP = 0x60;
    static final int BUFFERED_PROGRAM = 0xE8;
    static final int SR_READY = 0x80;
    static final int SR_ERRORS = 0x3A;

    JTAGInterface jtagInf;
    JTable ssramTable, flashTable;
    int sizeOfSSRAM, sizeOfFlash;
    I2C_Cont i2c_cont;

    public EEPROM(JTAGInterface jtag, JTable ssramTable, JTable flashTable, int ssramSize, int flashSize, I2C_Cont i2c) {
        jtagInf = jtag;
        this.ssramTable = ssramTable;
        this.flashTable = flashTable;
        sizeOfSSRAM = ssramSize;
        sizeOfFlash = flashSize;
        i2c_cont = i2c;
    }

    private MasterService master() {
        return jtagInf.masterService;
    }

    public void eeprom_read_req(JTextField field, int base) throws IOException {
        byte[] b = i2c_cont.read(base, GPIO.EEPROM_I2C_ADDR, 0, EEPROM_BYTES);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            // Example: bytes 0x41 and 0xFF give "41 FF".
            s.append(String.format("%02X ", x));
        }
        field.setText(s.toString().trim());
    }

    private void show(JTable table, int address) throws IOException {
        for (int i = 0; i < TABLE_ROWS; i++) {
            // The table needs sixteen rows and two columns: the address, then the word read there.
            table.setValueAt(String.format("0x%08X", address + 4 * i), i, 0);
            table.setValueAt(String.format("0x%08X", master().read32(address + 4 * i)), i, 1);
        }
    }

    private int ssramOffset(JTextField field) {
        // Integer.decode takes decimal, 0x, # or leading-0 octal text, and clearing the low two
        // bits aligns down to a word, so "0x13" gives 0x10. All sixteen words must fit in the
        // SSRAM. A NumberFormatException from bad text is also an IllegalArgumentException.
        int offset = Integer.decode(field.getText().trim()) & ~3;
        if (offset < 0 || offset + 4 * TABLE_ROWS > sizeOfSSRAM) {
            throw new IllegalArgumentException("SSRAM offset out of range: " + field.getText());
        }
        return offset;
    }

    public void ssram_access() throws IOException {
        show(ssramTable, velraLixView.ssram_base_address);
    }

    /** Reads sixteen SSRAM words from the offset in the field. */
    public void sram_read_req(JTextField field) throws IOException {
        show(ssramTable, velraLixView.ssram_base_address + ssramOffset(field));
    }

    /** Writes the table's data column to the SSRAM from the offset in the field. */
    public void sram_write_req(JTextField field) throws IOException {
        int address = velraLixView.ssram_base_address + ssramOffset(field);
        for (int i = 0; i < TABLE_ROWS; i++) {
            // Long.decode lets a cell hold 0xFFFFFFFF, which intValue turns into the 32-bit word
            // -1.
            master().write32(address + 4 * i, Long.decode(ssramTable.getValueAt(i, 1).toString().trim()).intValue());
        }
        // Reads the words back, so the table shows what the SSRAM now holds.
        show(ssramTable, address);
    }

    /** Fills the whole SSRAM with incrementing (0) or random (1) words and reads them back. */
    public void sram_write_inc_rand(JTextField field, int mode) throws IOException {
        int words = sizeOfSSRAM / 4;
        long seed = System.nanoTime();
        Random r = new Random(seed);
        for (int i = 0; i < words; i++) {
            master().write32(velraLixView.ssram_base_address + 4 * i, mode == 0 ? i : r.nextInt());
        }
        // A second Random with the same seed repeats the written sequence, so the check needs no
        // copy of the data. Any mode other than 0 counts as random, and the incrementing pattern
        // writes the word index, not the address.
        r = new Random(seed);
        String name = mode == 0 ? "incrementing" : "random";
        for (int i = 0; i < words; i++) {
            if (master().read32(velraLixView.ssram_base_address + 4 * i) != (mode == 0 ? i : r.nextInt())) {
                field.setText(String.format("SSRAM %s test failed at 0x%08X", name, velraLixView.ssram_base_address + 4 * i));
                // The first mismatch ends the test, and the table keeps its old contents.
                return;
            }
        }
        field.setText("SSRAM " + name + " test passed");
        show(ssramTable, velraLixView.ssram_base_address);
    }

    public void flash_access(long address) throws IOException {
        show(flashTable, (int) address);
    }

    public void flash_reset() throws IOException {
        master().write32(velraLixView.flash_base_address, READ_ARRAY);
    }

    private int block(long address) {
        // Rounds down to the start of the 128 KB block: 0x00123456 gives 0x00120000.
        return (int) address & ~(FLASH_BLOCK - 1);
    }

    /** Waits, a bounded time, for the flash to be ready; throws on an error bit. */
    private void waitReady(int address) throws IOException {
        // The bound is a count of status reads, not a time.
        for (int i = 0; i < STATUS_POLLS; i++) {
            int sr = master().read32(address);
            if ((sr & SR_READY) != 0) {
                if ((sr & SR_ERRORS) != 0) {
                    // Clears the status so the error bits are not left set for the next command.
                    master().write32(address, CLEAR_STATUS);
                    throw new IOException(String.format("Flash error, status 0x%02X at 0x%08X", sr & 0xFF, address));
                }
                return;
            }
        }
        throw new IOException(String.format("Flash not ready at 0x%08X", address));
    }

    public void unlockFlash(long address) throws IOException {
        int b = block(address);
        master().write32(b, LOCK_SETUP);
        master().write32(b, CONFIRM);
        waitReady(b);
    }

    public void flashEraseBlock(long address) throws IOException {
        int b = block(address);
        // Clears any status left by earlier commands, so waitReady judges only this erase.
        master().write32(b, CLEAR_STATUS);
        master().write32(b, BLOCK_ERASE);
        master().write32(b, CONFIRM);
        waitReady(b);
    }

    /** A big-endian word of the buffer; bytes past size read as erased. */
    private static int word(ByteBuffer buffer, int offset, int size) {
        int v = 0;
        for (int k = 0; k < 4; k++) {
            // Absolute gets leave the buffer's position unchanged. Example: bytes 12 34 56 with
            // size 3 give 0x123456FF.
            v = v << 8 | (offset + k < size ? buffer.get(offset + k) & 0xFF : 0xFF);
        }
        return v;
    }

    /** Programs size bytes of the buffer from address on, one write buffer at a time. */
    public void flashBufferedProgram(long address, ByteBuffer buffer, int size) throws IOException {
        for (int done = 0; done < size; done += FLASH_BUFFER_BYTES) {
            int a = (int) address + done;
            // Adding 3 rounds a short tail up to whole words. Example: size 70 gives 16 words at
            // done 0, then min(64, 9)/4 = 2 words at done 64, whose last two bytes read as 0xFF.
            int words = Math.min(FLASH_BUFFER_BYTES, size - done + 3) / 4;
            int b = block(a);
            master().write32(b, BUFFERED_PROGRAM);
            waitReady(b);
            // After BUFFERED_PROGRAM and a ready status, the word count goes out as words minus
            // one.
            master().write32(b, words - 1);
            for (int i = 0; i < words; i++) {
                master().write32(a + 4 * i, word(buffer, done + 4 * i, size));
            }
            master().write32(b, CONFIRM);
            waitReady(b);
        }
        // Returns the flash to array reads, so later reads see data rather than status.
        master().write32(block(address), READ_ARRAY);
    }

    /** Unlocks and erases the blocks that length bytes from address cover, then programs them. */
    public void writeToFlash(long address, ByteBuffer buffer, int length) throws IOException {
        // Covers every block the range touches. Example: address 0x1F000 with length 0x2000 ends
        // at 0x21000, so blocks 0x00000 and 0x20000 are both erased whole, including bytes outside
        // the range. A length of 0 erases nothing.
        for (long b = block(address); b < address + length; b += FLASH_BLOCK) {
            unlockFlash(b);
            flashEraseBlock(b);
        }
        flashBufferedProgram(address, buffer, length);
    }

    /** 1 when the block at address is unlocked, 0 when locked, -1 when it can't be read. */
    public int checkFlashWritable(long address) {
        try {
            int b = block(address);
            master().write32(b, READ_ID);
            // In ID mode, bit 0 of the word at the block plus BLOCK_LOCK is the lock bit.
            int lock = master().read32(b + BLOCK_LOCK);
            master().write32(b, READ_ARRAY);
            return (lock & 1) == 0 ? 1 : 0;
        } catch (IOException ex) {
            return -1;
        }
    }
}
