// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growing byte buffer with VarInts and floats.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Keeps its bytes in a plain array that doubles when full and carries no registries, unlike
 * Minecraft's, which wraps a Netty ByteBuf and gives registry access.
 */
public class RegistryFriendlyByteBuf {
    private byte[] data = new byte[16];
    private int writerIndex;
    private int readerIndex;

    private void writeByte(int value) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) value;
    }

    private int readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return data[readerIndex++] & 0xFF;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too long");
    }

    public RegistryFriendlyByteBuf writeFloat(float value) {
        int bits = Float.floatToIntBits(value);
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(bits >>> shift);
        }
        return this;
    }

    public float readFloat() {
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            bits = bits << 8 | readByte();
        }
        return Float.intBitsToFloat(bits);
    }
}
