// Stand-in for Minecraft 1.21.1 (host): gzipped binary NBT reading and writing, as in .nbt files (no byte or long arrays).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
	public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
		try (InputStream in = Files.newInputStream(file)) {
			return readCompressed(in, accounter);
		}
	}

	public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
		DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
		// The accounter is ignored, so no size or depth limit is checked while reading, unlike the
		// game.
		byte id = data.readByte();
		data.readUTF();
		if (!(readPayload(id, data) instanceof CompoundTag c)) throw new IOException("Root tag must be a named compound tag");
		return c;
	}

	public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
			out.writeByte(tag.getId());
			out.writeUTF("");
			tag.write(out);
		}
	}

	private static Tag readPayload(byte id, DataInput in) throws IOException {
		switch (id) {
			case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
			case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
			case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
			case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
			case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
			case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
			case Tag.TAG_LIST: {
				byte type = in.readByte();
				List<Tag> l = new ArrayList<>();
				for (int i = in.readInt(); i > 0; i--) l.add(readPayload(type, in));
				return new ListTag(l);
			}
			case Tag.TAG_COMPOUND: {
				Map<String, Tag> m = new LinkedHashMap<>();
				for (byte t; (t = in.readByte()) != Tag.TAG_END; ) m.put(in.readUTF(), readPayload(t, in));
				return new CompoundTag(m);
			}
			case Tag.TAG_INT_ARRAY: {
				int[] a = new int[in.readInt()];
				for (int i = 0; i < a.length; i++) a[i] = in.readInt();
				return new IntArrayTag(a);
			}
			// Byte arrays (7) and long arrays (12) end here with an IOException; the game reads
			// both.
			default: throw new IOException("Unsupported tag id: " + id);
		}
	}
}
