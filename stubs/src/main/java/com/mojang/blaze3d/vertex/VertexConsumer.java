// Stand-in for Minecraft 1.21.1 (host): a sink for vertices of one render type.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
