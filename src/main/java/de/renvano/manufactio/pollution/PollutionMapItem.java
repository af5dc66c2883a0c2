/*
 * Server-side map item: on use it scans a square of chunks around the player and collects each
 * chunk's measured pollution and the cells holding a nest block entity. It sends that, with the
 * current evolution level, to the same player as a PollutionMapPayload.
 */
package de.renvano.manufactio.pollution;

import de.renvano.manufactio.attack.Evolution;
import de.renvano.manufactio.attack.NestBlockEntity;
import de.renvano.manufactio.attack.Pollution;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/** Draws a colour-coded map of the measured pollution around the player. */
public class PollutionMapItem extends Item {
    /**
     * 12 gives a 25 × 25 grid of 625 cells.
     */
    public static final int RADIUS = 12; // chunks, grid is (2R+1)²

    public PollutionMapItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // On the client this branch is skipped, so only the server scans and sends, while both
        // sides still report success.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            PacketDistributor.sendToPlayer(sp, scan(sl, player.chunkPosition(),
                    player.getBlockX(), player.getBlockZ()));
            // 20 ticks, one second, before the map can be used again.
            player.getCooldowns().addCooldown(this, 20);
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }

    public static PollutionMapPayload scan(ServerLevel level, ChunkPos center, int px, int pz) {
        int size = RADIUS * 2 + 1;
        int[] values = new int[size * size];
        List<Integer> nests = new ArrayList<>();
        for (int dz = -RADIUS; dz <= RADIUS; dz++) {
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                // Row-major with z as the row: dx = dz = -12 is index 0, and the player's own
                // chunk (dx = dz = 0) is 12 × 25 + 12 = 312. The screen undoes this with % and /
                // size.
                int idx = (dz + RADIUS) * size + (dx + RADIUS);
                ChunkPos c = new ChunkPos(center.x + dx, center.z + dz);
                values[idx] = Pollution.measure(level, c);
                // hasChunk guards the lookup, so unloaded chunks are not loaded just to look for
                // nests. Such chunks still get a pollution value but never a nest mark.
                if (level.hasChunk(c.x, c.z) && level.getChunk(c.x, c.z)
                        .getBlockEntities().values().stream()
                        .anyMatch(be -> be instanceof NestBlockEntity)) nests.add(idx);
            }
        }
        return new PollutionMapPayload(center.x, center.z, RADIUS, values,
                nests.stream().mapToInt(Integer::intValue).toArray(),
                (float) Evolution.get(level).value(), px, pz);
    }
}
