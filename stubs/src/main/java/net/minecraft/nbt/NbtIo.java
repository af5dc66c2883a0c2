// Stand-in for Minecraft 1.21.1 (host): binary NBT reading and writing (plain or gzip), as in .nbt files.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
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
		return read(data, accounter);
	}

	public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
		try (OutputStream out = Files.newOutputStream(file)) {
			writeCompressed(tag, out);
		}
	}

	public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
		DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
		write(tag, data);
		data.flush();
		data.close();
	}

	public static void write(CompoundTag tag, Path file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
			write(tag, out);
		}
	}

	public static CompoundTag read(Path file) throws IOException {
		if (!Files.exists(file)) return null;
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
			return read(in, NbtAccounter.unlimitedHeap());
		}
	}

	public static CompoundTag read(DataInput in) throws IOException { return read(in, NbtAccounter.unlimitedHeap()); }

	public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
		byte id = in.readByte();
		if (id == Tag.TAG_END) throw new IOException("Root tag must be a named compound tag");
		in.readUTF();
		if (!(readPayload(id, in, 0, accounter) instanceof CompoundTag c)) throw new IOException("Root tag must be a named compound tag");
		return c;
	}

	public static void write(CompoundTag tag, DataOutput out) throws IOException { writeUnnamedTag(tag, out); }

	public static void writeUnnamedTag(Tag tag, DataOutput out) throws IOException {
		out.writeByte(tag.getId());
		if (tag.getId() != Tag.TAG_END) {
			out.writeUTF("");
			tag.write(out);
		}
	}

	public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
		out.writeByte(tag.getId());
		if (tag.getId() != Tag.TAG_END) tag.write(out);
	}

	public static Tag readAnyTag(DataInput in, NbtAccounter accounter) throws IOException {
		byte id = in.readByte();
		return id == Tag.TAG_END ? EndTag.INSTANCE : readPayload(id, in, 0, accounter);
	}

	private static Tag readPayload(byte id, DataInput in, int depth, NbtAccounter accounter) throws IOException {
		if (depth > accounter.maxDepth()) throw new IOException("Tried to read NBT tag with too high complexity, depth > " + accounter.maxDepth());
		switch (id) {
			case Tag.TAG_END: return EndTag.INSTANCE;
			case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
			case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
			case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
			case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
			case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
			case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_BYTE_ARRAY: {
				byte[] a = new byte[in.readInt()];
				in.readFully(a);
				return new ByteArrayTag(a);
			}
			case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
			case Tag.TAG_LIST: {
				byte type = in.readByte();
				int n = in.readInt();
				if (type == Tag.TAG_END && n > 0) throw new IOException("Missing type on ListTag");
				List<Tag> l = new ArrayList<>(n);
				for (int i = 0; i < n; i++) l.add(readPayload(type, in, depth + 1, accounter));
				return new ListTag(l, n == 0 ? Tag.TAG_END : type);
			}
			case Tag.TAG_COMPOUND: {
				Map<String, Tag> m = new LinkedHashMap<>();
				byte t;
				while ((t = in.readByte()) != Tag.TAG_END) {
					String key = in.readUTF();
					m.put(key, readPayload(t, in, depth + 1, accounter));
				}
				return new CompoundTag(m);
			}
			case Tag.TAG_INT_ARRAY: {
				int[] a = new int[in.readInt()];
				for (int i = 0; i < a.length; i++) a[i] = in.readInt();
				return new IntArrayTag(a);
			}
			case Tag.TAG_LONG_ARRAY: {
				long[] a = new long[in.readInt()];
				for (int i = 0; i < a.length; i++) a[i] = in.readLong();
				return new LongArrayTag(a);
			}
			default: throw new IOException("Invalid tag id: " + id);
		}
	}
}
