/*
 * Carries one map scan from server to client: the centre chunk, the radius, a flat row-major grid
 * of pollution values, the grid indices holding nests, the evolution level and the player's block
 * X and Z. The hand-written stream codec writes and reads the fields in one fixed order, so encode
 * and decode must always change together.
 */
package de.renvano.manufactio.pollution;

import de.renvano.manufactio.Manufactio;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The measured grid as seen from the item: per-chunk pollution + nest positions. */
public record PollutionMapPayload(int centerX, int centerZ, int radius,
                                  int[] values, int[] nests, float evolution,
                                  int playerX, int playerZ)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PollutionMapPayload> TYPE =
            new CustomPacketPayload.Type<>(Manufactio.id("pollution_map"));

    /**
     * Wire order: centerX, centerZ, radius, values length then values, nests length then nests,
     * evolution, playerX, playerZ. Every int is a VAR_INT.
     */
    public static final StreamCodec<ByteBuf, PollutionMapPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public PollutionMapPayload decode(ByteBuf b) {
                    int cx = ByteBufCodecs.VAR_INT.decode(b);
                    int cz = ByteBufCodecs.VAR_INT.decode(b);
                    int r = ByteBufCodecs.VAR_INT.decode(b);
                    // Each array's length is read from the stream just before its elements, as
                    // encode writes it.
                    int[] v = new int[ByteBufCodecs.VAR_INT.decode(b)];
                    for (int i = 0; i < v.length; i++) v[i] = ByteBufCodecs.VAR_INT.decode(b);
                    int[] n = new int[ByteBufCodecs.VAR_INT.decode(b)];
                    for (int i = 0; i < n.length; i++) n[i] = ByteBufCodecs.VAR_INT.decode(b);
                    // The float travels as four raw bytes via writeFloat, not as a varint.
                    float evo = b.readFloat();
                    // Java evaluates arguments left to right, so the first of these two reads
                    // yields playerX and the second playerZ, matching encode.
                    return new PollutionMapPayload(cx, cz, r, v, n, evo,
                            ByteBufCodecs.VAR_INT.decode(b), ByteBufCodecs.VAR_INT.decode(b));
                }

                @Override
                public void encode(ByteBuf b, PollutionMapPayload p) {
                    ByteBufCodecs.VAR_INT.encode(b, p.centerX);
                    ByteBufCodecs.VAR_INT.encode(b, p.centerZ);
                    ByteBufCodecs.VAR_INT.encode(b, p.radius);
                    ByteBufCodecs.VAR_INT.encode(b, p.values.length);
                    for (int v : p.values) ByteBufCodecs.VAR_INT.encode(b, v);
                    ByteBufCodecs.VAR_INT.encode(b, p.nests.length);
                    for (int v : p.nests) ByteBufCodecs.VAR_INT.encode(b, v);
                    b.writeFloat(p.evolution);
                    ByteBufCodecs.VAR_INT.encode(b, p.playerX);
                    ByteBufCodecs.VAR_INT.encode(b, p.playerZ);
                }
            };

    /**
     * Returning TYPE lets the network layer route this payload to the handler registered in
     * PollutionContent.registerPayloads.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
