// Stand-in for Minecraft 1.21.1 (host): netty buffer with Minecraft's read/write helpers (shares content with the wrapped buffer).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public FriendlyByteBuf(ByteBuf source) { super(source); }
}
